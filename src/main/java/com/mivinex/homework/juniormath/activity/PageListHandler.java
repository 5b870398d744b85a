/*
 * Ignores the message content: any message, such as PageLoaderThread's type 1, hides the loading
 * popup and rebuilds the page list.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Handler;
import android.os.Message;

final class PageListHandler extends Handler {
	final PageListActivity activity;
	PageListHandler(PageListActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		activity.hideLoadingPopup();
		activity.refreshList();
	}
}
