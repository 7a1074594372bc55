/*
 * Lets the user choose translation direction and card order, then forwards the extras it was
 * started with, plus the booleans "turkish" and "RANDOM", to a FLASH or INPUT screen. The two
 * toggle buttons flip their fields and labels, and submit reads those fields only when it is
 * pressed.
 */
package com.solrilor.learnswedishfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class Option extends Activity {

	Button submit, orderb;
	Button sequenceb;
	/**
	 * true pairs with the "Swedish >>> English" label and false with "English >>> Swedish"; it is
	 * sent under the key "turkish".
	 */
	boolean turkish = true;
	boolean random = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		orderb = (Button) findViewById(R.id.orderbutton);
		sequenceb = (Button) findViewById(R.id.sequencebutton);

		// The starting intent must carry extras with NAME, or reading them here throws.
		setTitle("   " + getIntent().getExtras().getString("NAME"));

		submit = (Button) findViewById(R.id.okbutton);
		orderb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (turkish) {
					turkish = false;
					orderb.setText("English >>> Swedish");
				} else {
					turkish = true;
					orderb.setText("Swedish >>> English");
				}

			}

		});
		if (random) {
			sequenceb.setText("Random order");
		} else {
			sequenceb.setText("In sequence");
		}
		sequenceb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (random) {
					random = false;
					sequenceb.setText("In sequence");
				} else {
					random = true;
					sequenceb.setText("Random order");
				}

			}

		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bundle passed on is the same extras object received from the starting
				// intent, with this screen's choices added.
				submit(getIntent().getExtras());

			}

		});
		submit.requestFocus();

		// Scale the button text to the screen width
		int width = this.getWindowManager().getDefaultDisplay().getWidth();

		// On a 480 px wide display the toggles get 33.6 px text and the submit button 38.4 px.
		orderb.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.07F);
		sequenceb.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				width * 0.07F);
		submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.08F);

	}

	private void submit(Bundle bundle) {
		bundle.putBoolean("turkish", turkish);
		bundle.putBoolean("RANDOM", random);

		String screen;
		// Only a NAME exactly equal to "Spelling trainer" picks INPUT; any other name, such as
		// "Colors", starts "com.solrilor.learnswedishfree.FLASH".
		if(bundle.get("NAME").equals("Spelling trainer")){
			screen="INPUT";
		} else {
			screen = "FLASH";
		}
		Intent intent = new Intent("com.solrilor.learnswedishfree."
				+ screen);
		intent.putExtras(bundle);

		startActivity(intent);
	}

}
