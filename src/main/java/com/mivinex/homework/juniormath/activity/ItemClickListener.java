/*
 * Handles a tap on a book list row: a row whose Category has children is opened in place, while a
 * leaf row opens PageListActivity for that book.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Intent;
import android.view.View;

import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.model.Category;
import com.mivinex.homework.juniormath.usercontrol.BookListItemView;

final class ItemClickListener implements View.OnClickListener {
	final MainActivity activity;
	ItemClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Category book = ((BookListItemView) v).book;
		MainApplication app = MainActivity.getMainApplication(activity);
		if (book.children != null) {
			app.primaryBooks = book;
			activity.refreshList();
		} else {
			app.secondaryBooks = book;
			// primaryShelf is the level NextStepClickListener drills into; it is reset here, so
			// the page list does not start under a shelf chosen for an earlier book.
			app.primaryShelf = null;
			Intent intent = new Intent();
			intent.setClass(activity, PageListActivity.class);
			activity.startActivity(intent);
		}
	}
}
