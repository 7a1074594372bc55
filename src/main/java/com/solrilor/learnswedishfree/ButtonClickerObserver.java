/*
 * Relays store answers to the Menu it was built with, and acts only on SUCCESSFUL statuses, so any
 * FAILED answer leaves the user, the preferences and the menu as they were.
 */
package com.solrilor.learnswedishfree;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingObserver;
import com.amazon.inapp.purchasing.RequestStatus;

/**
 * Amazon's answers for the menu: the user id goes to the menu, and a successful purchase unlocks
 * the app and restarts the menu.
 */
public class ButtonClickerObserver implements PurchasingObserver {

	private final Menu menu;

	public ButtonClickerObserver(Menu menu) {
		this.menu = menu;
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse response) {
		if (response.getStatus() == RequestStatus.SUCCESSFUL) {
			menu.setCurrentUser(response.getUserId());
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		if (response.getStatus() == RequestStatus.SUCCESSFUL) {
			// commit writes synchronously, so the flag is saved before update runs. A Menu started
			// afterward reads "unlocked" from "PREF" and shows no locked rows.
			menu.getSharedPreferences("PREF", 0).edit().putBoolean("unlocked", true).commit();
			menu.update();
		}
	}
}
