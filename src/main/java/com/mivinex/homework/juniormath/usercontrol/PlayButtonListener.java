/*
 * Toggles an AudioView on click. State 1 pauses, state 2 plays, and any other state, such as 0
 * before a source loads, does nothing.
 */
package com.mivinex.homework.juniormath.usercontrol;

import android.view.View;

final class PlayButtonListener implements View.OnClickListener {
	final AudioView audioView;

	PlayButtonListener(AudioView audioView) {
		this.audioView = audioView;
	}

	@Override
	public final void onClick(View v) {
		switch (audioView.playState) {
		case 1:
			audioView.pause();
			break;
		case 2:
			audioView.play();
			break;
		default: {
			break;
		}
		}
	}
}
