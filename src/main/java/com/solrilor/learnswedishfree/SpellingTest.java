/*
 * Runs a spelling round: a prompt from the hangman string array is shown, and the player taps
 * on-screen letter keys to spell its paired word one letter at a time. generateQuestion sets
 * answer, question and pos. Each key tap goes through check, which either extends the shown
 * spelling or ends the round through finish. finish scores the round, then Timers chain
 * mShowAnswer (on a miss only), mReset, viewsOff and viewsOn, which brings in a new question.
 * Timer callbacks run off the UI thread, so each one posts a Runnable to mHandler instead of
 * touching views itself.
 */
package com.solrilor.learnswedishfree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SpellingTest extends Activity {

	ImageView tick, cross, answerMark;
	char[] gameChars;
	/**
	 * pos is the index in answer of the next letter the player must tap; right and wrong are the
	 * running scores shown in rightL and wrongL.
	 */
	int wrong, right, pos;
	TextView rightL, wrongL;
	Button[] keys;
	/**
	 * After the first correct tap, typedAnswer holds the letters spelled so far, separated by
	 * spaces and ending in " ?" as a cursor.
	 */
	String question, answer, typedAnswer;
	boolean gotRight = true;
	boolean hangman = true;
	TextView translate;
	int animTim = 800;
	boolean correct = false;
	RelativeLayout tickbox;
	FrameLayout bg, translatebox;
	int width, height;
	Random r = new Random();
	SharedPreferences prefs;
	private static final String TAG = "test";
	boolean italian;
	MediaPlayer no, yes;

	// timers

	final Handler mHandler = new Handler();

	/**
	 * Posted by finish to hide every key once its slide-out has nearly run.
	 */
	final Runnable mHideAll = new Runnable() {
		public void run() {
			for (Button b : keys) {
				b.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * On a miss, spells the correct answer under the prompt with a space between letters. For
	 * example, "hej" becomes "h e j" once trim drops the trailing space, the same layout the typed
	 * answer uses. Then it posts mReset 3500 ms later.
	 */
	final Runnable mShowAnswer = new Runnable() {
		public void run() {

			String text = "";
			for (char c : answer.toCharArray()) {
				text += (c + " ");
			}
			text = text.trim();
			translate.setText(question + "\n" + "\n" + text);
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(mReset);
					timer.cancel();
				}
			}, 3500);
		}
	};

	/**
	 * Starts the move to the next question; it is posted 3500 ms after a win or after the answer
	 * has been revealed.
	 */
	final Runnable mReset = new Runnable() {
		public void run() {
			viewsOff();
		}
	};

	/**
	 * Restores the keys, which mHideAll left invisible and finish left unclickable, and loads a
	 * new question. It then slides the boxes down from one screen height above and the keys up
	 * from two heights below, as onCreate does.
	 */
	final Runnable viewsOn = new Runnable() {
		public void run() {
			for (Button b : keys) {
				b.setVisibility(View.VISIBLE);
				b.setClickable(true);
			}
			generateQuestion();
			TranslateAnimation above = new TranslateAnimation(0, 0, 0 - height,
					0);
			above.setDuration(animTim);
			tickbox.startAnimation(above);
			translatebox.startAnimation(above);

			TranslateAnimation below = new TranslateAnimation(0, 0, height * 2,
					0);
			below.setDuration(animTim);
			for (Button b : keys) {
				b.startAnimation(below);
			}
		}
	};

	/**
	 * Slides the prompt box up over 800 ms and the tick box over 900 ms, and sends any visible
	 * keys down. viewsOn is posted 500 ms later, before these slides end, and its own animations
	 * start from off screen.
	 */
	public void viewsOff() {
		TranslateAnimation above = new TranslateAnimation(0, 0, 0, 0 - height);
		above.setDuration(animTim);
		translatebox.startAnimation(above);

		TranslateAnimation above2 = new TranslateAnimation(0, 0, 0,
				0 - height);
		above2.setDuration(animTim + 100);
		tickbox.startAnimation(above2);

		TranslateAnimation below = new TranslateAnimation(0, 0, 0, height * 2);
		below.setDuration(animTim);
		for (Button b : keys) {
			// By now mHideAll has usually hidden the keys already, so only the ones still visible
			// are animated.
			if (b.getVisibility() == View.VISIBLE) {
				b.startAnimation(below);
			}

		}
		Timer viewsonTimer = new Timer();
		viewsonTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(viewsOn);
				viewsonTimer.cancel();
			}
		}, 500);
	}

	/**
	 * Pulses answerMark, which finish sets to tick or cross beforehand. It scales to 20 times its
	 * size about its centre over 400 ms, then the single REVERSE repeat shrinks it back, 800 ms in
	 * all. bringToFront lets it draw over its siblings while enlarged.
	 */
	public void growAnswer() {
		answerMark.bringToFront();
		ScaleAnimation grow = new ScaleAnimation(1, 20, 1, 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		grow.setDuration(400);
		grow.setRepeatCount(1);
		grow.setRepeatMode(Animation.REVERSE);
		grow.setFillAfter(false);
		answerMark.startAnimation(grow);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spellingtest);
		// The launching intent must carry extras holding a "NAME" string, because getExtras() is
		// dereferenced directly.
		setTitle("   " + getIntent().getExtras().getString("NAME"));
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		prefs = getSharedPreferences("PREF", 0);
		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);
		translate = (TextView) findViewById(R.id.translate);
		bg = (FrameLayout) findViewById(R.id.inputback);
		translatebox = (FrameLayout) findViewById(R.id.translatebox);
		tickbox = (RelativeLayout) findViewById(R.id.tickbox);

		cross = (ImageView) findViewById(R.id.cross);
		tick = (ImageView) findViewById(R.id.tick);
		rightL = (TextView) findViewById(R.id.right);
		wrongL = (TextView) findViewById(R.id.wrong);
		// There are 29 keys: the 26 Latin letters plus å, ä and ö, with å at index 1, ä at 2 and ö
		// at 17. They are bound in order to layout buttons b1 to b29.
		keys = new Button[29];

		for (int i = 0; i < keys.length; i++) {

			String q = "";

			int id = 0;

			switch (i) {

			case 0:
				q = "a";
				id = R.id.b1;
				break;
			case 1:
				q = "å";
				id = R.id.b2;
				break;
			case 2:
				q = "ä";
				id = R.id.b3;
				break;
			case 3:
				q = "b";
				id = R.id.b4;
				break;
			case 4:
				q = "c";
				id = R.id.b5;
				break;
			case 5:
				q = "d";
				id = R.id.b6;
				break;
			case 6:
				q = "e";
				id = R.id.b7;
				break;
			case 7:
				q = "f";
				id = R.id.b8;
				break;
			case 8:
				q = "g";
				id = R.id.b9;
				break;
			case 9:
				q = "h";
				id = R.id.b10;
				break;
			case 10:
				q = "i";
				id = R.id.b11;
				break;
			case 11:
				q = "j";
				id = R.id.b12;
				break;
			case 12:
				q = "k";
				id = R.id.b13;
				break;
			case 13:
				q = "l";
				id = R.id.b14;
				break;
			case 14:
				q = "m";
				id = R.id.b15;
				break;
			case 15:
				q = "n";
				id = R.id.b16;
				break;
			case 16:
				q = "o";
				id = R.id.b17;
				break;
			case 17:
				q = "ö";
				id = R.id.b18;
				break;
			case 18:
				q = "p";
				id = R.id.b19;
				break;
			case 19:
				q = "q";
				id = R.id.b20;
				break;
			case 20:
				q = "r";
				id = R.id.b21;
				break;
			case 21:
				q = "s";
				id = R.id.b22;
				break;
			case 22:
				q = "t";
				id = R.id.b23;
				break;
			case 23:
				q = "u";
				id = R.id.b24;
				break;
			case 24:
				q = "v";
				id = R.id.b25;
				break;
			case 25:
				q = "w";
				id = R.id.b26;
				break;
			case 26:
				q = "x";
				id = R.id.b27;
				break;
			case 27:
				q = "y";
				id = R.id.b28;
				break;
			case 28:
				q = "z";
				id = R.id.b29;
				break;
			}

			keys[i] = (Button) findViewById(id);
			keys[i].setText(q);

			// Each listener captures its own final copy of the letter, so a tap sends that key's
			// letter to check.
			final String keyLetter = q;
			keys[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					check(keyLetter);
				}
			});

		}
		// Fills answer and the prompt before the sizing below runs; generateQuestion needs only
		// translate, which has already been found.
		generateQuestion();
		// size and animate

		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		// Sizes scale with screen width in pixels. For example, a width of 720 gives 72 px prompt
		// text, 43.2 px key text and 43 px square tick and cross icons.
		translate.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.1f);

		for (int i = 0; i < keys.length; i++) {
			keys[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06f);
		}

		// New LayoutParams replace the layout's own for tick and cross. The rules added next chain
		// tick, right count, cross and wrong count from left to right, and tick and cross take
		// rightL's top margin so they sit on its line.
		tick.setLayoutParams(new RelativeLayout.LayoutParams(
				(int) (width * 0.06f), (int) (width * 0.06f)));
		cross.setLayoutParams(new RelativeLayout.LayoutParams(
				(int) (width * 0.06f), (int) (width * 0.06f)));
		rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.05f);
		wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.05f);

		((RelativeLayout.LayoutParams) cross.getLayoutParams()).addRule(
				RelativeLayout.LEFT_OF, wrongL.getId());
		((RelativeLayout.LayoutParams) rightL.getLayoutParams()).addRule(
				RelativeLayout.LEFT_OF, cross.getId());
		((RelativeLayout.LayoutParams) tick.getLayoutParams()).addRule(
				RelativeLayout.LEFT_OF, rightL.getId());

		((RelativeLayout.LayoutParams) tick.getLayoutParams()).setMargins(0,
				((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin,
				0, 0);
		((RelativeLayout.LayoutParams) cross.getLayoutParams()).setMargins(0,
				((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin,
				0, 0);

		// Entry animation: the prompt and tick boxes drop in from one screen height above while
		// the keys rise from two heights below, each over animTim.
		TranslateAnimation above = new TranslateAnimation(0, 0, 0 - height, 0);
		above.setDuration(animTim);
		tickbox.startAnimation(above);
		translatebox.startAnimation(above);

		TranslateAnimation below = new TranslateAnimation(0, 0, height * 2, 0);
		below.setDuration(animTim);
		for (Button b : keys) {
			b.startAnimation(below);
		}

	}

	private void check(String s) {

		// Compares the tapped letter with the one at pos; a single wrong tap ends the round.
		// Example with answer "hej": tapping h makes typedAnswer "h ?", then e gives "h e ?"
		// because replace swaps the old " ?" for a space. Tapping j gives "h e j ?" with pos 3,
		// which reaches the length, so the " ?" is stripped and the round is won.
		if (answer.substring(pos, pos + 1).equals(s)) {
			typedAnswer = typedAnswer.replace(" ?", " ") + s + " ?";
			translate.setText(question + "\n" + "\n" + typedAnswer);
			pos++;
			if (pos >= answer.length()) {
				translate.setText(translate.getText().toString()
						.replace(" ?", ""));
				finish(true);
			}
		} else {
			finish(false);
		}

	}

	private void finish(boolean win) {
		TranslateAnimation below = new TranslateAnimation(0, 0, 0, height * 2);
		below.setDuration(animTim);
		for (Button b : keys) {
			// Keys stop accepting taps at once, so no further check call can arrive during the
			// transition.
			b.setClickable(false);
			b.startAnimation(below);
		}
		Timer buttonTimer = new Timer();
		// Posted 100 ms before the 800 ms slide-out ends. Without fill-after, the keys would
		// reappear in place when the slide ends, so they are hidden first.
		buttonTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(mHideAll);
				buttonTimer.cancel();
			}
		}, animTim - 100);
		if (win) {
			answerMark = tick;
			right++;
			rightL.setText(Integer.toString(right));
			// Any exception from playback is ignored, including a null player if creation failed,
			// so scoring and the timers still run.
			try {
				yes.start();
			} catch (Exception e) {
			}
			Timer questionTimer = new Timer();
			questionTimer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(mReset);
					questionTimer.cancel();
				}
			}, 3500);
		} else {
			answerMark = cross;
			wrong++;
			wrongL.setText(Integer.toString(wrong));
			try {
				no.start();
			} catch (Exception e) {
			}
			// On a miss the answer appears after 1500 ms and mShowAnswer then waits 3500 ms more.
			// A wrong round therefore lasts about 5 s before reset, against 3.5 s for a right one.
			Timer questionTimer = new Timer();
			questionTimer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(mShowAnswer);
					questionTimer.cancel();
				}
			}, 1500);
		}
		growAnswer();
	}

	private void generateQuestion() {

		typedAnswer = "";
		prefs = getSharedPreferences("PREF", 0);
		String[] questions = getResources().getStringArray(R.array.hangman);
		int i, range;
		// Entries have the form "word---prompt". nextInt(range) yields 0 to range-1, so with 21
		// entries, unlocked draws indices 0 to 19 and locked draws 0 to 9. range must be positive,
		// so the array needs at least three entries when locked.
		if (prefs.getBoolean("unlocked", false) == true) {
			range = questions.length - 1;
		} else {
			range = (questions.length - 1) / 2;
		}
		i = r.nextInt(range);
		// The word part is lowercased to match the lowercase key letters; words longer than 15
		// characters, or containing a slash or space, are drawn again.
		answer = questions[i].split("---")[0].toLowerCase();
		while (answer.length() > 15 || answer.contains("/")
				|| answer.contains(" ")) {
			// Retries draw from the same range. At least one acceptable entry must exist there,
			// or this never ends.
			i = r.nextInt(range);
			answer = questions[i].split("---")[0].toLowerCase();
		}
		pos = 0;
		// The chosen entry must contain "---", or index 1 is out of bounds.
		question = questions[i].split("---")[1];
		gameChars = answer.toCharArray();
		translate.setText(question + "\n" + "\n" + "?");

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// A player is null if creation failed, hence the checks; releasing frees each one when the
		// activity goes away.
		if (yes != null) {
			yes.release();
		}
		if (no != null) {
			no.release();
		}
		super.onDestroy();
	}
}
