/*
 * Click listener that dismisses the activity's shared dialog; showMessageDialog attaches it to the
 * OK button.
 */
package com.mivinex.homework.juniormath;

import android.view.View;

/*
 * 关闭对话框
 * 
 * @see android.view.View.OnClickListener
 */
final class DismissDialogListener implements View.OnClickListener {
	
	final BaseActivity activity;
	
	DismissDialogListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.dialog.dismiss();
	}
	
}
