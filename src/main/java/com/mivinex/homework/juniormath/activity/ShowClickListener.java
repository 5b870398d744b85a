/*
 * Sets the tapped page from the view's tag as secondaryShelf and opens QuestionActivity; like the
 * download listener, it passes the page through the application object rather than the intent.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Intent;
import android.view.View;

import com.mivinex.homework.juniormath.model.BookCatalog;

final class ShowClickListener implements View.OnClickListener {
	final PageListActivity activity;
	ShowClickListener(PageListActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		PageListActivity.getMainApplication(activity).secondaryShelf = (BookCatalog) v.getTag();
		Intent intent = new Intent();
		intent.setClass(activity, QuestionActivity.class);
		activity.startActivity(intent);
	}
}
