/*
 * Confirm-button listener that shows the loading popup, starts a RetryThread with itself, then
 * closes the dialog.
 */
package com.mivinex.homework.juniormath.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final QuestionHandler handler;
	RetryClickListener(QuestionHandler handler) {
		super();
		this.handler = handler;
	}
	@Override
	public final void onClick(View v) {
		handler.activity.showLoadingPopup();
		new RetryThread(this).start();
		handler.activity.dialog.dismiss();
	}
}
