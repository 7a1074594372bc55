/*
 * Shows the app's list of exercises and flashcard categories and decides, from the "unlocked" flag
 * in the "PREF" preferences, which rows open directly, which open with a notice, and which only
 * show a locked dialog. While locked, the activity either binds to the Play billing service or
 * uses PurchasingManager, depending on google, and the dialog's activate button starts a purchase
 * through buy. A purchase result with request code 1001, or an owned item found on the first
 * service connection, writes the flag through unlockApp. The app is then relaunched, so onCreate
 * reads the new flag again and widens limit to every row.
 */
package com.solrilor.learnswedishfree;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class Menu extends ListActivity{

		
		/**
		 * List positions index this array directly: positions 0 to 8 pick exercise actions and
		 * every later position opens OPTION. customDiag also reads names[0] and names[4], so
		 * reordering entries changes what each row and dialog launches.
		 */
		String[] names = {"Vocabulary trainer", "True or false", "Hangman", "Crossword", 
				"Spelling test", "Anagram",
				"Word search", "Memory recall", "Memory match", "Days & months", "Numbers", "Prepositions", "Pronouns",
				"Family", "Sports", "Clothes", "Colors", "Food & drink", "Body", "Countries", "Professions", "Animals", "Household objects",
				"Places", "Transportation"};
		
	/**
	 * Set when row 0 is tapped while locked, so the dialog's cancel button still opens CHOOSE with
	 * its limited vocabulary.
	 */
	boolean choose = false;
	boolean first = true;
	/**
	 * Picks the billing path: true binds the Play billing service and buys through getBuyIntent,
	 * false registers a PurchasingManager observer in onStart and asks for the user id in
	 * onResume.
	 */
	boolean google = true;
	/**
	 * names.length when unlocked, otherwise 12. A locked tap at position 15 ("Clothes") fails
	 * position <= limit and shows the "Locked category" dialog.
	 */
	int limit;

	/**
	 * mService is set only in onServiceConnected, so unbinding happens only after a connection was
	 * made.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (mService != null) {
			unbindService(mServiceConn);
		}
	}
	// Unlocks the app if the account already owns an in-app item
	private void FirstCheck(){		
		try {
			// Asks billing API version 3 for owned "inapp" items with a null continuation token,
			// so only the first page is read; RESPONSE_CODE 0 means success.
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			  if (response == 0) {
			     ArrayList<String> ownedSkus = 
			        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			     ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			     ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
			     ownedItems.getString("INAPP_CONTINUATION_TOKEN");

			    	// Any owned item unlocks the app; the SKU list is not matched against
			    	// "com.learnswedishfree.paid".
			    	if (ownedSkus.size() > 0) {
						
			    		unlockApp();
			    	
					} 
			    }
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void unlockApp(){
	
		// commit writes synchronously, so the flag is stored before finish and the relaunch, and
		// the new Menu's onCreate sees unlocked = true.
		SharedPreferences prefs = getSharedPreferences("PREF", 0);
		prefs.edit().putBoolean("unlocked", true).commit();
		finish();
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage( getBaseContext().getPackageName() );
		// NEW_TASK is needed to start the launch intent from this context, and CLEAR_TOP removes
		// the activities above the relaunched one.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	IInAppBillingService mService;
	
	ServiceConnection mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
		       mService = null;
		   }

		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
		       mService = IInAppBillingService.Stub.asInterface(service);
		       // prefs is assigned in onCreate before bindService runs, so it is set when this
		       // callback fires. Because firstRun is written false before FirstCheck, the
		       // owned-items check runs at most once per install, and later launches rely on the
		       // stored unlocked flag.
		       if(prefs.getBoolean("firstRun", true))   // Read 
		       {
		    	   prefs.edit().putBoolean("firstRun", false).commit();    // Write
		    	   FirstCheck();
		       }
		   }
		};
	
	/**
	 * Re-read from the "PREF" file in onStart and onResume as well as onCreate.
	 */
	SharedPreferences prefs;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("   Learn Swedish Deluxe");
        
        prefs = getSharedPreferences("PREF", 0);
        
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
     
		
		// When already unlocked, the billing service is never bound, so mService stays null.
		if(prefs.getBoolean("unlocked", false)){
			limit = names.length;
		} else {
			
			
			if(google){
				Intent serviceIntent =
		      	         new Intent("com.android.vending.billing.InAppBillingService.BIND");
		      	      serviceIntent.setPackage("com.android.vending");
		      	      bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
				
			}

	
			limit = 12;
		}


		setListAdapter(new ImageAndTextAdapter(this, R.layout.listrows, names, this, limit));
		this.getListView().setVerticalScrollBarEnabled(true);
 		getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bgm));

       getListView().setCacheColorHint(0);
       // The selector tint is applied again in onListItemClick so that tapped rows show the same
       // colour.
       getListView().getSelector().setColorFilter(Color.parseColor("#FFf8bc0d"), PorterDuff.Mode.SRC);
         
        }
    @Override
     protected void onListItemClick(ListView l, View v, int position, long id) {
    	 
    	
    	 // Rows up to limit go through the unlocked and locked checks below; any higher position
    	 // only gets the "Locked category" dialog.
    	 if(position <= limit){
    	getListView().getSelector().setColorFilter(Color.parseColor("#FFf8bc0d"), PorterDuff.Mode.SRC);
         	super.onListItemClick(l, v, position, id);
         	
         	// When unlocked, every row launches straight away. RIGHT and WRONG extras start at 0
         	// only in this branch.
         	if(prefs.getBoolean("unlocked", false)){

        	 Intent intent;
        	 if(position == 0)
        	  	  intent = new Intent("com.solrilor.learnswedishfree.CHOOSE");
        	 else
        	 if(position == 1)
        	  	  intent = new Intent("com.solrilor.learnswedishfree.TRUEORFALSE");
        	 else
        	 if(position == 2)
        	  	  intent = new Intent("com.solrilor.learnswedishfree.HANGMAN");
        	 else
        		 if(position == 3)
            	  	  intent = new Intent("com.solrilor.learnswedishfree.CROSSWORD");
        		 else
        			 if(position == 4)
                   	  	  intent = new Intent("com.solrilor.learnswedishfree.SPELLINGTEST");
        		 else
        			 if(position == 5)
                   	  	  intent = new Intent("com.solrilor.learnswedishfree.ANAGRAM");
        			 else
           			 if(position == 6)
                   	  	  intent = new Intent("com.solrilor.learnswedishfree.WORDSEARCH");
           			 else
           				 if(position == 7)
           					 intent = new Intent("com.solrilor.learnswedishfree.MEMORYRECALL");
           				else
           					 if(position == 8)
           						 intent = new Intent("com.solrilor.learnswedishfree.MEMORYMATCH");
           					 else
            	  	  intent = new Intent("com.solrilor.learnswedishfree.OPTION");
    	 	
        	 Bundle bundle = new Bundle();
        	 bundle.putString("NAME", names[position]);	
        	 bundle.putInt("RIGHT", 0);	
        	 bundle.putInt("WRONG", 0);
        	 intent.putExtras(bundle);
        	 startActivity(intent);
        	 
         	} else {
    			// While locked, rows 0 and 4 show a notice whose cancel button still opens the
    			// exercise. Rows 1, 5 and 7 show only a lock notice, and every other row launches
    			// directly: for example, position 2 opens HANGMAN and position 10 ("Numbers")
    			// opens OPTION.
    			if(position == 0){
    				choose = true;
         			customDiag("Limited feature", "This feature has a limited set of vocabulary. Please activate this app for the full range.");
         		} else	
    			if(position == 1){
        			customDiag("Locked feature", "This feature is locked. Please activate this app to unlock it.");
    			} else if(position == 4){
    				spelling = true;
         			customDiag("Limited feature", "This feature has a limited set of vocabulary. Please activate this app for the full range.");
         		} else 

         		if(position == 5){
         			customDiag("Locked feature", "This feature is locked. Please activate this app to unlock it.");
         		} else
    			if(position == 7){
         			customDiag("Locked feature", "This feature is locked. Please activate this app to unlock it.");
    			} else {
    				 // Unlike the unlocked branch, the bundle built here carries only NAME.
    				 Intent intent;
    	        	 if(position == 0)
    	        	  	  intent = new Intent("com.solrilor.learnswedishfree.CHOOSE");
    	        	 else
    	        	 if(position == 1)
    	        	  	  intent = new Intent("com.solrilor.learnswedishfree.TRUEORFALSE");
    	        	 else
    	        	 if(position == 2)
    	        	  	  intent = new Intent("com.solrilor.learnswedishfree.HANGMAN");
    	        	 else
    	        		 if(position == 3)
    	            	  	  intent = new Intent("com.solrilor.learnswedishfree.CROSSWORD");
    	        		 else
    	        			 if(position == 4)
    	                   	  	  intent = new Intent("com.solrilor.learnswedishfree.SPELLINGTEST");
    	        		 else
    	        			 if(position == 5)
    	                   	  	  intent = new Intent("com.solrilor.learnswedishfree.ANAGRAM");
    	        			 else
    	           			 if(position == 6)
    	                   	  	  intent = new Intent("com.solrilor.learnswedishfree.WORDSEARCH");
    	           			 else
    	           				 if(position == 7)
    	           					 intent = new Intent("com.solrilor.learnswedishfree.MEMORYRECALL");
    	           				else
    	           					 if(position == 8)
    	           						 intent = new Intent("com.solrilor.learnswedishfree.MEMORYMATCH");
    	           					 else
    	            	  	  intent = new Intent("com.solrilor.learnswedishfree.OPTION");
    	    	 	
    	        	 Bundle bundle = new Bundle();
    	        	 bundle.putString("NAME", names[position]);	
    	        	 intent.putExtras(bundle);
    	        	 startActivity(intent);
    				
    			}

         	}
                 
     	 } else {
     		customDiag("Locked category", "This flashcard category is locked. Please activate this app to unlock it.");
     	 }
     
     }
	
	/**
	 * Shows the "pay" layout in a translucent, title-less dialog with the given title and message.
	 * The dismiss listener clears choose and spelling so a later dialog never inherits them.
	 * Cancel opens the limited exercise when one of those flags is set, and activate clears both
	 * flags and starts buy.
	 */
	public void customDiag(String title, String message){
		final Dialog dialog = new Dialog(this,
	      	   android.R.style.Theme_Translucent_NoTitleBar);
	      	 
	      	 dialog.setContentView(R.layout.pay);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface dialog) {
					choose = false;
					spelling = false;
					
				}
							});
	      	   //set up text
	      	   TextView titlet = (TextView) dialog.findViewById(R.id.title);
	      	   titlet.setText(title);
	      	   TextView text = (TextView) dialog.findViewById(R.id.text);
	      	   text.setText(message);
	      	   
	      	 //set up button
	    		final Button cancel = (Button) dialog.findViewById(R.id.cancel);
	    		cancel.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				dialog.cancel();
	    				if(choose){
	    					Intent intent = new Intent("com.solrilor.learnswedishfree.CHOOSE");
	    					 Bundle bundle = new Bundle();
		    	        	 bundle.putString("NAME", names[0]);	
		    	        	 intent.putExtras(bundle);
		    	        	 startActivity(intent);
	    				} else if(spelling){
	    					Intent intent = new Intent("com.solrilor.learnswedishfree.SPELLINGTEST");
	    					 Bundle bundle = new Bundle();
		    	        	 bundle.putString("NAME", names[4]);	
		    	        	 intent.putExtras(bundle);
		    	        	 startActivity(intent);
	    				}
	    				// Both flags are cleared after being read, so the next dialog starts with
	    				// neither exercise pending.
	    				choose = false;
	    				spelling = false;
	    			}
	    		});
	    		//set up button
	    		final Button activate = (Button) dialog.findViewById(R.id.activate);
	    		activate.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				spelling = false;
	    				choose = false;
	    				buy();	    				
	    			}
	    		});
	      	 dialog.show();		
	}
	private String currentUser;
    String getCurrentUser(){
    	return currentUser;
    }
    void setCurrentUser(String currentUser){
    	this.currentUser = currentUser;
    }
	@Override
	public void onStart(){
		super.onStart();
        prefs = getSharedPreferences("PREF", 0);

		// The observer is registered only while locked and only on the PurchasingManager path.
		if(!prefs.getBoolean("unlocked", false)){
			if(!google){
	        ButtonClickerObserver buttonClickerObserver = 
		 			new ButtonClickerObserver(this);
		 			PurchasingManager.registerObserver(buttonClickerObserver);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
        prefs = getSharedPreferences("PREF", 0);

		if(!prefs.getBoolean("unlocked", false)){
			if(!google){
	        PurchasingManager.initiateGetUserIdRequest();
			}
		}
		// The adapter is rebuilt on every resume with the current limit. limit changes only in
		// onCreate, so a purchase takes effect through the relaunch rather than here.
		setListAdapter(new ImageAndTextAdapter(this, R.layout.listrows, names, this, limit));
	}
    /**
     * Relaunches the app like unlockApp, but writes no preference, so the caller must store the
     * unlocked flag first.
     */
    public void update(){
    	finish();
    	Intent i = getBaseContext().getPackageManager()
  		      .getLaunchIntentForPackage( getBaseContext().getPackageName() );
  		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
  		startActivity(i);
    }
	private void buy(){
		
		if(google){
			try {
				// Requests a buy intent for SKU "com.learnswedishfree.paid" with an empty
				// developer payload. On RESPONSE_CODE 0 it launches the purchase flow with request
				// code 1001, which onActivityResult matches.
				Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), 
						"com.learnswedishfree.paid", "inapp", "");
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				int response = buyIntentBundle.getInt("RESPONSE_CODE");
				if (response == 0) {
				   startIntentSenderForResult(pendingIntent.getIntentSender(),
				      1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
				      Integer.valueOf(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// run() is called directly, so the purchase request is made on the calling thread.
			Runnable r = new Runnable()
			{
			    public void run()
			    { 
			    	PurchasingManager.initiatePurchaseRequest("com.learnswedishfree.paid");
			    
			    }
			};
			r.run();
			
		}
			
	}

	/**
	 * Set when row 4 is tapped while locked, so the dialog's cancel button still opens
	 * SPELLINGTEST.
	 */
	boolean spelling = false;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {           
		   data.getIntExtra("RESPONSE_CODE", 0);
		   data.getStringExtra("INAPP_PURCHASE_DATA");
		   data.getStringExtra("INAPP_DATA_SIGNATURE");
		   
		   // Unlocking depends only on resultCode being RESULT_OK; the extras read above do not
		   // affect it.
		   if (resultCode == RESULT_OK) {
			   unlockApp();
		      
		   }
		   
		      }
		}
	
}
