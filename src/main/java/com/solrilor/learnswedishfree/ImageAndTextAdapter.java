/*
 * Builds each menu row from the names array. A recycled row is reused, or else rowLayout is
 * inflated. The label takes the name, and the icon depends only on how position compares with
 * limit.
 */
package com.solrilor.learnswedishfree;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The menu's rows: each name beside its image. Rows past limit are locked and show the lock
 * instead.
 */
public class ImageAndTextAdapter extends ArrayAdapter<String> {

	private final int rowLayout;
	private final Activity activity;
	/**
	 * Last row that stays open. The comparison is strict, so with limit 12 rows 0 to 12 show the
	 * row image and rows 13 on show the lock, as MenuTest expects for its 25 rows.
	 */
	private final int limit;

	public ImageAndTextAdapter(Context context, int rowLayout, String[] names, Activity activity, int limit) {
		super(context, rowLayout, names);
		this.rowLayout = rowLayout;
		this.activity = activity;
		this.limit = limit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Passing parent with attachToRoot false lets the row's layout params be resolved
			// against the list without adding the row, since the list adds it itself.
			row = activity.getLayoutInflater().inflate(rowLayout, parent, false);
		}
		((TextView) row.findViewById(R.id.label)).setText(getItem(position));
		((ImageView) row.findViewById(R.id.icon)).setImageResource(
				position > limit ? R.drawable.lock : R.drawable.row);
		return row;
	}
}
