/*
 * Mirrors the AudioView player's position onto its seek bar, polling on the thread whose looper
 * the handler was created on.
 */
package com.mivinex.homework.juniormath.usercontrol;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final AudioView audioView;

	ProgressHandler(AudioView audioView) {
		this.audioView = audioView;
	}

	// Message 1 updates the seek bar while playing and reschedules itself every 600 ms
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (audioView.playState == 1) {
				audioView.position = audioView.mediaPlayer
						.getCurrentPosition();
				audioView.seekBar.setProgress(audioView.position);
			}
			// The handler reschedules itself even while paused, so the loop keeps running until
			// onDetachedFromWindow removes message 1.
			audioView.progressHandler.sendEmptyMessageDelayed(1, 600L);
		}
	}
}
