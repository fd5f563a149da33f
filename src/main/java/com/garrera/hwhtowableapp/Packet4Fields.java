package com.garrera.hwhtowableapp;

/*Packet fields: header, command id and four values*/

class Packet4Fields
{
	int header = 0x55; //85
	int value1;
	int value2;
	int value3;
	int value4;
	/**
	 * The other packet classes use ids 0x01FFE7, 0x01FFEC, 0x01FFED and 0x01FFEE.
	 */
	int commandId = 0x01FFEB; //131051
}
