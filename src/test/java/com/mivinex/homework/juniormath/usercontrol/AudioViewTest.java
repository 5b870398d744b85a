package com.mivinex.homework.juniormath.usercontrol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.mivinex.homework.juniormath.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioViewTest {

	@Test
	public void playsPausesAndSeeks() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AudioView audio = new AudioView(a);
		File file = File.createTempFile("audio", ".mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(5000, 0));
		audio.setSource(file);
		assertEquals(5000, audio.seekBar.getMax());
		View button = audio.findViewById(R.id.audio_playBtn);
		button.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(audio.mediaPlayer).getState());
		button.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(audio.mediaPlayer).getState());
		audio.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		ShadowLooper.idleMainLooper();
		assertEquals(250, audio.mediaPlayer.getCurrentPosition());
	}
}
