/*
 * Exercises AudioView's MediaPlayer through Robolectric's ShadowMediaPlayer, which needs media
 * info or an exception registered for a data source before setSource uses it. The seek bar's
 * maximum follows the duration, the play button toggles between started and paused, and a key on
 * the seek bar seeks the player. A source that throws never starts playing. Destroying the hosting
 * activity releases the player and drops pending progress messages.
 */
package com.mivinex.homework.juniormath.usercontrol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.mivinex.homework.juniormath.R;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
		// MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(5000, 0));
		audio.setSource(file);
		assertEquals(5000, audio.seekBar.getMax());
		View button = audio.findViewById(R.id.audio_playBtn);
		button.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(audio.mediaPlayer).getState());
		button.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(audio.mediaPlayer).getState());
		// A right key moves the seek bar by its default step, max/20, so 5000/20 = 250 ms; idling
		// the main looper lets the seek reach the player.
		audio.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		ShadowLooper.idleMainLooper();
		assertEquals(250, audio.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void unreadableSourceIsNotPlayableAndClosingTheScreenReleasesThePlayer() throws Exception {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		AudioView audio = new AudioView(c.get());
		c.get().setContentView(audio);
		File missing = new File(c.get().getFilesDir(), "missing.mp3");
		// The registered IOException makes setting this source fail, so a click on play leaves
		// playState at 0.
		ShadowMediaPlayer.addException(DataSource.toDataSource(c.get(), Uri.fromFile(missing)), new IOException("missing"));
		audio.setSource(missing);
		audio.findViewById(R.id.audio_playBtn).performClick();
		assertEquals(0, audio.playState);
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(audio.mediaPlayer).getState());
		File file = File.createTempFile("audio", ".mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.get(), Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(5000, 0));
		audio.setSource(file);
		// Firing the prepared callback queues progress message 1.
		shadowOf(audio.mediaPlayer).invokePreparedListener();
		assertTrue(audio.progressHandler.hasMessages(1));
		// The player is kept in a local so its state can be read after destroy.
		MediaPlayer player = audio.mediaPlayer;
		c.destroy();
		assertFalse(audio.progressHandler.hasMessages(1));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
