/*
 * Dismisses QuestionActivity's dialog and opens LoginActivity; because it uses startActivity, no
 * login result comes back to QuestionActivity through onActivityResult.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Intent;
import android.view.View;

final class LoginConfirmListener implements View.OnClickListener {
	final QuestionActivity activity;
	LoginConfirmListener(QuestionActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
