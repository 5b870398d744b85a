/*
 * Sends the login key, app id and the id of the question QuestionActivity is showing to the
 * server's GetPoint endpoint on a worker thread. It hands the reply to that activity's handler as
 * a type 12 message carrying the HttpResult.
 */
package com.mivinex.homework.juniormath.activity;

import android.net.Uri;
import android.os.Message;

import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.model.Question;
import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.HttpResult;

final class BuyThread extends Thread {
	final QuestionActivity activity;
	BuyThread(QuestionActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		String key = AppRepository.getLoginKey(activity);
		int app = activity.getAppId();
		int question = ((Question) activity.questions.get(activity.currentIndex)).id;
		String headUrl = ((MainApplication)activity.getApplicationContext()).baseUrl;
		// Only the login key is URL-encoded; app and question are ints, so their decimal text
		// needs no escaping.
		String url = headUrl + "/Mobile/GetPoint?Key="+Uri.encode(key)+"&App="+app+"&Question="+question;
		HttpResult result = ApiClient.sendRequest(url);
		Message message = new Message();
		message.getData().putInt("type", 12);
		message.getData().putSerializable("HttpResult", result);
		activity.handler.sendMessage(message);
	}
}
