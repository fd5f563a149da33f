/*
 * Controls the second slide-out through extend and retract buttons that send integer commands
 * while pressed and another when released. Entering the foreground sends 32 and leaving it sends
 * 36, so these two codes bracket each period the screen is shown. The heading text comes from a
 * nickname preference and is underlined.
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

public class SlideOut2Fragment extends Fragment implements OnTouchListener {

	CommandListener host;
	Button extendButton;
	Button retractButton;
	String debugTag = "debugging";

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A ClassCastException is thrown here unless the activity implements CommandListener. The
		// lifecycle sends in onPause and onResume need this field set.
		host = (CommandListener) getActivity();
		extendButton = (Button) getActivity().findViewById(R.id.btnExtend);
		extendButton.setPressed(false);
		retractButton = (Button) getActivity().findViewById(R.id.btnRetract);
		retractButton.setPressed(false);
		extendButton.setOnTouchListener(this);
		retractButton.setOnTouchListener(this);
	}


	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_slide_out_2, container,false);
	}


	public void onPause(){
		super.onPause();
		host.sendCommand(36);
	}


	public void onResume(){
		super.onResume();
		host.sendCommand(32);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Fetched again on every resume, so a renamed slide-out shows its new label when the
		// screen reappears.
		String nickname = prefs.getString("nicknameSlideOut2","Slide-Out 2");
		TextView mHeading = (TextView) getActivity().findViewById(R.id.heading);
		// The bitwise OR adds underlining without clearing the heading's existing paint flags.
		mHeading.setPaintFlags(mHeading.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mHeading.setText(nickname);
	}

	public void onStart(){
		super.onStart();
	}


	@Override
	public boolean onTouch(View targetView, MotionEvent eventAction) {
		// Pressing extend sends 33 and pressing retract sends 34. Either release, UP or CANCEL,
		// sends 35. Any other action sends nothing yet is still reported as handled.
		switch (targetView.getId()) {
		case R.id.btnExtend:
			if (eventAction.getAction() == MotionEvent.ACTION_DOWN) {
				extendButton.setPressed(true);
				host.sendCommand(33);
				return true;
			} else if (eventAction.getAction() == MotionEvent.ACTION_UP || eventAction.getAction() == MotionEvent.ACTION_CANCEL) {
				extendButton.setPressed(false);
				host.sendCommand(35);
				return true;
			}
			break;
		case R.id.btnRetract:
			if (eventAction.getAction() == MotionEvent.ACTION_DOWN) {
				retractButton.setPressed(true);
				host.sendCommand(34);
				return true;
			} else if (eventAction.getAction() == MotionEvent.ACTION_UP || eventAction.getAction() == MotionEvent.ACTION_CANCEL) {
				retractButton.setPressed(false);
				host.sendCommand(35);
				return true;
			}
			break;
		}
		return true;
	}
}
