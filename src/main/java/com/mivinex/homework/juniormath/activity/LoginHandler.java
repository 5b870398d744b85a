/*
 * Receives LoginThread's result on the UI thread and always hides the loading popup first. On
 * success the key and account are already saved, so it returns RESULT_OK and closes; otherwise it
 * shows the server's message under a login-failed title.
 */
package com.mivinex.homework.juniormath.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivinex.homework.juniormath.util.HttpResult;

final class LoginHandler extends Handler {
	final LoginActivity activity;
	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		activity.hideLoadingPopup();
		HttpResult result = (HttpResult) msg.getData().getSerializable("HttpResult");
		if (result.success) {
			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.finish();
		} else {
			activity.showMessageDialog("登陆失败", result.message);
		}
	}
}
