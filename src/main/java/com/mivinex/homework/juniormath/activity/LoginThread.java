package com.mivinex.homework.juniormath.activity;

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
			result = ApiClient.login(activity.username, CryptoUtil.desEncrypt(activity.password, "CHANGEME"), activity.getDeviceId2(), activity);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (result.success) {
			AppRepository.saveLoginKey(activity, result.message);
			UserAccount user = new UserAccount();
			user.name = activity.username;
			user.password = activity.password;
			AppRepository.updateUser(activity, user);
		}
		Message message = new Message();
		message.getData().putInt("type", 11);
		message.getData().putSerializable("HttpResult", result);
		activity.loginHandler.sendMessage(message);
	}
}
