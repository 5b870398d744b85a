/*
 * Drives PageListActivity against the local server that Host.start puts behind the JVM's http
 * proxy. With no current book the screen closes at once; with one, it shows the first-run loading
 * message, then fills the list box with the first chapter. Clicking the chapter lists its
 * sections, the title back button returns to the chapter level, and Back at that level finishes
 * the screen. The helpers read rows at even child indexes and the HTML shown in each row's
 * WebView.
 */
package com.mivinex.homework.juniormath;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivinex.homework.juniormath.activity.PageListActivity;
import com.mivinex.homework.juniormath.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageListActivityTest {

	/**
	 * Rows sit at even child indexes, so row 1 is child 2; the odd children between rows are
	 * skipped.
	 */
	static ViewGroup row(ViewGroup box, int i) {
		return (ViewGroup) box.getChildAt(2 * i);
	}

	/**
	 * The row's text is the HTML data last loaded into its WebView, read through the Robolectric
	 * shadow.
	 */
	static String title(ViewGroup box, int i) {
		return shadowOf((WebView) row(box, i).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void firstOpeningFillsThePagesAndWalksTheTree() throws Exception {
		Host.start();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		// without a current book the screen finishes in onCreate, so Android runs none of onStart and after
		assertTrue(Robolectric.buildActivity(PageListActivity.class).create().get().isFinishing());
		// The current book is the first entry three levels down the category tree;
		// PageListActivity stays open only when one is set.
		app.secondaryBooks = (Category) ((Category) ((Category) app.categories.get(0)).children.get(0)).children.get(0);
		BaseActivity p = Robolectric.buildActivity(PageListActivity.class).setup().get();
		assertEquals("本书初次运行需20秒左右进行初始化，请耐心等待",
				((TextView) p.loadingPopup.getContentView().findViewById(R.id.loading_message)).getText().toString());
		ViewGroup box = p.findViewById(R.id.pagelist_listbox);
		// Loading ends on the main looper, which waitFor idles; two children means one row at the
		// chapter level.
		Host.waitFor(() -> box.getChildCount() == 2);
		assertFalse(p.loading);
		assertEquals("第一章 有理数", title(box, 0));
		row(box, 0).getChildAt(1).performClick();
		assertEquals("1.1 正数和负数(0/3)", title(box, 0));
		assertEquals("1.2 有理数(0/2)", title(box, 1));
		assertEquals(2, row(box, 0).getChildCount());
		// The section's second child carries the download-button drawable while none of its
		// questions are saved (0/3).
		assertEquals(R.drawable.button_download, shadowOf(row(box, 0).getChildAt(1).getBackground()).getCreatedFromResId());
		p.findViewById(R.id.title_back).performClick();
		assertEquals(2, box.getChildCount());
		assertEquals("第一章 有理数", title(box, 0));
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(p.isFinishing());
	}
}
