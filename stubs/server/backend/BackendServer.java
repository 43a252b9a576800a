// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 产品服务端的替身：JDK 的 HttpServer，只听回环地址。/dp/rest/ 下按路径交给登记的接口
 * （答 JSON，图表页答 HTML），其余 GET 路径读上传的文件（/upload/…）和种子文件（/files/…）。
 * 用法：new BackendServer().start(0) 得到端口，baseUrl() + "/dp/rest/" 即接口根地址，stop() 关闭。
 */
public class BackendServer {
	/** 一个接口：答 JsonObject（JSON）或 String（HTML 页面）。 */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	public static final String REST = "/dp/rest/";
	/** 登录前调用、不查 token 的路径。 */
	static final Set<String> OPEN = new HashSet<>(Arrays.asList("userInfo/login", "userInfo/reg", "userInfo/getSmsCode",
			"userInfo/getSmsVoiceCode", "userInfo/modifyPassword", "timeServer/getTime", "location/getCityWithPinyin",
			"common/getNewVersion", "common/getServerPathByCityId"));

	final Store store;
	final Map<String, Handler> routes = new HashMap<>();
	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	HttpServer http;
	String base;

	/** 用缺省数据目录（Store.defaultDir()）。 */
	public BackendServer() throws IOException {
		this(Store.load(Store.defaultDir()));
	}

	public BackendServer(Store store) {
		this.store = store;
		new AccountApi(store).register(this);
		new LocationApi(store).register(this);
		new ListingApi(store).register(this);
		new TaskApi(store).register(this);
		new CommonApi(store).register(this);
		new GatherApi(store).register(this);
		new MarketApi(store).register(this);
		new ChartPages(store).register(this);
		new AssessApi(store).register(this);
	}

	/** 登记一个接口，path 不含 /dp/rest/，如 "userInfo/login"。 */
	public void on(String path, Handler handler) {
		routes.put(path, handler);
	}

	public Store store() {
		return store;
	}

	/** 在回环地址的 port 上启动（0 = 任一空闲端口），返回实际端口。 */
	public int start(int port) throws IOException {
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, port), 0);
		http.createContext("/", this::serve);
		http.start();
		base = "http://" + lo.getHostAddress() + ":" + http.getAddress().getPort();
		return http.getAddress().getPort();
	}

	/** 如 http://127.0.0.1:port（无结尾斜杠）。 */
	public String baseUrl() {
		return base;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	void serve(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json;charset=UTF-8";
		byte[] body;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(REST)) {
				Req req = Req.read(ex, base);
				Object reply;
				synchronized (store) {
					reply = call(path.substring(REST.length()), req);
				}
				if (reply == null) {
					code = 404;
					reply = Api.fail("没有这个接口：" + path);
				}
				if (reply instanceof String) {
					type = "text/html;charset=UTF-8";
					body = ((String) reply).getBytes(StandardCharsets.UTF_8);
				} else {
					body = gson.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
				}
			} else {
				Path f = store.file(path);
				if (f == null) {
					code = 404;
					type = "text/plain;charset=UTF-8";
					body = "not found".getBytes(StandardCharsets.UTF_8);
				} else {
					type = contentType(f.toString());
					body = Files.readAllBytes(f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = gson.toJson(Api.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** 查登录状态后交给接口；token 与用户的不符：换了设备答 6，否则答 5。 */
	Object call(String path, Req req) throws Exception {
		Handler h = routes.get(path);
		if (h == null) {
			return null;
		}
		String token = req.get("token");
		JsonObject u = store.user(req.get("user_id"));
		if (token != null && u != null && !OPEN.contains(path) && !token.equals(Store.str(u, "token"))) {
			String uuid = req.get("uuid");
			return uuid != null && !uuid.equals(Store.str(u, "uuid")) ? Api.result(6, "您的账号已在其他设备登录")
					: Api.result(5, "登录已失效，请重新登录");
		}
		return h.handle(req);
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
	}

	/** 手动运行：java backend.BackendServer [端口]（缺省 8090）；数据目录见 Store.defaultDir()。 */
	public static void main(String[] args) throws IOException {
		BackendServer s = new BackendServer();
		int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("[backend] listening on " + s.baseUrl() + REST + " (port " + port + ")");
	}
}
