/*
 * Prepares the progress display and starts the download. The button is disabled so a second run
 * cannot start, and the bar's maximum equals the pending page count, e.g. 4 pages show 已下载 0/4.
 */
package com.mivinex.homework.juniormath.activity;

import android.view.View;

final class StartDownloadListener implements View.OnClickListener {
	final DownloadActivity activity;
	StartDownloadListener(DownloadActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.downloadButton.setEnabled(false);
		activity.progressBar.setMax(activity.pendingPages.size());
		activity.statusText.setText("已下载 0/" + activity.pendingPages.size());
		activity.statusText.setVisibility(View.VISIBLE);
		DownloadActivity.startDownloadThread(activity);
	}
}
