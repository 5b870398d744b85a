/*
 * Dismisses QuestionActivity's dialog and does nothing else, so the user stays on the question
 * without logging in.
 */
package com.mivinex.homework.juniormath.activity;

import android.view.View;

final class LoginCancelListener implements View.OnClickListener {
	final QuestionActivity activity;
	LoginCancelListener(QuestionActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
	}
}
