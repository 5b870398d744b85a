/*
 * Collects username, password and email and checks that none is empty. It then registers on
 * RegistThread while a loading popup shows, and RegistHandler either closes the screen or reports
 * the failure.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.mivinex.homework.juniormath.BaseActivity;
import com.mivinex.homework.juniormath.R;

/**
 * RegistActivity-用户注册
 */
public class RegistActivity extends BaseActivity {

	/**
	 * Read by RegistThread on its own thread; they are filled on the UI thread before that thread
	 * starts.
	 */
	String username;
	String password;
	String email;

	/**
	 * Created along with the activity, so it handles messages on the thread that built the
	 * activity.
	 */
	protected Handler handler = new RegistHandler(this);

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist_submit:
			username = ((EditText) findViewById(R.id.regist_username)).getText().toString();
			password = ((EditText) findViewById(R.id.regist_password)).getText().toString();
			email = ((EditText) findViewById(R.id.regist_email)).getText().toString();

			// Messages for all empty fields are joined with no separator, so an empty form shows
			// 请填写用户名请填写密码请填写邮箱 and starts no request.
			String errorMessage = "";
			if (username.equals(""))
				errorMessage += "请填写用户名";
			if (password.equals(""))
				errorMessage += "请填写密码";
			if (email.equals(""))
				errorMessage += "请填写邮箱";

			// 验证资料完整
			if (!errorMessage.equals("")) {
				showMessageDialog("注册失败", errorMessage);
				break;
			}

			showLoadingPopup();
			new RegistThread(this).start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_regist);
		super.onCreate(savedInstanceState);

		saveButton.setVisibility(View.INVISIBLE);

		findViewById(R.id.regist_submit).setOnClickListener(this);
	}

}
