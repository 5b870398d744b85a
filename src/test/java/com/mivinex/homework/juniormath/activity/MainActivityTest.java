/*
 * Runs MainActivity with the local server from Host.start. The shelf steps down the category tree
 * on clicks and back up on the title back button or the Back key; at the top, Back finishes the
 * screen. Opening a book starts PageListActivity with the app's current book set. Other tests
 * check the raw web files copied to external storage, the internal questionImage fallback when
 * storage is unknown, the update dialog appearing only for a newer server version, and the tab
 * bar, whose points tab needs a logged-in user.
 */
package com.mivinex.homework.juniormath.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.homework.juniormath.Host;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import net.youmi.android.offers.OffersManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shelf entries sit at even child indexes; each title comes from the entry's
	 * listitem_book_Title view.
	 */
	static ArrayList<String> titles(LinearLayout box) {
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < box.getChildCount(); i += 2)
			list.add(((TextView) box.getChildAt(i).findViewById(R.id.listitem_book_Title)).getText().toString());
		return list;
	}

	/**
	 * Gives the resource id the entry's icon drawable was created from, so covers can be compared
	 * with R.drawable ids.
	 */
	static int cover(LinearLayout box, int i) {
		return shadowOf(((ImageView) box.getChildAt(i).findViewById(R.id.listitem_book_icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shelfGoesDownAndBackUpAndOpensABook() throws Exception {
		Host.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout box = a.findViewById(R.id.main_listbox);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertEquals("[初中数学]", titles(box).toString());
		// One click per level: the single top category has six children, and the first of them
		// lists two books with their covers at children 0 and 2.
		box.getChildAt(0).performClick();
		assertEquals(6, titles(box).size());
		box.getChildAt(0).performClick();
		assertEquals("[新观察(课时学讲练)七年级数学上册, 新观察(课时学讲练)八年级数学上册]", titles(box).toString());
		assertEquals(R.drawable.cover_swxgc1, cover(box, 0));
		assertEquals(R.drawable.cover_swxgc3, cover(box, 2));
		// The title back button and the Back key each climb one level; Back finishes only at the
		// top level.
		a.findViewById(R.id.title_back).performClick();
		assertEquals("新观察(课时学讲练)", titles(box).get(0));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("[初中数学]", titles(box).toString());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		// Three clicks reach the first book; it starts PageListActivity and becomes the current
		// book, number 23.
		box.getChildAt(0).performClick();
		box.getChildAt(0).performClick();
		box.getChildAt(0).performClick();
		assertEquals(PageListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(23, ((MainApplication) a.getApplication()).secondaryBooks.number);
	}

	@Test
	public void firstStartCopiesTheWebFiles() throws Exception {
		Host.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		File[] files = { new File(a.getExternalFilesDir("css"), "style.css"), new File(a.getExternalFilesDir("js"), "mlcore.js"),
				new File(a.getExternalFilesDir("js"), "jquery.js") };
		int[] raws = { R.raw.style, R.raw.mlcore, R.raw.jquery };
		// setup may return before the copy is done, so each file is polled until its length
		// matches the raw resource, then compared byte for byte.
		for (int i = 0; i < 3; i++) {
			byte[] raw = a.getResources().openRawResource(raws[i]).readAllBytes();
			File f = files[i];
			Host.waitFor(() -> f.length() == raw.length);
			assertArrayEquals(raw, Files.readAllBytes(f.toPath()));
		}
	}

	@Test
	public void startsWithoutExternalStorage() {
		// With external storage reported unknown, a fresh onCreate puts questionImageDir under the
		// internal files dir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		assertEquals(new File(app.getFilesDir(), "questionImage").toString(), app.questionImageDir);
	}

	@Test
	public void updateCheckAsksOnlyForANewerVersion() throws Exception {
		try {
			// The server reports version 2, so the dialog that shows carries the update title.
			Host.start().setLatestVersion(2);
			MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
			Host.waitFor(() -> a.dialog.isShowing());
			assertEquals("版本更新", ((TextView) a.dialog.findViewById(R.id.dialog_title)).getText().toString());
			Host.server.setLatestVersion(1);
			MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The condition turns true after 1.5 s, so waitFor keeps the looper running that long
			// before the check that no dialog showed for version 1.
			long end = System.currentTimeMillis() + 1500;
			Host.waitFor(() -> System.currentTimeMillis() > end);
			assertFalse(b.dialog.isShowing());
		} finally {
			// Host.server is static and outlives this test, so its version goes back to 1 even
			// when an assertion fails.
			Host.server.setLatestVersion(1);
		}
	}

	@Test
	public void tabBar() throws Exception {
		Host.start();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		a.findViewById(R.id.tab_frontpage).performClick();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.tab_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		a.findViewById(R.id.tab_system).performClick();
		Intent system = shadowOf(a).getNextStartedActivity();
		assertEquals(SystemActivity.class.getName(), system.getComponent().getClassName());
		SystemActivity s = Robolectric.buildActivity(SystemActivity.class, system).setup().get();
		s.findViewById(R.id.tab_frontpage).performClick();
		assertTrue(s.isFinishing());
		a.findViewById(R.id.tab_earnpoint).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		QuestionActivityTest.register(login);
		// The restart lets the activity see the login saved by registering; waitFor polls until
		// currentUser is set, after which the points tab shows the offers wall once.
		c.stop().restart();
		Host.waitFor(() -> ((MainApplication) a.getApplication()).currentUser != null);
		int shown = OffersManager.offersWallShown;
		a.findViewById(R.id.tab_earnpoint).performClick();
		assertEquals(shown + 1, OffersManager.offersWallShown);
	}
}
