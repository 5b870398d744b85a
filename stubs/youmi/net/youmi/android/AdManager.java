/*
 * Stand-in for the ad SDK, built into the app: only the members the app calls. It shows no ads
 * and makes no network call. Online values exist only when a test sets them.
 */
package net.youmi.android;

import android.content.Context;

import java.util.HashMap;

public final class AdManager {
	private static final HashMap<String, String> onlineConfig = new HashMap<String, String>();

	// Kept only; PointActivity asks for an instance before the activity has a context.
	final Context context;

	private AdManager(Context context) {
		this.context = context;
	}

	public static AdManager getInstance(Context context) {
		return new AdManager(context);
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}

	public String syncGetOnlineConfig(String key, String defaultValue) {
		synchronized (onlineConfig) {
			String value = onlineConfig.get(key);
			return value == null ? defaultValue : value;
		}
	}

	public void asyncGetOnlineConfig(String key, OnlineConfigListener listener) {
		String value;
		synchronized (onlineConfig) {
			value = onlineConfig.get(key);
		}
		if (value == null) {
			listener.onNoOnlineConfig(key);
		} else {
			listener.onOnlineConfig(key, value);
		}
	}

	/** Tests only. */
	public static void setOnlineConfig(String key, String value) {
		synchronized (onlineConfig) {
			onlineConfig.put(key, value);
		}
	}

	/** Tests only. */
	public static void clearOnlineConfig() {
		synchronized (onlineConfig) {
			onlineConfig.clear();
		}
	}
}
