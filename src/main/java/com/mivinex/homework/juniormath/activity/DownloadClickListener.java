/*
 * On click, stores the BookCatalog page held in the clicked view's tag as the application's
 * secondaryShelf and opens DownloadActivity; the page travels through the shared application
 * object, since the intent carries no extras.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Intent;
import android.view.View;

import com.mivinex.homework.juniormath.model.BookCatalog;

final class DownloadClickListener implements View.OnClickListener {
	final PageListActivity activity;
	DownloadClickListener(PageListActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		PageListActivity.getMainApplication(activity).secondaryShelf = (BookCatalog) v.getTag();
		Intent intent = new Intent();
		intent.setClass(activity, DownloadActivity.class);
		activity.startActivity(intent);
	}
}
