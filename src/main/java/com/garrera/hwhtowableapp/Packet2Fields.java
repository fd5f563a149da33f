package com.garrera.hwhtowableapp;

/*Packet fields: header, command id and two values*/

class Packet2Fields
{
	int header = 0x55; //85
	int value1;
	int value2;
	/**
	 * The other packet classes use ids 0x01FFE7, 0x01FFEB, 0x01FFEC and 0x01FFEE.
	 */
	int commandId = 0x01FFED; //131053
}
