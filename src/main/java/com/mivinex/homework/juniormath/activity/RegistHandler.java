/*
 * Handles RegistThread's result on the UI thread: it hides the popup, then closes the screen on
 * success, since the login is already saved, or shows the server's reason.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Handler;
import android.os.Message;

import com.mivinex.homework.juniormath.util.HttpResult;

final class RegistHandler extends Handler {
	final RegistActivity activity;
	RegistHandler(RegistActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		activity.hideLoadingPopup();
		HttpResult result = (HttpResult) msg.getData().getSerializable("HttpResult");
		if (result.success) {
			activity.finish();
		} else {
			activity.showMessageDialog("注册失败", result.message);
		}
	}
}
