/*
 * Drives Menu from a launcher start through its list, its dialogs and both stores. start builds
 * the activity and idles the looper so that work posted during startup, such as the billing
 * connection and the first-run check, is finished. click presses a row and returns the screen it
 * started, if any, and buy answers the Play purchase screen. Robolectric gives each test fresh
 * preferences, so every test starts as a first, unpaid run unless it sets "unlocked" itself. The
 * purchase tests end by checking that Menu finishes and starts a fresh Menu.
 */
package com.solrilor.learnswedishfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.RequestStatus;
import com.android.vending.billing.InAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static final String PACKAGE = "com.solrilor.learnswedishfree.";
	static final String[] ACTIONS = {"CHOOSE", "TRUEORFALSE", "HANGMAN", "CROSSWORD", "SPELLINGTEST",
			"ANAGRAM", "WORDSEARCH", "MEMORYRECALL", "MEMORYMATCH"};
	/**
	 * Billing service that Start.host bound for this test, kept so a test can mark an item owned
	 * before Menu starts.
	 */
	InAppBillingService store;

	/**
	 * Maps a row to the action Menu should start: rows 0 to 8 follow ACTIONS and every later row
	 * opens OPTION, so action(2) ends in HANGMAN and action(20) ends in OPTION.
	 */
	static String action(int position) {
		return PACKAGE + (position < ACTIONS.length ? ACTIONS[position] : "OPTION");
	}

	@Before
	public void host() {
		store = Start.host();
	}

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0);
	}

	Menu start() {
		Menu menu = Robolectric.buildActivity(Menu.class, Start.launcher()).setup().get();
		// Idling runs the billing service's connection callback and anything else Menu posted
		// while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	static Intent click(Menu menu, int position) {
		shadowOf(menu.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Gives null when the click only opened a dialog. Reading the intent also removes it, so
		// the next call sees only newer starts.
		return shadowOf(menu).getNextStartedActivity();
	}

	/** The store's screen answers the purchase with resultCode. */
	static void buy(Menu menu, int resultCode) {
		// Pressing activate in the latest dialog makes Menu start the store's buy intent as an
		// intent sender. The result must come back with the same request code, 1001, for Menu to
		// handle it.
		ShadowDialog.getLatestDialog().findViewById(R.id.activate).performClick();
		assertEquals(1001, shadowOf(menu).getLastIntentSenderRequest().requestCode);
		// In Play billing RESPONSE_CODE 0 means success and 1 means the user cancelled, which
		// matches the result code passed in.
		shadowOf(menu).callOnActivityResult(1001, resultCode,
				new Intent().putExtra("RESPONSE_CODE", resultCode == Activity.RESULT_OK ? 0 : 1));
	}

	static void assertRestarted(Menu menu) {
		assertTrue(menu.isFinishing());
		Intent restart = shadowOf(menu).getNextStartedActivity();
		assertEquals(Menu.class.getName(), restart.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP makes the new Menu replace the finishing one instead of stacking
		// on top of it.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void listShowsEveryNameWithItsImageAndLocksRowsPastTheLimitUntilUnlocked() {
		Menu menu = start();
		ListAdapter adapter = menu.getListView().getAdapter();
		// 25 rows: the 9 actions in ACTIONS plus 16 rows that open OPTION.
		assertEquals(25, adapter.getCount());
		for (int i = 0; i < 25; i++) {
			View row = adapter.getView(i, null, menu.getListView());
			assertEquals(menu.names[i], ((TextView) row.findViewById(R.id.label)).getText().toString());
			// Unpaid, exactly rows 13 to 24 show the lock.
			assertEquals(i > 12, Start.locked(row));
		}

		prefs().edit().putBoolean("unlocked", true).commit();
		// With the flag saved before start, the new menu locks no row at all.
		adapter = start().getListView().getAdapter();
		for (int i = 0; i < 25; i++) {
			assertFalse(Start.locked(adapter.getView(i, null, null)));
		}
	}

	@Test
	public void unpaidLockedFeaturesAskForActivationAndLimitedOnesOpenOnCancel() {
		Menu menu = start();
		// Rows 1, 5 and 7 start nothing while unpaid and ask for activation. Row 13, the first
		// locked row, asks under a different title.
		for (int position : new int[] {1, 5, 7}) {
			assertNull(click(menu, position));
			assertEquals("Locked feature", Screens.dialogText(R.id.title));
		}
		assertNull(click(menu, 13));
		assertEquals("Locked category", Screens.dialogText(R.id.title));

		// Rows 0 and 4 are limited: cancelling their dialog still opens the screen with the row's
		// name.
		for (int position : new int[] {0, 4}) {
			assertNull(click(menu, position));
			assertEquals("Limited feature", Screens.dialogText(R.id.title));
			ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent opened = shadowOf(menu).getNextStartedActivity();
			assertEquals(action(position), opened.getAction());
			assertEquals(menu.names[position], opened.getStringExtra("NAME"));
		}

		// Kept so the last check proves that the free rows below opened no new dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// These rows open directly while unpaid. Rows 9 to 12 lie past ACTIONS but below the lock,
		// so they open OPTION.
		for (int position : new int[] {2, 3, 6, 8, 9, 10, 11, 12}) {
			Intent opened = click(menu, position);
			assertEquals(action(position), opened.getAction());
			assertEquals(menu.names[position], opened.getStringExtra("NAME"));
		}
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void purchaseUnlocksAndRestartsSoThatEveryRowOpensItsScreen() {
		Menu menu = start();
		// Row 1 is a locked feature, so its dialog offers the purchase.
		click(menu, 1);
		buy(menu, Activity.RESULT_OK);
		assertTrue(prefs().getBoolean("unlocked", false));
		assertRestarted(menu);

		Menu restarted = start();
		// After the restart every row, including 13 to 24, opens directly with RIGHT and WRONG set
		// to 0. The -1 defaults show that the extras are present.
		for (int position = 0; position < 25; position++) {
			Intent opened = click(restarted, position);
			assertEquals(action(position), opened.getAction());
			assertEquals(restarted.names[position], opened.getStringExtra("NAME"));
			assertEquals(0, opened.getIntExtra("RIGHT", -1));
			assertEquals(0, opened.getIntExtra("WRONG", -1));
		}
	}

	@Test
	public void cancelledPurchaseLeavesTheAppLocked() {
		Menu menu = start();
		// Row 20 is a locked category, whose dialog also offers the purchase.
		click(menu, 20);
		buy(menu, Activity.RESULT_CANCELED);
		assertFalse(prefs().getBoolean("unlocked", false));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void firstRunRestoresAnOwnedPurchase() {
		// Marks the paid item owned before Menu starts, so the first-run check finds it through
		// getPurchases.
		store.own("com.learnswedishfree.paid");
		Menu menu = start();
		assertTrue(prefs().getBoolean("unlocked", false));
		// The default true means that the false value was written by Menu during the first-run
		// check.
		assertFalse(prefs().getBoolean("firstRun", true));
		assertRestarted(menu);
	}

	@Test
	public void firstRunWithNothingOwnedStaysLocked() {
		Menu menu = start();
		assertFalse(prefs().getBoolean("unlocked", false));
		assertFalse(prefs().getBoolean("firstRun", true));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void amazonObserverSetsTheUserAndUnlocksOnASuccessfulPurchase() {
		Menu menu = start();
		ButtonClickerObserver observer = new ButtonClickerObserver(menu);
		// PurchasingManager answers FAILED at once, so the request alone must not unlock. The
		// success answers are then handed straight to the observer.
		PurchasingManager.registerObserver(observer);
		PurchasingManager.initiatePurchaseRequest("com.learnswedishfree.paid");
		assertFalse(prefs().getBoolean("unlocked", false));

		observer.onGetUserIdResponse(new GetUserIdResponse(RequestStatus.SUCCESSFUL, "user"));
		assertEquals("user", menu.getCurrentUser());
		observer.onPurchaseResponse(new PurchaseResponse(RequestStatus.SUCCESSFUL));
		assertTrue(prefs().getBoolean("unlocked", false));
		assertRestarted(menu);
	}
}
