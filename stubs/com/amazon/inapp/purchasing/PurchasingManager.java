/*
 * Stand-in for the Amazon in-app purchasing SDK, which can't be had here: only what the app calls.
 * With no store and no account behind it, every request answers FAILED (unpaid).
 */
package com.amazon.inapp.purchasing;

/** Hands each request's answer to the registered observer. */
public final class PurchasingManager {

	private static PurchasingObserver observer;

	private PurchasingManager() {
	}

	public static void registerObserver(PurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	public static void initiateGetUserIdRequest() {
		if (observer != null) {
			observer.onGetUserIdResponse(new GetUserIdResponse(RequestStatus.FAILED, null));
		}
	}

	/**
	 * Ignores sku and answers FAILED at once, whereas Amazon's SDK answers later with the store's
	 * result.
	 */
	public static void initiatePurchaseRequest(String sku) {
		if (observer != null) {
			observer.onPurchaseResponse(new PurchaseResponse(RequestStatus.FAILED));
		}
	}
}
