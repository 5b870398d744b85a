package com.mivinex.homework.juniormath;

import android.app.Application;

import com.mivinex.homework.juniormath.model.BookCatalog;
import com.mivinex.homework.juniormath.model.Category;
import com.mivinex.homework.juniormath.model.UserAccount;

import java.io.File;
import java.util.ArrayList;

public class MainApplication extends Application {

	public UserAccount currentUser;
	public BookCatalog primaryShelf;
	public BookCatalog secondaryShelf;
	public String baseUrl;
	public String questionImageDir;
	public Category primaryBooks;
	public Category secondaryBooks;
	public ArrayList categories;
	
	@Override
	public void onCreate() {
		super.onCreate();
		categories = new ArrayList();
		Category shuxue = new Category();
		categories.add(shuxue);
		shuxue.number = 0;
		shuxue.text = "初中数学";
		shuxue.depth = R.drawable.cover_swxgc1;
		shuxue.children = new ArrayList();
			Category shixunguance = new Category();
			shixunguance.number = 0;
			shixunguance.text = "新观察(课时学讲练)";
			shixunguance.depth = R.drawable.cover_swxgc1;
			shixunguance.children = new ArrayList();
			shixunguance.parent = shuxue;
				Category shixunguance7 = new Category();
				shixunguance7.number = 23;
				shixunguance7.text = "新观察(课时学讲练)七年级数学上册";
				shixunguance7.depth = R.drawable.cover_swxgc1;
				shixunguance7.sequence = R.raw.pagelist_swxgc1;
				shixunguance7.parent = shixunguance;
			shixunguance.children.add(shixunguance7);
				Category shixunguance8 = new Category();
				shixunguance8.number = 22;
				shixunguance8.text = "新观察(课时学讲练)八年级数学上册";
				shixunguance8.depth = R.drawable.cover_swxgc3;
				shixunguance8.sequence = R.raw.pagelist_swxgc3;
				shixunguance8.parent = shixunguance;
            shixunguance.children.add(shixunguance8);
		shuxue.children.add(shixunguance);
//-----------------------------------------------------------------------------
			Category shixunguance4 = new Category();
			shixunguance4.number = 0;
			shixunguance4.text = "新观察(课时精练)";
			shixunguance4.depth = R.drawable.cover_swxgc56;
			shixunguance4.children = new ArrayList();
			shixunguance4.parent = shuxue;
				Category shixunguance72 = new Category();
				shixunguance72.number = 61;
				shixunguance72.text = "新观察(课时精练)七年级数学下册";
				shixunguance72.depth = R.drawable.cover_swxgc2;
				shixunguance72.sequence = R.raw.pagelist_swxgc2;
				shixunguance72.parent = shixunguance4;
			shixunguance4.children.add(shixunguance72);
				Category shixunguance82 = new Category();
				shixunguance82.number = 62;
				shixunguance82.text = "新观察(课时精练)八年级数学下册";
				shixunguance82.depth = R.drawable.cover_swxgc4;
				shixunguance82.sequence = R.raw.pagelist_swxgc4;
				shixunguance82.parent = shixunguance4;
			shixunguance4.children.add(shixunguance82);
				Category shixunguance92 = new Category();
				shixunguance92.number = 13;
				shixunguance92.text = "新观察(课时精练)九年级数学全一册";
                shixunguance92.depth = R.drawable.cover_swxgc56;
				shixunguance92.sequence = R.raw.pagelist_swxgc56;
            shixunguance92.parent = shixunguance4;
			shixunguance4.children.add(shixunguance92);
        shuxue.children.add(shixunguance4);
//-----------------------------------------------------------------------------
			Category shixunguance5 = new Category();
			shixunguance5.number = 0;
			shixunguance5.text = "新观察(课时作业本)";
			shixunguance5.depth = R.drawable.cover_swxgc1_1;
			shixunguance5.children = new ArrayList();
			shixunguance5.parent = shuxue;
				Category shixunguance7Copy = new Category();
				shixunguance7Copy.number = 28;
				shixunguance7Copy.text = "新观察(课时作业本)七年级数学上册";
				shixunguance7Copy.depth = R.drawable.cover_swxgc1_1;
				shixunguance7Copy.sequence = R.raw.pagelist_swxgc1_1;
				shixunguance7Copy.parent = shixunguance5;
			shixunguance5.children.add(shixunguance7Copy);
				Category shixunguance8Copy = new Category();
				shixunguance8Copy.number = 27;
				shixunguance8Copy.text = "新观察(课时作业本)八年级数学上册";
				shixunguance8Copy.depth = R.drawable.cover_swxgc3_1;
				shixunguance8Copy.sequence = R.raw.pagelist_swxgc3_1;
				shixunguance8Copy.parent = shixunguance5;
			shixunguance5.children.add(shixunguance8Copy);
		shuxue.children.add(shixunguance5);
//-----------------------------------------------------------------------------
			Category changjiangzuoyebentongbulianxice = new Category();
			changjiangzuoyebentongbulianxice.number = 0;
			changjiangzuoyebentongbulianxice.text = "长江作业本同步练习册";
			changjiangzuoyebentongbulianxice.depth = R.drawable.cover_changjiang_2;
			changjiangzuoyebentongbulianxice.children = new ArrayList();
			changjiangzuoyebentongbulianxice.parent = shuxue;
				Category changjiangzuoyebentongbulianxice7 = new Category();
				changjiangzuoyebentongbulianxice7.number = 63;
				changjiangzuoyebentongbulianxice7.text = "长江作业本同步练习册七年级数学下册";
				changjiangzuoyebentongbulianxice7.depth = R.drawable.cover_changjiang_2;
				changjiangzuoyebentongbulianxice7.sequence = R.raw.pagelist_changjiang_2;
				changjiangzuoyebentongbulianxice7.parent = changjiangzuoyebentongbulianxice;
			changjiangzuoyebentongbulianxice.children.add(changjiangzuoyebentongbulianxice7);
				Category changjiangzuoyebentongbulianxice8 = new Category();
				changjiangzuoyebentongbulianxice8.number = 64;
				changjiangzuoyebentongbulianxice8.text = "长江作业本同步练习册八年级数学下册";
				changjiangzuoyebentongbulianxice8.depth = R.drawable.cover_changjiang_4;
				changjiangzuoyebentongbulianxice8.sequence = R.raw.pagelist_changjiang_4;
				changjiangzuoyebentongbulianxice8.parent = changjiangzuoyebentongbulianxice;
			changjiangzuoyebentongbulianxice.children.add(changjiangzuoyebentongbulianxice8);
        shuxue.children.add(changjiangzuoyebentongbulianxice);
		
			Category xueliyouchuangyouxuean = new Category();
			xueliyouchuangyouxuean.number = 0;
			xueliyouchuangyouxuean.text = "学练优创优学案";
			xueliyouchuangyouxuean.depth = R.drawable.cover_xly1;
			xueliyouchuangyouxuean.children = new ArrayList();
			xueliyouchuangyouxuean.parent = shuxue;
				Category xueliyouchuangyouxuean7 = new Category();
				xueliyouchuangyouxuean7.number = 14;
				xueliyouchuangyouxuean7.text = "学练优创优学案七年级数学上册";
				xueliyouchuangyouxuean7.depth = R.drawable.cover_xly1;
				xueliyouchuangyouxuean7.sequence = R.raw.pagelist_xly1;
				xueliyouchuangyouxuean7.parent = xueliyouchuangyouxuean;
            xueliyouchuangyouxuean.children.add(xueliyouchuangyouxuean7);
                Category xueliyouchuangyouxuean8 = new Category();
                xueliyouchuangyouxuean8.number = 15;
                xueliyouchuangyouxuean8.text = "学练优创优学案八年级数学上册";
                xueliyouchuangyouxuean8.depth = R.drawable.cover_xly3;
                xueliyouchuangyouxuean8.sequence = R.raw.pagelist_xly3;
                xueliyouchuangyouxuean8.parent = xueliyouchuangyouxuean;
                xueliyouchuangyouxuean.children.add(xueliyouchuangyouxuean8);
                Category xueliyouchuangyouxuean9 = new Category();
                xueliyouchuangyouxuean9.number = 12;
                xueliyouchuangyouxuean9.text = "学练优创优学案九年级数学上册";
				xueliyouchuangyouxuean9.depth = R.drawable.cover_xly5;
                xueliyouchuangyouxuean9.sequence = R.raw.pagelist_xly5;
				xueliyouchuangyouxuean9.parent = xueliyouchuangyouxuean;
			xueliyouchuangyouxuean.children.add(xueliyouchuangyouxuean9);
        shuxue.children.add(xueliyouchuangyouxuean);
//-----------------------------------------------------------------------------

			Category wunianzhongkao = new Category();
			wunianzhongkao.number = 0;
			wunianzhongkao.text = "5年中考3年模拟";
			wunianzhongkao.depth = R.drawable.cover_wnzk1;
			wunianzhongkao.children = new ArrayList();
			wunianzhongkao.parent = shuxue;
				Category wunianzhongkao7 = new Category();
				wunianzhongkao7.number = 20;
				wunianzhongkao7.text = "5年中考3年模拟七年级数学上册";
				wunianzhongkao7.depth = R.drawable.cover_wnzk1;
				wunianzhongkao7.sequence = R.raw.pagelist_wnzk1;
				wunianzhongkao7.parent = wunianzhongkao;
			wunianzhongkao.children.add(wunianzhongkao7);
				Category wunianzhongkao8 = new Category();
				wunianzhongkao8.number = 19;
				wunianzhongkao8.text = "5年中考3年模拟八年级数学上册";
				wunianzhongkao8.depth = R.drawable.cover_wnzk3;
				wunianzhongkao8.sequence = R.raw.pagelist_wnzk3;
				wunianzhongkao8.parent = wunianzhongkao;
			wunianzhongkao.children.add(wunianzhongkao8);
				Category wunianzhongkao9 = new Category();
				wunianzhongkao9.number = 16;
				wunianzhongkao9.text = "5年中考3年模拟九年级数学上册";
                wunianzhongkao9.depth = R.drawable.cover_wnzk5;
				wunianzhongkao9.sequence = R.raw.pagelist_wnzk5;
                wunianzhongkao9.parent = wunianzhongkao;
			wunianzhongkao.children.add(wunianzhongkao9);
        shuxue.children.add(wunianzhongkao);
//-----------------------------------------------------------------------------

        baseUrl = "http://www.mathbooks.example";
        // 外部存储不可用时，图片目录改用内部存储
        File imageDir = getExternalFilesDir("questionImage");
        questionImageDir = (imageDir != null ? imageDir : new File(getFilesDir(), "questionImage")).toString();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
