/*
 * Signs the user in: a login click checks that both fields are filled, shows a loading popup and
 * starts a LoginThread, whose result LoginHandler handles. The register button opens
 * RegistActivity and finishes this screen. onCreate prefills both fields from the first row of the
 * local user table.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.mivinex.homework.juniormath.BaseActivity;
import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.database.DatabaseAccess;
import com.mivinex.homework.juniormath.model.UserAccount;

/**
 * LoginActivity-用户登录管理
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Copied from the text fields on each login click, before LoginThread starts.
	 */
	String username;
	String password;

	/**
	 * 关闭当前Activity 
	 */
	@Override
	protected final void closeActivity() {
		this.finish();
	}

	/**
	 * 处理登录结果
	 */
	protected Handler loginHandler = new LoginHandler(this);


	/**
	 * 监听视图单击事件
	 */
	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_login:
			username = ((EditText) findViewById(R.id.login_username)).getText().toString();
			password = ((EditText) findViewById(R.id.login_password)).getText().toString();
			
			// Both messages are joined with no separator when both fields are empty.
			String errorMessage = "";
			if (username.equals(""))
				errorMessage += "请填写用户名";
			if (password.equals(""))
				errorMessage += "请填写密码";
			
			// 验证资料完整
			if (!errorMessage.equals("")) {
				showMessageDialog("登陆失败", errorMessage);
				// Leaves the switch without starting the login thread.
				break;
			}

			showLoadingPopup();
			
			new LoginThread(this).start();
			
			break;
		case R.id.login_register:
			// 启动【注册】Activity
			Intent intent = new Intent();
			intent.setClass(this, RegistActivity.class);
			this.startActivity(intent);
			// This screen is finished, so back from registration does not return to it.
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_login);

		super.onCreate(savedInstanceState);
		
		saveButton.setVisibility(View.INVISIBLE);
		
		// 注册按钮单击事件监听器
		findViewById(R.id.login_login).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		

		DatabaseAccess db = new DatabaseAccess(this);
        db.open();
        Cursor dbc = db.queryUser();

		// Only the first cursor row is read; with no stored user the fields stay empty.
		UserAccount user = null;
		if(dbc.moveToNext())
		{
			int indexName = dbc.getColumnIndex("Name");
			int indexPass = dbc.getColumnIndex("Pass");
			user = new UserAccount();
			user.name = dbc.getString(indexName);
			user.password = dbc.getString(indexPass);
		}
		dbc.close();
		db.close();

		// 数据恢复
		if (user != null) {
			((EditText) findViewById(R.id.login_username))
					.setText(user.name);
			((EditText) findViewById(R.id.login_password))
					.setText(user.password);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any menu items.
		return true;
	}


	@Override
	protected void onStart() {
		super.onStart();
		
	}


}
