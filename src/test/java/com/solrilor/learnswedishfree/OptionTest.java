/*
 * Checks Option, the screen reached from category rows. Its two toggle buttons flip the flashcard
 * direction and order labels, and submit starts FLASH with the row's name and two booleans, or
 * starts INPUT for the spelling trainer. start builds the activity from the same intent an
 * unlocked Menu sends.
 */
package com.solrilor.learnswedishfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

	static Option start(String name) {
		return Robolectric.buildActivity(Option.class, Screens.fromMenu("OPTION", name)).setup().get();
	}

	@Test
	public void togglesSwitchDirectionAndOrderAndOkHandsThemToTheFlashcards() {
		Option option = start("Animals");
		// By default Swedish is shown first, in sequence, which submit sends as turkish true and
		// RANDOM false.
		assertEquals("Swedish >>> English", option.orderb.getText().toString());
		assertEquals("In sequence", option.sequenceb.getText().toString());
		option.orderb.performClick();
		option.sequenceb.performClick();
		assertEquals("English >>> Swedish", option.orderb.getText().toString());
		assertEquals("Random order", option.sequenceb.getText().toString());
		option.submit.performClick();

		Intent flash = shadowOf(option).getNextStartedActivity();
		assertEquals("com.solrilor.learnswedishfree.FLASH", flash.getAction());
		assertEquals("Animals", flash.getStringExtra("NAME"));
		// Showing English first sends the extra named turkish as false. Each default is the
		// opposite of the expected value, so a missing extra fails the check.
		assertFalse(flash.getBooleanExtra("turkish", true));
		assertTrue(flash.getBooleanExtra("RANDOM", false));

		// A second press of each toggle restores its default, so each toggle has only two states.
		option.orderb.performClick();
		option.sequenceb.performClick();
		assertEquals("Swedish >>> English", option.orderb.getText().toString());
		assertEquals("In sequence", option.sequenceb.getText().toString());
		option.submit.performClick();
		flash = shadowOf(option).getNextStartedActivity();
		assertTrue(flash.getBooleanExtra("turkish", false));
		assertFalse(flash.getBooleanExtra("RANDOM", true));
	}

	@Test
	public void theSpellingTrainerGoesToInput() {
		Option option = start("Spelling trainer");
		option.submit.performClick();
		assertEquals("com.solrilor.learnswedishfree.INPUT", shadowOf(option).getNextStartedActivity().getAction());
	}
}
