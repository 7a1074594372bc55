/*
 * Plays SpellingTest as the unpaid menu starts it, without the RIGHT and WRONG extras, and scripts
 * its dice so the word is known. The English is shown, letters pressed on the on-screen keys spell
 * out the Swedish answer, and the result counts right or wrong. The last test shows that an unpaid
 * run draws only from the first half of the hangman array and draws again when it lands on a
 * phrase.
 */
package com.solrilor.learnswedishfree;

import static com.solrilor.learnswedishfree.Screens.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SpellingTestTest {

	@Before
	public void host() {
		Start.host();
	}

	/** Started as the unpaid menu starts it, from the "Limited feature" dialog. */
	static SpellingTest start(int... dice) {
		ActivityController<SpellingTest> controller = Robolectric.buildActivity(SpellingTest.class,
				new Intent("com.solrilor.learnswedishfree.SPELLINGTEST").putExtra("NAME", "Spelling test"));
		// r must be set after the activity object exists but before setup runs onCreate, which
		// draws the first word.
		controller.get().r = Screens.scripted(dice);
		return controller.setup().get();
	}

	@Test
	public void spellingTheAnswerLetterByLetterCountsRight() {
		SpellingTest test = start(Screens.indexOf("hej---hello"));
		// The prompt is the English word, two newlines, then "?" until letters are pressed.
		// Pressed letters are shown separated by spaces.
		assertEquals("hello\n\n?", test.translate.getText().toString());
		for (String letter : new String[] {"h", "e", "j"}) {
			key(test.keys, letter).performClick();
		}
		assertEquals("hello\n\nh e j", test.translate.getText().toString());
		assertEquals("1", test.rightL.getText().toString());
		assertEquals("0", test.wrongL.getText().toString());
		// Once the answer is complete the keys stop taking presses.
		assertFalse(test.keys[0].isClickable());
	}

	@Test
	public void aWrongLetterCountsWrongAndShowsTheAnswerSpelledOut() throws Exception {
		SpellingTest test = start(Screens.indexOf("hej---hello"));
		key(test.keys, "h").performClick();
		key(test.keys, "a").performClick();
		assertEquals("1", test.wrongL.getText().toString());
		assertEquals("0", test.rightL.getText().toString());
		// The cross appears at once, and the spelled-out answer replaces the prompt only after the
		// wait.
		assertEquals(test.cross, test.answerMark);
		Screens.after(1600);
		assertEquals("hello\n\nh e j", test.translate.getText().toString());
	}

	@Test
	public void unpaidDrawsFromTheFirstHalfAndNeverAsksAPhrase() {
		String[] vocabulary = Screens.vocabulary();
		// The first draw is a phrase, so it draws again, as high as it may.
		SpellingTest test = start(Screens.indexOf("god morgon---good morning"));
		// The redraw gets bound - 1, so this index implies a bound of (length - 1) / 2. For
		// example, 41 entries give a bound of 20 and entry 19.
		assertEquals(vocabulary[(vocabulary.length - 1) / 2 - 1].split("---")[0], test.answer);
	}
}
