package com.garrera.hwhtowableapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

/* Safety warning shown at start: accepting it opens the main menu (73). */
public class WarningFragment extends Fragment implements OnClickListener {

	CommandListener host;
	Button acceptButton;

	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		host = (CommandListener) getActivity();
		acceptButton = (Button) getActivity().findViewById(R.id.btnAccept);
		acceptButton.setOnClickListener(this);
	}
	
	
	public void onClick(View targetView){
		switch (targetView.getId()) {
		case R.id.btnAccept:
			host.sendCommand(73);
			break;
		}
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_warning, container,false);
	}
}
