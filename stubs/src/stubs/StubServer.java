package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the two servers the app calls, which cannot be reached here: the contest server
 * (contest.example/api, campus.example/api, see {@link Contest}) and the management server
 * (manage.mobile.example, api.service.example). The app reaches it as its HTTP proxy
 * (http.proxyHost / http.proxyPort), so every request carries the full URL and is answered by
 * host and path. Seed data is read from stubs/data (relative to the working directory); what the
 * app changes is kept in memory while the server runs.
 */
public class StubServer {
	static final Path DATA = Paths.get("stubs", "data");

	private final HttpServer server;
	private final Properties settings = new Properties();
	private final Contest contest;
	/** 管理服务器收到的上报：路径?参数 */
	private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

	private StubServer(int port) throws IOException {
		try (Reader in = Files.newBufferedReader(DATA.resolve("settings.properties"), StandardCharsets.UTF_8)) {
			settings.load(in);
		}
		contest = new Contest(settings.getProperty("share.url"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/** 在127.0.0.1上启动，port为0时任选空闲端口 */
	public static StubServer start(int port) throws IOException {
		StubServer stub = new StubServer(port);
		stub.server.start();
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 到目前为止记录下的上报，每条为 路径?参数（参数已解码） */
	public List<String> uploads() {
		synchronized (uploads) {
			return new ArrayList<String>(uploads);
		}
	}

	/** 改一项设置（如 update.vercode），返回原值；测试用来换一种更新信息 */
	public String setting(String key, String value) {
		return (String) settings.setProperty(key, value);
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stub server on 127.0.0.1:" + stub.getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			}
			String path = uri.getPath();
			Map<String, String> p = params(uri.getRawQuery());
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if ((host.equals("contest.example") || host.equals("campus.example")) && path.startsWith("/api/")) {
				String answer = contest.answer(path.substring(5), p);
				if (answer != null) {
					send(ex, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
					return;
				}
			} else if (host.equals("manage.mobile.example") || host.equals("api.service.example")) {
				if (manage(ex, host, path, p)) {
					return;
				}
			}
			ex.sendResponseHeaders(404, -1);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** 管理服务器：更新信息、推荐应用、IP列表、时间节点、文件，以及各种上报 */
	private boolean manage(HttpExchange ex, String host, String path, Map<String, String> p) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		String json;
		switch (path) {
		case "/analysisApi/getUpdateInfo.shtm":
			json = json(obj("code", "1", "downloadpath", settings.getProperty("update.downloadpath"),
					"forceupdate", settings.getProperty("update.forceupdate"),
					"vername", settings.getProperty("update.vername"),
					"vercode", settings.getProperty("update.vercode"),
					"info", settings.getProperty("update.info")));
			break;
		case "/analysisApi/getUpdateInfo.xml":
			// 同一份更新信息的XML形式（Updater.checkUpdate(xmlURL)）
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>");
			for (String[] t : new String[][] { { "verName", "vername" }, { "verCode", "vercode" },
					{ "apkPath", "downloadpath" }, { "forceUpdate", "forceupdate" }, { "info", "info" } }) {
				String v = settings.getProperty("update." + t[1], "");
				xml.append('<').append(t[0]).append('>').append(v.replace("&", "&amp;").replace("<", "&lt;"))
						.append("</").append(t[0]).append('>');
			}
			send(ex, "text/xml; charset=UTF-8", xml.append("</update>\n").toString().getBytes(StandardCharsets.UTF_8));
			return true;
		case "/analysisApi/getReccommendList.shtm":
			List<Object> apps = new ArrayList<Object>();
			for (String[] r : rows("apps.txt")) {
				apps.add(obj("name", r[0], "icon", "http://" + host + "/files/" + r[1]));
			}
			json = json(obj("code", "1", "list", apps));
			break;
		case "/analysisApi/getiplist.shtm":
			json = json(obj("code", 1, "ip", settings.getProperty("iplist")));
			break;
		case "/analysisApi/uploadBaseInfo.shtm":
		case "/analysisApi/uploadFeedback.shtm":
		case "/analysisApi/uploadLog.shtm":
		case "/analysisApi/uploadToken.shtm":
		case "/analysisApi/uploadUseTime.shtm":
		case "/analysisApi/user/insertUser.shtm":
		case "/analysisApi/channel/insertChannel.shtm":
		case "/analysisApi/checkSign.shtm":
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : p.entrySet()) {
				sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
			uploads.add(path + "?" + sb);
			// 签名检查的替身从不认可：总是拒绝，并给出官方客户端的下载地址
			json = name.equals("checkSign.shtm")
					? json(obj("code", "0", "downloadpath", settings.getProperty("sign.downloadpath")))
					: json(obj("code", "1"));
			break;
		case "/netwangxiao/api/getTime.ashx":
			// id所指视频的时间节点（timelist-id.xml），未知的视频为空列表
			Path points = DATA.resolve("timelist-" + p.get("id") + ".xml");
			send(ex, "text/xml; charset=UTF-8", Files.isRegularFile(points) ? Files.readAllBytes(points)
					: "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<timelist/>\n".getBytes(StandardCharsets.UTF_8));
			return true;
		default:
			// 更新包与图标：/files/文件名
			Path file = DATA.resolve(name);
			if (path.equals("/files/" + name) && Files.isRegularFile(file)) {
				send(ex, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
						Files.readAllBytes(file));
				return true;
			}
			return false;
		}
		send(ex, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	/** 解析查询串或表单体 */
	private static Map<String, String> params(String s) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** stubs/data下以制表符分隔的种子文件，跳过空行和#开头的行 */
	static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	/** 由Map、List、数字和字符串写出JSON */
	static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		}
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				sb.append(sb.length() == 0 ? "[" : ",").append(json(o));
			}
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		if (v instanceof Number) {
			return v.toString();
		}
		sb.append('"');
		for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
