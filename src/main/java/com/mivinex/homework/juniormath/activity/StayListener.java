/*
 * Only dismisses DownloadActivity's dialog, keeping the user on the download screen.
 */
package com.mivinex.homework.juniormath.activity;

import android.view.View;

final class StayListener implements View.OnClickListener {
	final DownloadActivity activity;
	StayListener(DownloadActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
	}
}
