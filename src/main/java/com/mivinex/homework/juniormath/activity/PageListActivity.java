/*
 * Shows the page catalogue of the book held in MainApplication.secondaryBooks and lets the user
 * move down and back up through its levels. MainApplication.primaryShelf holds the page whose
 * children are listed, and null means the top level. onCreate checks whether the book has any
 * top-level pages; if it has none, it shows a loading message and starts PageLoaderThread.
 * initPageTable fills the Page table from a raw text resource picked by book number. refreshList
 * rebuilds the rows on every onStart and after each step back, and the back key goes through
 * closeActivity, which climbs one level or finishes at the top.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mivinex.homework.juniormath.BaseActivity;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.database.DatabaseAccess;
import com.mivinex.homework.juniormath.model.BookCatalog;
import com.mivinex.homework.juniormath.usercontrol.DividerImageView;
import com.mivinex.homework.juniormath.usercontrol.WebContentsView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PageListActivity extends BaseActivity {
	protected Handler handler = new PageListHandler(this);
	
	/**
	 * Filled by refreshList but assigned in onCreate, so refreshList depends on onCreate having
	 * run first; onStart follows onCreate, so the order holds.
	 */
	LinearLayout pageListBox;
	ProgressBar progressBar;

	// 读取本机号码
	static String getPhoneNumber(PageListActivity activity) {
		// TelephonyManager.getLine1Number needs the phone-state permission and may return null or
		// an empty string when the SIM does not store the number.
		return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	// 从原始资源读取本书目录，逐行写入Page表
	static void initPageTable(PageListActivity activity) {
		BufferedReader reader = null;
		InputStream stream;
		// The current book number picks which raw page-list file to read; any number without a
		// case leaves stream null.
		switch (((MainApplication) activity.getApplicationContext()).secondaryBooks.number) {
		case 12:
			stream = activity.getResources().openRawResource(R.raw.pagelist_xly5);
			break;
		case 13:
			stream = activity.getResources().openRawResource(R.raw.pagelist_swxgc56);
			break;
		case 14:
			stream = activity.getResources().openRawResource(R.raw.pagelist_xly1);
			break;
		case 15:
			stream = activity.getResources().openRawResource(R.raw.pagelist_xly3);
			break;
		case 16:
			stream = activity.getResources().openRawResource(R.raw.pagelist_wnzk5);
			break;
		case 19:
			stream = activity.getResources().openRawResource(R.raw.pagelist_wnzk3);
			break;
		case 20:
			stream = activity.getResources().openRawResource(R.raw.pagelist_wnzk1);
			break;
		case 22:
			stream = activity.getResources().openRawResource(R.raw.pagelist_swxgc3);
			break;
		case 23:
			stream = activity.getResources().openRawResource(R.raw.pagelist_swxgc1);
			break;
		case 27:
			stream = activity.getResources().openRawResource(R.raw.pagelist_swxgc3_1);
			break;
		case 28:
			stream = activity.getResources().openRawResource(R.raw.pagelist_swxgc1_1);
			break;
		case 55:
			stream = activity.getResources().openRawResource(R.raw.pagelist_czyy_jks_7_2);
			break;
		case 58:
			stream = activity.getResources().openRawResource(R.raw.pagelist_czyy_jks_7_1);
			break;
		case 59:
			stream = activity.getResources().openRawResource(R.raw.pagelist_czyy_jks_8_1);
			break;
		case 60:
			stream = activity.getResources().openRawResource(R.raw.pagelist_czyy_jks_8_2);
			break;
		case 61:
			stream = activity.getResources().openRawResource(R.raw.pagelist_swxgc2);
			break;
		case 62:
			stream = activity.getResources().openRawResource(R.raw.pagelist_swxgc4);
			break;
		case 63:
			stream = activity.getResources().openRawResource(R.raw.pagelist_changjiang_2);
			break;
		case 64:
			stream = activity.getResources().openRawResource(R.raw.pagelist_changjiang_4);
			break;
		default:
			stream = null;
			break;
		}
		try {
			// The resource text is decoded as UTF-8, a charset every Java platform must support,
			// so the catch branch is not expected to run.
			reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e("debug", e.toString());
		}
		// A single ContentValues is reused for every row and cleared per line, so no column value
		// carries over from the previous line.
		ContentValues values = new ContentValues();
		try {
			DatabaseAccess da = new DatabaseAccess(activity);
			da.open();
			// Reads until readLine returns null; only that end-of-stream branch closes the
			// database, reader and stream, while an IOException is just logged.
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					da.close();
					reader.close();
					stream.close();
					return;
				}
				// 每行格式：Id#Name#Number#Parent#QuestionCount
				String[] fields = line.split("#");
				values.clear();
				values.put("Id", fields[0]);
				// The Book column does not come from the file; every row is tagged with the
				// current book number so rows of different books can share the table.
				values.put("Book", Integer.valueOf(((MainApplication) activity.getApplicationContext()).secondaryBooks.number));
				values.put("Name", fields[1]);
				values.put("Number", fields[2]);
				values.put("Parent", fields[3]);
				values.put("QuestionCount", fields[4]);
				da.insert("Page", values);
			}
		} catch (IOException e) {
			Log.e("debug", e.toString());
		}
	}

	static MainApplication getMainApplication(PageListActivity activity) {
		return (MainApplication) activity.getApplicationContext();
	}

	final void refreshList() {
		findViewById(R.id.pagelist_listbox).setVisibility(View.VISIBLE);

		// The third argument is the id of the open page, or 0 at the top level, so the list shows
		// the children of primaryShelf.
		ArrayList<BookCatalog> books = AppRepository.getPageSummaries(this,
				((MainApplication) getApplicationContext()).secondaryBooks.number,
				((MainApplication) getApplicationContext()).primaryShelf == null ? 0
						: ((MainApplication) getApplicationContext()).primaryShelf.id);
		
		// Cleared before rebuilding, because onStart and closeActivity both call this method and
		// would otherwise stack duplicate rows.
		pageListBox.removeAllViews();
		for (BookCatalog book:books) {
			LinearLayout l = new LinearLayout(this);
			l.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			l.setGravity(Gravity.CENTER_VERTICAL);
			pageListBox.addView(l);			
			
			WebContentsView t = new WebContentsView(this);
			t.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// Both the text view and the row carry the BookCatalog as tag, as do the buttons
			// below, so any handler given one of these views can recover its page.
			t.setTag(book);
			l.setTag(book);
			l.addView(t);
			

			// Pages with sub-pages get only the next-step button. Other pages show
			// "title(downloaded/total)". For example, 3/10 shows both the download and show
			// buttons, 10/10 shows only show, and 0/10 shows only download.
			if (book.hasSub) {
				//有下一层，进入下一层
				t.loadHtml(book.title);
				Button p = new Button(this);
				p.setBackgroundResource(R.drawable.button_nextstep);
				p.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.width_10_80), (int)getResources().getDimension(R.dimen.width_10_80)));
				p.setGravity(Gravity.RIGHT);
				p.setTag(book);
				p.setOnClickListener(new NextStepClickListener(this));
				l.addView(p);
			} else {
				//最后一层，下载、显示
				t.loadHtml(book.title + "(" + book.downloadedCount + "/" + book.questionCount + ")");
				if (book.downloadedCount < book.questionCount) {
					//需要下载
					Button p = new Button(this);
					p.setBackgroundResource(R.drawable.button_download);
					p.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.width_10_80), (int)getResources().getDimension(R.dimen.width_10_80)));
					p.setGravity(Gravity.RIGHT);
					p.setTag(book);
					p.setOnClickListener(new DownloadClickListener(this));
					l.addView(p);
				}
				if (book.downloadedCount > 0) {
					//已下载题目不为0，可以显示内容
					Button p = new Button(this);
					p.setBackgroundResource(R.drawable.button_show);
					p.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.width_10_80), (int)getResources().getDimension(R.dimen.width_10_80)));
					p.setGravity(Gravity.RIGHT);
					p.setTag(book);
					p.setOnClickListener(new ShowClickListener(this));
					l.addView(p);
				}
			}
			// A divider follows every row, including the last one.
			pageListBox.addView(new DividerImageView(this));
		}
	}
	
	@Override
	protected final void closeActivity() {
		// A null primaryShelf means the top level is already shown, so back leaves the activity;
		// otherwise it moves up one level without finishing.
		if (((MainApplication) this.getApplicationContext()).primaryShelf == null) {
			this.finish();
		} else {
			MainApplication ma = ((MainApplication) this
					.getApplicationContext());
			int parentId = ((MainApplication) this.getApplicationContext()).primaryShelf.parent;
			DatabaseAccess da = new DatabaseAccess(this);
			da.open();
			Cursor cur = da.queryPage(parentId);

			BookCatalog parentPage = new BookCatalog();
			// Only the first matching row is used. When the parent id has no row, for example a
			// top-level page whose parent is 0, parentPage becomes null and refreshList falls back
			// to the top level.
			if (cur.moveToNext()) {
				parentPage.id = cur.getInt(cur.getColumnIndex("Id"));
				parentPage.book = cur.getInt(cur.getColumnIndex("Book"));
				parentPage.number = cur.getString(cur.getColumnIndex("Number"));
				parentPage.parent = cur.getInt(cur.getColumnIndex("Parent"));
				parentPage.title = cur.getString(cur.getColumnIndex("Name"));
				parentPage.questionCount = cur.getInt(cur.getColumnIndex("QuestionCount"));
			} else {
				parentPage = null;
			}
			cur.close();
			da.close();
			// hasSub and downloadedCount are not filled here; only the fields read from the cursor
			// are set on the new shelf.
			ma.primaryShelf = parentPage;
			this.refreshList();			
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_pagelist);
		super.onCreate(savedInstanceState);
		if (((MainApplication) getApplicationContext()).secondaryBooks == null) {
			// 如果没有当前书籍，则结束活动。
			this.finish();
			return;
		}
		
		this.saveButton.setVisibility(View.INVISIBLE);
		pageListBox= (LinearLayout)this.findViewById(R.id.pagelist_listbox);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.INVISIBLE);

		this.setTitleText(((MainApplication) getApplicationContext()).secondaryBooks.text);
		
		// 判断目录表是否为空，如果为空则要加载数据初始化
		if (AppRepository.getPageSummaries(this,
				((MainApplication) getApplicationContext()).secondaryBooks.number,
				0).size() == 0) {
			showLoading("本书初次运行需20秒左右进行初始化，请耐心等待");
			new PageLoaderThread(this).start();
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean capture;
		// Back is consumed (returns true) and routed to closeActivity, so it steps up one
		// catalogue level instead of always leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.closeActivity();
			capture = true;
		} else {
			capture = super.onKeyDown(keyCode, event);
		}
		return capture;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilding on every start redraws the rows with the repository's current downloaded
		// counts whenever the activity returns to view.
		refreshList();
	}

}
