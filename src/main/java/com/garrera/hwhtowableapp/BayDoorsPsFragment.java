/*
 * Turns presses on the eight open and close buttons of four bays into integer commands passed to
 * the host activity's CommandListener. Setup in onActivityCreated binds the callback, sends 80,
 * resets the pressed look of each button and registers this fragment as their touch listener;
 * onResume sends 80 again. A finger going down sends that button's own code, and lifting or a
 * cancelled gesture sends a release code shared by the bay's two buttons. Because the listener
 * consumes each touch, the pressed look is driven only by the setPressed calls.
 */
package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class BayDoorsPsFragment extends Fragment implements View.OnTouchListener {
	CommandListener callback;
	String TAG = "debugging";
    Button bay1Open, bay1Close;
    Button bay2Open, bay2Close;
    Button bay3Open, bay3Close;
    Button bay4Open, bay4Close;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This cast throws unless the host activity implements CommandListener, and callback has
		// to be bound here since onResume and onTouch use it and both run later in the lifecycle.
		callback = (CommandListener)getActivity();
		callback.sendCommand(80);
		
		// The ids are looked up in the activity's view tree with no null check, so all eight must
		// be present once the activity is created.
		bay1Open = (Button)getActivity().findViewById(R.id.btnPSBay1_Open);
        bay1Open.setPressed(false);        
        bay1Close = (Button)getActivity().findViewById(R.id.btnPSBay1_Close);
        bay1Close.setPressed(false);        
		
		bay2Open = (Button)getActivity().findViewById(R.id.btnPSBay2_Open);
        bay2Open.setPressed(false);        
        bay2Close = (Button)getActivity().findViewById(R.id.btnPSBay2_Close);
        bay2Close.setPressed(false);     
        
        bay3Open = (Button)getActivity().findViewById(R.id.btnPSBay3_Open);
        bay3Open.setPressed(false);        
        bay3Close = (Button)getActivity().findViewById(R.id.btnPSBay3_Close);
        bay3Close.setPressed(false);  
        
        bay4Open = (Button)getActivity().findViewById(R.id.btnPSBay4_Open);
        bay4Open.setPressed(false);        
        bay4Close = (Button)getActivity().findViewById(R.id.btnPSBay4_Close);
        bay4Close.setPressed(false);  
        
        // One listener serves all eight buttons; onTouch switches on the view id.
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
		return inflator.inflate(R.layout.fragment_bay_doors_ps, container, false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On first display 80 is sent twice, once here and once in onActivityCreated; later it is
		// sent on each return to the foreground.
		callback.sendCommand(80);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each bay uses three consecutive codes: open press, close press, shared release. Bay 1
		// sends 93 or 94 on press and 95 on lift; bay 4 sends 102 or 103, then 104.
		switch (v.getId()) {
		case R.id.btnPSBay1_Open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay1Open.setPressed(true);
				callback.sendCommand(93);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay1Open.setPressed(false);
				callback.sendCommand(95);
			}
			break;
		case R.id.btnPSBay1_Close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay1Close.setPressed(true);
				callback.sendCommand(94);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay1Close.setPressed(false);
				callback.sendCommand(95);
			}
			break;
			
		case R.id.btnPSBay2_Open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay2Open.setPressed(true);
				callback.sendCommand(96);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay2Open.setPressed(false);
				callback.sendCommand(98);
			}
			break;
		case R.id.btnPSBay2_Close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay2Close.setPressed(true);
				callback.sendCommand(97);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay2Close.setPressed(false);
				callback.sendCommand(98);
			}
			break;
		case R.id.btnPSBay3_Open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay3Open.setPressed(true);
				callback.sendCommand(99);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay3Open.setPressed(false);
				callback.sendCommand(101);
			}
			break;
		case R.id.btnPSBay3_Close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay3Close.setPressed(true);
				callback.sendCommand(100);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay3Close.setPressed(false);
				callback.sendCommand(101);
			}
			break;
		case R.id.btnPSBay4_Open:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay4Open.setPressed(true);
				callback.sendCommand(102);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay4Open.setPressed(false);
				callback.sendCommand(104);
			}
			break;
		case R.id.btnPSBay4_Close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bay4Close.setPressed(true);
				callback.sendCommand(103);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				bay4Close.setPressed(false);
				callback.sendCommand(104);
			}
			break;
				
		default:
			// Any other view's touch is consumed and nothing is sent.
			return true;
		}
		
		// A true result keeps the Button's built-in touch handling out and keeps the rest of the
		// gesture coming here.
		return true;
	}
}
