/*
 * Robolectric tests that drive the login, registration, points and settings screens through their
 * buttons against a server. Each test calls Host.start() first and uses Host.waitFor for results,
 * because replies arrive from worker threads through handlers. Account names end in
 * System.nanoTime(), so each run creates fresh users. The register helper creates them directly
 * through ApiClient, without the UI.
 */
package com.mivinex.homework.juniormath;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivinex.homework.juniormath.activity.*;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.database.DatabaseAccess;
import com.mivinex.homework.juniormath.model.BookCatalog;
import com.mivinex.homework.juniormath.model.Question;
import com.mivinex.homework.juniormath.util.ApiClient;
import com.mivinex.homework.juniormath.util.CryptoUtil;
import com.mivinex.homework.juniormath.util.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String msg(BaseActivity a) {
		return ((TextView) a.dialog.findViewById(R.id.dialog_message)).getText().toString();
	}

	/**
	 * Uses the same fixed key as the app, so these accounts can log in through the screens with
	 * the password pw.
	 */
	HttpResult register(String name) throws Exception {
		return ApiClient.register(name, CryptoUtil.desEncrypt("pw", "CHANGEME"), "m@x.y", "d", app);
	}

	/**
	 * Checks that the activity started next is c, then builds and sets it up from that same
	 * intent.
	 */
	static <T extends Activity> ActivityController<T> next(Activity a, Class<T> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup();
	}

	static void login(LoginActivity l, String name, String pw) {
		type(l, R.id.login_username, name);
		type(l, R.id.login_password, pw);
		l.findViewById(R.id.login_login).performClick();
	}

	// the next screen shows the saved name and password, and its start logs the user in
	void loggedIn(String name) throws Exception {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(name + "pw", text(l, R.id.login_username) + text(l, R.id.login_password));
		Host.waitFor(() -> app.currentUser != null && name.equals(app.currentUser.name));
		// New accounts start with 20 points, as the points test also expects.
		assertEquals(20, app.currentUser.point);
	}

	@Test
	public void login() throws Exception {
		Host.start();
		String name = "u" + System.nanoTime();
		register(name);
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields fail before any request, so no loading popup is left behind.
		login(l, "", "pw");
		assertEquals("登陆失败", ((TextView) l.dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("请填写用户名", msg(l));
		assertFalse(l.loading);
		login(l, name, "");
		assertEquals("请填写密码", msg(l));
		assertFalse(l.loading);
		login(l, name, "px");
		Host.waitFor(() -> msg(l).equals("用户名或密码错误"));
		// the log keeps the request's path, not its password
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));
		try {
			login(l, name, "pw");
			Host.waitFor(l::isFinishing);
		} finally {
			// Restored in finally, so a failed wait does not leave System.out redirected for later
			// tests.
			System.setOut(out);
		}
		assertTrue(log.toString().contains("/Mobile/Login"));
		// The encrypted password must be absent from the log, not only the plain one.
		assertFalse(log.toString().contains(CryptoUtil.desEncrypt("pw", "CHANGEME")));
		assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
		assertFalse(AppRepository.getLoginKey(app).isEmpty());
		loggedIn(name);
	}

	@Test
	public void register() throws Exception {
		Host.start();
		String taken = "t" + System.nanoTime();
		register(taken);
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		l.findViewById(R.id.login_register).performClick();
		// Going to registration closes the login screen.
		assertTrue(l.isFinishing());
		RegistActivity r = next(l, RegistActivity.class).get();
		r.findViewById(R.id.regist_submit).performClick();
		assertEquals("请填写用户名请填写密码请填写邮箱", msg(r));
		assertFalse(r.loading);
		type(r, R.id.regist_username, taken);
		type(r, R.id.regist_password, "pw");
		type(r, R.id.regist_email, "m@x.y");
		r.findViewById(R.id.regist_submit).performClick();
		// The first name was registered above, so the server rejects it.
		Host.waitFor(() -> msg(r).equals("用户名已存在"));
		String name = "n" + System.nanoTime();
		type(r, R.id.regist_username, name);
		r.findViewById(R.id.regist_submit).performClick();
		Host.waitFor(r::isFinishing);
		loggedIn(name);
	}

	@Test
	public void points() throws Exception {
		Host.start();
		// With AdOn set to 0, the offers entry must stay hidden.
		AdManager.setOnlineConfig("AdOn", "0");
		String name = "p" + System.nanoTime();
		register(name);
		SystemActivity s = Robolectric.buildActivity(SystemActivity.class).setup().get();
		s.findViewById(R.id.system_point).performClick();
		ActivityController<PointActivity> pc = next(s, PointActivity.class);
		PointActivity p = pc.get();
		// With no login key stored, opening the points screen goes straight to login.
		LoginActivity l = next(p, LoginActivity.class).get();
		login(l, name, "pw");
		Host.waitFor(l::isFinishing);
		// Pausing and resuming makes the screen reload the points now that a key is stored.
		pc.pause().resume();
		TextView points = p.findViewById(R.id.point_point);
		Host.waitFor(() -> points.getText().toString().equals("现有积分：20"));
		assertEquals(View.INVISIBLE, p.findViewById(R.id.point_app).getVisibility());
		for (String answer : new String[] { "签到成功，获得10积分，现有积分30分", "今天已经签到过了，明天再来吧" }) {
			// Cleared before each click so the wait sees a fresh reload: the first sign-in adds 10
			// to 20, and the second is refused, so the total stays 30.
			points.setText("");
			p.findViewById(R.id.point_signin).performClick();
			Host.waitFor(() -> points.getText().toString().equals("现有积分：30"));
			assertEquals(answer, msg(p));
		}
		AdManager.setOnlineConfig("AdOn", "1");
		PointActivity p2 = Robolectric.buildActivity(PointActivity.class).setup().get();
		// Cleared only after p2 is set up, by which time the callback has already shown the entry.
		AdManager.clearOnlineConfig();
		assertEquals(View.VISIBLE, p2.findViewById(R.id.point_app).getVisibility());
		int shown = OffersManager.offersWallShown;
		p2.findViewById(R.id.point_app).performClick();
		// Tapping the entry opens the offers wall exactly once.
		assertEquals(shown + 1, OffersManager.offersWallShown);
		Host.waitFor(() -> text(p2, R.id.point_point).equals("现有积分：30"));
	}

	@Test
	public void system() throws Exception {
		Host.start();
		AppRepository.saveLoginKey(app, register("s" + System.nanoTime()).message);
		DatabaseAccess d = new DatabaseAccess(app);
		d.open();
		// Page 2304 lies under 2302, which lies under 2301, all in book 23.
		for (Object[] row : new Object[][] { { 2302, "1.1", 2301 }, { 2304, "", 2302 } }) {
			ContentValues v = new ContentValues();
			v.put("Id", (Integer) row[0]);
			v.put("Name", (String) row[1]);
			v.put("Parent", (Integer) row[2]);
			v.put("Book", 23);
			d.insert("Page", v);
		}
		d.close();
		for (int id = 5001; id <= 5002; id++) {
			Question q = new Question();
			q.id = id;
			q.pageId = 2304;
			q.state = 3;
			AppRepository.saveQuestion(app, q);
		}
		File image = new File(app.questionImageDir + "/5002/q5002.png");
		image.getParentFile().mkdirs();
		assertTrue(image.createNewFile());
		SystemActivity s = Robolectric.buildActivity(SystemActivity.class).setup().get();
		assertEquals("当前版本：1.0", text(s, R.id.system_version));
		// Both questions sit on sub-page 2304, yet they count toward its parent 2302, the first
		// summary under 2301, which gives 2 downloaded.
		assertEquals(2, ((BookCatalog) AppRepository.getPageSummaries(app, 23, 2301).get(0)).downloadedCount);
		s.findViewById(R.id.system_delete).performClick();
		assertEquals(0, ((BookCatalog) AppRepository.getPageSummaries(app, 23, 2301).get(0)).downloadedCount);
		// Deleting also removes each question's image folder.
		assertFalse(image.getParentFile().exists());
		s.findViewById(R.id.system_suggestion_send).performClick();
		assertEquals("请填写反馈内容", msg(s));
		// Empty content is refused before any thread starts.
		assertFalse(s.loading);
		type(s, R.id.system_suggestion_content, "很好用");
		type(s, R.id.system_suggestion_contact, "qq 123");
		s.findViewById(R.id.system_suggestion_send).performClick();
		// With the form filled in, the server's thank-you reply is shown.
		Host.waitFor(() -> msg(s).equals("感谢您的反馈，我们会尽快处理！"));
	}
}
