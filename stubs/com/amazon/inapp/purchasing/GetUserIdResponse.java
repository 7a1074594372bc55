/*
 * Stand-in for the Amazon in-app purchasing SDK, which can't be had here: only what the app calls.
 * With no store and no account behind it, every request answers FAILED (unpaid).
 */
package com.amazon.inapp.purchasing;

/** The answer to PurchasingManager.initiateGetUserIdRequest(). */
public class GetUserIdResponse {

	private final RequestStatus status;
	private final String userId;

	public GetUserIdResponse(RequestStatus status, String userId) {
		this.status = status;
		this.userId = userId;
	}

	public RequestStatus getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}
}
