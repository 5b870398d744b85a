/*
 * Holds app-wide state shared by all activities: the logged-in user written by
 * BaseActivity.setUserInfo, the server base address, the question image directory and a hand-built
 * catalog tree. onCreate builds that tree as one root Category in categories, six series groups
 * under the root and fifteen book leaves under the groups. Every group and leaf points back to its
 * parent. The root and the groups carry a child list and the number 0, while each leaf carries a
 * distinct nonzero number and a raw pageList resource instead of children.
 */
package com.mivinex.homework.juniormath;

import android.app.Application;

import com.mivinex.homework.juniormath.model.BookCatalog;
import com.mivinex.homework.juniormath.model.Category;
import com.mivinex.homework.juniormath.model.UserAccount;

import java.io.File;
import java.util.ArrayList;

public class MainApplication extends Application {

	/**
	 * Null until BaseActivity.setUserInfo stores an account. BaseActivity reads it in onStart and
	 * on the earn-points tab, and LoginCheckThread writes it from a worker thread.
	 */
	public UserAccount currentUser;
	public BookCatalog primaryShelf;
	public BookCatalog secondaryShelf;
	/**
	 * LoginCheckThread appends its request path to this prefix.
	 */
	public String baseUrl;
	/**
	 * Path string of the question image directory, chosen at the end of onCreate.
	 */
	public String questionImageDir;
	public Category primaryBooks;
	public Category secondaryBooks;
	/**
	 * Raw list of top-level nodes, so its elements come out as Object and callers must cast them
	 * to Category. onCreate puts exactly one root in it.
	 */
	public ArrayList categories;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Built on every process start, and Application.onCreate runs before any activity, so the
		// tree exists before any screen reads it.
		categories = new ArrayList();
		Category shuxue = new Category();
		// The root is added before its children are filled in. The list holds the same reference,
		// so later additions are visible through it.
		categories.add(shuxue);
		// The root has no parent set; it is the only node without one.
		shuxue.number = 0;
		shuxue.text = "初中数学";
		// The root reuses the cover of the first book in the first group.
		shuxue.cover = R.drawable.cover_swxgc1;
		shuxue.children = new ArrayList();
			// First group: two books, and its cover is that of its first book.
			Category shixunguance = new Category();
			shixunguance.number = 0;
			shixunguance.text = "新观察(课时学讲练)";
			shixunguance.cover = R.drawable.cover_swxgc1;
			shixunguance.children = new ArrayList();
			shixunguance.parent = shuxue;
				Category shixunguance7 = new Category();
				// A leaf sets number, cover, pageList and parent, but never children.
				shixunguance7.number = 23;
				shixunguance7.text = "新观察(课时学讲练)七年级数学上册";
				shixunguance7.cover = R.drawable.cover_swxgc1;
				shixunguance7.pageList = R.raw.pagelist_swxgc1;
				shixunguance7.parent = shixunguance;
			// Each group lists its books in the order they are added, which follows the 7, 8, 9
			// suffixes in the variable names.
			shixunguance.children.add(shixunguance7);
				Category shixunguance8 = new Category();
				shixunguance8.number = 22;
				shixunguance8.text = "新观察(课时学讲练)八年级数学上册";
				shixunguance8.cover = R.drawable.cover_swxgc3;
				shixunguance8.pageList = R.raw.pagelist_swxgc3;
				shixunguance8.parent = shixunguance;
            shixunguance.children.add(shixunguance8);
		shuxue.children.add(shixunguance);
//-----------------------------------------------------------------------------
			Category shixunguanceJinglian = new Category();
			shixunguanceJinglian.number = 0;
			shixunguanceJinglian.text = "新观察(课时精练)";
			// This group's cover is its third book's cover. The other five groups each reuse their
			// first book's cover.
			shixunguanceJinglian.cover = R.drawable.cover_swxgc56;
			shixunguanceJinglian.children = new ArrayList();
			shixunguanceJinglian.parent = shuxue;
				Category shixunguanceJinglian7 = new Category();
				// Leaf numbers are not sequential in tree order, for example 61 and 62 here, then
				// 13. All fifteen leaf numbers differ.
				shixunguanceJinglian7.number = 61;
				shixunguanceJinglian7.text = "新观察(课时精练)七年级数学下册";
				shixunguanceJinglian7.cover = R.drawable.cover_swxgc2;
				shixunguanceJinglian7.pageList = R.raw.pagelist_swxgc2;
				shixunguanceJinglian7.parent = shixunguanceJinglian;
			shixunguanceJinglian.children.add(shixunguanceJinglian7);
				Category shixunguanceJinglian8 = new Category();
				shixunguanceJinglian8.number = 62;
				shixunguanceJinglian8.text = "新观察(课时精练)八年级数学下册";
				shixunguanceJinglian8.cover = R.drawable.cover_swxgc4;
				shixunguanceJinglian8.pageList = R.raw.pagelist_swxgc4;
				shixunguanceJinglian8.parent = shixunguanceJinglian;
			shixunguanceJinglian.children.add(shixunguanceJinglian8);
				Category shixunguanceJinglian9 = new Category();
				shixunguanceJinglian9.number = 13;
				shixunguanceJinglian9.text = "新观察(课时精练)九年级数学全一册";
                shixunguanceJinglian9.cover = R.drawable.cover_swxgc56;
				shixunguanceJinglian9.pageList = R.raw.pagelist_swxgc56;
            shixunguanceJinglian9.parent = shixunguanceJinglian;
			shixunguanceJinglian.children.add(shixunguanceJinglian9);
        shuxue.children.add(shixunguanceJinglian);
//-----------------------------------------------------------------------------
			Category shixunguanceZuoyeben = new Category();
			shixunguanceZuoyeben.number = 0;
			shixunguanceZuoyeben.text = "新观察(课时作业本)";
			shixunguanceZuoyeben.cover = R.drawable.cover_swxgc1_1;
			shixunguanceZuoyeben.children = new ArrayList();
			shixunguanceZuoyeben.parent = shuxue;
				Category shixunguanceZuoyeben7 = new Category();
				shixunguanceZuoyeben7.number = 28;
				shixunguanceZuoyeben7.text = "新观察(课时作业本)七年级数学上册";
				shixunguanceZuoyeben7.cover = R.drawable.cover_swxgc1_1;
				shixunguanceZuoyeben7.pageList = R.raw.pagelist_swxgc1_1;
				shixunguanceZuoyeben7.parent = shixunguanceZuoyeben;
			shixunguanceZuoyeben.children.add(shixunguanceZuoyeben7);
				Category shixunguanceZuoyeben8 = new Category();
				shixunguanceZuoyeben8.number = 27;
				shixunguanceZuoyeben8.text = "新观察(课时作业本)八年级数学上册";
				shixunguanceZuoyeben8.cover = R.drawable.cover_swxgc3_1;
				shixunguanceZuoyeben8.pageList = R.raw.pagelist_swxgc3_1;
				shixunguanceZuoyeben8.parent = shixunguanceZuoyeben;
			shixunguanceZuoyeben.children.add(shixunguanceZuoyeben8);
		shuxue.children.add(shixunguanceZuoyeben);
//-----------------------------------------------------------------------------
			Category changjiangzuoyebentongbulianxice = new Category();
			changjiangzuoyebentongbulianxice.number = 0;
			changjiangzuoyebentongbulianxice.text = "长江作业本同步练习册";
			changjiangzuoyebentongbulianxice.cover = R.drawable.cover_changjiang_2;
			changjiangzuoyebentongbulianxice.children = new ArrayList();
			changjiangzuoyebentongbulianxice.parent = shuxue;
				Category changjiangzuoyebentongbulianxice7 = new Category();
				changjiangzuoyebentongbulianxice7.number = 63;
				changjiangzuoyebentongbulianxice7.text = "长江作业本同步练习册七年级数学下册";
				changjiangzuoyebentongbulianxice7.cover = R.drawable.cover_changjiang_2;
				changjiangzuoyebentongbulianxice7.pageList = R.raw.pagelist_changjiang_2;
				changjiangzuoyebentongbulianxice7.parent = changjiangzuoyebentongbulianxice;
			changjiangzuoyebentongbulianxice.children.add(changjiangzuoyebentongbulianxice7);
				Category changjiangzuoyebentongbulianxice8 = new Category();
				changjiangzuoyebentongbulianxice8.number = 64;
				changjiangzuoyebentongbulianxice8.text = "长江作业本同步练习册八年级数学下册";
				changjiangzuoyebentongbulianxice8.cover = R.drawable.cover_changjiang_4;
				changjiangzuoyebentongbulianxice8.pageList = R.raw.pagelist_changjiang_4;
				changjiangzuoyebentongbulianxice8.parent = changjiangzuoyebentongbulianxice;
			changjiangzuoyebentongbulianxice.children.add(changjiangzuoyebentongbulianxice8);
        shuxue.children.add(changjiangzuoyebentongbulianxice);
		
