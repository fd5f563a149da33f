/*
 * Leveling screen that paints eight indicator images gray on creation, wires three buttons and
 * sends integer commands to the host activity's CommandListener. It sends 2 on resume and 11 on
 * pause, and 11 is also what the cancel button sends, so leaving the screen issues the same
 * command as pressing cancel. Auto level and auto store act on release, sending 23 and 24 on
 * ACTION_UP, while cancel acts on press. Unlike the door and elevator screens, ACTION_CANCEL is
 * not handled, so a gesture the system cancels sends no command.
 */
package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class HydLevelingFragment extends Fragment implements View.OnTouchListener {
	CommandListener callback;
	String TAG = "debugging";
    Button autoLevelButton, autoStoreButton, cancelButton;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement CommandListener or this cast throws; onResume, onPause
		// and onTouch rely on callback being bound here.
		callback = (CommandListener)getActivity();
		
		// Each of the eight images is reset to the gray drawable whatever it showed before, and
		// none of the lookups are null-checked, so every id must exist in the activity's view
		// tree.
		ImageView iv = (ImageView)getActivity().findViewById(R.id.imgLfWarn);
		Drawable d = getResources().getDrawable(R.drawable.led_indicator_gray);
		iv.setImageDrawable(d);

		iv = (ImageView)getActivity().findViewById(R.id.imgRfWarn);
		d = getResources().getDrawable(R.drawable.led_indicator_gray);
		iv.setImageDrawable(d);
			
		iv = (ImageView)getActivity().findViewById(R.id.imgRrWarn);
		d = getResources().getDrawable(R.drawable.led_indicator_gray);
		iv.setImageDrawable(d);
				
		iv = (ImageView)getActivity().findViewById(R.id.imgLrWarn);
		d = getResources().getDrawable(R.drawable.led_indicator_gray);
		iv.setImageDrawable(d);
		
		iv = (ImageView)getActivity().findViewById(R.id.imgLeftLevel);
		d = getResources().getDrawable(R.drawable.led_indicator_gray);
		iv.setImageDrawable(d);
					
		iv = (ImageView)getActivity().findViewById(R.id.imgFrontLevel);
		d = getResources().getDrawable(R.drawable.led_indicator_gray);
		iv.setImageDrawable(d);
		
		iv = (ImageView)getActivity().findViewById(R.id.imgRightLevel);
		d = getResources().getDrawable(R.drawable.led_indicator_gray);
		iv.setImageDrawable(d);
					
		iv = (ImageView)getActivity().findViewById(R.id.imgRearLevel);
		d = getResources().getDrawable(R.drawable.led_indicator_gray);
		iv.setImageDrawable(d);
		
		autoLevelButton = (Button)getActivity().findViewById(R.id.btnAutoLevel);
        autoLevelButton.setPressed(false);
        
        autoStoreButton = (Button)getActivity().findViewById(R.id.btnAutoStore);
        autoStoreButton.setPressed(false);
        
        cancelButton = (Button)getActivity().findViewById(R.id.btnCancel);
        cancelButton.setPressed(false);
        
        autoLevelButton.setOnTouchListener(this);
        autoStoreButton.setOnTouchListener(this);
        cancelButton.setOnTouchListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		return inflator.inflate(R.layout.fragment_hyd_leveling, container, false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "HydLevelingFragment - onPause");
		// Same code as the cancel button, so pausing the screen sends what a cancel press would.
		callback.sendCommand(11);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		callback.sendCommand(2);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btnAutoLevel:
			// The press only changes the look; the command waits for the lift, so a touch that
			// never reaches ACTION_UP sends nothing.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				autoLevelButton.setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				autoLevelButton.setPressed(false);
				callback.sendCommand(23);
			}
			break;
			
		case R.id.btnAutoStore:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				autoStoreButton.setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				autoStoreButton.setPressed(false);
				callback.sendCommand(24);
			}
			break;
				
		case R.id.btnCancel:
			// cancel is sent as soon as the button goes down
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				cancelButton.setPressed(true);
				callback.sendCommand(11);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				cancelButton.setPressed(false);
			}
			break;
		}

		// Returning true consumes every touch, so the buttons' pressed state changes only through
		// the setPressed calls above.
		return true;
	}
}
