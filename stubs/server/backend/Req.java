// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * 一次请求：查询串和 POST 表单（UTF-8）的参数，multipart 上传的文件，以及本服务的根地址。
 * 空值、"" 和文本 "null" 都当作没给（客户端会把 Java 的 null 拼成 "null"）。
 */
public class Req {
	/** 上传的一个文件。 */
	public static class Part {
		public final String field, fileName;
		public final byte[] data;

		Part(String field, String fileName, byte[] data) {
			this.field = field;
			this.fileName = fileName;
			this.data = data;
		}
	}

	public final Map<String, String> params = new HashMap<>();
	public final List<Part> files = new ArrayList<>();
	/** 本服务的根地址，如 http://127.0.0.1:port（无结尾斜杠）。 */
	public final String base;

	public Req(String base) {
		this.base = base;
	}

	static Req read(HttpExchange ex, String base) throws IOException {
		Req r = new Req(base);
		r.form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			r.multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (body.length > 0) {
			r.form(new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	void form(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	void multipart(byte[] b, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(b, sep, 0);
		while (i >= 0) {
			int start = i + sep.length + 2;
			int next = indexOf(b, sep, start);
			int head = indexOf(b, blank, start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String h = new String(b, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
			String name = attr(h, "name"), file = attr(h, "filename");
			if (file != null) {
				files.add(new Part(name, file, data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			i = next;
		}
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] b, byte[] p, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (b[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** 参数值；没给（缺省、""、"null"）为 null。 */
	public String get(String key) {
		String v = params.get(key);
		return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
	}

	public String get(String key, String def) {
		String v = get(key);
		return v == null ? def : v;
	}

	/** 数值参数；没给或不是数为 null。 */
	public Double number(String key) {
		try {
			String v = get(key);
			return v == null ? null : Double.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public int integer(String key, int def) {
		Double d = number(key);
		return d == null ? def : d.intValue();
	}

	/** "|" 连接的多值参数；没给为空表。 */
	public List<String> multi(String key) {
		List<String> out = new ArrayList<>();
		String v = get(key);
		if (v != null) {
			for (String s : v.split("\\|")) {
				if (!s.trim().isEmpty() && !s.trim().equals("null")) {
					out.add(s.trim());
				}
			}
		}
		return out;
	}

	/** 相对路径（以 / 开头，可用 "|" 连接多张）换成本服务上的完整地址。 */
	public String url(String paths) {
		if (paths == null || paths.isEmpty()) {
			return paths;
		}
		StringBuilder sb = new StringBuilder();
		for (String p : paths.split("\\|")) {
			sb.append(sb.length() > 0 ? "|" : "").append(p.startsWith("/") ? base + p : p);
		}
		return sb.toString();
	}
}
