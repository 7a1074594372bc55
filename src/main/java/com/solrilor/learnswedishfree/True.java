/*
 * Runs a timed true-or-false quiz. Each question shows a prompt with either its own paired word or
 * another entry's word, and the player judges whether they match. begin starts clocktimer, which
 * drives mClock once a second, and loads the first question through nextQuestion. Each button tap
 * goes through answer, which scores, flashes the boxes and moves on. When the clock hand completes
 * a full turn, the buttons are disabled and end shows the score, right minus wrong, in a dialog
 * whose dismissal closes the activity.
 */
package com.solrilor.learnswedishfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class True extends Activity {

	ImageView handle;
	MediaPlayer no, yes, tick;
	String[] questions;
	/**
	 * Indices already used as prompts this session; nextQuestion never repeats one.
	 */
	ArrayList<Integer> doneQs = new ArrayList<Integer>();
	FrameLayout clock;
	int animTim = 800;
	LinearLayout buttons;
	Random r = new Random();
	int right, wrong;
	Timer clocktimer;
	Button trueButton, falseButton;
	TextView english, translation;
	int chosenNo;
	int width, height;
	SharedPreferences prefs;
	/**
	 * True when the translation shown belongs to the current prompt; nextQuestion sets it and
	 * answer checks it.
	 */
	boolean answer;
	
	final Handler mHandler = new Handler();
	
	/**
	 * Ends the 500 ms red flash of the clock.
	 */
	final Runnable mTickOff = new Runnable(){
		public void run(){
			clock.setBackgroundResource(R.layout.rounded);
		}
	};
	
	/**
	 * Restores both text boxes 150 ms after answer colours them.
	 */
	final Runnable mBackOff = new Runnable(){
		public void run(){
			translation.setBackgroundResource(R.layout.rounded);
			english.setBackgroundResource(R.layout.rounded);
		}
	};
	
	/**
	 * Each run turns the hand 3 degrees and schedules itself 1 s later on clocktimer; fill-after
	 * keeps the hand at its new angle. The first run, at 0 s, reaches 3 degrees and the run at 119
	 * s reaches 360, so the run at 120 s ends the game. From 300 degrees, roughly the last 20
	 * seconds, each tick plays the tick sound and flashes the clock red.
	 */
	final Runnable mClock = new Runnable(){
		public void run(){
			if (currentRotation < 360) {
				RotateAnimation anim = new RotateAnimation(currentRotation, currentRotation + 3, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF , 0.5f);
				currentRotation += 3;
				anim.setDuration(0);
				anim.setFillEnabled(true);
				anim.setFillAfter(true);
				handle.startAnimation(anim);
	    		clocktimer.schedule(new TimerTask() 
	    		{
	    			public void run() 
	    			{
	    				mHandler.post(mClock);
	    			}
	    		},1000);
	    		if (currentRotation > 299){
						tick.start();
						clock.setBackgroundResource(R.layout.roundedred);
						clocktimer.schedule(new TimerTask() 
		    			{
		    	 			public void run() 
		    	 			{
		    	 				mHandler.post(mTickOff);
		    	 			}
		    	 		},500);	    					
	    		}					
			} else {
					trueButton.setClickable(false);
					falseButton.setClickable(false);
					end();
				}
		}
	};
	
	/**
	 * Current hand angle in degrees; it starts at 0 and rises by 3 per clock tick.
	 */
	int  currentRotation;
    int counter;
    
	/**
	 * Shows the alert layout as a translucent dialog. Closing it either way finishes the activity,
	 * so this is the game's final screen.
	 */
	public void customDiag(String title, String message) {
        // Custom Diag widget
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
        	@Override
        	public void onDismiss(DialogInterface arg0) {
        		finish();
        	}
        });
        TextView titlet = (TextView)dialog.findViewById(R.id.title);
        titlet.setText(title);
        TextView text = (TextView)dialog.findViewById(R.id.text);
        text.setText(message);
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        Button dismiss = (Button)dialog.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View arg0){
        		dialog.cancel();
        		finish();
        	}
        });       
        dialog.show();
    } 
	
	/**
	 * The first clock tick is scheduled at 0 ms, but it runs only once posted to the UI thread,
	 * after this call returns.
	 */
	private void begin()
	{
		clocktimer = new Timer();
		clocktimer.schedule(new TimerTask() 
		{
			public void run() 
			{
				mHandler.post(mClock);
			}
		},0);
		nextQuestion();
	}
	
	/**
	 * Draws indices until one is not in doneQs, so at least one unused entry must remain or the
	 * loop never ends. The prompt is part [1] of "word---prompt". On a false round the shown word
	 * is part [0] of another entry not in doneQs, and that excludes the current one because it was
	 * just added.
	 */
	private void nextQuestion(){
		int chosenQ = r.nextInt(questions.length);
		while (doneQs.contains(chosenQ)){
			chosenQ = r.nextInt(questions.length);
		}
		doneQs.add(chosenQ);
		english.setText(questions[chosenQ].split("---")[1]);
		// A coin flip: 0 makes the round true and 1 makes it false.
		int side = r.nextInt(2);
		if (side == 0){
			answer = true;
		} else {
			answer = false;
		}
		if (answer == false){
			int chosenA = r.nextInt(questions.length);
			while (doneQs.contains(chosenA)){
				chosenA = r.nextInt(questions.length);
			}
			translation.setText(questions[chosenA].split("---")[0]);
		} else {
			translation.setText(questions[chosenQ].split("---")[0]);
		}
		
		
	}
	
	private void end(){
		
		// Each wrong answer cancels one right answer, so the score can be negative; for example,
		// 12 right and 15 wrong scores -3.
		int score = right - wrong;
		String s;
		s = "\nYou scored " + String.valueOf(score) + " points!\n";
		customDiag("Times up!", s);
		
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		questions = getResources().getStringArray(R.array.hangman);
		
		// The launching intent must carry extras holding a "NAME" string.
		setTitle("   " + getIntent().getExtras().getString("NAME"));
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.truel);
		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);
		tick = MediaPlayer.create(this, R.raw.tick);
		clock = (FrameLayout) findViewById(R.id.clock);
		buttons = (LinearLayout) findViewById(R.id.buttons);
		handle = (ImageView) findViewById(R.id.handle);
		english = (TextView) findViewById(R.id.english);
		translation = (TextView) findViewById(R.id.translation);
		trueButton = (Button) findViewById(R.id.trueb);
		falseButton = (Button) findViewById(R.id.falseb);
		trueButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				answer(true);
			}	
		});
		falseButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				answer(false);
			}
			
		});
		
		// The clock starts before the sizing and entry animations below.
		begin();
		
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		
		// Sizes scale with screen width in pixels. For example, a width of 720 gives 64.8 px text
		// in the two boxes and 50.4 px on the buttons.
		english.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.09f);
		translation.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.09f);
		trueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.07f);
		falseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.07f);
		
		// english and the buttons slide in from two widths to the right, translation slides in
		// from the left and the clock drops in from above.
		TranslateAnimation right = new TranslateAnimation(width * 2, 0, 0, 0);
		right.setDuration(animTim);
		english.startAnimation(right);
		buttons.startAnimation(right);

		TranslateAnimation left = new TranslateAnimation(0 - width, 0, 0, 0);
		left.setDuration(animTim);
		translation.startAnimation(left);

		TranslateAnimation above = new TranslateAnimation(0, 0, 0 - height, 0);
		above.setDuration(animTim);
		clock.startAnimation(above);
		
	}
	
	
	private void answer(boolean guess){
		
		// Counts as right when the guess equals answer. The next question loads at once while the
		// green or red colour lasts 150 ms.
		if ((guess && answer == true) || (guess == false && answer == false)){
			translation.setBackgroundResource(R.layout.roundedgreen);
			english.setBackgroundResource(R.layout.roundedgreen);
			right++;
		} else {
			translation.setBackgroundResource(R.layout.roundedred);
			english.setBackgroundResource(R.layout.roundedred);
			wrong++;
		}
		Timer buttonTimer = new Timer();
		buttonTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(mBackOff);
			}
		}, 150);
		nextQuestion();
	}
	
	@Override
	public void onDestroy() {
		// Cancelling clocktimer stops further mClock posts once the activity is gone; a player is
		// null if creation failed.
		if (clocktimer != null){
			clocktimer.cancel();
		}
		if (yes != null) {
			yes.release();
		}
		if (no != null) {
			no.release();
		}
		if (tick != null) {
			tick.release();
		}
		super.onDestroy();
	}
}
