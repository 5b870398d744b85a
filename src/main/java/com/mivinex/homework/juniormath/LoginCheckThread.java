/*
 * Runs off the main thread from BaseActivity.onStart. It sends the stored login key, URL-encoded,
 * to baseUrl and passes the resulting account, or null, to setUserInfo from this thread.
 */
package com.mivinex.homework.juniormath;

import android.net.Uri;

import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.model.UserAccount;
import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.HttpResult;

/*
 * 检查登录状态
 */
final class LoginCheckThread extends Thread {
	
	final BaseActivity activity;
	
	LoginCheckThread(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		String loginKey = AppRepository.getLoginKey(activity);
		HttpResult hr = ApiClient.sendRequest(((MainApplication)activity.getApplicationContext()).baseUrl + "/Mobile/IsLoginH?Key=" + Uri.encode(loginKey));
		// On success the message holds three '#'-separated fields. For example, "7#abc#2" gives
		// UserAccount(7, "abc", 2). On failure, null is stored.
		activity.setUserInfo(hr.success? 
							 new UserAccount(Integer.parseInt(hr.message.split("#")[0]),
										     hr.message.split("#")[1],
										     Integer.parseInt(hr.message.split("#")[2]))
											 : null);
	}
	
}
