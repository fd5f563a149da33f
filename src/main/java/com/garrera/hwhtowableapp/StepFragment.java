/*
 * Gives press-and-hold control of the step. After the activity is created, it casts the activity
 * to CommandListener, sends command 1, and registers itself as touch listener on the extend and
 * retract buttons from the activity's views. A touch-down on extend sends 13 and on retract sends
 * 14; a release or cancel on either sends the shared stop command 15. Command 1 is sent again on
 * each resume, so the first display sends it twice.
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

public class StepFragment extends Fragment implements OnTouchListener {

	CommandListener host;
	String debugTag = "debugging";
	Button extendStepButton;
	Button retractStepButton;
	
	public StepFragment() {
		// Required empty public constructor
	}
	
	// Called after View completely created. All data structures are defined, Views created
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws unless the host activity implements CommandListener; onResume and
		// onTouch rely on host being set here first.
		host = (CommandListener) getActivity();
		host.sendCommand(1);
		// Found through the activity's views, so the layout must be attached by now; a missing ID
		// gives null and the next call throws.
		extendStepButton = (Button) getActivity().findViewById(R.id.btnExtendStep);
		extendStepButton.setPressed(false);
		retractStepButton = (Button) getActivity().findViewById(R.id.btnRetractStep);
		retractStepButton.setPressed(false);
		extendStepButton.setOnTouchListener(this);
		retractStepButton.setOnTouchListener(this);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.fragment_step, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		host.sendCommand(1);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	// Pressing sends the move command, releasing sends the stop command
	public boolean onTouch(View v, MotionEvent event) {

		// Always returns true, consuming every event so no click follows a press.
		switch(v.getId()) {
	
		case R.id.btnExtendStep:
			// Cancel is handled like release, so stop command 15 still goes out when a parent
			// takes over the gesture.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				extendStepButton.setPressed(false);
				host.sendCommand(15);
				return true;
			}
		
			// Non-down actions such as moves are swallowed, so 13 or 14 is sent once per press.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return true;
			} 
			extendStepButton.setPressed(true);
			host.sendCommand(13);
			return true;
			
	    case R.id.btnRetractStep:
	    	if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				retractStepButton.setPressed(false);
				host.sendCommand(15);
				return true;
			}
		
	    	if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return true;
			} 
			retractStepButton.setPressed(true);
			host.sendCommand(14);
			return true;		
		}
		return true;
	}
}
