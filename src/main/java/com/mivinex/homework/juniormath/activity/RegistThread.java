/*
 * Registers on a worker thread, sending the password encrypted under the same fixed key
 * LoginThread uses. It then saves the login as LoginThread does and posts the result as type 11.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Message;

import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.CryptoUtil;
import com.mivinex.homework.juniormath.util.HttpResult;

final class RegistThread extends Thread {
	final RegistActivity activity;
	RegistThread(RegistActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		HttpResult result;
		try {
			result = ApiClient.register(activity.username, CryptoUtil.desEncrypt(activity.password, "CHANGEME"), activity.email, activity.getTelephonyDeviceId(), activity);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// A successful registration also logs the user in: the returned key and the typed name and
		// password are stored.
		LoginThread.saveLogin(activity, result, activity.username, activity.password);
		Message message = new Message();
		message.getData().putInt("type", 11);
		message.getData().putSerializable("HttpResult", result);
		activity.handler.sendMessage(message);
	}
}
