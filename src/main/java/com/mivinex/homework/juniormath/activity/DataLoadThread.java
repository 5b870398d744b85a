/*
 * Fetches the latest version from the server off the UI thread and posts it to MainActivity's
 * handler as a type 1 message, which MainHandler reads for its HttpResult.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Message;

import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.HttpResult;

final class DataLoadThread extends Thread {
	final MainActivity activity;
	DataLoadThread(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		HttpResult result = ApiClient.fetchLatestVersion(activity);
		Message message = new Message();
		message.getData().putInt("type", 1);
		message.getData().putSerializable("HttpResult", result);
		activity.handler.sendMessage(message);
	}
}
