/*
 * Downloads each pending page of DownloadActivity in order, converts that page's questions into
 * the stored Question form and saves them, reporting progress to the activity's handler. For each
 * page it GETs the question list, parses it, and passes question, option and sub-question contents
 * through downloadQuestionImages before saving each question. A type 11 message follows each page,
 * and one final message ends the run: type 12 if every page succeeded, or 13 if any step threw.
 */
package com.mivinex.homework.juniormath.activity;

import android.net.Uri;
import android.os.Message;

import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.model.BookCatalog;
import com.mivinex.homework.juniormath.model.BookQuestion;
import com.mivinex.homework.juniormath.model.ChildQuestion;
import com.mivinex.homework.juniormath.model.PointRecord;
import com.mivinex.homework.juniormath.model.Question;
import com.mivinex.homework.juniormath.model.SubSubject;
import com.mivinex.homework.juniormath.model.SubjectOption;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

final class DownloadThread extends Thread {
	final DownloadActivity activity;
	DownloadThread(DownloadActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		String key = AppRepository.getLoginKey(activity);
		int app = activity.getAppId();
		String headUrl = DownloadActivity.getMainApplication(activity).baseUrl;
		// Final message type: it stays 12 unless an exception below switches it to 13; with 3
		// pages and a failure on the second, the handler gets one 11 and then 13.
		int type = 12;
		try {
			for (int i = 0; i < activity.pendingPages.size(); i++) {
				BookCatalog page = (BookCatalog) activity.pendingPages.get(i);
				URL url = new URL(headUrl + "/Mobile/DownloadQuestion?Key=" + Uri.encode(key) + "&App=" + app + "&Page=" + page.id);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Only the connect step has a 5-second limit; no read timeout is set here.
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				// Any status other than 200 aborts the whole run through the catch below, so later
				// pages are not tried.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException(url.toString() + "网络异常！");
				}
				InputStream is = conn.getInputStream();
				ArrayList bookQuestions = DownloadActivity.parseBookQuestions(is);
				is.close();
				conn.disconnect();
				for (int j = 0; j < bookQuestions.size(); j++) {
					BookQuestion bq = (BookQuestion) bookQuestions.get(j);
					Question q = new Question();
					q.id = bq.questionId;
					q.bookQuestionId = bq.id;
					q.type = bq.type;
					q.course = bq.course;
					q.difficult = bq.difficulty;
					// Content strings pass through downloadQuestionImages with the parent
					// question's id, for the question, each option and each sub-question alike.
					q.contents = DownloadActivity.downloadQuestionImages(activity, bq.questionId, bq.contents);
					q.answer = bq.answer;
					q.analysis = bq.analysis;
					q.prompt = bq.prompt;
					q.pageId = bq.pageId;
					q.order = bq.order;
					q.label = bq.label;
					q.fullScore = bq.score;
					// Downloaded questions always start with state 3 and buyed false; BookQuestion
					// carries neither field.
					q.state = 3;
					q.buyed = false;
					q.options = new ArrayList();
					for (int k = 0; k < bq.options.size(); k++) {
						SubjectOption o = (SubjectOption) bq.options.get(k);
						PointRecord r = new PointRecord();
						r.id = o.id;
						r.questionId = o.questionId;
						r.label = o.head;
						r.content = DownloadActivity.downloadQuestionImages(activity, bq.questionId, o.content);
						q.options.add(r);
					}
					q.childQuestions = new ArrayList();
					for (int k = 0; k < bq.subSubjects.size(); k++) {
						SubSubject s = (SubSubject) bq.subSubjects.get(k);
						ChildQuestion c = new ChildQuestion();
						c.id = s.id;
						c.questionId = s.questionId;
						c.label = s.head;
						c.contents = DownloadActivity.downloadQuestionImages(activity, bq.questionId, s.contents);
						c.answer = s.answer;
						c.prompt = s.prompt;
						c.analysis = s.analysis;
						q.childQuestions.add(c);
					}
					AppRepository.saveQuestion(activity, q);
				}
				Message message = new Message();
				message.getData().putInt("type", 11);
				activity.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			type = 13;
		}
		Message message = new Message();
		message.getData().putInt("type", type);
		activity.handler.sendMessage(message);
	}
}
