package com.garrera.hwhtowableapp;

/*Packet fields: header, command id and four values*/

class Packet4Fields
{
	int header = 0x55; //85
	int c;
	int d;
	int e;
	int f;
	int commandId = 0x01FFEB; //131051
}
