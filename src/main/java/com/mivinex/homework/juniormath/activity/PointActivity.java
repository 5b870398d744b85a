/*
 * Shows the signed-in user's points, with a sign-in button and an offers-wall button. Each
 * onResume resets the points text to a loading message and starts PointLoadThread. A sign-in tap
 * shows a loading popup and starts SignInThread. onCreate hides the offers button, sends users
 * with no current login to LoginActivity, and requests the "AdOn" online setting asynchronously
 * through OnlineConfigCallback.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.mivinex.homework.juniormath.BaseActivity;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;

public class PointActivity extends BaseActivity {
	String onlineConfigKey = "AdOn";
	String defaultConfigValue="0";
	/**
	 * This initializer runs while the activity object is constructed, before onCreate, and asks
	 * for the "AdOn" key with "0" as the fallback value.
	 */
	String onlineConfigValue =AdManager.getInstance(this).syncGetOnlineConfig(onlineConfigKey, defaultConfigValue);

	protected Handler handler = new PointHandler(this);	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.point_app:
			//跳转应用墙
			OffersManager.getInstance(this).showOffersWall();
			break;
		case R.id.point_signin:
			//签到
			this.showLoadingPopup();
			new SignInThread(this).start();			
			break;
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_point);
		super.onCreate(savedInstanceState);

		this.activityName = "PointActivity";

		this.saveButton.setVisibility(View.INVISIBLE);

		//应用墙
		this.findViewById(R.id.point_app).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.point_app).setOnClickListener(this);
		// 签到
		this.findViewById(R.id.point_signin).setOnClickListener(this);
		
		// 如果未登陆，则自动跳转到登陆页
		if (((MainApplication) this.getApplicationContext()).currentUser == null) {
			// The activity is not finished here, so it stays on the back stack under the login
			// screen and resumes when login returns.
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
		
		AdManager.getInstance(this).asyncGetOnlineConfig(onlineConfigKey,new OnlineConfigCallback(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView)this.findViewById(R.id.point_point)).setText("现有积分：加载中");
		new PointLoadThread(this).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
