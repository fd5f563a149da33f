package com.garrera.hwhtowableapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/* Navigation: from the warning through the main menu to every screen, and back. */
public class NavigationTest extends AppTest {

	/* opens a screen with a button, checks that it is shown on top, and goes back */
	void opensAndGoesBack(int button, String tag) {
		click(button);
		assertTrue(tag, activity.getFragmentManager().findFragmentByTag(tag).isResumed());
		assertEquals(tag, activity.getFragmentManager()
				.getBackStackEntryAt(activity.getFragmentManager().getBackStackEntryCount() - 1).getName());
		back();
		assertNull(tag, activity.getFragmentManager().findFragmentByTag(tag));
	}

	@Test
	public void everyScreenOpensFromTheMenusAndBackReturns() {
		startConnected();
		assertNull(activity.getFragmentManager().findFragmentByTag("WarningFrag"));
		assertTrue(activity.getFragmentManager().findFragmentByTag("MainMenuFrag").isResumed());

		opensAndGoesBack(R.id.btnLandingGear, "LandingGearFrag");
		opensAndGoesBack(R.id.btnHydraulicLeveling, "HydFrag");
		opensAndGoesBack(R.id.btnStep, "StepFrag");
		opensAndGoesBack(R.id.btnStepCover, "StepCoverFrag");
		opensAndGoesBack(R.id.btnElevator, "ElevatorFrag");

		click(R.id.btnRoomExtensions);
		int[] rooms = {R.id.btnRoom1, R.id.btnRoom2, R.id.btnRoom3, R.id.btnRoom4, R.id.btnRoom5, R.id.btnRoom6};
		for (int i = 0; i < rooms.length; i++) opensAndGoesBack(rooms[i], "Room" + (i + 1) + "Frag");
		back();

		click(R.id.btnBayDoors);
		opensAndGoesBack(R.id.btnBayDoorsDS, "BayDoorsDSFrag");
		opensAndGoesBack(R.id.btnBayDoorsPS, "BayDoorsPSFrag");
		back();
		assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
		assertTrue(activity.findViewById(R.id.btnLandingGear).isShown());
	}
}
