/*
 * Wraps the app's HTTP API. Every call builds a GET URL on the application's baseUrl and goes
 * through sendRequest, which parses the XML reply into an HttpResult using its Success and Message
 * elements. sendRequest turns failures into a failed result instead of throwing, so callers check
 * success rather than catching. The wrappers that catch UnsupportedEncodingException return null
 * when it occurs.
 */
package com.mivinex.homework.juniormath.util;

import android.content.Context;
import android.util.Xml;

import com.mivinex.homework.juniormath.MainApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 接口访问客户端
 */
public final class ApiClient {
	/**
	 * Walks pull events until the end of the document. Any Success or Message start tag, at any
	 * depth, overwrites its field, so a missing Success leaves success false and a missing Message
	 * leaves message null.
	 */
	private static HttpResult parseResult(InputStream in)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		int eventType = parser.getEventType();// 产生第一个事件
		HttpResult result = new HttpResult();
		while (eventType != XmlPullParser.END_DOCUMENT) {// 只要不是文档结束事件
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:// 判断当前事件是否是文档开始事件
				break;

			case XmlPullParser.START_TAG:// 判断当前事件是否是标签元素开始事件
				String name = parser.getName();// 获取解析器当前指向的元素的名称
				if (name.equals("Success")) {
					// parseBoolean yields true only for the text true, ignoring case; any other
					// text is false.
					result.success = Boolean.parseBoolean(parser.nextText());
				} else if (name.equals("Message")) {
					result.message = parser.nextText();
				}
				break;

			case XmlPullParser.END_TAG:// 判断当前事件是否是标签元素结束事件
				break;
			}
			eventType = parser.next();// 进入下一个元素并触发相应事件
		}
		return result;
	}
	
	public static HttpResult fetchLatestVersion(Context context) {
		String headUrl = ((MainApplication)context.getApplicationContext()).baseUrl;
		return sendRequest(headUrl + "/ck/getLatestVersionHJM.xml");
	}
	
	/**
	 * Blocks on network I/O with a five-second connect timeout. Any exception, including a non-200
	 * response, yields a failed HttpResult instead of propagating.
	 */
	public static HttpResult sendRequest(String url) {
		try {
			URL _url = new URL(url);
			System.out.println(_url.getPath());
			HttpURLConnection conn = (HttpURLConnection) _url.openConnection();  
			// 设置连接超时为5秒
			conn.setConnectTimeout(5000);
			// 设置请求类型
			conn.setRequestMethod("GET");
			// 获得服务器返回的响应码
			int responseCode;
			// The response code is read up to three times on the same connection; if none is 200,
			// the loop ends and the thrown exception is caught below.
			for (int i = 0; i < 3; i++) {
				responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					HttpResult result = parseResult(in);
					in.close();
					conn.disconnect();
					return result;
				}
			}
			throw new RuntimeException("");
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResult("");
		}
	}
	
	public static HttpResult login(String userName, String userPass, String device, Context context) {
		HttpResult result = null;
		try {
			String headUrl = ((MainApplication)context.getApplicationContext()).baseUrl;
			// The username and password are URL-encoded as UTF-8, the device is appended as
			// passed, and Invalid=7 is fixed.
			result = sendRequest(headUrl + "/Mobile/Login?UserName=" +
								URLEncoder.encode(userName, "utf-8")
								+ "&UserPass=" +
								URLEncoder.encode(userPass, "utf-8")
								+ "&Invalid=7&Device=" +
								device);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static HttpResult register(String userName, String password, String mail, String device, Context context) {
		HttpResult result = null;
		try {
			String headUrl = ((MainApplication)context.getApplicationContext()).baseUrl;
			result = sendRequest(headUrl + "/Mobile/RegistH?UserName=" +
								URLEncoder.encode(userName, "utf-8")
								+ "&password=" +
								URLEncoder.encode(password, "utf-8")
								+ "&email=" +
								URLEncoder.encode(mail, "utf-8")
								+ "&Device=" +
								device);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static HttpResult buyQuestion(String userKey, int packageId, int point, String remark, Context context) {
		HttpResult result = null;
		try {
			String headUrl = ((MainApplication)context.getApplicationContext()).baseUrl;
			result = sendRequest(headUrl + "/Mobile/BuyQuestion?Key=" +
								URLEncoder.encode(userKey, "utf-8")
								+ "&App=" +
								packageId
								+ "&Point=" +
								point
								+ "&Remark=" +
								URLEncoder.encode(remark, "utf-8"));
			// The reply is kept only if its message equals an MD5 hex digest computed from the
			// key, package id, point and remark concatenated in that order; otherwise a failed
			// result replaces it.
			String salt = CryptoUtil.digestHex(userKey +
						packageId +
						point +
						remark +
						"");
			if (!result.message.equals(salt))
				result = new HttpResult("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static HttpResult sendSuggestion(String key, String content, String contact, Context context) {
		HttpResult result = null;
		try {
			String headUrl = ((MainApplication)context.getApplicationContext()).baseUrl;
			// The contact goes into the Channel parameter, and all three strings are URL-encoded
			// as UTF-8.
			result = sendRequest(headUrl + "/Mobile/Suggestion?key=" +
								URLEncoder.encode(key, "utf-8")
								+ "&Contents=" +
								URLEncoder.encode(content, "utf-8")
								+ "&Channel=" +
								URLEncoder.encode(contact, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
