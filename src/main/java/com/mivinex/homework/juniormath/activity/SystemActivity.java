/*
 * Settings screen: it opens the points screen, deletes downloaded questions together with their
 * image folders, and shows the installed version. It also sends feedback on SuggestionThread,
 * whose reply SystemHandler shows.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.homework.juniormath.BaseActivity;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.util.CryptoUtil;

/**
 * SystemActivity-系统设置
 */
public class SystemActivity extends BaseActivity {

	/**
	 * Captured on the UI thread before SuggestionThread starts, and read by that thread.
	 */
	String content;
	String contact;

	protected Handler handler = new SystemHandler(this);

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.system_point:
			Intent intent = new Intent();
			intent.setClass(this, PointActivity.class);
			startActivity(intent);
			break;
		case R.id.system_delete:
			// Removes stored downloaded questions and their image files under questionImageDir;
			// the confirmation shows once the call returns, since it runs on the UI thread.
			AppRepository.deleteDownloadedQuestions(this, ((MainApplication) getApplicationContext()).questionImageDir);
			showMessageDialog("提示", "已删除下载的习题");
			break;
		case R.id.system_suggestion_send:
			content = ((EditText) findViewById(R.id.system_suggestion_content)).getText().toString();
			contact = ((EditText) findViewById(R.id.system_suggestion_contact)).getText().toString();
			// Only the content is required; an empty contact is sent as it is.
			if (content.equals("")) {
				showMessageDialog("发送失败", "请填写反馈内容");
				break;
			}
			showLoadingPopup();
			new SuggestionThread(this).start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_system);
		super.onCreate(savedInstanceState);

		activityName = "SystemActivity";

		saveButton.setVisibility(View.INVISIBLE);

		// If the package info cannot be found, the version line keeps its layout text.
		try {
			((TextView) findViewById(R.id.system_version)).setText("当前版本：" + CryptoUtil.getVersionName(this));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		findViewById(R.id.system_point).setOnClickListener(this);
		findViewById(R.id.system_delete).setOnClickListener(this);
		findViewById(R.id.system_suggestion_send).setOnClickListener(this);
	}

}
