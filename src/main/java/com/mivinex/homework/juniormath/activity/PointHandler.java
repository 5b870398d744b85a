/*
 * Shows point results on PointActivity's UI thread: type 11 writes the current points, and type 12
 * shows the sign-in reply.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.util.HttpResult;

final class PointHandler extends Handler {
	final PointActivity activity;
	PointHandler(PointActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		HttpResult result = (HttpResult) msg.getData().getSerializable("HttpResult");
		switch (msg.getData().getInt("type")) {
		case 11:
			((TextView) activity.findViewById(R.id.point_point)).setText("现有积分：" + result.message);
			break;
		case 12:
			activity.hideLoadingPopup();
			activity.showMessageDialog("签到", result.message);
			// A new PointLoadThread reloads the points after sign-in, so the shown total includes
			// any points just earned.
			new PointLoadThread(activity).start();
			break;
		}
	}
}
