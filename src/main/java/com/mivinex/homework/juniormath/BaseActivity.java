/*
 * Base activity for the app's screens. onCreate wires the shared title bar, the optional bottom
 * tabs, one reusable dialog and a loading popup. onStart checks the login in the background
 * whenever MainApplication holds no user. LoadingPopupIdleHandler shows the loading popup once at
 * zero size, and showLoadingPopup and hideLoadingPopup then switch it by resizing it. Tab clicks
 * go through onClick, which calls resolveActivityName to decide whether the current screen should
 * finish, so MainActivity stays underneath.
 */
package com.mivinex.homework.juniormath;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivinex.homework.juniormath.activity.LoginActivity;
import com.mivinex.homework.juniormath.activity.SystemActivity;
import com.mivinex.homework.juniormath.model.UserAccount;

import net.youmi.android.offers.OffersManager;

public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * One dialog is built in onCreate and refilled by every show*Dialog call. It is public so that
	 * DismissDialogListener can dismiss it.
	 */
	public AlertDialog dialog;

	protected Button backButton;
	protected Button saveButton;
	protected TextView titleView;

	protected Button frontpageTab;
	protected Button shareTab;
	protected Button earnPointTab;
	protected Button systemTab;

	/**
	 * Subclasses may set this to a non-empty name so that resolveActivityName skips the
	 * running-task lookup.
	 */
	protected String activityName;

	/**
	 * Package-private so LoadingPopupIdleHandler can show it. Its content view is given no size,
	 * so the PopupWindow starts at 0x0.
	 */
	PopupWindow loadingPopup;

	/**
	 * True between showLoadingPopup and hideLoadingPopup.
	 */
	protected boolean loading;

	/*
	 * Title/Save.Back Event handler
	 */
	protected void onSaveClicked() {
	};

	/*
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// intent
		if (getIntent() == null) {
			// Later getIntent() callers get an empty, non-null Intent.
			setIntent(new Intent());
		}

		// widgets
		backButton = (Button) findViewById(R.id.title_back);
		// The subclass must set its content view before calling super.onCreate, and that view must
		// contain title_back, title_save and title_title, because the listeners are attached
		// without null checks.
		saveButton = (Button) findViewById(R.id.title_save);
		titleView = (TextView) findViewById(R.id.title_title);

		// events
		backButton.setOnClickListener(new FinishClickListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));

		// 导航
		if (findViewById(R.id.tab_frontpage) != null) {
			// The tabs are optional, but once tab_frontpage exists, all four buttons and their
			// text views must exist as well. Each of them is routed to onClick.
			frontpageTab = (Button) findViewById(R.id.tab_frontpage);
			findViewById(R.id.tab_frontpagetext).setOnClickListener(this);
			frontpageTab.setOnClickListener(this);
			shareTab = (Button) findViewById(R.id.tab_share);
			shareTab.setOnClickListener(this);
			findViewById(R.id.tab_sharetext).setOnClickListener(this);
			earnPointTab = (Button) findViewById(R.id.tab_earnpoint);
			earnPointTab.setOnClickListener(this);
			findViewById(R.id.tab_earnpointtext).setOnClickListener(this);
			systemTab = (Button) findViewById(R.id.tab_system);
			systemTab.setOnClickListener(this);
			findViewById(R.id.tab_systemtext).setOnClickListener(this);
		}

		// dialog
		LayoutInflater inflater = LayoutInflater.from(BaseActivity.this);
		final View popupContainer = inflater.inflate(R.layout.dialog, null);
		dialog = new AlertDialog.Builder(BaseActivity.this).create();
		// Zero spacing here and the transparent window background below let the inflated dialog
		// layout draw its own frame.
		dialog.setView(popupContainer, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		// 淡入动画
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// 读取中
		loadingPopup = new PopupWindow(getLayoutInflater().inflate(
				R.layout.loading, null));
		// showAtLocation needs an attached window, which is not yet available during onCreate, so
		// showing the popup waits until the main queue first goes idle.
		Looper.myQueue().addIdleHandler(new LoadingPopupIdleHandler(this));
	}

	/*
	 * 消息框
	 * 
	 * @param title 标题
	 * @param message 内容
	 */
	public final void showMessageDialog(String title, String message) {
		DismissDialogListener clickListener = new DismissDialogListener(this);
		// The dialog is shown first because its content views are created at that point;
		// findViewById called before show would return null.
		dialog.show();
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		((Button) dialog.findViewById(R.id.dialog_positive)).setText("确定");
		// The OK button only dismisses the dialog.
		dialog.findViewById(R.id.dialog_positive)
				.setOnClickListener(clickListener);
		// INVISIBLE keeps the cancel button's space. showCustomDialog sets it visible again
		// because the dialog is shared.
		dialog.findViewById(R.id.dialog_negative).setVisibility(View.INVISIBLE);
	}

	/*
	 * 确认框
	 * 
	 * @param title 标题
	 * @param message 内容
	 * @param positiveListener 确定事件
	 * @param negativeListener 取消事件
	 */
	public final void showConfirmDialog(String title, String message,
			View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		showCustomDialog(title, message, "确定", "取消", positiveListener,
				negativeListener);
	}

	/*
	 * 自定义框
	 * 
	 * @param title 标题
	 * @param message 内容
	 * @param okText 确定字符
	 * @param cancelText 取消字符
	 * @param positiveListener 确定事件
	 * @param negativeListener 取消事件
	 */
	public final void showCustomDialog(String title, String message,
			String okText, String cancelText,
			View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {

		dialog.show();
		dialog.findViewById(R.id.dialog_negative).setVisibility(View.VISIBLE);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		((Button) dialog.findViewById(R.id.dialog_positive)).setText(okText);
		// Neither button dismisses the dialog by itself, so the caller's listeners must do it, for
		// example with DismissDialogListener.
		dialog.findViewById(R.id.dialog_positive).setOnClickListener(
				positiveListener);
		((Button) dialog.findViewById(R.id.dialog_negative))
				.setText(cancelText);
		dialog.findViewById(R.id.dialog_negative).setOnClickListener(
				negativeListener);
	}

	/*
	 * 设置标题
	 * 
	 * @param text 标题文本
	 */
	protected final void setTitleText(String text) {
		titleView.setText(text);
	}

	/*
	 * 加载中
	 * 
	 * @param text 加载文本
	 */
	protected final void showLoading(String text) {
		// showLoadingPopup resets the message to its default text, so the caller's text has to be
		// set after it.
		showLoadingPopup();
		((TextView) loadingPopup.getContentView().findViewById(
				R.id.loading_message)).setText(text);
	}

	public final int getAppId() {
		// Throws NumberFormatException if the app_id string resource is not a decimal integer.
		return Integer.parseInt(getString(R.string.app_id));
	}

	public final void showLoadingPopup() {
		loading = true;
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		if (loadingPopup == null) {
			loadingPopup = new PopupWindow(getLayoutInflater().inflate(
					R.layout.loading, null));
		}
		// Expands the popup to the full display size. PopupWindow.update does nothing while the
		// popup is not showing, so this relies on the idle handler having shown it.
		loadingPopup.update(0, 0, width, height);
		((TextView) loadingPopup.getContentView().findViewById(
				R.id.loading_message)).setText("加载中");
	}

	public final void hideLoadingPopup() {
		loading = false;
		if (loadingPopup != null) {
			// Shrinks the popup to 0x0 instead of dismissing it, so it stays attached and
			// showLoadingPopup can expand it again.
			loadingPopup.update(0, 0, 0, 0);
		}
	}

	/*
	 * On Destroy
	 */
	@Override
	protected void onDestroy() {
		// The popup and the dialog are dismissed before super.onDestroy so that neither outlives
		// the activity's window.
		hideLoadingPopup();
		loadingPopup.dismiss();
		dialog.dismiss();
		super.onDestroy();
	}

	/*
	 * 返回键事件
	 */
	protected void closeActivity() {
		// The title back button calls this through FinishClickListener. Subclasses can override it
		// to do more before closing.
		finish();
	}

	/*
	 * 读取当前Activity名称
	 */
	private String resolveActivityName() {
		if (activityName != null && !activityName.equals("")) {
			return activityName;
		} else {
			ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
			// Takes the top activity of the most recent task and keeps only the part after the
			// last dot. For example, com.mivinex.homework.juniormath.activity.SystemActivity gives
			// SystemActivity.
			ComponentName cn = am.getRunningTasks(2).get(0).topActivity;
			String name = cn.getClassName().replace(".", ";")
					.split(";")[cn.getClassName().replace(".", ";").split(";").length - 1];
			return name;
		}
	}

	/*
	 * 导航按钮事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_frontpage:
		case R.id.tab_frontpagetext: {
			// Any screen other than MainActivity closes, so the user falls back to MainActivity,
			// which itself stays open.
			if (!resolveActivityName().equals("MainActivity"))
				finish();
			break;
		}
		case R.id.tab_share:
		case R.id.tab_sharetext: {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chooser is titled with this activity's title.
			startActivity(Intent.createChooser(intent, getTitle()));
			break;
		}
		case R.id.tab_earnpoint:
		case R.id.tab_earnpointtext: {
			// Without a logged-in user, LoginActivity is started with request code 0x01, and
			// onActivityResult answers that code by showing the offers wall.
			if (((MainApplication) getApplicationContext()).currentUser == null) {
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, LoginActivity.class);
				startActivityForResult(intent, 0x01);
			} else {
				OffersManager.getInstance(this).showOffersWall();
				// 未登录时留在本页，登录返回后由 onActivityResult 显示积分墙
				if (!resolveActivityName().equals("MainActivity"))
					finish();
			}
			break;
		}
		case R.id.tab_system:
		case R.id.tab_systemtext: {
			// If the current screen is already SystemActivity, nothing happens. Otherwise
			// SystemActivity opens and the current screen closes unless it is MainActivity.
			if (!resolveActivityName().equals("SystemActivity")) {
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, SystemActivity.class);
				startActivity(intent);
				if (!resolveActivityName().equals("MainActivity"))
					finish();
			}
			break;
		}
		}
	}

	/*
	 * 登录返回后显示积分墙
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result that is not cancelled and carries data counts as a finished login. 0x01 is
		// the only request code handled here.
		if (data != null && resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0x01:
				OffersManager.getInstance(this).showOffersWall();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/*
	 * Menu Setting
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added.
		return true;
	}

	/*
	 * 登录验证
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The check runs on every start until setUserInfo stores a user in currentUser.
		if (((MainApplication) getApplicationContext()).currentUser == null)
			new LoginCheckThread(this).start();
	}

	public final void setUserInfo(final UserAccount userAccount) {
		((MainApplication) getApplicationContext()).currentUser = userAccount;
		// A null account clears currentUser but leaves the offers user id as it was. A non-null
		// account sets that id to the account id as a decimal string.
		if (userAccount != null)
			OffersManager.getInstance(this).setCustomUserId(
					"" + userAccount.id);
	}

	public final String getTelephonyDeviceId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId requires the READ_PHONE_STATE permission.
		return tm.getDeviceId();
	}

}
