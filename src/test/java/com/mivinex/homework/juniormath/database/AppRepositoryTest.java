/*
 * Calls AppRepository, DatabaseHelper and CryptoUtil directly on the app database, with no screen
 * involved. page inserts Page rows for book 23, and question builds a question whose answer,
 * analysis and prompt, and those of its child, are DES ciphertext under the key unlocking uses.
 * Saving and reading back by section keeps options, child questions, the still-encrypted prompt
 * and a derived score. Unlocking decrypts in place and stores buyed; page summaries and the tree
 * are built from Page rows; digestHex gives MD5 hex; and opening a version-1 database adds the
 * newer columns.
 */
package com.mivinex.homework.juniormath.database;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivinex.homework.juniormath.model.*;
import com.mivinex.homework.juniormath.util.CryptoUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

	final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Uses the same key unlockQuestion decrypts with, as unlockDecryptsAndKeepsBuyed shows.
	 */
	static String enc(String s) throws Exception {
		return CryptoUtil.desEncrypt(s, "CHANGEME");
	}

	/**
	 * Inserts a Page row for book 23; only id, parent and name vary, the other columns are fixed
	 * by the SQL.
	 */
	void page(int id, int parent, String name) {
		DatabaseAccess a = new DatabaseAccess(c);
		a.open();
		a.db.execSQL("insert into Page values (?, 23, ?, '1', ?, 2)", new Object[] { id, name, parent });
		a.close();
	}

	// type 3, analysis longer than 30 hex characters -> score 30; options A, B; one child question
	static Question question(int id, int page) throws Exception {
		Question q = new Question();
		q.id = id;
		q.type = 3;
		q.pageId = page;
		q.state = 3;
		q.contents = "题干";
		q.answer = enc("答案");
		q.analysis = enc("解析内容较长");
		q.prompt = enc("提示");
		q.options = new ArrayList();
		for (String l : new String[] { "A", "B" }) {
			PointRecord o = new PointRecord();
			// Option ids are id*10 plus the index, so question 5 gets options 50 and 51.
			o.id = id * 10 + q.options.size();
			o.questionId = id;
			o.label = l;
			o.content = "选项" + l;
			q.options.add(o);
		}
		ChildQuestion ch = new ChildQuestion();
		// The child shares its question's id and points back to it.
		ch.id = ch.questionId = id;
		ch.label = "1";
		ch.contents = "小题";
		ch.answer = enc("子答");
		ch.analysis = enc("子析");
		ch.prompt = enc("子提");
		q.childQuestions = new ArrayList();
		q.childQuestions.add(ch);
		return q;
	}

	@Test
	public void savedQuestionReadsBackThroughItsSection() throws Exception {
		page(2304, 2302, "");
		AppRepository.saveQuestion(c, question(5, 2304));
		// Question 5 sits on page 2304, whose parent is 2302, so it is found by the section id.
		ArrayList<Question> list = AppRepository.getQuestionsByPage(c, 2302);
		assertEquals(1, list.size());
		Question q = list.get(0);
		assertEquals(2, q.options.size());
		assertEquals("B选项B", ((PointRecord) q.options.get(1)).label + ((PointRecord) q.options.get(1)).content);
		assertEquals(1, q.childQuestions.size());
		assertEquals("小题", ((ChildQuestion) q.childQuestions.get(0)).contents);
		// Reading back leaves the prompt as ciphertext; only unlockQuestion decrypts.
		assertEquals(enc("提示"), q.prompt);
		assertEquals(30, q.score);
	}

	@Test
	public void unlockDecryptsAndKeepsBuyed() throws Exception {
		AppRepository.saveQuestion(c, question(6, 2304));
		Question q = AppRepository.getQuestion(c, 6);
		assertFalse(q.buyed);
		AppRepository.unlockQuestion(c, q);
		ChildQuestion ch = (ChildQuestion) q.childQuestions.get(0);
		// unlockQuestion decrypts all six fields in place on the object it is given.
		assertEquals("答案解析内容较长提示子答子析子提", q.answer + q.analysis + q.prompt + ch.answer + ch.analysis + ch.prompt);
		q = AppRepository.getQuestion(c, 6);
		// A fresh read shows buyed stored, and the answers come back decrypted.
		assertTrue(q.buyed);
		assertEquals("答案子答", q.answer + ((ChildQuestion) q.childQuestions.get(0)).answer);
		// an answer that isn't this key's ciphertext unlocks as empty
		q = question(7, 2304);
		q.answer = "ABCD";
		AppRepository.unlockQuestion(c, q);
		// An answer that isn't valid ciphertext under this key comes back as an empty string
		// rather than an error.
		assertEquals("", q.answer);
	}

	@Test
	public void digestHexIsMd5() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.digestHex("abc"));
	}

	@Test
	public void pageSummariesAndTree() throws Exception {
		page(2301, 0, "第一章");
		page(2302, 2301, "1.1");
		page(2303, 2301, "1.2");
		page(2304, 2302, "");
		AppRepository.saveQuestion(c, question(5, 2304));
		assertTrue(((BookCatalog) AppRepository.getPageSummaries(c, 23, 0).get(0)).hasSub);
		String rows = "";
		for (BookCatalog b : (ArrayList<BookCatalog>) AppRepository.getPageSummaries(c, 23, 2301))
			rows += b.title + b.hasSub + b.downloadedCount + ";";
		// Only 1.1 has a page with a saved question (2304 holds question 5); the summaries report
		// hasSub false for both sections.
		assertEquals("1.1false1;1.2false0;", rows);
		BookCatalog chapter = (BookCatalog) AppRepository.getPageTree(c, 23, 0).get(0);
		assertEquals(2, chapter.children.size());
		BookCatalog section = (BookCatalog) chapter.children.get(0);
		// The tree nests page 2304 under 1.1, which it marks hasSub, unlike the summaries.
		assertTrue(section.hasSub);
		assertEquals(2304, ((BookCatalog) section.children.get(0)).id);
	}

	@Test
	public void upgradeFromVersion1AddsAudioUrlAndOrder() {
		// The database is built by hand at version 1 with only the old columns and one child row;
		// DatabaseHelper then upgrades it on open.
		SQLiteDatabase old = c.openOrCreateDatabase("Mivinex_DB", 0, null);
		old.execSQL("create table Question (Id integer primary key not null, Contents ntext)");
		old.execSQL("create table ChildQuestion (Id integer primary key not null, Question integer)");
		old.execSQL("insert into ChildQuestion values (9, 1)");
		old.setVersion(1);
		old.close();
		SQLiteDatabase db = new DatabaseHelper(c).getWritableDatabase();
		// The query succeeds on the empty table, so the AudioUrl column exists.
		assertEquals(0, db.rawQuery("select AudioUrl from Question", null).getCount());
		Cursor cur = db.rawQuery("select AudioUrl, [Order] from ChildQuestion", null);
		assertTrue(cur.moveToFirst());
		assertEquals("", cur.getString(0));
		// The existing child gets an empty AudioUrl and an Order equal to its Id, 9.
		assertEquals(9, cur.getInt(1));
		db.close();
	}
}
