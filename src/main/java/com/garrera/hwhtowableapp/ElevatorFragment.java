/*
 * Hold-to-run controls for an elevator up/down pair and an entry door open/close pair, sending
 * integer commands through the host activity's CommandListener. Pressing a button sends its own
 * code, and lifting or cancelling sends a release code shared by its pair, so each press is
 * matched by a release. The screen sends 68 whenever it resumes and 72 whenever it pauses,
 * bracketing its time in the foreground; onActivityCreated sends nothing and only binds the
 * callback and the four buttons.
 */
package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ElevatorFragment extends Fragment implements View.OnTouchListener {
	CommandListener callback;
	String TAG = "debugging";
    Button elevatorUpButton, elevatorDownButton;
    Button entryDoorOpenButton, entryDoorCloseButton;
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws unless the host activity implements CommandListener, and callback must
		// be bound here because onResume, onPause and onTouch all use it.
		callback = (CommandListener)getActivity();
        
        // The lookups are not null-checked, so all four ids must exist in the activity's view
        // tree.
        elevatorUpButton = (Button)getActivity().findViewById(R.id.btnElevatorUp);
        elevatorUpButton.setPressed(false);
        
        elevatorDownButton = (Button)getActivity().findViewById(R.id.btnElevatorDown);
        elevatorDownButton.setPressed(false);
        
        entryDoorOpenButton = (Button)getActivity().findViewById(R.id.btnEntryDoorOpen);
        entryDoorOpenButton.setPressed(false);
        
        entryDoorCloseButton = (Button)getActivity().findViewById(R.id.btnEntryDoorClose);
        entryDoorCloseButton.setPressed(false);
        
        elevatorUpButton.setOnTouchListener(this);
        elevatorDownButton.setOnTouchListener(this);
        entryDoorOpenButton.setOnTouchListener(this);
        entryDoorCloseButton.setOnTouchListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		return inflator.inflate(R.layout.fragment_elevator, container, false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Counterpart of the 68 sent in onResume, sent whenever the screen leaves the foreground.
		callback.sendCommand(72);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		callback.sendCommand(68);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Elevator: up 69, down 70, release 71. Entry door: open 111, close 112, release 113. A
		// view with any other id falls through to return true without sending.
		switch (v.getId()) {
		case R.id.btnElevatorUp:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				elevatorUpButton.setPressed(true);
				callback.sendCommand(69);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				elevatorUpButton.setPressed(false);
				callback.sendCommand(71);
			}
			break;
			
		case R.id.btnElevatorDown:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				elevatorDownButton.setPressed(true);
				callback.sendCommand(70);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				elevatorDownButton.setPressed(false);
				callback.sendCommand(71);
			}
			break;
			
		case R.id.btnEntryDoorOpen:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				entryDoorOpenButton.setPressed(true);
				callback.sendCommand(111);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				entryDoorOpenButton.setPressed(false);
				callback.sendCommand(113);
			}
			break;
			
		case R.id.btnEntryDoorClose:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				entryDoorCloseButton.setPressed(true);
				callback.sendCommand(112);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				entryDoorCloseButton.setPressed(false);
				callback.sendCommand(113);
			}
			break;
		}
		
		// Consuming every touch stops the Button's own press handling, hence the manual setPressed
		// calls.
		return true;
	}
}
