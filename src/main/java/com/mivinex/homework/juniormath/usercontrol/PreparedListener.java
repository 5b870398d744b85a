/*
 * Starts the progress loop when the MediaPlayer reports that it is prepared, by sending message 1
 * to the view's current handler.
 */
package com.mivinex.homework.juniormath.usercontrol;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioView audioView;

	PreparedListener(AudioView audioView) {
		this.audioView = audioView;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		audioView.progressHandler.sendEmptyMessage(1);
	}
}
