/*
 * Shows the feedback reply on the UI thread after hiding the popup; success and failure are shown
 * the same way, as the server's message under one title.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Handler;
import android.os.Message;

import com.mivinex.homework.juniormath.util.HttpResult;

final class SystemHandler extends Handler {
	final SystemActivity activity;
	SystemHandler(SystemActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		activity.hideLoadingPopup();
		HttpResult result = (HttpResult) msg.getData().getSerializable("HttpResult");
		activity.showMessageDialog("意见反馈", result.message);
	}
}
