package com.garrera.hwhtowableapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/* The control screens: each button sends its frame again while held, and the stop on release. */
public class ControlScreensTest extends AppTest {

	static final String JACKS_STOP = "1FFEE 0 0 0 0 0 0 0 0 0";

	/* a Packet6Fields frame: the unit, value4 and the direction in value6 */
	static String unit(int unit, int value4, int direction) {
		return "1FFE7 " + unit + " 0 0 " + value4 + " 0 " + direction;
	}

	@Test
	public void landingGear() {
		startConnected();
		click(R.id.btnLandingGear);
		pressAndRelease(R.id.btnUP, 2, "1FFEE 71 0 0 0 1 0 0 0 1", JACKS_STOP);
		pressAndRelease(R.id.btnDN, 1, "1FFEE 71 0 0 1 0 0 0 1 0", JACKS_STOP);
		pressAndRelease(R.id.btnLFUP, 1, "1FFEE 71 0 0 0 0 0 0 0 1", JACKS_STOP);
		pressAndRelease(R.id.btnLFDN, 1, "1FFEE 71 0 0 0 0 0 0 1 0", JACKS_STOP);
		pressAndRelease(R.id.btnRFUP, 1, "1FFEE 71 0 0 0 1 0 0 0 0", JACKS_STOP);
		pressAndRelease(R.id.btnRFDN, 1, "1FFEE 71 0 0 1 0 0 0 0 0", JACKS_STOP);

		// a touch that ends in a cancel (the finger slides off, the app leaves the foreground) stops too
		touch(R.id.btnUP, MotionEvent.ACTION_DOWN);
		waitFor(() -> readSink() >= 1);
		touch(R.id.btnUP, MotionEvent.ACTION_CANCEL);
		List<String> frames = sent();
		assertEquals(JACKS_STOP, frames.get(frames.size() - 1));
		assertFalse(activity.findViewById(R.id.btnUP).isPressed());
	}

	@Test
	public void hydraulicLeveling() {
		startConnected();
		click(R.id.btnHydraulicLeveling);
		assertTrue(activity.warningsOn);
		touch(R.id.btnAutoLevel, MotionEvent.ACTION_DOWN);
		touch(R.id.btnAutoLevel, MotionEvent.ACTION_UP);
		touch(R.id.btnAutoStore, MotionEvent.ACTION_DOWN);
		touch(R.id.btnAutoStore, MotionEvent.ACTION_UP);
		touch(R.id.btnCancel, MotionEvent.ACTION_DOWN);
		assertEquals(Arrays.asList("1FFEE 8 0 0 0 0 0 0 0 0", "1FFEE 3 0 0 0 0 0 0 0 0", JACKS_STOP), sent());
		touch(R.id.btnCancel, MotionEvent.ACTION_UP);
		back();
		assertEquals(Arrays.asList(JACKS_STOP), sent());
	}

	@Test
	public void slideOuts() {
		startConnected();
		click(R.id.btnRoomExtensions);
		int[] rooms = {R.id.btnRoom1, R.id.btnRoom2, R.id.btnRoom3, R.id.btnRoom4, R.id.btnRoom5, R.id.btnRoom6};
		for (int room = 1; room <= 6; room++) {
			click(rooms[room - 1]);
			assertEquals(Arrays.asList(unit(room, 1, 255)), sent());
			pressAndRelease(R.id.btnExtend, room == 1 ? 2 : 1, unit(room, 1, 1), unit(room, 1, 0));
			pressAndRelease(R.id.btnRetract, 1, unit(room, 1, 2), unit(room, 1, 0));
			back();
			assertEquals(Arrays.asList(unit(room, 0, 0)), sent());
		}
	}

	@Test
	public void step() {
		startConnected();
		click(R.id.btnStep);
		pressAndRelease(R.id.btnExtendStep, 2, unit(100, 1, 1), unit(100, 0, 0));
		pressAndRelease(R.id.btnRetractStep, 1, unit(100, 1, 2), unit(100, 0, 0));
	}

	@Test
	public void stepCover() {
		startConnected();
		click(R.id.btnStepCover);
		pressAndRelease(R.id.btnExtendStepCover, 2, unit(101, 1, 1), unit(101, 0, 0));
		pressAndRelease(R.id.btnRetractStepCover, 1, unit(101, 1, 2), unit(101, 0, 0));
	}

	@Test
	public void elevatorAndEntryDoor() {
		startConnected();
		click(R.id.btnElevator);
		assertEquals(Arrays.asList(unit(102, 1, 255)), sent());
		pressAndRelease(R.id.btnElevatorUp, 2, unit(102, 1, 2), unit(102, 1, 0));
		pressAndRelease(R.id.btnElevatorDown, 1, unit(102, 1, 1), unit(102, 1, 0));
		pressAndRelease(R.id.btnEntryDoorOpen, 1, unit(103, 1, 2), unit(103, 1, 0));
		pressAndRelease(R.id.btnEntryDoorClose, 1, unit(103, 1, 1), unit(103, 1, 0));
		back();
		assertEquals(Arrays.asList(unit(102, 0, 0)), sent());
	}

	@Test
	public void bayDoors() {
		startConnected();
		click(R.id.btnBayDoors);
		click(R.id.btnBayDoorsDS);
		List<Integer> ds = Arrays.asList(R.id.btnDSBay1_Open, R.id.btnDSBay1_Close, R.id.btnDSBay2_Open, R.id.btnDSBay2_Close,
				R.id.btnDSBay3_Open, R.id.btnDSBay3_Close, R.id.btnDSBay4_Open, R.id.btnDSBay4_Close);
		for (int i = 0; i < 8; i++)
			pressAndRelease(ds.get(i), i == 0 ? 2 : 1, unit(150 + i / 2, 1, 1 + i % 2), unit(150 + i / 2, 1, 0));
		back();
		click(R.id.btnBayDoorsPS);
		List<Integer> ps = Arrays.asList(R.id.btnPSBay1_Open, R.id.btnPSBay1_Close, R.id.btnPSBay2_Open, R.id.btnPSBay2_Close,
				R.id.btnPSBay3_Open, R.id.btnPSBay3_Close, R.id.btnPSBay4_Open, R.id.btnPSBay4_Close);
		for (int i = 0; i < 8; i++)
			pressAndRelease(ps.get(i), 1, unit(155 + i / 2, 1, 1 + i % 2), unit(155 + i / 2, 1, 0));
	}
}
