package com.garrera.hwhtowableapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/* The link to the controller: connect, poll, status frames, failure and loss. */
public class ControllerLinkTest extends AppTest {

	static final String POLL = "1FECA";

	int background() {
		return resIdOf(activity.findViewById(R.id.main_layout).getBackground());
	}

	String latestToast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	String messageOf(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void connectsPollsEverySecondAndReportsLoss() throws Exception {
		start();
		AlertDialog connecting = latestDialog();
		assertEquals("Please wait while a Bluetooth connection is established", messageOf(connecting));
		waitFor(() -> latestToast().startsWith("Connected to"));
		assertFalse(connecting.isShowing());
		assertEquals(R.drawable.gradient_hwh_aluminum, background());
		assertTrue(socket.isConnected());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(Arrays.asList(POLL, POLL, POLL), sent());

		// the leveling screen, with Auto Level blinking, when the link drops
		click(R.id.btnAccept);
		click(R.id.btnHydraulicLeveling);
		byte[] autoLevel = frame(0x1FFED, 8, 0, 0, 0, 0, 0);
		shadowOf(socket).getInputStreamFeeder().write(Arrays.copyOf(autoLevel, autoLevel.length + 70));
		waitFor(() -> activity.receiveBuffer.getAvailable() == 70);
		Button autoLevelButton = activity.findViewById(R.id.btnAutoLevel);
		assertTrue(autoLevelButton.isPressed());

		// the controller's end of the link goes away: the app's next read throws
		Thread controller = new Thread(() -> {
			try {
				shadowOf(socket).getInputStreamFeeder().write(0);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		controller.start();
		controller.join();
		setLeds(R.drawable.led_indicator_red);
		waitFor(() -> latestToast().startsWith("Connection lost to"));
		assertEquals(R.drawable.gradient_hwh_red, background());
		assertFalse(autoLevelButton.isPressed());
		assertNull(autoLevelButton.getAnimation());
		drawableOfLedsIs(R.drawable.led_indicator_gray);
		assertTrue(latestDialog().isShowing());
		assertEquals("Bluetooth connection has been lost, please check system and reconnect from OPTIONS menu.",
				messageOf(latestDialog()));
	}

	static final int[] LEDS = {R.id.imgLfWarn, R.id.imgRfWarn, R.id.imgRrWarn, R.id.imgLrWarn,
			R.id.imgLeftLevel, R.id.imgFrontLevel, R.id.imgRightLevel, R.id.imgRearLevel};

	void setLeds(int drawable) {
		for (int led : LEDS) ((android.widget.ImageView) activity.findViewById(led)).setImageResource(drawable);
	}

	void drawableOfLedsIs(int drawable) {
		for (int led : LEDS) assertEquals(drawable, drawableOf(led));
	}

	@Test
	public void connectFailureIsReported() throws IOException {
		shadowOf(socket).setConnectException(new IOException("controller out of reach"));
		socket.close();
		start();
		waitFor(() -> latestToast().startsWith("Connection failed to"));
		assertEquals("Bluetooth connection has failed, please go to OPTIONS and make sure MAC address is correct and reconnect.",
				messageOf(latestDialog()));
		assertTrue(latestDialog().isShowing());
		assertEquals(R.drawable.gradient_hwh_red, background());
	}

	@Test
	public void savedMacAddressIsCheckedBeforeConnecting() {
		savePreference("prefMacAddress", "11-22-33");
		start();
		assertEquals("MAC address 11-22-33 is invalid, please go to Options and enter a valid MAC address", latestToast());
		assertNull(latestDialog());
		assertFalse(socket.isConnected());
		controller.pause().stop().destroy();

		// a lower-case address passes the check and connects
		savePreference("prefMacAddress", "00:1a:7d:da:71:13");
		start();
		waitFor(() -> latestToast().startsWith("Connected to"));
	}

	@Test
	public void statusFramesDriveTheLevelingScreen() {
		savePreference("techMode", true);
		startConnected();
		click(R.id.btnHydraulicLeveling);
		Button autoLevel = activity.findViewById(R.id.btnAutoLevel);
		Button autoStore = activity.findViewById(R.id.btnAutoStore);

		controllerSends(frame(0x1FFED, 8, 0, 0, 0, 0, 1));
		assertTrue(autoLevel.isPressed());
		assertNotNull(autoLevel.getAnimation());
		assertEquals(activity.getString(R.string.excess_slope), autoLevel.getText().toString());
		assertNull(autoStore.getAnimation());

		controllerSends(frame(0x1FFED, 3, 0, 0, 0, 0, 0));
		assertEquals(activity.getString(R.string.hyd_auto_level), autoLevel.getText().toString());
		assertTrue(autoStore.isPressed());
		assertNotNull(autoStore.getAnimation());

		controllerSends(frame(0x1FFED, 0, 0, 0, 0, 0, 0));
		assertFalse(autoLevel.isPressed());
		assertFalse(autoStore.isPressed());
		assertNull(autoLevel.getAnimation());
		assertNull(autoStore.getAnimation());

		// warning lights: left front lit with its tech bit, right front lit, right rear off, left rear unknown
		controllerSends(frame(0x1FFEC, 0, 0, 2, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1));
		assertEquals(R.drawable.led_indicator_purple, drawableOf(R.id.imgLfWarn));
		assertEquals(R.drawable.led_indicator_red, drawableOf(R.id.imgRfWarn));
		assertEquals(R.drawable.led_indicator_white, drawableOf(R.id.imgRrWarn));
		assertEquals(R.drawable.led_indicator_gray, drawableOf(R.id.imgLrWarn));

		controllerSends(frame(0x1FFEB, 1, 0, 2, 1));
		assertEquals(R.drawable.led_indicator_yellow, drawableOf(R.id.imgLeftLevel));
		assertEquals(R.drawable.led_indicator_white, drawableOf(R.id.imgFrontLevel));
		assertEquals(R.drawable.led_indicator_gray, drawableOf(R.id.imgRightLevel));
		assertEquals(R.drawable.led_indicator_yellow, drawableOf(R.id.imgRearLevel));
	}

	@Test
	public void stopClosesTheLinkAndThePoll() {
		startConnected();
		controller.pause().stop();
		assertFalse(socket.isConnected());
		assertTrue(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(Collections.emptyList(), sent());
	}
}
