/*
 * Closes the activity's dialog and then finishes DownloadActivity, so the user leaves the screen
 * from the confirmation dialog.
 */
package com.mivinex.homework.juniormath.activity;

import android.view.View;

final class ExitConfirmListener implements View.OnClickListener {
	final DownloadActivity activity;
	ExitConfirmListener(DownloadActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
		activity.finish();
	}
}
