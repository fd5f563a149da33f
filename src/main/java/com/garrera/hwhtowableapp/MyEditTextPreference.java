/*
 * Preference whose displayed summary is the stored summary used as a format pattern with the
 * current text as its one argument, so a summary of "Value: %s" with text "12" shows "Value: 12".
 */
package com.garrera.hwhtowableapp;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class MyEditTextPreference extends EditTextPreference{
	public MyEditTextPreference(Context context) {
		super(context);
	}
	
	public MyEditTextPreference(Context context, AttributeSet attrs) {
 		super(context, attrs);
	}
	
	public MyEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
 		super(context, attrs, defStyle);
	}
	
	@Override
	public CharSequence getSummary() {
		return String.format(super.getSummary().toString(), getText());
	}
}
