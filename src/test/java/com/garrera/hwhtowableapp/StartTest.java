package com.garrera.hwhtowableapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/* Start: the launcher activity comes up on the safety warning. README's start command. */
public class StartTest extends AppTest {

	@Test
	public void startsOnTheWarningScreen() {
		start();
		Fragment warning = activity.getFragmentManager().findFragmentByTag("WarningFrag");
		assertTrue(warning.isResumed());
		TextView text = (TextView) ((ViewGroup) warning.getView()).getChildAt(0);
		assertEquals(activity.getString(R.string.warning_text), text.getText().toString());
		assertTrue(activity.findViewById(R.id.btnAccept).isShown());
	}
}
