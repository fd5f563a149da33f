/*
 * Turns presses on eight buttons, an open and a close for each of four bays, into integer commands
 * sent through the host activity's CommandListener. onActivityCreated binds the callback, sends
 * 78, clears each button's pressed look and makes this fragment their touch listener, and onResume
 * sends 78 again. onTouch sends a per-button code when a finger goes down and a per-bay code when
 * it lifts or the gesture is cancelled, so every press is paired with a release. The pressed look
 * is set by hand because the listener consumes every touch.
 */
package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class BayDoorsDsFragment extends Fragment implements View.OnTouchListener {
	CommandListener callback;
	String TAG = "debugging";
    Button bay1Open, bay1Close;
    Button bay2Open, bay2Close;
    Button bay3Open, bay3Close;
    Button bay4Open, bay4Close;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity has to implement CommandListener or this cast throws
		// ClassCastException; it must be set here because onResume and onTouch use callback, and
		// this runs before both in the fragment lifecycle.
		callback = (CommandListener)getActivity();
		callback.sendCommand(78);
		
		// Lookups go through the activity's view tree and none are null-checked, so each of the
		// eight ids must exist there by this point.
		bay1Open = (Button)getActivity().findViewById(R.id.btnDSBay1_Open);
        bay1Open.setPressed(false);        
        bay1Close = (Button)getActivity().findViewById(R.id.btnDSBay1_Close);
        bay1Close.setPressed(false);        
		
		bay2Open = (Button)getActivity().findViewById(R.id.btnDSBay2_Open);
        bay2Open.setPressed(false);        
        bay2Close = (Button)getActivity().findViewById(R.id.btnDSBay2_Close);
        bay2Close.setPressed(false);     
        
        bay3Open = (Button)getActivity().findViewById(R.id.btnDSBay3_Open);
        bay3Open.setPressed(false);        
        bay3Close = (Button)getActivity().findViewById(R.id.btnDSBay3_Close);
        bay3Close.setPressed(false);  
        
        bay4Open = (Button)getActivity().findViewById(R.id.btnDSBay4_Open);
        bay4Open.setPressed(false);        
        bay4Close = (Button)getActivity().findViewById(R.id.btnDSBay4_Close);
        bay4Close.setPressed(false);  
        
        // All eight buttons share this one listener, and onTouch tells them apart by view id.
        bay1Open.setOnTouchListener(this);
        bay1Close.setOnTouchListener(this);
        bay2Open.setOnTouchListener(this);
        bay2Close.setOnTouchListener(this);
        bay3Open.setOnTouchListener(this);
        bay3Close.setOnTouchListener(this);
        bay4Open.setOnTouchListener(this);
        bay4Close.setOnTouchListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		return inflator.inflate(R.layout.fragment_bay_doors_ds, container, false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On first display this follows the send in onActivityCreated, so 78 goes out twice; after
		// that it repeats each time the screen returns to the foreground.
		callback.sendCommand(78);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Codes run in blocks of three per bay: open press, close press, then a release shared by
		// both. Bay 1 sends 81 or 82 on press and 83 on lift; bay 4 uses 90, 91 and 92.
		switch (v.getId()) {
		case R.id.btnDSBay1_Open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay1Open.setPressed(true);
				callback.sendCommand(81);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay1Open.setPressed(false);
				callback.sendCommand(83);
			}
			break;
		case R.id.btnDSBay1_Close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay1Close.setPressed(true);
				callback.sendCommand(82);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay1Close.setPressed(false);
				callback.sendCommand(83);
			}
			break;
			
		case R.id.btnDSBay2_Open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay2Open.setPressed(true);
				callback.sendCommand(84);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay2Open.setPressed(false);
				callback.sendCommand(86);
			}
			break;
		case R.id.btnDSBay2_Close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay2Close.setPressed(true);
				callback.sendCommand(85);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay2Close.setPressed(false);
				callback.sendCommand(86);
			}
			break;
		case R.id.btnDSBay3_Open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay3Open.setPressed(true);
				callback.sendCommand(87);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay3Open.setPressed(false);
				callback.sendCommand(89);
			}
			break;
		case R.id.btnDSBay3_Close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay3Close.setPressed(true);
				callback.sendCommand(88);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay3Close.setPressed(false);
				callback.sendCommand(89);
			}
			break;
		case R.id.btnDSBay4_Open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay4Open.setPressed(true);
				callback.sendCommand(90);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay4Open.setPressed(false);
				callback.sendCommand(92);
			}
			break;
		case R.id.btnDSBay4_Close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay4Close.setPressed(true);
				callback.sendCommand(91);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay4Close.setPressed(false);
				callback.sendCommand(92);
			}
			break;
				
		default:
			// Touches on any other view are consumed without sending anything.
			return true;
		}
		
		// Returning true stops the button's own touch handling and keeps later events of the
		// gesture coming to this listener, which is why setPressed is called by hand above.
		return true;
	}
}
