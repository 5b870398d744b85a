/*
 * Logs in on a worker thread. The password is encrypted with CryptoUtil.desEncrypt under a fixed
 * key and sent with the username and device id. The result is saved and then posted to
 * LoginActivity as a type 11 message.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Context;
import android.os.Message;

import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.model.UserAccount;
import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.CryptoUtil;
import com.mivinex.homework.juniormath.util.HttpResult;

final class LoginThread extends Thread {
	final LoginActivity activity;
	LoginThread(LoginActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		HttpResult result;
		try {
			result = ApiClient.login(activity.username, CryptoUtil.desEncrypt(activity.password, "CHANGEME"), activity.getTelephonyDeviceId(), activity);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Saving comes before posting, so the key is already stored by the time LoginHandler
		// closes the screen.
		saveLogin(activity, result, activity.username, activity.password);
		Message message = new Message();
		message.getData().putInt("type", 11);
		message.getData().putSerializable("HttpResult", result);
		activity.loginHandler.sendMessage(message);
	}
	// 登录或注册成功：保存密钥与用户名、密码
	static void saveLogin(Context context, HttpResult result, String name, String password) {
		// On success result.message is the login key; the password kept is the one typed, not the
		// encrypted form sent to the server.
		if (result.success) {
			AppRepository.saveLoginKey(context, result.message);
			UserAccount user = new UserAccount();
			user.name = name;
			user.password = password;
			AppRepository.updateUser(context, user);
		}
	}
}
