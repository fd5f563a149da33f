package com.garrera.hwhtowableapp;

/**
 * Holds default values for use in comm protocol
 *
 */
public class ProtocolConstants {
	
	// node addressing
	int nodeAddress = 0x55;
	
	// message codes
	int messageCode = 0x01FFF4;
}
