/*
 * Every helper reads Robolectric's application, main looper or shadows, so it works only inside a
 * Robolectric test. Vocabulary entries have the form "swedish---english", and tests find them by
 * their whole text.
 */
package com.solrilor.learnswedishfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Random;

/** What the screens' tests share: Menu's intent, the vocabulary, the clock and the dice. */
class Screens {

	/** The intent that Menu sends to a screen once the app is unlocked. */
	static Intent fromMenu(String action, String name) {
		return new Intent("com.solrilor.learnswedishfree." + action)
				.putExtra("NAME", name).putExtra("RIGHT", 0).putExtra("WRONG", 0);
	}

	static String[] vocabulary() {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.hangman);
	}

	static int indexOf(String entry) {
		// Gives -1 when the entry is missing, and scripted would then hand -1 to the screen's
		// draw.
		return Arrays.asList(vocabulary()).indexOf(entry);
	}

	/** Lets the screen's timers fire, then runs what they posted. */
	static void after(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Dice that give these numbers first, then always the highest number allowed. */
	static Random scripted(final int... first) {
		return new Random() {
			// Only nextInt(int) is scripted: other Random methods stay random, and calls counts
			// across every bound.
			int calls;

			@Override
			public int nextInt(int bound) {
				// scripted(5, 1) gives 5, then 1, then bound - 1 on every later call, for example
				// 9 for nextInt(10).
				return calls < first.length ? first[calls++] : bound - 1;
			}
		};
	}

	static Button key(Button[] keys, String letter) {
		for (Button key : keys) {
			if (key.getText().toString().equals(letter)) {
				return key;
			}
		}
		// A missing letter fails the test at once instead of giving null.
		throw new AssertionError("no key " + letter);
	}

	static int resId(View view) {
		// Resource id the view's background was created from, as recorded by Robolectric's shadow.
		// TrueTest compares it with the rounded green and red layouts.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String dialogText(int id) {
		return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}
}
