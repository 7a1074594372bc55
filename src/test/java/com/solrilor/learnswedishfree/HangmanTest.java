/*
 * Plays Hangman under Robolectric through its views. shown reads the word row, gallows reads the
 * drawable's resource, and press clicks a key and waits for what the click posted. The test wins
 * one round by pressing each letter of the drawn word. It then replaces the public r field to
 * force the next word and loses that round with six misses, checking the score labels, the gallows
 * stages and the mark shown. Start.host runs first so the screen's sounds have media info.
 */
package com.solrilor.learnswedishfree;

import static com.solrilor.learnswedishfree.Screens.after;
import static com.solrilor.learnswedishfree.Screens.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HangmanTest {

	@Before
	public void host() {
		Start.host();
	}

	/**
	 * Joins the trimmed texts of the first table row's cells, so a space cell adds nothing. With
	 * nothing guessed, "god morgon" reads as nine underscores.
	 */
	static String shown(Hangman hangman) {
		TableRow row = (TableRow) hangman.gameTable.getChildAt(0);
		String text = "";
		for (int i = 0; i < row.getChildCount(); i++) {
			text += ((TextView) row.getChildAt(i)).getText().toString().trim();
		}
		return text;
	}

	/**
	 * Resource id the gallows drawable was created from, as recorded by Robolectric's shadow.
	 */
	static int gallows(Hangman hangman) {
		return shadowOf(hangman.game.getDrawable()).getCreatedFromResId();
	}

	/** Presses a key as a player does: only once the keys take presses again. */
	static void press(Hangman hangman, String letter) throws InterruptedException {
		Button key = key(hangman.keys, letter);
		assertTrue(key.isClickable() && key.getVisibility() == View.VISIBLE);
		key.performClick();
		// after sleeps 600 ms and then idles the main looper, so what the click posted has run
		// before the key is checked as hidden.
		after(600);
		assertEquals(View.INVISIBLE, key.getVisibility());
	}

	@Test
	public void guessingTheWordCountsRightThenAPhraseIsLostAfterSixMisses() throws Exception {
		Hangman hangman = Robolectric.buildActivity(Hangman.class, Screens.fromMenu("HANGMAN", "Hangman"))
				.setup().get();
		String word = hangman.q;
		for (char c : word.toCharArray()) {
			// Skips spaces and letters already revealed, because a pressed key stays invisible and
			// press would fail its visibility check on a second press.
			if (c != ' ' && shown(hangman).indexOf(c) < 0) {
				press(hangman, String.valueOf(c));
			}
		}
		assertEquals(word.replace(" ", ""), shown(hangman));
		assertEquals("1", hangman.rightL.getText().toString());
		assertEquals(hangman.tick, hangman.growView);
		assertEquals(View.VISIBLE, hangman.answerL.getVisibility());

		// The next round draws "god morgon": its space shows from the start.
		hangman.r = Screens.scripted(Screens.indexOf("god morgon---good morning"));
		after(3000); // the round restarts 3.5 s after the win
		// The extra 600 ms lets the work posted by the restart run before the new round is
		// checked.
		after(600);
		assertEquals("god morgon", hangman.q);
		assertEquals(View.VISIBLE, key(hangman.keys, "a").getVisibility());
		assertEquals(R.drawable.hangman1, gallows(hangman));
		TableRow row = (TableRow) hangman.gameTable.getChildAt(0);
		// Cell 3 holds the space of "god morgon", shown as a space from the start rather than as
		// an underscore.
		assertEquals(" ", ((TextView) row.getChildAt(3)).getText().toString());
		assertEquals("_".repeat(9), shown(hangman));

		int[] stages = {R.drawable.hangman2, R.drawable.hangman3, R.drawable.hangman4,
				R.drawable.hangman5, R.drawable.hangman6, R.drawable.hangman7};
		String[] misses = {"a", "b", "c", "e", "f", "h"};
		// The wrong count stays 0 through the first five misses and becomes 1 only when the sixth
		// miss, at stage hangman7, ends the round.
		for (int i = 0; i < 6; i++) {
			assertEquals("0", hangman.wrongL.getText().toString());
			press(hangman, misses[i]);
			assertEquals(stages[i], gallows(hangman));
		}
		// The lost round takes no more presses while its keys slide away.
		for (Button b : hangman.keys) {
			assertFalse(b.getVisibility() == View.VISIBLE && b.isClickable());
		}
		assertEquals("1", hangman.wrongL.getText().toString());
		assertEquals("1", hangman.rightL.getText().toString());
		// A lost round reveals the whole word and its translation, while the earlier win still
		// counts 1.
		assertEquals("godmorgon", shown(hangman));
		assertEquals("good morning", hangman.answerL.getText().toString());
		assertEquals(hangman.cross, hangman.growView);
	}
}
