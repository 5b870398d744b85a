/*
 * Reacts to the ad library's online configuration for PointActivity: a value of exactly "1" shows
 * the point_app entry, while any other value, null, or a missing key leaves the entry as it was.
 */
package com.mivinex.homework.juniormath.activity;

import android.view.View;

import com.mivinex.homework.juniormath.R;

import net.youmi.android.OnlineConfigListener;

final class OnlineConfigCallback implements OnlineConfigListener {
	final PointActivity activity;
	OnlineConfigCallback(PointActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onOnlineConfig(String key, String value) {
		if ("1".equals(value)) {
			activity.findViewById(R.id.point_app).setVisibility(View.VISIBLE);
		}
	}
	@Override
	public final void onNoOnlineConfig(String key) {
	}
}