			// Fifth group: three books, numbered 14, 15 and 12 in list order.
			Category xueliyouchuangyouxuean = new Category();
			xueliyouchuangyouxuean.number = 0;
			xueliyouchuangyouxuean.text = "学练优创优学案";
			xueliyouchuangyouxuean.cover = R.drawable.cover_xly1;
			xueliyouchuangyouxuean.children = new ArrayList();
			xueliyouchuangyouxuean.parent = shuxue;
				Category xueliyouchuangyouxuean7 = new Category();
				xueliyouchuangyouxuean7.number = 14;
				xueliyouchuangyouxuean7.text = "学练优创优学案七年级数学上册";
				xueliyouchuangyouxuean7.cover = R.drawable.cover_xly1;
				xueliyouchuangyouxuean7.pageList = R.raw.pagelist_xly1;
				xueliyouchuangyouxuean7.parent = xueliyouchuangyouxuean;
            xueliyouchuangyouxuean.children.add(xueliyouchuangyouxuean7);
                Category xueliyouchuangyouxuean8 = new Category();
                xueliyouchuangyouxuean8.number = 15;
                xueliyouchuangyouxuean8.text = "学练优创优学案八年级数学上册";
                xueliyouchuangyouxuean8.cover = R.drawable.cover_xly3;
                xueliyouchuangyouxuean8.pageList = R.raw.pagelist_xly3;
                xueliyouchuangyouxuean8.parent = xueliyouchuangyouxuean;
                xueliyouchuangyouxuean.children.add(xueliyouchuangyouxuean8);
                Category xueliyouchuangyouxuean9 = new Category();
                xueliyouchuangyouxuean9.number = 12;
                xueliyouchuangyouxuean9.text = "学练优创优学案九年级数学上册";
				xueliyouchuangyouxuean9.cover = R.drawable.cover_xly5;
                xueliyouchuangyouxuean9.pageList = R.raw.pagelist_xly5;
				xueliyouchuangyouxuean9.parent = xueliyouchuangyouxuean;
			xueliyouchuangyouxuean.children.add(xueliyouchuangyouxuean9);
        shuxue.children.add(xueliyouchuangyouxuean);
//-----------------------------------------------------------------------------

