/*
 * Compares the server's latest version with the installed one and suggests an update when the
 * server's version is newer.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Message;

import com.mivinex.homework.juniormath.util.CryptoUtil;
import com.mivinex.homework.juniormath.util.HttpResult;

final class MainHandler extends Handler {
	final MainActivity activity;
	MainHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		HttpResult result = (HttpResult) msg.getData().getSerializable("HttpResult");
		try {
			// result.message is parsed as a version code only on success; with installed code 4, a
			// server value of 5 shows the dialog and 4 or lower shows nothing.
			if (result.success && Integer.parseInt(result.message) > CryptoUtil.getVersionCode(activity)) {
				activity.showMessageDialog("版本更新", "发现新版本，请到应用市场下载更新。");
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
