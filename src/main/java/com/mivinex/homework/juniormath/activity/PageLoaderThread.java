/*
 * Runs PageListActivity.initPageTable off the UI thread, then posts a type 1 message so
 * PageListHandler refreshes the list.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Message;

final class PageLoaderThread extends Thread {
	final PageListActivity activity;
	PageLoaderThread(PageListActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		PageListActivity.initPageTable(activity);
		Message message = new Message();
		message.getData().putInt("type", 1);
		activity.handler.sendMessage(message);
	}
}
