/*
 * Sends the sign-in request on a background thread, then posts the HttpResult to the activity's
 * handler in a Message whose data carries type 12.
 */
package com.mivinex.homework.juniormath.activity;

import android.net.Uri;
import android.os.Message;

import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.HttpResult;

final class SignInThread extends Thread {
	final PointActivity activity;
	SignInThread(PointActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		String key = AppRepository.getLoginKey(activity);
		int app = activity.getAppId();
		String headUrl = ((MainApplication)activity.getApplicationContext()).baseUrl;
		String url = headUrl + "/Mobile/SignIn?Key="+Uri.encode(key)+"&App="+app;
		HttpResult result = ApiClient.sendRequest(url);
		Message message = new Message();
		// Type 12 is the value the receiving handler switches on; the result travels as a
		// Serializable under the HttpResult key.
		message.getData().putInt("type", 12);
		message.getData().putSerializable("HttpResult", result);
		activity.handler.sendMessage(message);
	}
}
