/*
 * Click listener for the title back button; it calls closeActivity, so a subclass decides what
 * closing means.
 */
package com.mivinex.homework.juniormath;

import android.view.View;

/*
 * 关闭窗体事件
 * 
 * @see android.view.View.OnClickListener
 */
final class FinishClickListener implements View.OnClickListener {
	
	final BaseActivity activity;
	
	FinishClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.closeActivity();
	}
	
}
