/*
 * Stand-in for the Amazon in-app purchasing SDK, which can't be had here: only what the app calls.
 * With no store and no account behind it, every request answers FAILED (unpaid).
 */
package com.amazon.inapp.purchasing;

/** Receives the store's answers; PurchasingManager.registerObserver names it. */
public interface PurchasingObserver {

	void onGetUserIdResponse(GetUserIdResponse response);

	void onPurchaseResponse(PurchaseResponse response);
}
