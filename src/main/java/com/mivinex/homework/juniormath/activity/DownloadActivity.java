package com.mivinex.homework.juniormath.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.homework.juniormath.BaseActivity;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.model.BookCatalog;
import com.mivinex.homework.juniormath.model.BookQuestion;
import com.mivinex.homework.juniormath.model.SubSubject;
import com.mivinex.homework.juniormath.model.SubjectOption;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * DownloadActivity 负责下载题目
 */
public class DownloadActivity extends BaseActivity {

	ProgressBar progressBar;
	Button downloadButton;
	TextView statusText;
	
	Thread downloadThread;
	
	Handler handler = new DownloadHandler(this);
	String savedPath;
	
	boolean finished;
	int downloadCount;
	
	/**
	 * Rebuilt on every onStart; holds the BookCatalog leaf pages that still have questions left to
	 * download.
	 */
	ArrayList pendingPages;
	


	/**
	 * 下载图片，保存本地，并把题目文本中的图片地址替换为本地路径
	 */
	final String downloadImages(int questionId, String html, Matcher mImages) throws IOException {
		
		String imgUrl, relUrl, fileName, htmlContent;
		URL url;
		HttpURLConnection conn;
		FileOutputStream fos;
		BufferedOutputStream bos;
		InputStream is;
		while (mImages.find()) {

			// 得到网络图片的相对路径
			relUrl = mImages.group(1)
					.replaceAll("&amp;", "&")
					.replaceAll("&lt;", "<")
					.replaceAll("&gt;", ">")
					.replaceAll("&apos;", "'")
					.replaceAll("&quot;", "\"")
					.replaceAll("&nbsp;", " ")
					.replaceAll("&copy;", "@")
					.replaceAll("&reg;", "?");

			// 解码 %XX 与 %uXXXX 转义
			int curPos = 0, newPos = 0;
			// Decodes %XX as one char from two hex digits and %uXXXX as one char from four,
			// copying text between escapes as is; example: "a%20b%u0041" becomes "a bA". A '%' too
			// close to the end throws StringIndexOutOfBoundsException, and non-hex digits throw
			// NumberFormatException.
			String curText = relUrl;
			StringBuffer buf = new StringBuffer();
			buf.ensureCapacity(curText.length());
			while (curPos < curText.length()) {
				newPos = curText.indexOf("%", curPos);
				if (newPos == curPos) {
					if (curText.charAt(newPos + 1) == 'u') {
						buf.append((char) Integer.parseInt(
								curText.substring(newPos + 2, newPos + 6), 16));
						curPos = newPos + 6;
					} else {
						buf.append((char) Integer.parseInt(
								curText.substring(newPos + 1, newPos + 3), 16));
						curPos = newPos + 3;
					}
				} else if (newPos == -1) {
					buf.append(curText.substring(curPos));
					curPos = curText.length();
				} else {
					buf.append(curText.substring(curPos, newPos));
					curPos = newPos;
				}
			}

			relUrl = buf.toString();

			// 计算真正的网络路径
			if (relUrl.startsWith("http:") || relUrl.startsWith("https:")) {
				url = new URL(relUrl);
			} else {
				url = new URL(((MainApplication) getApplicationContext()).baseUrl
						+ relUrl);
			}
			// 得到源网络图片的数据
			conn = (HttpURLConnection) url.openConnection();
			// Five-second connect timeout; a timeout raised by getResponseCode is caught by the
			// retry loop below.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// Breaks on HTTP 200; each other status or SocketTimeoutException adds one to count,
			// and once count passes 10 (the eleventh failure) a RuntimeException naming the URL
			// ends the whole call. Other IOExceptions are not caught here and go to the caller.
			int count = 0;
			while (true) {
				try {
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						break;
					}
					count++;
					if (count > 10) {
						throw new RuntimeException(url.toString() + "网络异常！");
					}
				} catch (SocketTimeoutException e) {
					count++;
					if (count > 10) {
						throw new RuntimeException(url.toString() + "网络异常！");
					}
				}
			}
			is = conn.getInputStream();

			// 计算本地文件名

			imgUrl = this.getExternalFilesDir("questionImage") + "/" + questionId;
			// 任意生成一个文件名
			fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
			// The per-question folder is created on first use.
			File dir = new File(imgUrl);
			if(!dir.exists()){
				new File(imgUrl).mkdirs();
			}
			// Picks a name not yet on disk: while the millisecond-based name exists, a new one is
			// taken from the current time, so two images saved in the same millisecond do not
			// overwrite each other.
			while(true){
				File file = new File(imgUrl+"/"+fileName);
				//检测图片是否存在
				if(file.exists()){
					 fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
				} else {
					break;
				}
			}

			// 保存本地图片
			fos = new FileOutputStream(imgUrl+"/"+fileName);
			bos = new BufferedOutputStream(fos);
			int b;
			// Copies the response one byte at a time; the BufferedOutputStream batches the writes
			// to the file.
			while ((b = is.read()) != -1) {
				bos.write(b);
			}
			// Flushing before close writes any buffered bytes; the input stream and connection are
			// released once the file is complete.
			bos.flush();
			bos.close();
			fos.close();
			is.close();
			conn.disconnect();

			// 替换题目文本
			htmlContent = html;
			imgUrl = "file://" + imgUrl + "/" + fileName;
			// Replaces every occurrence of the full matched text with the same text whose
			// reference is swapped, using the raw group 1 so it matches the text exactly as it
			// appears in html, entities and escapes included.
			htmlContent = htmlContent.replace(mImages.group(),
					mImages.group().replace(mImages.group(1), imgUrl));
			html = htmlContent;

		}

