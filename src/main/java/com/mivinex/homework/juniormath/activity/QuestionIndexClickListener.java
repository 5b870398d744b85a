/*
 * Returns the chosen question index to the caller. The clicked view's tag must be an Integer,
 * which is sent back as the "index" extra with RESULT_OK before the screen closes.
 */
package com.mivinex.homework.juniormath.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class QuestionIndexClickListener implements View.OnClickListener {
	final QuestionIndexActivity activity;
	QuestionIndexClickListener(QuestionIndexActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("index", ((Integer) v.getTag()).intValue());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
