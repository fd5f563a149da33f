package com.garrera.hwhtowableapp;

/*Packet fields: header, command id and eight values*/

public class Packet8Fields
{
	int header = 0x55; //85
	int value1;
	int value2;
	int value3;
	int value4;
	int value5;
	int value6;
	int value7;
	int value8;
	/**
	 * The other packet classes use ids 0x01FFE7, 0x01FFEB, 0x01FFED and 0x01FFEE.
	 */
	int commandId = 0x01FFEC; //131052
}
