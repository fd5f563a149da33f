package com.garrera.hwhtowableapp;

/*Packet fields: header, command id and eight values*/

public class Packet8Fields
{
	int header = 0x55; //85
	int c;
	int d;
	int e;
	int f;
	int g;
	int h;
	int i;
	int j;
	int commandId = 0x01FFEC; //131052
}
