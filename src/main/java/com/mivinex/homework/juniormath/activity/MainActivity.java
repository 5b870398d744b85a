/*
 * Shows a navigable list of book categories. MainApplication.primaryBooks holds the current node:
 * null means the top-level categories are listed, otherwise that node's children are. Back moves
 * to its parent, then to the top, and finally finishes the activity. onCreate sets up the ad SDK
 * and starts InitThread and DataLoadThread, and every onStart rebuilds the list. copyResources
 * copies bundled stylesheet and script files into external storage.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.mivinex.homework.juniormath.BaseActivity;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.model.Category;
import com.mivinex.homework.juniormath.util.CryptoUtil;
import com.mivinex.homework.juniormath.usercontrol.BookListItemView;
import com.mivinex.homework.juniormath.usercontrol.DividerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;

/**
 * MainActivity-系统主界面
 */
public class MainActivity extends BaseActivity {

	protected Handler handler = new MainHandler(this);

	/**
	 * An existing file is never overwritten, even if the bundled resource has changed.
	 */
	private void copyResourceIfMissing(String internalPath, int resId) {
		File file = new File(internalPath);
		if(!file.exists()){
			CryptoUtil.copyRawResource(this, resId, internalPath);
		}
	}

	/**
	 * 释放网页所需的样式与脚本文件
	 */
	static void copyResources(MainActivity activity) {
		// Targets css/style.css, js/mlcore.js and js/jquery.js under the app's external files
		// folders.
		activity.copyResourceIfMissing(activity.getExternalFilesDir("css") + "/style.css", R.raw.style);
		activity.copyResourceIfMissing(activity.getExternalFilesDir("js") + "/mlcore.js", R.raw.mlcore);
		activity.copyResourceIfMissing(activity.getExternalFilesDir("js") + "/jquery.js", R.raw.jquery);
	}

	static MainApplication getMainApplication(MainActivity activity) {
		return (MainApplication) activity.getApplicationContext();
	}

	/**
	 * 刷新书籍列表
	 */
	final void refreshList() {

		ArrayList list;

		// At the top level the back button is hidden and the app name is the title.
		if (((MainApplication) getApplicationContext()).primaryBooks == null) {
			list = ((MainApplication) getApplicationContext()).categories;
			setTitleText(getString(R.string.app_name));
			backButton.setVisibility(View.INVISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			setTitleText(((MainApplication) getApplicationContext()).primaryBooks.text);
			list = ((MainApplication) getApplicationContext()).primaryBooks.children;
		}

		LinearLayout listbox = (LinearLayout) findViewById(R.id.main_listbox);
		// Clearing first keeps repeated refreshes from duplicating items.
		listbox.removeAllViews();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Category book = (Category) iterator.next();
			BookListItemView itemView = new BookListItemView(this,
					book);
			itemView.setOnClickListener(new ItemClickListener(this));
			listbox.addView(itemView);
			// A divider follows each item, the last one included.
			listbox.addView(new DividerImageView(this));
		}

	}

	/**
	 * 返回上一级列表
	 */
	@Override
	protected final void closeActivity() {

		// 顶层列表按返回键退出
		if (((MainApplication) getApplicationContext()).primaryBooks == null) {
			finish();
			return;
		}

		// Example: with primaryBooks B whose parent is A, back shows A; back again sets null and
		// shows the categories; back once more finishes.
		if (((MainApplication) getApplicationContext()).primaryBooks.parent == null) {
			((MainApplication) getApplicationContext()).primaryBooks = null;
			refreshList();
		} else {
			((MainApplication) getApplicationContext()).primaryBooks = ((MainApplication) getApplicationContext()).primaryBooks.parent;
			refreshList();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		activityName = "MainActivity";

		// 初始化广告sdk
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		OffersManager.getInstance(this).onAppLaunch();

		saveButton.setVisibility(View.INVISIBLE);
		new InitThread(this).start();
		new DataLoadThread(this).start();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The offers SDK is told of the exit after the base class cleanup.
		OffersManager.getInstance(this).onAppExit();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and walks up the list through closeActivity.
			closeActivity();
			b = true;
			break;
		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}


	@Override
	protected void onStart() {

		super.onStart();
		// Rebuilt on each start so changes to primaryBooks made while stopped are shown.
		refreshList();

	}


}
