/*
 * Updates DownloadActivity on the UI thread from DownloadThread's messages: type 11 after each
 * finished page, 12 when all pages are done, 13 on failure.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	final DownloadActivity activity;
	DownloadHandler(DownloadActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.getData().getInt("type")) {
		case 11:
			// Counting here rather than in the worker keeps the counter on the UI thread; after 3
			// of 5 pages the status reads 已下载 3/5.
			activity.downloadCount++;
			activity.progressBar.setProgress(activity.downloadCount);
			activity.statusText.setText("已下载 " + activity.downloadCount + "/" + activity.progressBar.getMax());
			break;
		case 12:
			activity.finished = true;
			activity.showMessageDialog("下载完成", "本页面习题已全部下载完毕");
			break;
		case 13:
			activity.showMessageDialog("下载失败", "网络异常，请稍后重试");
			break;
		}
	}
}
