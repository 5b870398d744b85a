/*
 * Stand-in for the ad SDK, built into the app: the callback that AdManager.asyncGetOnlineConfig takes.
 */
package net.youmi.android;

public interface OnlineConfigListener {
	void onOnlineConfig(String key, String value);

	void onNoOnlineConfig(String key);
}
