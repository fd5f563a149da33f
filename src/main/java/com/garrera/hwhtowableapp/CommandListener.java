/*
 * Contract the host activity implements so fragments can pass it integer command codes.
 */
package com.garrera.hwhtowableapp;

public interface CommandListener {
	public void sendCommand(int command);
}
