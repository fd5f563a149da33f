/*
 * Gives press-and-hold control of the step cover. After the activity is created, it casts the
 * activity to CommandListener, sends command 61, and attaches itself as touch listener to the
 * extend and retract buttons found in the activity's views. A touch-down on extend sends 18 and on
 * retract sends 19; a release or cancel on either sends the shared stop command 20. Command 61
 * goes out again on every resume, so a first display sends it twice; pausing sends nothing.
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

public class StepCoverFragment extends Fragment implements OnTouchListener {

	CommandListener host;
	String debugTag = "debugging";
	Button extendStepCoverButton;
	Button retractStepCoverButton;
	
	public StepCoverFragment() {
		// Required empty public constructor
	}
	
	// Called after View completely created. All data structures are defined, Views created
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		host = (CommandListener) getActivity();
		host.sendCommand(61);
		// IDs are resolved through the activity, so the layout must already be attached; a missing
		// ID gives null and setPressed throws.
		extendStepCoverButton = (Button) getActivity().findViewById(R.id.btnExtendStepCover);
		extendStepCoverButton.setPressed(false);
		retractStepCoverButton = (Button) getActivity().findViewById(R.id.btnRetractStepCover);
		retractStepCoverButton.setPressed(false);
		extendStepCoverButton.setOnTouchListener(this);
		retractStepCoverButton.setOnTouchListener(this);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.fragment_step_cover, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		host.sendCommand(61);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	// Pressing sends the move command, releasing sends the stop command
	public boolean onTouch(View v, MotionEvent event) {
		
		// Every event returns true and is consumed, so these buttons never raise click events.
		switch(v.getId()) {
	
		case R.id.btnExtendStepCover:
			// Cancel counts as release, so an interrupted gesture still sends stop command 20.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				extendStepCoverButton.setPressed(false);
				host.sendCommand(20);
				return true;
			}
		
			// ACTION_MOVE and other actions are ignored, so the start command goes out once per
			// press.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return true;
			} 
			extendStepCoverButton.setPressed(true);
			host.sendCommand(18);
			return true;
			
	    case R.id.btnRetractStepCover:
	    	if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				retractStepCoverButton.setPressed(false);
				host.sendCommand(20);
				return true;
			}
		
	    	if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return true;
			} 
			retractStepCoverButton.setPressed(true);
			host.sendCommand(19);
			return true;		
		}
		return true;
	}
}
