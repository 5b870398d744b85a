/*
 * Downloads section 1.1 through the DownloadActivity that the page list's download button starts,
 * then checks what landed in the app's Mivinex_DB. open walks book, chapter and section, keeps the
 * screen and the database in fields, and lets a test add SQL before the download starts. A full
 * download leaves three questions with their pages, options, child questions and local images, and
 * the section row shows 3/3 with a show button. A page unknown to the server fails the download
 * but keeps what was saved. Back and the title back button both ask before closing.
 */
package com.mivinex.homework.juniormath.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivinex.homework.juniormath.Host;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.model.Category;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* A section's questions downloaded from the page list's download button. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	/**
	 * Both fields are set by open; db opens the file the app writes, so count sees the download's
	 * rows.
	 */
	PageListActivity page;
	SQLiteDatabase db;

	// Book 23 -> chapter 2301 -> section 2302's download button; extraSql runs just before that click
	DownloadActivity open(String extraSql) throws Exception {
		Host.start();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.secondaryBooks = (Category) ((Category) ((Category) app.categories.get(0)).children.get(0)).children.get(0);
		page = Robolectric.buildActivity(PageListActivity.class).setup().get();
		// The first click on the row's second child expands the chapter; the second click, after
		// extraSql, hits section 2302's download button.
		Host.waitFor(() -> page.pageListBox.getChildCount() > 0);
		((ViewGroup) page.pageListBox.getChildAt(0)).getChildAt(1).performClick();
		db = app.openOrCreateDatabase("Mivinex_DB", Context.MODE_PRIVATE, null);
		if (extraSql != null)
			db.execSQL(extraSql);
		((ViewGroup) page.pageListBox.getChildAt(0)).getChildAt(1).performClick();
		// The DownloadActivity is built from the intent that the download click started, so it
		// gets the section the page list passed.
		return Robolectric.buildActivity(DownloadActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns an empty string while no dialog is showing, so a waitFor on a title simply keeps
	 * polling.
	 */
	String dialogTitle(DownloadActivity a) {
		return a.dialog.isShowing() ? ((TextView) a.dialog.findViewById(R.id.dialog_title)).getText().toString() : "";
	}

	/**
	 * Reads only the first column of the first row, so it suits single-value queries such as
	 * count(*).
	 */
	long count(String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		long n = c.getLong(0);
		c.close();
		return n;
	}

	@Test
	public void downloadsEveryPendingPage() throws Exception {
		DownloadActivity a = open(null);
		assertTrue(((TextView) a.findViewById(R.id.textView1)).getText().toString().startsWith("《1.1 正数和负数》"));
		a.findViewById(R.id.button1).performClick();
		Host.waitFor(() -> dialogTitle(a).equals("下载完成"));
		// Questions 5001 to 5003 come from pages 2304 and 2305, three links in all.
		assertEquals(3, count("select count(*) from Question where State = 3 and Id in (5001, 5002, 5003)"));
		assertEquals(3, count("select count(*) from QuestionPage where Page in (2304, 2305)"));
		assertEquals(4, count("select count(*) from QuestionOption where Question = 5001"));
		assertEquals(2, count("select count(*) from ChildQuestion where Question = 5003"));
		Cursor c = db.rawQuery("select Contents from Question where Id = 5002", null);
		c.moveToFirst();
		File[] images = new File(a.getExternalFilesDir("questionImage"), "5002").listFiles();
		assertTrue(images.length == 1 && images[0].length() > 0);
		assertTrue(c.getString(0).contains("<img src=\"file://" + images[0] + "\""));
		c.close();
		// The url('...') form inside a style attribute is rewritten too; id 5009 gives it a
		// directory of its own.
		String background = DownloadActivity.downloadQuestionImages(a, 5009, "<p style=\"background: url('/Images/q5002.png')\"></p>");
		images = new File(a.getExternalFilesDir("questionImage"), "5009").listFiles();
		assertEquals("<p style=\"background: url('file://" + images[0] + "')\"></p>", background);
		// After refresh the row reads 3/3 and its button now opens the questions through
		// ShowClickListener.
		page.refreshList();
		ViewGroup row = (ViewGroup) page.pageListBox.getChildAt(0);
		assertEquals("1.1 正数和负数(3/3)", shadowOf((WebView) row.getChildAt(0).findViewById(R.id.webView))
				.getLastLoadDataWithBaseURL().data);
		assertEquals(2, row.getChildCount());
		assertTrue(shadowOf(row.getChildAt(1)).getOnClickListener() instanceof ShowClickListener);
	}

	@Test
	public void refusedPageGivesFailureAndKeepsSaved() throws Exception {
		// a page the stand-in doesn't know, after the section's known pages (rows are read in Id order)
		DownloadActivity a = open("insert into Page values (2399, 23, '', '3', 2302, 1)");
		a.findViewById(R.id.button1).performClick();
		// Page 2399 comes after 2304 and 2305, so their three questions are saved before the
		// failure and are still there.
		Host.waitFor(() -> dialogTitle(a).equals("下载失败"));
		assertEquals(3, count("select count(*) from Question where State = 3"));
	}

	@Test
	public void backAsksToConfirm() throws Exception {
		DownloadActivity a = open(null);
		// Back is consumed and only opens the confirm dialog; the negative button closes it and
		// keeps the screen.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("温馨提示", dialogTitle(a));
		a.dialog.findViewById(R.id.dialog_negative).performClick();
		assertFalse(a.dialog.isShowing() || a.isFinishing());
		a.findViewById(R.id.title_back).performClick();
		assertEquals("温馨提示", dialogTitle(a));
		a.dialog.findViewById(R.id.dialog_positive).performClick();
		assertTrue(a.isFinishing());
	}
}
