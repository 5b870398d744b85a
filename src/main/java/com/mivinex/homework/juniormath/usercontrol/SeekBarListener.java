/*
 * Lets the user scrub an AudioView. Touching the bar pauses, dragging seeks, and releasing always
 * plays, even if the audio was paused before the touch.
 */
package com.mivinex.homework.juniormath.usercontrol;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AudioView audioView;

	SeekBarListener(AudioView audioView) {
		this.audioView = audioView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// ProgressHandler's setProgress calls also trigger this callback with fromUser false, and
		// those must not seek.
		if (fromUser) {
			audioView.mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		audioView.pause();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		audioView.play();
	}

}
