/*
 * Tests QuestionActivity on section 1.1's three questions after the same download path
 * DownloadActivityTest uses. open returns the controller, so a test can restart the screen after
 * logging in. register is shared with MainActivityTest. Forward and next move one question and
 * stop at the ends, and the index grid jumps by activity result, which a cancel leaves unchanged.
 * The first answer shows for free; the third needs a login and a confirmed purchase, after which
 * the balance the server reports is 10. A purchase on the second question is refused and leaves
 * that balance unchanged.
 */
package com.mivinex.homework.juniormath.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.homework.juniormath.Host;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.model.Category;
import com.mivinex.homework.juniormath.util.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

	static String html(View v) {
		return shadowOf((WebView) v.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Resource id of the background of cell i in the grid's first child row.
	 */
	static int bg(ViewGroup grid, int i) {
		return shadowOf(((ViewGroup) grid.getChildAt(0)).getChildAt(i).getBackground()).getCreatedFromResId();
	}

	/* book 23 -> chapter -> download section 1.1 through DownloadActivity -> show */
	static ActivityController<QuestionActivity> open() throws Exception {
		Host.start();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.secondaryBooks = (Category) ((Category) ((Category) app.categories.get(0)).children.get(0)).children.get(0);
		ActivityController<PageListActivity> c = Robolectric.buildActivity(PageListActivity.class).setup();
		PageListActivity p = c.get();
		Host.waitFor(() -> p.pageListBox.getChildCount() > 0);
		((ViewGroup) p.pageListBox.getChildAt(0)).getChildAt(1).performClick();
		((ViewGroup) p.pageListBox.getChildAt(0)).getChildAt(1).performClick();
		DownloadActivity d = Robolectric.buildActivity(DownloadActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
		d.downloadButton.performClick();
		Host.waitFor(() -> d.finished);
		// Restarting the page list refreshes it, so the row shows 3/3 and its button opens the
		// questions.
		c.stop().restart();
		ViewGroup row = (ViewGroup) p.pageListBox.getChildAt(0);
		assertEquals("1.1 正数和负数(3/3)", html(row.getChildAt(0)));
		assertEquals(2, row.getChildCount());
		row.getChildAt(1).performClick();
		return Robolectric.buildActivity(QuestionActivity.class, shadowOf(p).getNextStartedActivity()).setup();
	}

	/* LoginActivity -> 注册 -> RegistActivity with a fresh user: the key is saved */
	static void register(Intent login) throws Exception {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		l.findViewById(R.id.login_register).performClick();
		RegistActivity r = Robolectric.buildActivity(RegistActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		((EditText) r.findViewById(R.id.regist_username)).setText("u" + System.nanoTime());
		((EditText) r.findViewById(R.id.regist_password)).setText("pw");
		((EditText) r.findViewById(R.id.regist_email)).setText("u@example.com");
		r.findViewById(R.id.regist_submit).performClick();
		// RegistActivity finishes once registering has gone through; waitFor runs the looper until
		// then.
		Host.waitFor(r::isFinishing);
	}

	@Test
	public void pagesThroughQuestionsAndTheIndexGrid() throws Exception {
		QuestionActivity q = open().get();
		String first = html(q.contentsView);
		assertTrue(first, first.contains("1、<p>下列各数中，是负数的是（　）</p><br />A、3<br />B、0<br />C、-2<br />D、1.5"));
		// Forward on the first question keeps it; next then moves to the second.
		q.findViewById(R.id.question_forword).performClick();
		assertEquals(first, html(q.contentsView));
		q.findViewById(R.id.question_next).performClick();
		assertTrue(html(q.contentsView).contains("温差是多少？</p><br />("));
		q.findViewById(R.id.question_forword).performClick();
		q.findViewById(R.id.question_buy).performClick();
		q.findViewById(R.id.question_index).performClick();
		IntentForResult req = shadowOf(q).getNextStartedActivityForResult();
		// The grid is opened for a result under request code 11, which receiveResult below hands
		// back.
		assertEquals(11, req.requestCode);
		QuestionIndexActivity g = Robolectric.buildActivity(QuestionIndexActivity.class, req.intent).setup().get();
		ViewGroup grid = g.findViewById(R.id.baseLayout);
		// The _s drawable marks the current question's cell, here cell 0; later it moves to cell 2
		// while cell 0 turns to exercise_list_2.
		assertEquals(R.drawable.exercise_list_2_s, bg(grid, 0));
		assertEquals(R.drawable.exercise_list_1, bg(grid, 2));
		((ViewGroup) grid.getChildAt(0)).getChildAt(2).performClick();
		// Feeds the grid's result back to the question screen, as Android would on return; the
		// cell 2 click selects the third question.
		shadowOf(q).receiveResult(req.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
		String last = html(q.contentsView);
		assertTrue(last.contains("支出3元记作多少元？</p><p><img src=\"file://"));
		q.findViewById(R.id.question_next).performClick();
		// Next on the last question keeps it.
		assertEquals(last, html(q.contentsView));
		q.findViewById(R.id.question_index).performClick();
		req = shadowOf(q).getNextStartedActivityForResult();
		g = Robolectric.buildActivity(QuestionIndexActivity.class, req.intent).setup().get();
		grid = g.findViewById(R.id.baseLayout);
		assertEquals(R.drawable.exercise_list_2, bg(grid, 0));
		assertEquals(R.drawable.exercise_list_1_s, bg(grid, 2));
		// A touch outside the cells cancels the grid; the canceled result leaves currentIndex at
		// 2.
		g.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(g).getResultCode());
		shadowOf(q).receiveResult(req.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
		assertEquals(2, q.currentIndex);
		assertEquals(last, html(q.contentsView));
	}

	@Test
	public void unlocksFreeBuysPaidAndIsRefusedWhenPointsAreShort() throws Exception {
		ActivityController<QuestionActivity> c = open();
		QuestionActivity q = c.get();
		// The first question's answer shows with no login and the button text turns to 已显示.
		q.findViewById(R.id.question_buy).performClick();
		assertTrue(html(q.contentsView).contains("答案：C<br /><br />解析：-2<0"));
		assertEquals("已显示", text(q.findViewById(R.id.question_buytext)));
		q.findViewById(R.id.question_next).performClick();
		q.findViewById(R.id.question_next).performClick();
		// The third question's buy asks to log in, and the dialog's positive button starts
		// LoginActivity.
		q.findViewById(R.id.question_buy).performClick();
		assertEquals("温馨提示", text(q.dialog.findViewById(R.id.dialog_title)));
		q.dialog.findViewById(R.id.dialog_positive).performClick();
		Intent login = shadowOf(q).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		register(login);
		c.stop().restart();
		Host.waitFor(() -> ((MainApplication) q.getApplication()).currentUser != null);
		// Balance query URL built from baseUrl and the saved login key; sendRequest asks the
		// server directly.
		String points = ((MainApplication) q.getApplication()).baseUrl + "/Mobile/GetPoint?Key=" + AppRepository.getLoginKey(q);
		q.findViewById(R.id.question_buy).performClick();
		Host.waitFor(() -> q.dialog.isShowing());
		q.dialog.findViewById(R.id.dialog_positive).performClick();
		Host.waitFor(() -> text(q.findViewById(R.id.question_buytext)).equals("已显示"));
		assertTrue(html(q.contentsView).contains("答案：-3元<br /><br />解析：收入记为正"));
		// After the confirmed purchase the server reports a balance of 10.
		assertEquals("10", ApiClient.sendRequest(points).message);
		q.findViewById(R.id.question_forword).performClick();
		q.findViewById(R.id.question_buy).performClick();
		Host.waitFor(() -> q.dialog.isShowing());
		q.dialog.findViewById(R.id.dialog_positive).performClick();
		Host.waitFor(() -> q.dialog.isShowing());
		// The second question's purchase ends in a dialog with an empty message; the button text
		// stays 看解析 and the balance stays 10.
		assertEquals("", text(q.dialog.findViewById(R.id.dialog_message)));
		assertEquals("看解析", text(q.findViewById(R.id.question_buytext)));
		assertEquals("10", ApiClient.sendRequest(points).message);
	}
}
