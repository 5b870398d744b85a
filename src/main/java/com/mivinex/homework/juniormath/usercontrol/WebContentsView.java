/*
 * Hosts a transparent WebView with JavaScript enabled and a 150 percent initial scale, and loads
 * HTML strings into it. loadContent wraps a fragment in a div with class content_body and id page,
 * after a link to style.css in the app's external css directory. loadHtml loads its string
 * unchanged. Both calls pass an empty base URL and an empty history URL.
 */
package com.mivinex.homework.juniormath.usercontrol;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mivinex.homework.juniormath.R;

public class WebContentsView extends LinearLayout {
	private WebView webView;
	private Context context;
	
	public WebContentsView(Context context) {
		super(context);
		initView(context);
	}

	public WebContentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.web_contents_view, this);

		webView = (WebView) findViewById(R.id.webView);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Background alpha 0 lets whatever lies behind this view show through the page.
		webView.getBackground().setAlpha(0);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setInitialScale(150);
		// Kept so that loadContent can look up the external css directory.
		this.context = context ;
	}

	// Wraps the content in a page that uses the stylesheet from the app's external "css" folder
	public final void loadContent(String src) {
		// src is inserted as raw HTML, so any markup it holds is rendered.
		webView.loadDataWithBaseURL("",
				"<link href='file://"+context.getExternalFilesDir("css")+"/style.css' rel='stylesheet' type='text/css' /><div class='content_body' id='page'>" + src + "</div>", "text/html", "utf-8",
				"");
	}

	public final void loadHtml(String str) {
		webView.loadDataWithBaseURL("", str, "text/html", "utf-8", "");
	}
}