			Category wunianzhongkao = new Category();
			wunianzhongkao.number = 0;
			wunianzhongkao.text = "5年中考3年模拟";
			wunianzhongkao.cover = R.drawable.cover_wnzk1;
			wunianzhongkao.children = new ArrayList();
			wunianzhongkao.parent = shuxue;
				Category wunianzhongkao7 = new Category();
				wunianzhongkao7.number = 20;
				wunianzhongkao7.text = "5年中考3年模拟七年级数学上册";
				wunianzhongkao7.cover = R.drawable.cover_wnzk1;
				wunianzhongkao7.pageList = R.raw.pagelist_wnzk1;
				wunianzhongkao7.parent = wunianzhongkao;
			wunianzhongkao.children.add(wunianzhongkao7);
				Category wunianzhongkao8 = new Category();
				wunianzhongkao8.number = 19;
				wunianzhongkao8.text = "5年中考3年模拟八年级数学上册";
				wunianzhongkao8.cover = R.drawable.cover_wnzk3;
				wunianzhongkao8.pageList = R.raw.pagelist_wnzk3;
				wunianzhongkao8.parent = wunianzhongkao;
			wunianzhongkao.children.add(wunianzhongkao8);
				Category wunianzhongkao9 = new Category();
				wunianzhongkao9.number = 16;
				wunianzhongkao9.text = "5年中考3年模拟九年级数学上册";
                wunianzhongkao9.cover = R.drawable.cover_wnzk5;
				wunianzhongkao9.pageList = R.raw.pagelist_wnzk5;
                wunianzhongkao9.parent = wunianzhongkao;
			wunianzhongkao.children.add(wunianzhongkao9);
        shuxue.children.add(wunianzhongkao);
//-----------------------------------------------------------------------------

        baseUrl = "http://www.mathbooks.example";
        // 外部存储不可用时，图片目录改用内部存储
        File imageDir = getExternalFilesDir("questionImage");
        // getExternalFilesDir returns null when shared storage is unavailable. In either case only
        // the path of a directory named questionImage is kept.
        questionImageDir = (imageDir != null ? imageDir : new File(getFilesDir(), "questionImage")).toString();
	}

	@Override
	public void onTerminate() {
		// Only delegates to the superclass.
		super.onTerminate();
	}

}
