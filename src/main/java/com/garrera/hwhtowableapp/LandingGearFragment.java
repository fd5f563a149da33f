/*
 * Turns presses on six landing gear buttons into integer commands for the hosting activity, which
 * must implement CommandListener. onCreateView inflates the layout. onActivityCreated then finds
 * the buttons through the activity, clears their pressed state and makes this fragment the touch
 * listener for all six. onTouch chooses a code from the touched view's id. Command 0 goes out when
 * the activity is created and again on every resume.
 */
package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;

/* Landing gear controls: each button sends its command while held
   and the stop command (11) when released. */
public class LandingGearFragment extends Fragment implements OnTouchListener {

	CommandListener host;
	Button upButton;
	Button downButton;
	Button leftFrontUpButton;
	Button leftFrontDownButton;
	Button rightFrontUpButton;
	Button rightFrontDownButton;
	String debugTag = "debugging";
	
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the activity does not implement CommandListener. Every
		// later sendCommand, including the one in onResume, depends on this field being set here.
		host = (CommandListener) getActivity();
		host.sendCommand(0);
		// Looking up through the activity relies on the layout inflated in onCreateView already
		// being part of the activity's view tree.
		upButton = (Button) getActivity().findViewById(R.id.btnUP);
		upButton.setPressed(false);
		downButton = (Button) getActivity().findViewById(R.id.btnDN);
		downButton.setPressed(false);
		leftFrontUpButton = (Button) getActivity().findViewById(R.id.btnLFUP);
		leftFrontUpButton.setPressed(false);
		leftFrontDownButton = (Button) getActivity().findViewById(R.id.btnLFDN);
		leftFrontDownButton.setPressed(false);
		rightFrontUpButton = (Button) getActivity().findViewById(R.id.btnRFUP);
		rightFrontUpButton.setPressed(false);
		rightFrontDownButton = (Button) getActivity().findViewById(R.id.btnRFDN);
		rightFrontDownButton.setPressed(false);
		upButton.setOnTouchListener(this);
		downButton.setOnTouchListener(this);
		leftFrontUpButton.setOnTouchListener(this);
		leftFrontDownButton.setOnTouchListener(this);
		rightFrontUpButton.setOnTouchListener(this);
		rightFrontDownButton.setOnTouchListener(this);
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_landing_gear, container,false);
	}
	
	
	public void onPause(){
		super.onPause();
	}
	
	
	public void onResume(){
		super.onResume();
		host.sendCommand(0);
	}
	
	public void onStart(){
		super.onStart();
	}

	
	@Override
	public boolean onTouch(View targetView, MotionEvent eventAction) {
		// The codes sent on press are btnUP 5, btnDN 6, btnLFDN 7, btnLFUP 8, btnRFDN 9 and
		// btnRFUP 10. For example, touching btnLFUP sends 8 and lifting the finger sends 11.
		// CANCEL is handled like UP, so a gesture the system takes away still ends with the
		// release code.
		switch (targetView.getId()) {
		case R.id.btnUP:
			// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener,
			// so the matching release event arrives here.
			if (eventAction.getAction() == MotionEvent.ACTION_DOWN) {
				upButton.setPressed(true);
				host.sendCommand(5);
				return true;
			} else if (eventAction.getAction() == MotionEvent.ACTION_UP || eventAction.getAction() == MotionEvent.ACTION_CANCEL) {
				upButton.setPressed(false);
				host.sendCommand(11);
				return true;
			}
			// Other actions such as ACTION_MOVE send nothing, so sliding a held finger causes no
			// repeated commands.
			break;
		case R.id.btnDN:
			if (eventAction.getAction() == MotionEvent.ACTION_DOWN) {
				downButton.setPressed(true);
				host.sendCommand(6);
				return true;
			} else if (eventAction.getAction() == MotionEvent.ACTION_UP || eventAction.getAction() == MotionEvent.ACTION_CANCEL) {
				downButton.setPressed(false);
				host.sendCommand(11);
				return true;
			}
			break;
		case R.id.btnLFUP:
			if (eventAction.getAction() == MotionEvent.ACTION_DOWN) {
				leftFrontUpButton.setPressed(true);
				host.sendCommand(8);
				return true;
			} else if (eventAction.getAction() == MotionEvent.ACTION_UP || eventAction.getAction() == MotionEvent.ACTION_CANCEL) {
				leftFrontUpButton.setPressed(false);
				host.sendCommand(11);
				return true;
			}
			break;
		case R.id.btnLFDN:
			if (eventAction.getAction() == MotionEvent.ACTION_DOWN) {
				leftFrontDownButton.setPressed(true);
				host.sendCommand(7);
				return true;
			} else if (eventAction.getAction() == MotionEvent.ACTION_UP || eventAction.getAction() == MotionEvent.ACTION_CANCEL) {
				leftFrontDownButton.setPressed(false);
				host.sendCommand(11);
				return true;
			}
			break;
		case R.id.btnRFUP:
			if (eventAction.getAction() == MotionEvent.ACTION_DOWN) {
				rightFrontUpButton.setPressed(true);
				host.sendCommand(10);
				return true;
			} else if (eventAction.getAction() == MotionEvent.ACTION_UP || eventAction.getAction() == MotionEvent.ACTION_CANCEL) {
				rightFrontUpButton.setPressed(false);
				host.sendCommand(11);
				return true;
			}
			break;
		case R.id.btnRFDN:
			if (eventAction.getAction() == MotionEvent.ACTION_DOWN) {
				rightFrontDownButton.setPressed(true);
				host.sendCommand(9);
				return true;
			} else if (eventAction.getAction() == MotionEvent.ACTION_UP || eventAction.getAction() == MotionEvent.ACTION_CANCEL) {
				rightFrontDownButton.setPressed(false);
				host.sendCommand(11);
				return true;
			}
			break;
		}
		// Every event counts as consumed, so the buttons' default touch and click handling never
		// runs. Their pressed look comes only from the setPressed calls above.
		return true;
	}
}
