/*
 * Shows a menu of seven buttons, each of which sends one fixed integer command to the hosting
 * activity when clicked. Four of them are hidden or shown according to default shared preferences.
 * onActivityCreated binds the host and the buttons after onCreateView has inflated the layout.
 * onClick maps a clicked view's id to its code, and onResume reapplies the visibility preferences.
 * Command 114 is sent both on activity creation and on each resume.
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

public class MainMenuFragment extends Fragment implements OnClickListener {

	CommandListener host;
	Button landingGearButton;
	Button hydraulicLevelingButton;
	Button roomExtensionsButton;
	Button stepButton;
	Button stepCoverButton;
	Button elevatorButton;
	Button bayDoorsButton;

	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Fails with ClassCastException unless the hosting activity implements CommandListener.
		// onResume and onClick both depend on this assignment.
		host = (CommandListener) getActivity();
		host.sendCommand(114);
		landingGearButton = (Button) getActivity().findViewById(R.id.btnLandingGear);
		hydraulicLevelingButton = (Button) getActivity().findViewById(R.id.btnHydraulicLeveling);
		roomExtensionsButton = (Button) getActivity().findViewById(R.id.btnRoomExtensions);
		stepButton = (Button) getActivity().findViewById(R.id.btnStep);
		stepCoverButton = (Button) getActivity().findViewById(R.id.btnStepCover);
		elevatorButton = (Button) getActivity().findViewById(R.id.btnElevator);
		bayDoorsButton = (Button) getActivity().findViewById(R.id.btnBayDoors);
		landingGearButton.setOnClickListener(this);
		hydraulicLevelingButton.setOnClickListener(this);
		roomExtensionsButton.setOnClickListener(this);
		stepButton.setOnClickListener(this);
		stepCoverButton.setOnClickListener(this);
		elevatorButton.setOnClickListener(this);
		bayDoorsButton.setOnClickListener(this);
	}
	
	
	public void onClick(View targetView){
		// The click codes are landing gear 4, hydraulic leveling 22, room extensions 21, step 12,
		// step cover 17, elevator 67 and bay doors 76. A view id not listed here sends nothing.
		switch (targetView.getId()) {
		case R.id.btnLandingGear:
			host.sendCommand(4);
			break;
		case R.id.btnHydraulicLeveling:
			host.sendCommand(22);
			break;
		case R.id.btnRoomExtensions:
			host.sendCommand(21);
			break;
		case R.id.btnStep:
			host.sendCommand(12);
			break;
		case R.id.btnStepCover:
			host.sendCommand(17);
			break;
		case R.id.btnElevator:
			host.sendCommand(67);
			break;
		case R.id.btnBayDoors:
			host.sendCommand(76);
			break;
		}
	}
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_main_menu, container,false);
	}
	
	
	public void onResume(){
		super.onResume();
		host.sendCommand(114);
		
		// Preferences are read on every resume, so a changed setting takes effect the next time
		// the menu returns to the foreground. A missing key reads as false and leaves the button
		// visible.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Boolean hideLandingGear = prefs.getBoolean("hideLandingGear", false);
		if (hideLandingGear) {
			// GONE takes the button out of the layout entirely, so the remaining buttons close up
			// instead of leaving a gap.
			landingGearButton.setVisibility(landingGearButton.GONE);
		} else {
			landingGearButton.setVisibility(landingGearButton.VISIBLE);
		}
		Boolean hideHydraulicLeveling = prefs.getBoolean("hideHydraulicLeveling", false);
		if (hideHydraulicLeveling) {
			hydraulicLevelingButton.setVisibility(hydraulicLevelingButton.GONE);
		} else {
			hydraulicLevelingButton.setVisibility(hydraulicLevelingButton.VISIBLE);
		}
		Boolean hideRoomExtensions = prefs.getBoolean("hideRoomExtensions", false);
		if (hideRoomExtensions) {
			roomExtensionsButton.setVisibility(roomExtensionsButton.GONE);
		} else {
			roomExtensionsButton.setVisibility(roomExtensionsButton.VISIBLE);
		}
		// Only four buttons are configurable. Step cover, elevator and bay doors keep whatever
		// visibility the layout gives them.
		Boolean hideStep = prefs.getBoolean("hideStep", false);
		if (hideStep) {
			stepButton.setVisibility(stepButton.GONE);
		} else {
			stepButton.setVisibility(stepButton.VISIBLE);
		}
	}

	
	public void onStart(){
		super.onStart();
	}
}