		return html;
	}

	/**
	 * 下载题目文本中 img 标签与背景图片引用的图片
	 */
	static String downloadQuestionImages(DownloadActivity activity, int questionId, String html) throws IOException {
		// Two passes: img src attributes first, then CSS background url('...') references; the
		// second matcher is built on the already rewritten string so the text it finds is the text
		// being edited.
		String replaced = activity.downloadImages(questionId, html,
				Pattern.compile("<img [^>]*src=\"([^\"]*)\"[^>]*>").matcher(html));
		return activity.downloadImages(questionId, replaced,
				Pattern.compile("background: url\\('([^']*)'\\)").matcher(replaced));
	}

	/**
	 * Recursive walk: a node with no children is returned only while downloadedCount <
	 * questionCount (a leaf with 3 of 10 questions is kept, one with 10 of 10 is not), and a node
	 * with children is never returned itself, only its qualifying descendants.
	 */
	private ArrayList collectLeafPages(BookCatalog p) {
		ArrayList result = new ArrayList();
		if(p.children.size()==0 && p.downloadedCount<p.questionCount){
			result.add(p);
		} else {
			for(int i = 0;i<p.children.size();i++){
				BookCatalog child = (BookCatalog) p.children.get(i);
				result.addAll(collectLeafPages(child));
			}
		}
		return result;
	}

	/**
	 * 解析题目 XML
	 */
	static ArrayList parseBookQuestions(InputStream stream) throws IOException, XmlPullParserException {
		// Parses with Android's pull parser as UTF-8, using level to decide which object a tag
		// fills: Id sets BookQuestion.id at level 0, questionId at level 1, option or sub-subject
		// ids at levels 2 and 3, and pageId at level 4.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(stream, "utf-8");
		int eventType = parser.getEventType();
		ArrayList questions = new ArrayList();
		SubSubject subSubject = null;
		SubjectOption option = null;
		BookQuestion question = null;
		// 当前所在层级：0 BookQuestion，1 Question，2 Options，3 SubSubjects，4 Page
		int level = 0;
		// nextText consumes the closing tag of each leaf element, so the END_TAG case only sees
		// container tags such as BookQuestion, Question, Options and Page.
		for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				String name = parser.getName();
				switch (level) {
				case 0:
					if (name.equals("BookQuestion")) {
						question = new BookQuestion();
					} else if (name.equals("Id")) {
						question.id = Integer.parseInt(parser.nextText());
					} else if (name.equals("Order")) {
						// Order is stored as a rounded int scaled by 1000: "2.5" becomes 2500 and
						// "1.0004" becomes 1000.
						question.order = Math.round(Float.parseFloat(parser.nextText()) * 1000.0F);
					} else if (name.equals("Label")) {
						question.label = parser.nextText();
					} else if (name.equals("Score")) {
						question.score = Float.parseFloat(parser.nextText());
					} else if (name.equals("Question")) {
						level = 1;
					} else if (name.equals("Page")) {
						level = 4;
					}
					break;
				case 1:
					if (name.equals("Id")) {
						question.questionId = Integer.parseInt(parser.nextText());
					} else if (name.equals("Type")) {
						question.type = Integer.parseInt(parser.nextText());
					} else if (name.equals("Course")) {
						question.course = Integer.parseInt(parser.nextText());
					} else if (name.equals("Diffcultly")) {
						question.difficulty = Integer.parseInt(parser.nextText());
					} else if (name.equals("Contents")) {
						question.contents = parser.nextText();
					} else if (name.equals("Answer")) {
						question.answer = parser.nextText();
					} else if (name.equals("Analysis")) {
						question.analysis = parser.nextText();
					} else if (name.equals("prompt")) {
						question.prompt = parser.nextText();
					} else if (name.equals("Options")) {
						question.options = new ArrayList<>();
						level = 2;
					} else if (name.equals("SubSubjects")) {
						question.subSubjects = new ArrayList<>();
						level = 3;
					}
					break;
				case 2:
					if (name.equals("SubjectOption")) {
						option = new SubjectOption();
						// Copies question.questionId, so Question/Id must come before the options
						// in the stream for this to be set.
						option.questionId = question.questionId;
					} else if (name.equals("Id")) {
						option.id = Integer.parseInt(parser.nextText());
					} else if (name.equals("Head")) {
						option.head = parser.nextText();
					} else if (name.equals("Content")) {
						option.content = parser.nextText();
					} else if (name.equals("SubSid")) {
						option.subSid = Integer.parseInt(parser.nextText());
					}
					break;
				case 3:
					if (name.equals("SubSubject")) {
						subSubject = new SubSubject();
						subSubject.questionId = question.questionId;
					} else if (name.equals("Id")) {
						subSubject.id = Integer.parseInt(parser.nextText());
					} else if (name.equals("Head")) {
						subSubject.head = parser.nextText();
					} else if (name.equals("Contents")) {
						subSubject.contents = parser.nextText();
					} else if (name.equals("Answer")) {
						subSubject.answer = parser.nextText();
					} else if (name.equals("Prompt")) {
						subSubject.prompt = parser.nextText();
					} else if (name.equals("Analysis")) {
						subSubject.analysis = parser.nextText();
					} else if (name.equals("Options")) {
						subSubject.options = new ArrayList<>();
						// Sub-subject options share level 2 with question options; the END_TAG
						// handling uses whether subSubject is non-null to send each option, and
						// the level, back to the right owner.
						level = 2;
					}
					break;
				case 4:
					if (name.equals("Id")) {
						question.pageId = Integer.parseInt(parser.nextText());
					}
					break;
				default:
					break;
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				String name = parser.getName();
				// A finished question is added and cleared; the next one starts at the next
				// BookQuestion start tag.
				if (name.equals("BookQuestion")) {
					questions.add(question);
					question = null;
				} else if (name.equals("Question")) {
					level = 0;
				} else if (name.equals("Options")) {
					// Leaving Options returns to level 3 inside a sub-subject and to level 1
					// otherwise.
					level = subSubject != null ? 3 : 1;
				} else if (name.equals("SubjectOption")) {
					if (subSubject != null) {
						subSubject.options.add(option);
					} else {
						question.options.add(option);
					}
					option = null;
				} else if (name.equals("SubSubjects")) {
					level = 1;
				} else if (name.equals("SubSubject")) {
					question.subSubjects.add(subSubject);
					// Clearing subSubject makes later options attach to the question itself.
					subSubject = null;
				} else if (name.equals("Page")) {
					level = 0;
				}
				break;
			}
			default:
				break;
			}
		}
		return questions;
	}

	static void startDownloadThread(DownloadActivity activity) {
		// The thread handle is stored on the activity before the thread starts.
		activity.downloadThread = new DownloadThread(activity);
		activity.downloadThread.start();
	}

	static MainApplication getMainApplication(DownloadActivity activity) {
		return (MainApplication) activity.getApplicationContext();
	}

	/**
	 * 处理退出确认
	 */
	private void confirmExit() {
		
		// The dialog's two buttons run ExitConfirmListener and StayListener, both given this
		// activity.
		View.OnClickListener exitListener = new ExitConfirmListener(this);
		View.OnClickListener stayListener = new StayListener(this);
		showConfirmDialog("温馨提示",  "中途退出可能导致下载习题不完整，是否确认退出？",exitListener,stayListener);

	}

	/**
	 * 返回时先弹出退出确认
	 */
	@Override
	protected final void closeActivity() {
		
		// Routes the base class's close action to the confirmation dialog instead of finishing
		// immediately.
		confirmExit();
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_download);
		super.onCreate(savedInstanceState);
		
		saveButton.setVisibility(View.INVISIBLE);

		// Keeps the screen on while this activity is visible so the device does not sleep during a
		// download.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		downloadButton = (Button) findViewById(R.id.button1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		statusText = (TextView) findViewById(R.id.textView2);
		statusText.setVisibility(View.INVISIBLE);
		
		// For a shelf title containing 课时, the primary shelf title is prefixed when one exists:
		// primary "Unit 1" and secondary "课时2" give "Unit 1-课时2".
		String secondText = ((MainApplication) getApplicationContext()).secondaryShelf.title;
		if ((secondText.contains("课时")) && ((MainApplication) getApplicationContext()).primaryShelf != null) {
			secondText = ((MainApplication) getApplicationContext()).primaryShelf.title + "-" + secondText;
		}
		
		TextView label = (TextView) findViewById(R.id.textView1);
		label.setText("《" + secondText + "》习题下载，若图片较多可能需要消耗少量流量，最好使用WIFI下载." + "下载过程中请勿退出.");

		// Clicking the button hands control to StartDownloadListener.
		downloadButton.setOnClickListener(new StartDownloadListener(this));
		
	}
	/**
	 * 监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		switch (keyCode) {
		// Back is consumed and shows the exit confirmation; other keys keep their default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			confirmExit();
			returnValue = true;
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so returning to this screen rereads the page tree from
		// AppRepository by secondaryBooks.number and the shelf id, replaces the shelf's children
		// and rebuilds pendingPages from current downloaded counts.
		BookCatalog secondShelf = ((MainApplication) getApplicationContext()).secondaryShelf;
		pendingPages = new ArrayList();
		
		secondShelf.children = AppRepository.getPageTree(this,
				((MainApplication) getApplicationContext()).secondaryBooks.number, secondShelf.id);
		
		pendingPages.addAll(collectLeafPages(secondShelf));
		// An empty list means every leaf page is fully downloaded.
		if(pendingPages.size()==0){
			//弹出提示对话框
			this.showMessageDialog("提醒", "本页面习题已全部下载完毕，如需重新下载请先删除已下载习题");
		}
	}


}
