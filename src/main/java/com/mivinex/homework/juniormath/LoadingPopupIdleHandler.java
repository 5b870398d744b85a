/*
 * Idle handler that shows the loading popup, still at zero size, at the bottom of layout_base once
 * the main queue is idle and that view is on screen.
 */
package com.mivinex.homework.juniormath;

import android.os.MessageQueue;
import android.view.Gravity;
import android.view.View;

/*
 * 空闲时显示加载框
 * 
 * @see android.os.MessageQueue.IdleHandler
 */
final class LoadingPopupIdleHandler implements MessageQueue.IdleHandler {
	
	final BaseActivity activity;
	
	LoadingPopupIdleHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean queueIdle() {
		if (activity.loadingPopup != null && activity.findViewById(R.id.layout_base).isShown()) {
			activity.loadingPopup.showAtLocation((View) activity.findViewById(R.id.layout_base), Gravity.BOTTOM, 0, 0);
		}
		// Returning false removes the handler, so it runs at most once per onCreate.
		return false;
	}
	
}
