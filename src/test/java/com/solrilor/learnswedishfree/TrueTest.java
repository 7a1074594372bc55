/*
 * Plays one round of the True-or-false screen with scripted dice. It checks the green or red
 * backgrounds after each answer and the right and wrong counts. It then checks that the end of the
 * clock shows a dialog scoring right minus wrong, and that the dialog's dismiss button finishes
 * the activity.
 */
package com.solrilor.learnswedishfree;

import static com.solrilor.learnswedishfree.Screens.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrueTest {

	@Before
	public void host() {
		Start.host();
	}

	@Test
	public void answersScoreAndTheClockEndsTheRoundWithRightMinusWrong() throws Exception {
		ActivityController<True> controller = Robolectric.buildActivity(True.class,
				Screens.fromMenu("TRUEORFALSE", "True or false"));
		// Each question: the entry, then 0 for a true pair or 1 for a false one and its translation's entries.
		controller.get().r = Screens.scripted(0, 1, 0, 5, 1, 0, 2, 0, 3, 0);
		// The first question takes 0, 1, 0, 5, where the repeated 0 is drawn again as 5. The
		// second takes 1, 0 and the third takes 2, 0.
		True test = controller.setup().get();

		// "hello" with the translation of "ja": entry 0, already asked, is never the false translation.
		assertEquals("hello", test.english.getText().toString());
		assertEquals("ja", test.translation.getText().toString());
		test.falseButton.performClick();
		assertEquals(R.layout.roundedgreen, resId(test.english));
		assertEquals(R.layout.roundedgreen, resId(test.translation));

		assertEquals("thank you", test.english.getText().toString());
		assertEquals("tack", test.translation.getText().toString());
		test.falseButton.performClick();
		assertEquals(R.layout.roundedred, resId(test.english));
		assertEquals(R.layout.roundedred, resId(test.translation));
		// The third answer, on entry 2's true pair, is right, giving 2 right and 1 wrong.
		test.trueButton.performClick();
		assertEquals(2, test.right);
		assertEquals(1, test.wrong);

		// Setting the public rotation to 360 makes the round end within the 1.5 s wait, and the
		// score shown is 2 - 1 = 1.
		test.currentRotation = 360;
		Screens.after(1500);
		assertEquals("Times up!", Screens.dialogText(R.id.title));
		assertEquals("\nYou scored 1 points!\n", Screens.dialogText(R.id.text));
		ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
		assertTrue(test.isFinishing());
	}
}
