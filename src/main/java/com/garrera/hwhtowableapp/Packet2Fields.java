package com.garrera.hwhtowableapp;

/*Packet fields: header, command id and two values*/

class Packet2Fields
{
	int header = 0x55; //85
	int c;
	int d;
	int commandId = 0x01FFED; //131053
}
