/*
 * Stand-in for the ad SDK, built into the app: only the members the app calls. It shows no offers
 * wall and makes no network call; showOffersWall only counts the calls.
 */
package net.youmi.android.offers;

import android.content.Context;

public final class OffersManager {
	public static int offersWallShown;

	final Context context;

	private OffersManager(Context context) {
		this.context = context;
	}

	public static OffersManager getInstance(Context context) {
		return new OffersManager(context);
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	public void showOffersWall() {
		offersWallShown++;
	}

	public void setCustomUserId(String userId) {
	}
}
