// Stand-in for the app's server (not the real service): a small in-memory replacement on the JDK's
// com.sun.net.httpserver for runs and tests. Question bank: stubs/server/bank.xml, image: stubs/server/q5002.png.
// Run from the project root: java stubs/server/StandInServer.java <port>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 服务器替身：用户、登录凭据、积分、签到、购买、反馈都在内存中，题库读自 bank.xml
 */
public final class StandInServer {
	static final String DIR = "stubs/server/";
	static final String XML = "text/xml; charset=utf-8";

	final HttpServer server;
	final HashMap<String, User> users = new HashMap<>();
	final HashMap<String, User> keys = new HashMap<>();
	final HashMap<String, String> pages = new HashMap<>();
	final ArrayList<String> purchases = new ArrayList<>();
	final ArrayList<String> feedback = new ArrayList<>();
	volatile int latestVersion = 1;

	static final class User {
		int id;
		int points = 20;
		String name;
		String password;
		LocalDate signedIn;
	}

	private StandInServer(int port) throws IOException {
		try {
			Element bank = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DIR + "bank.xml")).getDocumentElement();
			for (Element q : children(bank, "question")) {
				String xml = "<BookQuestion>" + tag("Id", q.getAttribute("bookQuestion")) + tag("Order", "" + Float.parseFloat(q.getAttribute("order")))
						+ tag("Label", q.getAttribute("label")) + tag("Score", "" + Float.parseFloat(q.getAttribute("score"))) + "<Question>"
						+ tag("Id", q.getAttribute("id")) + tag("Type", q.getAttribute("type")) + tag("Course", q.getAttribute("course"))
						+ tag("Diffcultly", q.getAttribute("difficulty")) + tag("Contents", text(q, "contents")) + tag("Answer", des(text(q, "answer")))
						+ tag("Analysis", des(text(q, "analysis"))) + tag("prompt", des(text(q, "prompt"))) + options(q, "0") + "<SubSubjects>";
				for (Element s : children(q, "sub")) {
					xml += "<SubSubject>" + tag("Id", s.getAttribute("id")) + tag("Head", s.getAttribute("head")) + tag("Contents", text(s, "contents"))
							+ tag("Answer", des(text(s, "answer"))) + tag("Prompt", des(text(s, "prompt"))) + tag("Analysis", des(text(s, "analysis")))
							+ options(s, s.getAttribute("id")) + "</SubSubject>";
				}
				pages.merge(q.getAttribute("page"), xml + "</SubSubjects></Question><Page>" + tag("Id", q.getAttribute("page")) + "</Page></BookQuestion>", String::concat);
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void setLatestVersion(int code) {
		latestVersion = code;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("listening on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		HashMap<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		User user = keys.get(p.getOrDefault("Key", p.get("key")));
		try {
			if (user == null && path.matches("/Mobile/(IsLoginH|GetPoint|SignIn|BuyQuestion|Suggestion)")) {
				result(ex, false, "用户未登录或登录已失效，请重新登录");
				return;
			}
			switch (path) {
			case "/ck/getLatestVersionHJM.xml":
				result(ex, true, "" + latestVersion);
				break;
			case "/Mobile/RegistH":
				if (users.containsKey(p.get("UserName"))) {
					result(ex, false, "用户名已存在");
					break;
				}
				user = new User();
				user.id = users.size() + 1;
				user.name = p.get("UserName");
				user.password = p.get("password");
				users.put(user.name, user);
				result(ex, true, newKey(user));
				break;
			case "/Mobile/Login":
				user = users.get(p.get("UserName"));
				if (user == null || !user.password.equals(p.get("UserPass")))
					result(ex, false, "用户名或密码错误");
				else
					result(ex, true, newKey(user));
				break;
			case "/Mobile/IsLoginH":
				result(ex, true, user.id + "#" + user.name + "#" + user.points);
				break;
			case "/Mobile/GetPoint":
				result(ex, true, "" + user.points);
				break;
			case "/Mobile/SignIn":
				if (LocalDate.now().equals(user.signedIn)) {
					result(ex, false, "今天已经签到过了，明天再来吧");
					break;
				}
				user.signedIn = LocalDate.now();
				user.points += 10;
				result(ex, true, "签到成功，获得10积分，现有积分" + user.points + "分");
				break;
			case "/Mobile/BuyQuestion":
				if (user.points < Integer.parseInt(p.get("Point"))) {
					result(ex, false, "积分不足，请先赚取积分");
					break;
				}
				user.points -= Integer.parseInt(p.get("Point"));
				purchases.add(user.name + "#" + p.get("App") + "#" + p.get("Point") + "#" + p.get("Remark"));
				byte[] md5 = MessageDigest.getInstance("MD5").digest((p.get("Key") + p.get("App") + p.get("Point") + p.get("Remark")).getBytes(StandardCharsets.UTF_8));
				result(ex, true, HexFormat.of().formatHex(md5));
				break;
			case "/Mobile/Suggestion":
				feedback.add(user.name + "#" + p.get("Contents") + "#" + p.get("Channel"));
				result(ex, true, "感谢您的反馈，我们会尽快处理！");
				break;
			case "/Mobile/DownloadQuestion":
				String list = pages.get(p.get("Page"));
				if (user == null && !p.getOrDefault("Key", "").isEmpty() || list == null)
					send(ex, 404, XML, resultXml(false, list == null ? "没有找到该页的习题" : "用户未登录或登录已失效，请重新登录"));
				else
					send(ex, 200, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><ArrayOfBookQuestion>" + list + "</ArrayOfBookQuestion>");
				break;
			default:
				String file = path.startsWith("/Images/") ? path.substring(8) : "";
				if (file.matches("\\w+\\.png") && new File(DIR + file).isFile())
					send(ex, 200, "image/png", Files.readAllBytes(Path.of(DIR, file)));
				else
					send(ex, 404, XML, resultXml(false, "请求的地址不存在"));
			}
		} catch (Exception e) {
			result(ex, false, "请求参数有误");
		}
	}

	private String newKey(User user) {
		String key = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		keys.put(key, user);
		return key;
	}

	private static void result(HttpExchange ex, boolean success, String message) throws IOException {
		send(ex, 200, XML, resultXml(success, message));
	}

	private static String resultXml(boolean success, String message) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Result>" + tag("Success", "" + success) + tag("Message", message) + "</Result>";
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	/** 与 CryptoUtil.desEncrypt 相同：DES/CBC/PKCS5Padding，密钥与向量都是 "CHANGEME"，大写十六进制；空串不加密 */
	private static String des(String text) throws Exception {
		if (text.isEmpty())
			return text;
		byte[] key = "CHANGEME".getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
		return HexFormat.of().withUpperCase().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static String options(Element parent, String subSid) {
		String xml = "<Options>";
		for (Element o : children(parent, "option")) {
			xml += "<SubjectOption>" + tag("Id", o.getAttribute("id")) + tag("Head", o.getAttribute("head")) + tag("Content", o.getTextContent())
					+ tag("SubSid", subSid) + "</SubjectOption>";
		}
		return xml + "</Options>";
	}

	private static ArrayList<Element> children(Element parent, String name) {
		ArrayList<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name))
				list.add((Element) n);
		}
		return list;
	}

	private static String text(Element parent, String name) {
		ArrayList<Element> list = children(parent, name);
		return list.isEmpty() ? "" : list.get(0).getTextContent();
	}
}
