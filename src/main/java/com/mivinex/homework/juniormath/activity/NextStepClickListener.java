/*
 * Drills one level down in the page list: the tapped BookCatalog from the view's tag becomes
 * primaryShelf, and the list is rebuilt from it.
 */
package com.mivinex.homework.juniormath.activity;

import android.view.View;

import com.mivinex.homework.juniormath.model.BookCatalog;

final class NextStepClickListener implements View.OnClickListener {
	final PageListActivity activity;
	NextStepClickListener(PageListActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		PageListActivity.getMainApplication(activity).primaryShelf = (BookCatalog) v.getTag();
		activity.refreshList();
	}
}
