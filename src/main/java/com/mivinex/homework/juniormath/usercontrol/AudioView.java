/*
 * Plays one audio file with a play/pause button and a seek bar, inflating its layout and wiring
 * the package's listener classes to itself. setSource must run before the button does anything: it
 * resets the player, loads and prepares the file in the calling thread, sizes the seek bar to the
 * duration in milliseconds and moves playState to 2. The listeners and ProgressHandler read and
 * write the package-visible fields playState, position, seekBar, mediaPlayer and progressHandler
 * directly. Detaching from the window stops progress messages, releases the player and sets
 * mediaPlayer to null.
 */
package com.mivinex.homework.juniormath.usercontrol;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mivinex.homework.juniormath.R;

import java.io.File;
import java.io.IOException;

/**
 * Compound view holding one MediaPlayer for one source. playState stays 0 until setSource loads a
 * source, and the button ignores presses in that state.
 */
public class AudioView extends LinearLayout {
	private ImageButton playButton = null;
	SeekBar seekBar = null;
	// 1 while playing, 2 while paused
	int playState;
	/**
	 * Last playback position in milliseconds, copied here by ProgressHandler while playing.
	 */
	int position;
	/**
	 * Duration in milliseconds, used as the seek bar maximum so that one unit of progress equals
	 * one millisecond of audio.
	 */
	private int duration;
	/**
	 * Replaced by a new handler on each setSource, and null until the first one.
	 */
	Handler progressHandler = null;
	MediaPlayer mediaPlayer = null;
	private Uri sourceUri;

	public AudioView(Context context) {
		super(context);
		initView();
	}

	public AudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.audio, this);
		// One player per view, reused for every source; setSource resets it instead of creating
		// another.
		mediaPlayer = new MediaPlayer();
		playButton = (ImageButton) findViewById(R.id.audio_playBtn);
		playButton.setOnClickListener(new PlayButtonListener(this));
		seekBar = (SeekBar) findViewById(R.id.audio_seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	public final void play() {
		this.playState = 1;
		this.playButton.setBackgroundResource(R.drawable.audio_pause_selecor);
		this.mediaPlayer.start();
	}

	public final void pause() {
		this.playState = 2;
		this.playButton.setBackgroundResource(R.drawable.audio_play_selecor);
		this.mediaPlayer.pause();
	}

	/**
	 * Leaves playState and the button drawable unchanged.
	 */
	public final void stop() {
		if (mediaPlayer != null)
			mediaPlayer.stop();
	}

	public final void setSource(File file) {
		sourceUri = Uri.fromFile(file);
		// Presses are ignored while loading, and any failed step below returns early with the
		// state still 0.
		this.playState = 0;
		try {
			// Reset returns the reused player to idle, which lets setDataSource be called again
			// after an earlier source.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(this.getContext(), sourceUri);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		this.seekBar.setProgress(0);
		progressHandler = new ProgressHandler(this);
		try {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.prepare();
			}
			this.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// A 90-second clip gives 90000, so the bar runs from 0 to 90000.
		this.duration = mediaPlayer.getDuration();
		this.seekBar.setMax(duration);

		// Prepared but not started, so the first press plays.
		this.playState = 2;
		this.playButton.setBackgroundResource(R.drawable.audio_play_selecor);

	}

	// The view leaves its window when its screen is destroyed: the progress loop ends and the
	// player is released.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (progressHandler != null)
			progressHandler.removeMessages(1);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
