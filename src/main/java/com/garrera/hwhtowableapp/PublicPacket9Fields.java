package com.garrera.hwhtowableapp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*Packet with a command id and nine single-byte values,
			framed as header, length, payload and checksum*/

public class PublicPacket9Fields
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
	int k;
	int commandId = 0x01FFEE; //131054
	public byte[] encode()
	{
		ByteBuffer buf = ByteBuffer.allocate(256);
		buf.order(ByteOrder.BIG_ENDIAN);
		buf.putInt(commandId);
		buf.put((byte)c);
		buf.put((byte)d);
		buf.put((byte)e);
		buf.put((byte)f);
		buf.put((byte)g);
		buf.put((byte)h);
		buf.put((byte)i);
		buf.put((byte)j);
		buf.put((byte)k);
		buf.flip();
		byte[] bArray = new byte[buf.limit()];
		buf.duplicate().get(bArray);
		buf.get(bArray);
		
		byte[] full = new byte[bArray.length + 3];
		full[0] = (byte) header;
		full[1] = (byte) (full.length - 2);
		for(int i = 0; i < bArray.length; i++) full[i + 2] = bArray[i];
		int j = 0, sum = 0;
		for(int i = 1; i < full.length; i++)
		{
			sum += full[i];
			j++;
		}
		// last byte: two's complement of the byte sum after the header
		full[j] = (byte) (((sum & 0xFF) ^ 0xFF) + 1);
		return full;
	}
}
