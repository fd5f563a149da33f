package com.garrera.hwhtowableapp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*Packet with a command id and nine single-byte values,
			framed as header, length, payload and checksum*/

public class PublicPacket9Fields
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
	int value9;
	int commandId = 0x01FFEE; //131054
	/**
	 * The output is 0x55, a length byte, commandId as 4 big-endian bytes, nine value bytes and a
	 * checksum: 16 bytes in all, with length 14. Each value keeps only its low eight bits.
	 */
	public byte[] encode()
	{
		ByteBuffer buf = ByteBuffer.allocate(256);
		buf.order(ByteOrder.BIG_ENDIAN);
		buf.putInt(commandId);
		buf.put((byte)value1);
		buf.put((byte)value2);
		buf.put((byte)value3);
		buf.put((byte)value4);
		buf.put((byte)value5);
		buf.put((byte)value6);
		buf.put((byte)value7);
		buf.put((byte)value8);
		buf.put((byte)value9);
		// flip limits the copy to the 13 bytes written, not the 256 allocated.
		buf.flip();
		byte[] bArray = new byte[buf.limit()];
		buf.duplicate().get(bArray);
		buf.get(bArray);
		
		byte[] full = new byte[bArray.length + 3];
		full[0] = (byte) header;
		full[1] = (byte) (full.length - 2);
		for(int i = 0; i < bArray.length; i++) full[i + 2] = bArray[i];
		// With values 1 to 9 the checksum is 0xD7, so the bytes after the header total 0 mod 256.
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
