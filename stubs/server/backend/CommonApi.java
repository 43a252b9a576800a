// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 杂项：字典、文件上传、服务器地址、新版本。
 */
public class CommonApi extends Api {
	public CommonApi(Store store) {
		super(store);
	}

	@Override
	public void register(BackendServer s) {
		s.on("common/getDictList", r -> list(store.where("dicts", "dict_key", r.get("dict_key", "-"))));
		s.on("common/formUpload", this::formUpload);
		s.on("common/getServerPathByCityId", this::getServerPath);
		s.on("common/getNewVersion", this::getNewVersion);
	}

	/** multipart 上传：每个文件存一份，答相对路径 pathList（GET 本服务的该路径取回文件）。 */
	Object formUpload(Req r) throws Exception {
		if (r.files.isEmpty()) {
			return fail("没有收到文件");
		}
		JsonArray paths = new JsonArray();
		for (Req.Part p : r.files) {
			paths.add(store.saveUpload(p.fileName, p.data));
		}
		JsonObject o = ok("上传成功");
		o.add("pathList", paths);
		return o;
	}

	/** 服务器地址：就是本服务。 */
	Object getServerPath(Req r) {
		JsonObject o = ok();
		o.addProperty("status", "1");
		o.addProperty("public_server_path", r.base);
		o.addProperty("private_server_path", r.base);
		return o;
	}

	/** 最新版本（config.json 的 appVersion）放在答复顶层。 */
	Object getNewVersion(Req r) {
		JsonObject v = store.object("config").getAsJsonObject("appVersion");
		JsonObject o = ok();
		if (v != null) {
			merge(o, v);
			o.addProperty("url", r.url(Store.str(v, "url")));
		}
		return o;
	}
}
