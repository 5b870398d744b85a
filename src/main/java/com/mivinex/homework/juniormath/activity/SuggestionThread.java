/*
 * Sends the feedback text and contact captured by SystemActivity, together with the stored login
 * key, on a worker thread. It posts the reply as type 11 for SystemHandler.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Message;

import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.HttpResult;

final class SuggestionThread extends Thread {
	final SystemActivity activity;
	SuggestionThread(SystemActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		HttpResult result = ApiClient.sendSuggestion(AppRepository.getLoginKey(activity), activity.content, activity.contact, activity);
		Message message = new Message();
		message.getData().putInt("type", 11);
		message.getData().putSerializable("HttpResult", result);
		activity.handler.sendMessage(message);
	}
}
