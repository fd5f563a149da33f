/*
 * Gives press-and-hold control of one slide-out. Once the activity exists, it casts the activity
 * to CommandListener and looks up the extend and retract buttons in the activity's views. It then
 * attaches itself as their touch listener. A touch-down sends a move command (57 or 58), and a
 * release or cancel sends the shared stop command 59, so motion lasts only while a finger stays
 * down. Each resume sends 56 and retitles the heading from the saved nickname; each pause sends
 * 60.
 */
package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class SlideOut6Fragment extends Fragment implements OnTouchListener {

	/**
	 * Receives every numeric command. It is set in onActivityCreated, which runs before onResume,
	 * onPause and any touch that use it; a host activity not implementing CommandListener makes
	 * that cast throw.
	 */
	CommandListener host;
	String debugTag = "debugging";
	Button extendButton;
	Button retractButton;
	
	public SlideOut6Fragment() {
		// Required empty public constructor
	}

	// Called after View completely created. All data structures are defined, Views created
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		host = (CommandListener) getActivity();
		// Buttons are found through the activity, not the inflated fragment view, so these IDs
		// must already be in the activity's hierarchy; a null result makes the next line throw.
		extendButton = (Button) getActivity().findViewById(R.id.btnExtend);
		// Both buttons start unpressed; onTouch consumes their events, so it sets the pressed look
		// by hand.
		extendButton.setPressed(false);
		retractButton = (Button) getActivity().findViewById(R.id.btnRetract);
		retractButton.setPressed(false);
		extendButton.setOnTouchListener(this);
		retractButton.setOnTouchListener(this);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.fragment_slide_out_6, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		host.sendCommand(60);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		host.sendCommand(56);
		// Set up UI stuff
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());    
		// The nickname falls back to "Slide-Out 6" when none is saved. The underline flag is OR-ed
		// into the existing paint flags so other flags are kept.
		String newLabel = sharedPref.getString("nicknameSlideOut6","Slide-Out 6");
		TextView titleHeading = (TextView) getActivity().findViewById(R.id.heading);
		titleHeading.setPaintFlags(titleHeading.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		titleHeading.setText(newLabel);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	// Pressing sends the move command, releasing sends the stop command
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returns true for every event, including views not listed, so touches are always consumed
		// and never become clicks.
		switch(v.getId()) {
	
		case R.id.btnExtend:
			// Cancel is handled like release so an interrupted gesture still sends stop 59 instead
			// of leaving the slide-out moving.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				extendButton.setPressed(false);
				host.sendCommand(59);
				return true;
			}
		
			// Move and other actions are swallowed, so the move command goes out once per press,
			// not on every finger movement.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return true;
			} 
			extendButton.setPressed(true);
			host.sendCommand(57);
			return true;
			
	    case R.id.btnRetract:
	    	if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				retractButton.setPressed(false);
				host.sendCommand(59);
				return true;
			}
		
	    	if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return true;
			} 
			retractButton.setPressed(true);
			host.sendCommand(58);
			return true;
	    	
	    }
		return true;
	}
}
