/*
 * Menu screen with two buttons, each of which sends one command through the host activity's
 * CommandListener. It sends 74 when created and again on every resume, so 74 goes out twice on
 * first display.
 */
package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class BayDoorsFragment extends Fragment implements View.OnClickListener {
	CommandListener callback;
	String TAG = "debugging";
    Button dsButton, psButton;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement CommandListener or this cast throws.
		callback = (CommandListener)getActivity();
		callback.sendCommand(74);
		
        dsButton = (Button)getActivity().findViewById(R.id.btnBayDoorsDS);
        psButton = (Button)getActivity().findViewById(R.id.btnBayDoorsPS);
        
        // A failed lookup is tolerated here: that button just gets no listener.
        if (dsButton != null) dsButton.setOnClickListener(this);
        if (psButton != null) psButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// A tap on the first button sends 77 and on the second 79; any other id sends nothing.
		switch (v.getId()) {
		case R.id.btnBayDoorsDS:
			callback.sendCommand(77);
			break;
		case R.id.btnBayDoorsPS:
			callback.sendCommand(79);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		return inflator.inflate(R.layout.fragment_bay_doors, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		callback.sendCommand(74);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
}
