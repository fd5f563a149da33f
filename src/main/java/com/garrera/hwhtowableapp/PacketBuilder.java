package com.garrera.hwhtowableapp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketBuilder {
	
	// node addressing
	int nodeAddress = 0x55;
	
	// message codes
	int messageCode = 0x01FECA;
	
	/**
	 * Frame is address, length, four big-endian code bytes, then checksum. Length counts the code
	 * bytes plus the checksum: 5. The checksum negates the low byte of the sum of bytes 1-5:
	 * 05+00+01+FE+CA = 0x1CE, giving 0x32.
	 */
	public byte[] buildFrame() {
		ByteBuffer buf = ByteBuffer.allocate(256);
		buf.order(ByteOrder.BIG_ENDIAN);
		buf.putInt(messageCode);
		buf.flip();
		byte[] bytes = new byte[buf.limit()];
		buf.duplicate().get(bytes);
		buf.get(bytes);
		
		// declare our packet, we need to fill in addressing, length, checksum
		byte[] packet = new byte[bytes.length+3];
		packet[0] = (byte) nodeAddress;
		packet[1] = (byte) (packet.length - 2);

		// copy the message data into our packet
		for (int i = 0; i < bytes.length; i++) {
			packet[i + 2] = bytes[i];
		}
		
		// create the checksum
		int checksum = 0;
		int index = 0;
		for (int i = 1; i < packet.length; i++) {
			// Bytes are signed, but the low byte of the sum is unchanged, so the checksum matches
			// the unsigned result.
			checksum += packet[i];
			index++;
		}
		
		// account for exceeding 255
		byte carry = (byte) (checksum % 256);
		
		// apply 2's complement
		checksum = ~carry + 0x01;
		
		// append checksum to the packet
		packet[index] = (byte) checksum;
		return packet;
	}
}
