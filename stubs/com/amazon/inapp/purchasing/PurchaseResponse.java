/*
 * Stand-in for the Amazon in-app purchasing SDK, which can't be had here: only what the app calls.
 * With no store and no account behind it, every request answers FAILED (unpaid).
 */
package com.amazon.inapp.purchasing;

/** The answer to PurchasingManager.initiatePurchaseRequest(sku). */
public class PurchaseResponse {

	private final RequestStatus status;

	public PurchaseResponse(RequestStatus status) {
		this.status = status;
	}

	public RequestStatus getStatus() {
		return status;
	}
}
