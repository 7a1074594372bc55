/*
 * Stand-in for the store's billing service (no store can be had here). It answers unpaid: it owns
 * no item until a test's own call to own() says so, and the purchase screen that its buy intent
 * names is answered by the host, never by this class.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingService extends IInAppBillingService.Stub {

	private final Context context;
	private final ArrayList<String> owned = new ArrayList<String>();

	public InAppBillingService(Context context) {
		this.context = context;
	}

	/** For a test only: the account now owns this item. */
	public void own(String sku) {
		owned.add(sku);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// Ignores type and continuationToken and leaves the data and signature lists empty,
		// whereas Google Play fills them for each owned item.
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE", new ArrayList<String>());
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent purchase = new Intent("com.android.vending.billing.PURCHASE");
		purchase.setPackage("com.android.vending");
		purchase.putExtra("ITEM_ID", sku);
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}
}
