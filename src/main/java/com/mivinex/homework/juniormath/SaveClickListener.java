/*
 * Click listener for the title save button; it calls onSaveClicked, which does nothing unless a
 * subclass overrides it.
 */
package com.mivinex.homework.juniormath;

import android.view.View;

/*
 * 保存事件
 * 
 * @see android.view.View.OnClickListener
 */
final class SaveClickListener implements View.OnClickListener {
	
	final BaseActivity activity;
	
	SaveClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onSaveClicked();
	}
	
}
