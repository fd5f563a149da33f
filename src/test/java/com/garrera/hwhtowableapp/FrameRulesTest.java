package com.garrera.hwhtowableapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/* The frame rules the link rests on: how each packet class frames its values, and the
   checksum of what is received. */
public class FrameRulesTest extends AppTest {

	@Test
	public void packetClassesFrameTheirValuesInOrder() {
		assertArrayEquals(new byte[] {0x55, 0x05, 0x00, 0x01, (byte) 0xFE, (byte) 0xCA, 0x32},
				new PacketBuilder().buildFrame());

		Packet6Fields deflate = new Packet6Fields();
		deflate.value1 = 1;
		deflate.value4 = 1;
		deflate.value6 = 255;
		assertArrayEquals(frame(0x1FFE7, 1, 0, 0, 1, 0, 255), deflate.encode());

		Packet9Fields jacks = new Packet9Fields();
		jacks.value1 = 71;
		jacks.value4 = 1;
		jacks.value8 = 1;
		assertArrayEquals(frame(0x1FFEE, 71, 0, 0, 1, 0, 0, 0, 1, 0), jacks.encode());

		PublicPacket9Fields level = new PublicPacket9Fields();
		level.value1 = 8;
		level.value9 = 2;
		assertArrayEquals(frame(0x1FFEE, 8, 0, 0, 0, 0, 0, 0, 0, 2), level.encode());
	}

	@Test
	public void receivedChecksumIsCheckedAndAMismatchReported() {
		startConnected();
		// length..last value as the parser hands them over: signed bytes, their sum below zero and above 255
		assertEquals(0x32, activity.computeChecksum(new int[] {5, 0, 1, (byte) 0xFE, (byte) 0xCA}));
		assertEquals(0x79, activity.computeChecksum(new int[] {9, 0, 1, 127, 127, 127, 0, 0, 0}));

		controllerSends(frame(0x1FFEB, 0, 0, 0, 0));
		assertFalse(ShadowToast.getTextOfLatestToast().startsWith("cntMessage"));
		byte[] corrupt = frame(0x1FFEB, 0, 0, 0, 0);
		corrupt[corrupt.length - 1]++;
		controllerSends(corrupt);
		assertTrue(ShadowToast.showedToast("*** Data Checksum Error *** :  12 13"));
	}
}
