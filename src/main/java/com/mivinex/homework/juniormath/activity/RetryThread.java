/*
 * Buys the current question on a worker thread, passing its score field as the amount. It reports
 * type 13 on success or type 12 on failure to QuestionActivity's handler.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Message;

import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.model.Question;
import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.HttpResult;

final class RetryThread extends Thread {
	final QuestionActivity activity;
	RetryThread(RetryClickListener listener) {
		super();
		this.activity = listener.handler.activity;
	}
	@Override
	public final void run() {
		String loginKey = AppRepository.getLoginKey(activity);
		Question question = (Question) activity.questions.get(activity.currentIndex);
		HttpResult result = ApiClient.buyQuestion(loginKey, activity.getAppId(), question.score, "" + question.id, activity);
		Message message = new Message();
		// A failure reuses type 12, the type BuyThread posts, and both carry their HttpResult
		// under the same key.
		message.getData().putInt("type", result.success ? 13 : 12);
		message.getData().putSerializable("HttpResult", result);
		activity.handler.sendMessage(message);
	}
}
