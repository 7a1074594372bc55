/*
 * Runs one screen of a Swedish hangman game: a random entry from the hangman string array becomes
 * a row of blanks, and a 29-letter on-screen keyboard reveals letters or advances a six-step
 * gallows drawing. Each key press goes through check, which locks every key, recolours the board
 * green or red, then uses Timer tasks posted through mHandler to hide the pressed key and restore
 * the colours. A solved word leads to win and a sixth miss leads to lose; both reveal the
 * translation, count the result and, after 3.5 s, run viewsOff and then viewsOn to slide the board
 * out and back in with a new word.
 */
package com.solrilor.learnswedishfree;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Hangman extends Activity {
	String q;
	TextView answerL, rightL, wrongL;
	ImageView tick,cross,game,growView;
	Button[] keys;
	/**
	 * gameCounter counts misses in the current round and is the next index into gameDraw; right
	 * and wrong are session totals, and width and height are the display size in pixels used for
	 * sizing and animation offsets.
	 */
	int gameCounter = 0,right,wrong,width,height,selected,answer;
	/**
	 * Filled in onCreate with the six gallows images shown after misses one to six, in that order.
	 */
	int[] gameDraw;
	FrameLayout gameBack;
	TableLayout gameTable;
	Random r;
	RelativeLayout tickbox;
	MediaPlayer yes,no;
	/**
	 * 800 ms, the duration of the slide animations.
	 */
	int animTim=50*16;
	/**
	 * Parallel lists: entry i of gameLabels is the blank showing character i of gameCs, and
	 * neither list holds whitespace.
	 */
	ArrayList<TextView> gameLabels;
	ArrayList<Character> gameCs;

	char[] gameChars;
	/**
	 * The key just pressed, which mHide makes invisible once its slide-down has run for 500 ms.
	 */
	Button keyHide;
	boolean gotRight=true;


	/**
	 * Created with the activity on the main thread, so runnables posted to it from Timer threads
	 * can safely touch views.
	 */
	final Handler mHandler = new Handler();

	// Create runnable for posting
	final Runnable mAnswer = new Runnable() {
		public void run() {
			// Padding is saved and put back because setBackgroundResource can replace a view's
			// padding with the drawable's own. This restores the neutral backgrounds after a green
			// or red flash.
			int gbleft=gameBack.getPaddingLeft();
			int gbright=gameBack.getPaddingRight();
			int gbtop=gameBack.getPaddingTop();
			int gbbottom=gameBack.getPaddingBottom();
			int gtleft=gameTable.getPaddingLeft();
			int gtright=gameTable.getPaddingRight();
			int gttop=gameTable.getPaddingTop();
			int gtbottom=gameTable.getPaddingBottom();
			gameBack.setBackgroundResource(R.layout.rounded);
			gameTable.setBackgroundResource(R.layout.rounded2);
			gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
			gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
		}
	};
	
	/**
	 * Slides the board off screen: the word row and answer go right by twice the width, the
	 * gallows and score box go up, and the visible keys go down. The animations do not fill after,
	 * so the views snap back unless viewsOn replaces them.
	 */
	public void viewsOff(){
		TranslateAnimation right = new TranslateAnimation(0,(width*2),0,0);
		right.setDuration(animTim);
		gameTable.startAnimation(right);
		answerL.startAnimation(right);
		TranslateAnimation above = new TranslateAnimation(0,0,0,0-height);
		above.setDuration(animTim);
		gameBack.startAnimation(above);
		
		TranslateAnimation above2 = new TranslateAnimation(0,0,0,0-height);
		above2.setDuration(animTim+100);
		tickbox.startAnimation(above2);
		TranslateAnimation below = new TranslateAnimation(0,0,0,(height*2));
		below.setDuration(animTim);
		for (Button b:keys){
			if (b.getVisibility()==View.VISIBLE){
				b.startAnimation(below);
			}
		}
		// Timer tasks run on a background thread, so viewsOn is posted to the main thread rather
		// than run here.
		Timer viewsonTimer = new Timer();
		viewsonTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				mHandler.post(viewsOn);
			}}, 500);
	}


	// Create runnable for posting
	final Runnable viewsOn = new Runnable() {
		// Resets the miss counter and gallows image, makes every key visible and clickable again and
		// builds a fresh word row before sliding everything back in.
		public void run() {
			gameCounter=0;
			game.setImageDrawable(getResources().getDrawable(R.drawable.hangman1));
			for (Button b:keys){
				b.setVisibility(View.VISIBLE);
				b.setClickable(true);
			}
			// Clears the old word's row, since loadQuestion adds a new row and would otherwise
			// stack it under the old one.
			gameTable.removeAllViews();
			loadQuestion();
			TranslateAnimation right = new TranslateAnimation((width*2),0,0,0);
			right.setDuration(animTim);
			gameTable.startAnimation(right);

			TranslateAnimation above = new TranslateAnimation(0,0,0-height,0);
			above.setDuration(animTim);
			tickbox.startAnimation(above);
			gameBack.startAnimation(above);

			TranslateAnimation below = new TranslateAnimation(0,0,(height*2),0);
			below.setDuration(animTim);
			for (Button b:keys){
					b.startAnimation(below);
			}
		}
	};

	/**
	 * Zooms growView (the tick or the cross) 20 times about its centre for 400 ms, then the single
	 * reversed repeat shrinks it back. The 800 ms total ends at normal size. bringToFront keeps it
	 * drawn over its siblings.
	 */
	public void growAnswer() {

		growView.bringToFront();
		ScaleAnimation grow = new ScaleAnimation(1, 20, 1, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(400);
        grow.setRepeatCount(1);
        grow.setRepeatMode(ScaleAnimation.REVERSE);
        grow.setFillAfter(false);
        growView.startAnimation(grow);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hangman);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		answerL = (TextView)findViewById(R.id.answer);
		cross=(ImageView)findViewById(R.id.cross);
		tick=(ImageView)findViewById(R.id.tick);
		gameBack = (FrameLayout)findViewById(R.id.gameBack);
		game=(ImageView)findViewById(R.id.game);
		gameDraw=new int[6];

		// Requires the launching intent to carry extras with a NAME string, which is used as the
		// screen title.
		setTitle("   "+this.getIntent().getExtras().getString("NAME"));

		gameDraw[0]=R.drawable.hangman2;
		gameDraw[1]=R.drawable.hangman3;
		yes=MediaPlayer.create(this, R.raw.yes);
		no=MediaPlayer.create(this, R.raw.no);
		tickbox=(RelativeLayout)findViewById(R.id.tickbox);
		gameDraw[2]=R.drawable.hangman4;
		gameDraw[3]=R.drawable.hangman5;
		gameDraw[4]=R.drawable.hangman6;
		gameDraw[5]=R.drawable.hangman7;
		rightL = (TextView)findViewById(R.id.right);
		wrongL = (TextView)findViewById(R.id.wrong);
		rightL.setText(Integer.toString(0));
		wrongL.setText(Integer.toString(0));
		right = 0;
		wrong = 0;
		r=new Random();

		// Keys follow the Swedish keyboard order, with å and ä after a and ö after o. Key index c
		// uses view id b(c+1) and shows its letter.
		keys=new Button[29];
		for (int c=0;c<keys.length;c++){
			String s="";
			int id=0;
			switch (c){
				case 0: s = "a";
					id = R.id.b1;
					break;
				case 1: s = "å";
					id = R.id.b2;
					break;
				case 2: s = "ä";
					id = R.id.b3;
					break;
				case 3: s = "b";
					id = R.id.b4;
					break;
				case 4: s = "c";
					id = R.id.b5;
					break;
				case 5: s = "d";
					id = R.id.b6;
					break;
				case 6: s = "e";
					id = R.id.b7;
					break;
				case 7: s = "f";
					id = R.id.b8;
					break;
				case 8: s = "g";
					id = R.id.b9;
					break;
				case 9: s = "h";
					id = R.id.b10;
					break;
				case 10: s = "i";
					id = R.id.b11;
					break;
				case 11: s = "j";
					id = R.id.b12;
					break;
				case 12: s = "k";
					id = R.id.b13;
					break;
				case 13: s = "l";
					id = R.id.b14;
					break;
				case 14: s = "m";
					id = R.id.b15;
					break;
				case 15: s = "n";
					id = R.id.b16;
					break;
				case 16: s = "o";
					id = R.id.b17;
					break;
				case 17: s = "ö";
					id = R.id.b18;
					break;
				case 18: s = "p";
					id = R.id.b19;
					break;
				case 19: s = "q";
					id = R.id.b20;
					break;
				case 20: s = "r";
					id = R.id.b21;
					break;
				case 21: s = "s";
					id = R.id.b22;
					break;
				case 22: s = "t";
					id = R.id.b23;
					break;
				case 23: s = "u";
					id = R.id.b24;
					break;
				case 24: s = "v";
					id = R.id.b25;
					break;
				case 25: s = "w";
					id = R.id.b26;
					break;
				case 26: s = "x";
					id = R.id.b27;
					break;
				case 27: s = "y";
					id = R.id.b28;
					break;
				case 28: s = "z";
					id = R.id.b29;
					break;
			}
			keys[c]=(Button)findViewById(id);
			keys[c].setText(s);
			final String letter = s;
			final int index = c;
			// letter and index are copied into finals so each listener passes its own key to
			// check.
			keys[c].setOnClickListener(new View.OnClickListener() {
	           
				public void onClick(View v) {
	            	check(letter, index);
	            }
	        });
		}
		gameTable=(TableLayout)findViewById(R.id.gameTable);

		// These are the display's full pixel size, not the view's, and all text, icon and
		// animation sizes below scale from them.
		width= this.getWindowManager().getDefaultDisplay().getWidth();
		height = this.getWindowManager().getDefaultDisplay().getHeight();

		answerL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.08f);
		for (int c=0;c<keys.length;c++){
			keys[c].setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
		}
		tick.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f),(int)(width*0.06f)));
		cross.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f),(int)(width*0.06f)));
		rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
		wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
		((RelativeLayout.LayoutParams)cross.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, wrongL.getId());
		((RelativeLayout.LayoutParams)rightL.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, cross.getId());
		((RelativeLayout.LayoutParams)tick.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, rightL.getId());

		((RelativeLayout.LayoutParams)tick.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams)rightL.getLayoutParams()).topMargin, 0, 0);
		((RelativeLayout.LayoutParams)cross.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams)rightL.getLayoutParams()).topMargin, 0, 0);
		{
		// The same slide-in viewsOn runs, so the first round enters the screen like every later
		// one.
		TranslateAnimation right = new TranslateAnimation((width*2),0,0,0);
		right.setDuration(animTim);
		gameTable.startAnimation(right);

		TranslateAnimation above = new TranslateAnimation(0,0,0-height,0);
		above.setDuration(animTim);
		tickbox.startAnimation(above);
		gameBack.startAnimation(above);

		TranslateAnimation below = new TranslateAnimation(0,0,(height*2),0);
		below.setDuration(animTim);
		for (Button b:keys){
			b.startAnimation(below);
		}
		}
		loadQuestion();
	}

	/**
	 * Picks a random entry and builds one table row with a label per character of its word.
	 */
	private void loadQuestion() {
		String[] questions = getResources().getStringArray(R.array.hangman);
		int indexNo = r.nextInt(questions.length);
		// Entries have the form "word---translation". The lowercased part before "---" is the
		// puzzle and matches the lowercase key letters.
		q = questions[indexNo].split("---")[0].toLowerCase();
		// Redraws until the word has at most 15 characters, so the row fits the screen. An array
		// with no entry that short would loop forever.
		while (q.length()>15) {
			indexNo = r.nextInt(questions.length);
			q = questions[indexNo].split("---")[0].toLowerCase();
		}
		answerL.setVisibility(View.INVISIBLE);
		// The translation is loaded now but stays invisible until win or lose shows it.
		answerL.setText(questions[indexNo].split("---")[1]);
		this.gameChars=q.toCharArray();
		gameLabels=new ArrayList<TextView>();
		gameCs=new ArrayList<Character>();

		TableRow tr=new TableRow(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);			
		lp.setMargins(3, 0, 3, 0);
		tr.setLayoutParams(lp);
		for (char c:gameChars){
			TextView t=new TextView(this);
			// Spaces are shown as they are and are not tracked, so they need no guess. For
			// example, "god natt" gives seven blanks and one visible gap.
			if (!Character.isWhitespace(c)){
				t.setText(" _ ");
				gameLabels.add(t);
				gameCs.add(c);
			}
			else{
			t.setText(Character.valueOf(c).toString());
			}
			t.setTextColor(Color.WHITE);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			t.setGravity(Gravity.CENTER);
			// This pixel size, 6% of the width, replaces the 22 sp set two lines above.
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06f);
			
			tr.addView(t);
	
		}
		gameTable.addView(tr);
	}
	/**
	 * Handles one guess. s is the key's letter and c is its index in keys, used to animate and
	 * later hide that key.
	 */
	private void check(String s,final int c) {
		 boolean isthere=false;
		int counter = 0;
		for (Character character:gameCs){
			// Every occurrence is revealed in one press. For example, "a" in "banan" fills
			// positions 1 and 3.
			if (character.toString().equals(s)){
				isthere=true;
				gameLabels.get(counter).setText(" "+s+" ");
			}
			counter++;
		}
		if (isthere){
			int gbleft=gameBack.getPaddingLeft();
			int gbright=gameBack.getPaddingRight();
			int gbtop=gameBack.getPaddingTop();
			int gbbottom=gameBack.getPaddingBottom();
			int gtleft=gameTable.getPaddingLeft();
			int gtright=gameTable.getPaddingRight();
			int gttop=gameTable.getPaddingTop();
			int gtbottom=gameTable.getPaddingBottom();
			gameBack.setBackgroundResource(R.layout.roundedgreen);
			gameTable.setBackgroundResource(R.layout.rounded2green);
			gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
			gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
			TranslateAnimation below = new TranslateAnimation(0,0,0,(height*2));
			below.setDuration(600);
			keys[c].startAnimation(below);
			keyHide=keys[c];
			// All keys stay unclickable until mHide runs 500 ms later (after a won round, until
			// viewsOn), so only one guess is handled at a time and keyHide always names the key just
			// pressed.
			for (Button b:keys){
				b.setClickable(false);
			}
			Timer timer = new Timer();
			timer.schedule(new TimerTask(){
			    @Override
			    public void run() {
			        mHandler.post(mHide);
			    }}, 500);
			boolean finished = true;
			// The word is solved once no label still shows the blank " _ ".
			for (TextView t:gameLabels){
				if (t.getText().toString().equals(" _ ")){
					finished=false;
				}
			}
			if (finished) {
				win();
				right++;
				rightL.setText(Integer.toString(right));
			} else {
				try {
					// Restores the neutral colours after the green flash. When the word is solved,
					// win resets them at once instead.
					Timer answerTimer = new Timer();
					answerTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.post(mAnswer);
						}
					}, 500);
				} catch (IllegalStateException e) {
				}
			}

		}
		else {
			int gbleft=gameBack.getPaddingLeft();
			int gbright=gameBack.getPaddingRight();
			int gbtop=gameBack.getPaddingTop();
			int gbbottom=gameBack.getPaddingBottom();
			int gtleft=gameTable.getPaddingLeft();
			int gtright=gameTable.getPaddingRight();
			int gttop=gameTable.getPaddingTop();
			int gtbottom=gameTable.getPaddingBottom();
			gameBack.setBackgroundResource(R.layout.roundedred);
			gameTable.setBackgroundResource(R.layout.rounded2red);
			gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
			gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
			// The post-increment shows gameDraw[0] on the first miss and gameDraw[5] on the sixth,
			// leaving gameCounter equal to the number of misses.
			game.setImageDrawable(getResources().getDrawable(gameDraw[gameCounter++]));
			TranslateAnimation below = new TranslateAnimation(0,0,0,(height*2));
			below.setDuration(600);
			keys[c].startAnimation(below);
			keyHide=keys[c];
			for (Button b:keys){
				b.setClickable(false);
			}
			Timer timer = new Timer();
			timer.schedule(new TimerTask(){
			    @Override
			    public void run() {
			        mHandler.post(mHide);
			    }}, 500);
			// The sixth miss ends the round, so no gameDraw index beyond 5 is ever read.
			if (gameCounter==6){
				lose();
				wrong++;
				wrongL.setText(Integer.toString(wrong));
			}
			else {
				try {
					Timer answerTimer = new Timer();
					answerTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.post(mAnswer);
						}
					}, 500);
				} catch (IllegalStateException e) {
				}
			}
			
		}
	}
	
	// Create runnable for posting
	final Runnable mHide = new Runnable() {
	    // Runs 500 ms after a guess. It hides the pressed key so that letter cannot be guessed
	    // again.
	    public void run() {
			keyHide.setVisibility(View.INVISIBLE);
			// A won or lost round shows its answer, and its keys stay unclickable until viewsOn.
			if (answerL.getVisibility()!=View.VISIBLE){
				for (Button b:keys){
					b.setClickable(true);
				}
			}
	    }
	};

	// Create runnable for posting
	final Runnable mHideAll = new Runnable() {
		// Hides every key after a finished round so none shows while the answer is displayed.
		// viewsOn makes them visible again.
		public void run() {
			for (Button b:keys){
				b.setVisibility(View.INVISIBLE);
			}
		}
	};
	// Create runnable for posting
	final Runnable mRestart = new Runnable() {
	    // Starts the slide-out that leads to the next round.
	    public void run() {
	    	
				viewsOff();
	    }
	};
	/**
	 * Ends a solved round: shows the translation and sends the remaining keys away. It flashes the
	 * tick, plays the success sound and schedules the next round.
	 */
	private void win() {
		
		TranslateAnimation right = new TranslateAnimation((width*2),0,0,0);
		right.setDuration(animTim);
		answerL.startAnimation(right);
		answerL.setVisibility(View.VISIBLE);

		TranslateAnimation below = new TranslateAnimation(0,0,0,(height*2));
		below.setDuration(animTim);
		for (Button b:keys){
			if (b.getVisibility()==View.VISIBLE){
				b.startAnimation(below);
			}
		}
		// Runs at 700 ms, 100 ms before the 800 ms slide-down ends, so the keys vanish instead of
		// snapping back into place.
		Timer timer = new Timer();
		timer.schedule(new TimerTask(){
		    @Override
		    public void run() {
		        mHandler.post(mHideAll);
		    }}, animTim-100);
		
		int gbleft=gameBack.getPaddingLeft();
		int gbright=gameBack.getPaddingRight();
		int gbtop=gameBack.getPaddingTop();
		int gbbottom=gameBack.getPaddingBottom();
		int gtleft=gameTable.getPaddingLeft();
		int gtright=gameTable.getPaddingRight();
		int gttop=gameTable.getPaddingTop();
		int gtbottom=gameTable.getPaddingBottom();
		gameBack.setBackgroundResource(R.layout.rounded);
		gameTable.setBackgroundResource(R.layout.rounded2);
		gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
		gameTable.setPadding(gtleft, gttop, gtright, gtbottom);

		// growAnswer animates whichever icon growView names, the tick here and the cross in lose.
		growView = tick;
		growAnswer();
		
		// If MediaPlayer.create returned null or start fails, the exception is swallowed and the
		// round goes on without sound.
		try {
			yes.start();
		} catch (Exception e) {

		}
		
		// 3.5 s leaves time for the grow animation and for reading the translation before viewsOff
		// clears the board.
		Timer restartTimer = new Timer();
		restartTimer.schedule(new TimerTask(){
		    @Override
		    public void run() {
		        mHandler.post(mRestart);
		    }}, 3500);
	}
	/**
	 * Ends a round after the sixth miss. It mirrors win, but first fills every blank with its
	 * letter so the full word shows beside the translation.
	 */
	private void lose() {
		TranslateAnimation right = new TranslateAnimation((width*2),0,0,0);
		right.setDuration(animTim);
		answerL.startAnimation(right);
		answerL.setVisibility(View.VISIBLE);
		int answerCount=0;
		// answerCount walks gameCs in step with gameLabels, relying on the two lists staying
		// parallel.
		for (TextView t:gameLabels){
			t.setText(" "+gameCs.get(answerCount++).toString()+ " ");
		}
		TranslateAnimation below = new TranslateAnimation(0,0,0,(height*2));
		below.setDuration(animTim);
		for (Button b:keys){
			if (b.getVisibility()==View.VISIBLE){
				b.startAnimation(below);
			}
		}
		Timer timer = new Timer();
		timer.schedule(new TimerTask(){
		    @Override
		    public void run() {
		        mHandler.post(mHideAll);
		    }}, animTim-100);

		int gbleft=gameBack.getPaddingLeft();
		int gbright=gameBack.getPaddingRight();
		int gbtop=gameBack.getPaddingTop();
		int gbbottom=gameBack.getPaddingBottom();
		int gtleft=gameTable.getPaddingLeft();
		int gtright=gameTable.getPaddingRight();
		int gttop=gameTable.getPaddingTop();
		int gtbottom=gameTable.getPaddingBottom();
		gameBack.setBackgroundResource(R.layout.rounded);
		gameTable.setBackgroundResource(R.layout.rounded2);
		gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
		gameTable.setPadding(gtleft, gttop, gtright, gtbottom);

		growView = cross;
		growAnswer();

		try {
			no.start();
		} catch (Exception e) {

		}
		
		Timer restartTimer = new Timer();
		restartTimer.schedule(new TimerTask(){
		    @Override
		    public void run() {
		        mHandler.post(mRestart);
		    }}, 3500);
	}

	/**
	 * Frees both media players; each may be null because MediaPlayer.create returns null when it
	 * fails.
	 */
	public void onDestroy() {
		if (yes != null) {
			yes.release();
		}
		if (no != null) {
			no.release();
		}
		super.onDestroy();
	}
}
