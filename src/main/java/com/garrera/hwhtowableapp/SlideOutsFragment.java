/*
 * Shows a menu of up to six slide-out room buttons and turns each click into one command for the
 * host activity. onActivityCreated casts the activity to CommandListener, sends command 3, looks
 * up the six buttons and registers itself as their click listener. Any button absent from the
 * layout stays null and is skipped everywhere. onResume sends 3 again, then reads the default
 * shared preferences to show or hide each button and to set its label from a saved nickname.
 */
package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

public class SlideOutsFragment extends Fragment implements OnClickListener {
	
	/**
	 * Assigned in onActivityCreated; onClick and onResume use it afterwards and rely on that
	 * order.
	 */
	CommandListener host;
	String debugTag = "debugging";
	Button room1Button;
	Button room2Button;
	Button room3Button;
	Button room4Button;
	Button room5Button;
	Button room6Button;
	
	public SlideOutsFragment() {
		// Required empty public constructor
	}

	// Called after View completely created. All data structures are defined, Views created
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		host = (CommandListener) getActivity();
		// Command 3 is also sent in onResume, so a first display sends it twice: once on creation,
		// then once on resume.
		host.sendCommand(3);
		room1Button = (Button) getActivity().findViewById(R.id.btnRoom1);
		room2Button = (Button) getActivity().findViewById(R.id.btnRoom2);
		room3Button = (Button) getActivity().findViewById(R.id.btnRoom3);
		room4Button = (Button) getActivity().findViewById(R.id.btnRoom4);
		room5Button = (Button) getActivity().findViewById(R.id.btnRoom5);
		room6Button = (Button) getActivity().findViewById(R.id.btnRoom6);
		// Each null check lets the layout leave out a button. For example, with no btnRoom5,
		// room5Button stays null, gets no listener, and is also skipped in onResume.
		if (room1Button != null) room1Button.setOnClickListener(this);
		if (room2Button != null) room2Button.setOnClickListener(this);
		if (room3Button != null) room3Button.setOnClickListener(this);
		if (room4Button != null) room4Button.setOnClickListener(this);
		if (room5Button != null) room5Button.setOnClickListener(this);
		if (room6Button != null) room6Button.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Rooms 1 to 6 send the fixed commands 26, 31, 37, 43, 49 and 55. A click from any other
		// view ID sends nothing.
		switch (v.getId()) {
		case R.id.btnRoom1:
			host.sendCommand(26);
			break;
		case R.id.btnRoom2:
			host.sendCommand(31);
			break;
		case R.id.btnRoom3:
			host.sendCommand(37);
			break;
		case R.id.btnRoom4:
			host.sendCommand(43);
			break;
		case R.id.btnRoom5:
			host.sendCommand(49);
			break;
		case R.id.btnRoom6:
			host.sendCommand(55);
			break;
		}
	}
	    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    return inflater.inflate(R.layout.fragment_slide_outs, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		host.sendCommand(3);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// hide or show buttons for each available slide-out
		if (room1Button != null) {
			if (sharedPref.getBoolean("hideSlideOut1", false)) {
				room1Button.setVisibility(View.INVISIBLE);
			} else {
				room1Button.setVisibility(View.VISIBLE);
			}
		}
		if (room2Button != null) {
			if (sharedPref.getBoolean("hideSlideOut2", false)) {
				room2Button.setVisibility(View.INVISIBLE);
			} else {
				room2Button.setVisibility(View.VISIBLE);
			}
		}
		if (room3Button != null) {
			if (sharedPref.getBoolean("hideSlideOut3", false)) {
				room3Button.setVisibility(View.INVISIBLE);
			} else {
				room3Button.setVisibility(View.VISIBLE);
			}
		}
		if (room4Button != null) {
			if (sharedPref.getBoolean("hideSlideOut4", false)) {
				room4Button.setVisibility(View.INVISIBLE);
			} else {
				room4Button.setVisibility(View.VISIBLE);
			}
		}
		if (room5Button != null) {
			if (sharedPref.getBoolean("hideSlideOut5", false)) {
				// Rooms 5 and 6 hide with GONE, which removes their space entirely, unlike rooms 1
				// to 4.
				room5Button.setVisibility(View.GONE);
			} else {
				room5Button.setVisibility(View.VISIBLE);
			}
		}
		if (room6Button != null) {
			if (sharedPref.getBoolean("hideSlideOut6", false)) {
				room6Button.setVisibility(View.GONE);
			} else {
				room6Button.setVisibility(View.VISIBLE);
			}
		}
		
		// Labels are reapplied on every resume, so nickname changes show when the fragment
		// returns. A missing key falls back to "Slide-Out N", and room 6 reads the same key that
		// SlideOut6Fragment uses for its heading.
		if (room1Button != null) {
			String newLabel = sharedPref.getString("nicknameSlideOut1","Slide-Out 1");
			room1Button.setText(newLabel);
		}
		if (room2Button != null) {
			String newLabel = sharedPref.getString("nicknameSlideOut2","Slide-Out 2");
			room2Button.setText(newLabel);
		}
		if (room3Button != null) {
			String newLabel = sharedPref.getString("nicknameSlideOut3","Slide-Out 3");
			room3Button.setText(newLabel);
		}
		if (room4Button != null) {
			String newLabel = sharedPref.getString("nicknameSlideOut4","Slide-Out 4");
			room4Button.setText(newLabel);
		}
		if (room5Button != null) {
			String newLabel = sharedPref.getString("nicknameSlideOut5","Slide-Out 5");
			room5Button.setText(newLabel);
		}
		if (room6Button != null) {
			String newLabel = sharedPref.getString("nicknameSlideOut6","Slide-Out 6");
			room6Button.setText(newLabel);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
