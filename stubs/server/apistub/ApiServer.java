/*
 * Stands in for the app's web API (Sys_Config.web_root + "/api.php?..."), which cannot be had.
 * A small working server on the JDK's com.sun.net.httpserver: state lives in memory, seeded from
 * stubs/server/data.json (system property "apistub.data" overrides the path). It answers every
 * action the app posts (form urlencoded or multipart; the action is read from the form, else from
 * the URL's "action=" or "c=" query, else from the bare query) with {"status","msg","data"}.
 * Also served: /img/<name>.png (solid colour placeholder PNG), uploaded files at /up/<n>.<ext>,
 * /appuser/seejiujiang_version.xml (update XML: version, name, url), the APK it names under
 * /appuser/, /video/*, /page/*.html (pages behind ad and discovery links) and /share.php.
 * Image and link values in replies are made absolute with "http://" + the request's Host header.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {

	public static final String VERSION_PATH = "/appuser/seejiujiang_version.xml";

	HttpServer srv;
	JSONObject db;
	int version, pageSize, nextId = 1000, nextUp = 0;
	String apkName;
	/** The package the version XML offers: the app's own, as the build packs and signs it. */
	File apk = new File(System.getProperty("apistub.apk", "target/seejiujiang.apk"));
	Random rnd = new Random();
	HashMap<String, String> sms = new HashMap<String, String>();
	HashMap<String, String> likes = new HashMap<String, String>();
	HashMap<String, byte[]> uploads = new HashMap<String, byte[]>();
	HashMap<String, JSONArray> areaKids = new HashMap<String, JSONArray>();
	List<Object[]> files;

	public static void main(String[] a) throws Exception {
		ApiServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8090);
		System.out.println("ApiServer on http://127.0.0.1:" + s.port() + "/api.php?");
	}

	public static ApiServer start(int port) throws Exception {
		ApiServer s = new ApiServer();
		s.load(new File(System.getProperty("apistub.data", "stubs/server/data.json")));
		s.srv = HttpServer.create(new InetSocketAddress(port), 0);
		s.srv.createContext("/", s);
		s.srv.start();
		return s;
	}

	public int port() {
		return srv.getAddress().getPort();
	}

	public void stop() {
		srv.stop(0);
	}

	/** The version number the update XML presents. */
	public void setVersion(int v) {
		version = v;
	}

	/** The last SMS code sent to this mobile (the app itself never reads it from the reply). */
	public String smsCode(String mobile) {
		return sms.get(mobile);
	}

	void load(File f) throws Exception {
		db = new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		version = db.optJSONObject("version").optInt("version");
		apkName = db.optJSONObject("version").optString("name");
		pageSize = db.optInt("page_size", 5);
		for (String k : new String[] { "collects", "score_records", "exchanges", "msgs", "follows" })
			db.put(k, new JSONArray());
		addAreas("0", db.optJSONArray("areas"));
		JSONArray posts = db.optJSONArray("posts");
		for (int i = 0; i < posts.length(); i++)
			posts.optJSONObject(i).put("likers", new JSONArray());
	}

	void addAreas(String parent, JSONArray list) throws Exception {
		JSONArray kids = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject a = list.optJSONObject(i);
			kids.put(o("id", a.optString("id"), "name", a.optString("name")));
			addAreas(a.optString("id"), a.optJSONArray("sub"));
		}
		if (kids.length() > 0)
			areaKids.put(parent, kids);
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		int code = 200;
		String type = "text/html; charset=utf-8";
		byte[] out;
		try {
			if (path.equals("/api.php")) {
				out = api(ex, base).toString().getBytes("UTF-8");
				type = "application/json; charset=utf-8";
			} else if (path.startsWith("/img/")) {
				out = png(path.hashCode() & 0xffffff | 0x404040);
				type = "image/png";
			} else if (uploads.containsKey(path)) {
				out = uploads.get(path);
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (path.equals(VERSION_PATH)) {
				out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n\t<version>" + version
						+ "</version>\n\t<name>" + apkName + "</name>\n\t<url>" + base + "/appuser/"
						+ apkName + "</url>\n</update>\n").getBytes("UTF-8");
				type = "text/xml; charset=utf-8";
			} else if (path.equals("/appuser/" + apkName) && apk.isFile()) {
				out = Files.readAllBytes(apk.toPath());
				type = "application/vnd.android.package-archive";
			} else if (path.equals("/appuser/" + apkName) || path.startsWith("/video/")) {
				out = ("stand-in file " + path + " version " + version).getBytes("UTF-8");
				type = path.startsWith("/video/") ? "video/mp4" : "application/vnd.android.package-archive";
			} else if (path.startsWith("/page/")) {
				out = html(path.substring(6), "<p>" + path + "</p>");
			} else if (path.equals("/share.php")) {
				HashMap<String, String> p = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), p);
				JSONObject a = find(db.optJSONArray("news"), "aid", p.get("id"));
				out = a == null ? html("看九江", "") : html(a.optString("title"), a.optString("content"));
			} else {
				code = 404;
				out = "not found".getBytes();
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	JSONObject api(HttpExchange ex, String base) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		form(q, p);
		files = new ArrayList<Object[]>();
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/"))
			multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), p);
		else
			form(new String(body, "UTF-8"), p);
		String action = s(p, "action");
		if (action.equals(""))
			action = s(p, "c");
		if (action.equals("") && q != null)
			action = q.split("&")[0];
		return act(action, p, base);
	}

	JSONObject act(String action, HashMap<String, String> p, String base) throws Exception {
		JSONObject u = find(db.optJSONArray("users"), "uid", p.get("uid"));
		JSONArray rows = new JSONArray();
		if (action.equals("news_category") || action.equals("news_cat")) {
			JSONArray c = db.optJSONArray("categories");
			for (int i = 0; i < c.length(); i++)
				rows.put(pick(c.optJSONObject(i), "cid", "name"));
			return ok("", o("list", rows));
		} else if (action.equals("news_list")) {
			String kw = p.get("keyword");
			JSONArray focus = new JSONArray(), news = db.optJSONArray("news");
			for (int i = 0; i < news.length(); i++) {
				JSONObject a = news.optJSONObject(i);
				if (kw != null ? a.optString("title").contains(kw) || a.optString("content").replaceAll("<[^>]*>", "").contains(kw)
						: a.optString("cid").equals(p.get("cid"))) {
					rows.put(newsRow(base, a));
					if (a.optInt("focus") == 1)
						focus.put(newsRow(base, a));
				}
			}
			JSONObject data = page(p, rows);
			if (kw == null)
				data.put("focus", s(p, "page").equals("") || s(p, "page").equals("1") ? focus : new JSONArray());
			return ok("", data);
		} else if (action.equals("news_detail")) {
			return detail(base, p, "1");
		} else if (action.equals("institution_news_detail")) {
			return detail(base, p, "2");
		} else if (action.equals("comment_list")) {
			return ok("", o("list", comments(base, s(p, "type"), s(p, "aid"))));
		} else if (action.equals("comment")) {
			if (u == null)
				return fail("请先登录");
			if (s(p, "content").trim().equals(""))
				return fail("评论内容不能为空");
			if ((s(p, "type").equals("1") || s(p, "type").equals("2") ? article(s(p, "type"), p.get("aid"))
					: find(db.optJSONArray("posts"), "cid", p.get("aid"))) == null)
				return fail("评论的内容不存在");
			JSONObject c = o("cid", ++nextId, "type", s(p, "type"), "aid", s(p, "aid"), "uid", u.optInt("uid"), "content",
					s(p, "content"), "add_time", now());
			if (!s(p, "reply_cid").equals("")) {
				JSONObject to = find(db.optJSONArray("comments"), "cid", p.get("reply_cid"));
				c.put("reply_cid", to != null && to.has("reply_cid") ? to.optString("reply_cid") : s(p, "reply_cid"));
				c.put("reply_uid", s(p, "reply_uid"));
			}
			db.optJSONArray("comments").put(c);
			addScore(u, 1, "发表评论");
			return ok("评论成功", o("cid", c.optInt("cid")));
		} else if (action.equals("collect")) {
			if (u == null)
				return fail("请先登录");
			if (article(s(p, "type"), p.get("aid")) == null)
				return fail("文章不存在");
			JSONArray col = db.optJSONArray("collects");
			for (int i = 0; i < col.length(); i++) {
				JSONObject c = col.optJSONObject(i);
				if (c.optString("uid").equals(s(p, "uid")) && c.optString("aid").equals(s(p, "aid"))
						&& c.optString("type").equals(s(p, "type"))) {
					col.remove(i);
					return ok("已取消收藏", o("is_collect", "0"));
				}
			}
			col.put(o("uid", s(p, "uid"), "aid", s(p, "aid"), "type", s(p, "type"), "add_time", now()));
			return ok("收藏成功", o("is_collect", "1"));
		} else if (action.equals("news_like") || action.equals("institution_news_like")) {
			if (u == null)
				return fail("请先登录");
			String t = action.equals("news_like") ? "1" : "2";
			JSONObject a = article(t, p.get("aid"));
			if (a == null)
				return fail("文章不存在");
			String k = t + ":" + s(p, "aid") + ":" + s(p, "uid"), cur = likes.containsKey(k) ? likes.get(k) : "0";
			String want = s(p, "type");
			if (!cur.equals("0"))
				bump(a, cur, -1);
			if (cur.equals(want)) {
				likes.remove(k);
				return ok("已取消", o("is_like", "0", "like_num", a.optInt("like_num"), "hate_num", a.optInt("hate_num")));
			}
			likes.put(k, want);
			bump(a, want, 1);
			return ok(want.equals("1") ? "顶成功" : "踩成功",
					o("is_like", want, "like_num", a.optInt("like_num"), "hate_num", a.optInt("hate_num")));
		} else if (action.equals("topic")) {
			JSONObject t = find(db.optJSONArray("topics"), "tid", p.get("tid"));
			if (t == null)
				return fail("专题不存在");
			JSONArray aids = t.optJSONArray("aids");
			for (int i = 0; i < aids.length(); i++)
				rows.put(newsRow(base, article("1", aids.optString(i))));
			return ok("", o("tid", t.optInt("tid"), "name", t.optString("name"), "brief", t.optString("brief"), "pic",
					url(base, t.optString("pic")), "article", page(p, rows).optJSONArray("list")));
		} else if (action.equals("search_keyword")) {
			JSONArray k = db.optJSONArray("keywords");
			for (int i = 0; i < k.length(); i++)
				rows.put(o("name", k.optString(i)));
			return ok("", o("list", rows));
		} else if (action.equals("login")) {
			u = find(db.optJSONArray("users"), "mobile", p.get("mobile"));
			if (u == null)
				return fail("该手机号未注册");
			if (!u.optString("pwd").equals(s(p, "pwd")))
				return fail("密码错误");
			return ok("登录成功", user(base, u));
		} else if (action.equals("send_sms_code")) {
			boolean known = find(db.optJSONArray("users"), "mobile", p.get("mobile")) != null;
			if (s(p, "type").equals("1") && known)
				return fail("该手机号已注册");
			if (s(p, "type").equals("2") && !known)
				return fail("该手机号未注册");
			String code = String.format("%06d", rnd.nextInt(1000000));
			sms.put(s(p, "mobile"), code);
			return ok("验证码已发送", o("mobile", s(p, "mobile"), "code", code));
		} else if (action.equals("register")) {
			if (find(db.optJSONArray("users"), "mobile", p.get("mobile")) != null)
				return fail("该手机号已注册");
			if (!s(p, "check_code").equals(sms.get(s(p, "mobile"))))
				return fail("验证码错误");
			sms.remove(s(p, "mobile"));
			u = o("uid", ++nextId, "mobile", s(p, "mobile"), "pwd", s(p, "pwd"), "nickname", s(p, "nickname"), "score", 0);
			db.optJSONArray("users").put(u);
			addScore(u, 100, "注册奖励");
			return ok("注册成功", user(base, u));
		} else if (action.equals("find_pwd")) {
			u = find(db.optJSONArray("users"), "mobile", p.get("mobile"));
			if (u == null)
				return fail("该手机号未注册");
			if (!s(p, "check_code").equals(sms.get(s(p, "mobile"))))
				return fail("验证码错误");
			sms.remove(s(p, "mobile"));
			u.put("pwd", s(p, "pwd"));
			return ok("密码已重置，请重新登录", null);
		} else if (action.equals("user_info")) {
			JSONObject m = find(db.optJSONArray("users"), "uid", s(p, "mid").equals("") ? p.get("uid") : p.get("mid"));
			return m == null ? fail("用户不存在") : ok("", user(base, m));
		} else if (action.equals("mod_user_info")) {
			if (u == null)
				return fail("请先登录");
			for (String k : new String[] { "nickname", "signature", "gender", "birthday", "city_code", "is_receive_push" })
				if (p.containsKey(k))
					u.put(k, p.get(k));
			if (files.size() > 0)
				u.put("avatar", save(files.get(0)));
			return ok("修改成功", user(base, u));
		} else if (action.equals("edit_shuo_shuo_cover")) {
			if (u == null || files.size() == 0)
				return fail("上传失败");
			u.put("cover", save(files.get(0)));
			JSONObject r = ok("上传成功", null);
			r.put("mobile_header_photo", url(base, u.optString("cover")));
			return r;
		} else if (action.equals("area_list")) {
			JSONArray kids = areaKids.get(s(p, "parent_id"));
			return ok("", page(p, kids == null ? rows : kids));
		} else if (action.equals("get_current_city") || action.equals("weibo_pub")) {
			for (String k : areaKids.keySet())
				for (int i = 0; i < areaKids.get(k).length(); i++)
					if (areaKids.get(k).optJSONObject(i).optString("name").equals(s(p, "name")))
						return ok("", areaKids.get(k).optJSONObject(i));
			JSONObject r = fail("当前城市暂未开通");
			r.put("data", o("tips", "当前城市暂未开通", "name", s(p, "name")));
			return r;
		} else if (action.equals("add_msg")) {
			if (s(p, "content").trim().equals(""))
				return fail("内容不能为空");
			db.optJSONArray("msgs").put(o("uid", s(p, "uid"), "content", s(p, "content"), "add_time", now()));
			return ok("提交成功", null);
		} else if (action.equals("my_comment")) {
			JSONArray cs = db.optJSONArray("comments"), mine = new JSONArray();
			JSONObject group = null;
			// Rows open news_detail, so only comments on news (type 1) are listed; newest first, a page
			// of them ("page" given) grouped by date.
			for (int i = cs.length() - 1; i >= 0; i--)
				if (cs.optJSONObject(i).optString("uid").equals(s(p, "uid")) && cs.optJSONObject(i).optString("type").equals("1"))
					mine.put(cs.optJSONObject(i));
			cs = page(p, mine).optJSONArray("list");
			for (int i = 0; i < cs.length(); i++) {
				JSONObject c = cs.optJSONObject(i);
				JSONObject a = article("1", c.optString("aid"));
				String date = c.optString("add_time").substring(0, 10);
				if (group == null || !group.optString("date").equals(date))
					rows.put(group = o("date", date, "list", new JSONArray()));
				group.optJSONArray("list").put(o("aid", c.optString("aid"), "title", a.optString("title"), "content", c.optString("content"),
						"article_type", kind(a), "thread_text", a.optString("title")));
			}
			return ok("", rows);
		} else if (action.equals("clue_list") || action.equals("my_clue") || action.equals("my_institution_politic")
				|| action.equals("institution_politic_list")) {
			JSONArray posts = db.optJSONArray("posts");
			for (int i = posts.length() - 1; i >= 0; i--) {
				JSONObject po = posts.optJSONObject(i);
				boolean clue = po.optString("kind").equals("clue");
				if (action.equals("clue_list") ? clue : action.equals("my_clue") ? clue && po.optString("uid").equals(s(p, "uid"))
						: action.equals("my_institution_politic") ? !clue && po.optString("uid").equals(s(p, "uid"))
								: !clue && po.optString("iid").equals(s(p, "iid")))
					rows.put(post(base, po, s(p, "uid")));
			}
			return ok("", page(p, rows));
		} else if (action.equals("clue_like") || action.equals("institution_politic_like")) {
			JSONObject po = find(db.optJSONArray("posts"), "cid", p.get("cid"));
			if (u == null || po == null)
				return fail("操作失败");
			JSONArray lk = po.optJSONArray("likers");
			for (int i = 0; i < lk.length(); i++)
				if (lk.optString(i).equals(s(p, "uid"))) {
					lk.remove(i);
					return ok("已取消赞", o("is_like", "0", "like_num", lk.length()));
				}
			lk.put(s(p, "uid"));
			return ok("点赞成功", o("is_like", "1", "like_num", lk.length()));
		} else if (action.equals("del_my_weibo")) {
			JSONArray posts = db.optJSONArray("posts");
			for (int i = 0; i < posts.length(); i++)
				if (posts.optJSONObject(i).optString("cid").equals(s(p, "mid")) && posts.optJSONObject(i).optString("uid").equals(s(p, "uid"))) {
					posts.remove(i);
					return ok("内容已删除", null);
				}
			return fail("删除失败");
		} else if (action.equals("clue") || action.equals("institution_politic")) {
			if (u == null)
				return fail("请先登录");
			if (s(p, "content").trim().equals("") && files.size() == 0)
				return fail("内容不能为空");
			JSONArray pics = new JSONArray();
			for (Object[] f : files)
				pics.put(save(f));
			boolean clue = action.equals("clue");
			JSONObject po = o("cid", ++nextId, "kind", clue ? "clue" : "politic", "iid", s(p, "iid"), "uid", u.optInt("uid"),
					"content", s(p, "content"), "add_time", now(), "pics", pics, "likers", new JSONArray());
			db.optJSONArray("posts").put(po);
			addScore(u, 5, clue ? "发布爆料" : "提交问政");
			return ok("发布成功", o("cid", po.optInt("cid")));
		} else if (action.equals("institution_category")) {
			JSONArray c = db.optJSONArray("institution_category");
			for (int i = 0; i < c.length(); i++)
				rows.put(o("cid", c.optJSONObject(i).optInt("cid"), "name", c.optJSONObject(i).optString("name"), "pic",
						url(base, c.optJSONObject(i).optString("pic"))));
			return ok("", o("list", rows));
		} else if (action.equals("institution_list")) {
			JSONArray c = db.optJSONArray("institutions");
			for (int i = 0; i < c.length(); i++)
				if (c.optJSONObject(i).optString("cid").equals(s(p, "cid")))
					rows.put(institution(base, c.optJSONObject(i), false));
			return ok("", page(p, rows));
		} else if (action.equals("institution_detail")) {
			JSONObject in = find(db.optJSONArray("institutions"), "iid", p.get("iid"));
			if (in == null)
				return fail("机构不存在");
			JSONObject d = institution(base, in, true);
			d.put("list", instNews(base, in.optString("iid")));
			return ok("", d);
		} else if (action.equals("institution_news")) {
			return ok("", page(p, instNews(base, s(p, "iid"))));
		} else if (action.equals("discovery")) {
			JSONArray d = db.optJSONArray("discovery");
			for (int i = 0; i < d.length(); i++)
				rows.put(link(base, d.optJSONObject(i)));
			return ok("", o("list", rows));
		} else if (action.equals("ads")) {
			JSONArray d = db.optJSONObject("ads").optJSONArray(s(p, "type"));
			for (int i = 0; d != null && i < d.length(); i++)
				rows.put(link(base, d.optJSONObject(i)));
			return ok("", o("list", rows));
		} else if (action.equals("my_collection") || action.equals("del_my_article")) {
			JSONArray col = db.optJSONArray("collects");
			for (int i = col.length() - 1; i >= 0; i--) {
				JSONObject c = col.optJSONObject(i), a = article(c.optString("type"), c.optString("aid"));
				if (!c.optString("uid").equals(s(p, "uid")))
					continue;
				if (action.equals("del_my_article") && c.optString("aid").equals(s(p, "aid"))) {
					col.remove(i);
					return ok("删除成功", null);
				}
				// The collection tabs open news_detail, so only news (type 1) is listed.
				if (c.optString("type").equals("1") && (s(p, "article_type").equals("") || kind(a).equals(s(p, "article_type"))))
					rows.put(o("aid", a.optInt("aid"), "type", c.optString("type"), "title", a.optString("title"), "pic",
							url(base, a.optString("pic")), "add_time", a.optString("add_time"), "if_collect", "1"));
			}
			return action.equals("del_my_article") ? fail("删除失败") : ok("", page(p, rows));
		} else if (action.equals("my_score_record") || action.equals("my_product_exchange")) {
			JSONArray r = db.optJSONArray(action.equals("my_score_record") ? "score_records" : "exchanges");
			for (int i = r.length() - 1; i >= 0; i--)
				if (r.optJSONObject(i).optString("uid").equals(s(p, "uid"))) {
					JSONObject x = new JSONObject(r.optJSONObject(i).toString());
					if (x.has("pic"))
						x.put("pic", url(base, x.optString("pic")));
					rows.put(x);
				}
			return ok("", page(p, rows));
		} else if (action.equals("product_list")) {
			JSONArray pr = db.optJSONArray("products");
			for (int i = 0; i < pr.length(); i++)
				rows.put(product(base, pr.optJSONObject(i), u, false));
			return ok("", page(p, rows));
		} else if (action.equals("product_detail")) {
			JSONObject pr = find(db.optJSONArray("products"), "pid", p.get("pid"));
			return pr == null ? fail("礼品不存在") : ok("", product(base, pr, u, true));
		} else if (action.equals("product_exchange")) {
			JSONObject pr = find(db.optJSONArray("products"), "pid", p.get("pid"));
			if (u == null || pr == null)
				return fail("兑换失败");
			if (exchanged(u, pr))
				return fail("您已兑换过该礼品");
			int need = pr.optInt("need_score");
			if (u.optInt("score") < need)
				return fail("金币不足");
			db.optJSONArray("exchanges").put(o("uid", s(p, "uid"), "pid", pr.optInt("pid"), "name", pr.optString("name"), "pic",
					pr.optString("pic"), "score", need, "truename", s(p, "truename"), "tel", s(p, "tel"), "add_time", now()));
			addScore(u, -need, "兑换" + pr.optString("name"));
			return ok("兑换成功", o("score", u.optInt("score")));
		} else if (action.equals("attend") || action.equals("cancel_attend")) {
			if (u == null)
				return fail("请先登录");
			JSONArray f = db.optJSONArray("follows");
			for (int i = 0; i < f.length(); i++)
				if (f.optJSONObject(i).optString("uid").equals(s(p, "uid")) && f.optJSONObject(i).optString("friendid").equals(s(p, "friendid")))
					f.remove(i--);
			if (action.equals("cancel_attend"))
				return ok("已取消关注", o("is_attend", "0"));
			f.put(o("uid", s(p, "uid"), "friendid", s(p, "friendid")));
			return ok("关注成功", o("is_attend", "1"));
		} else if (action.equals("follow_list") || action.equals("attend_list")) {
			JSONArray f = db.optJSONArray("follows");
			boolean fans = action.equals("follow_list");
			for (int i = 0; i < f.length(); i++)
				if (f.optJSONObject(i).optString(fans ? "friendid" : "uid").equals(s(p, "friendid"))) {
					String id = f.optJSONObject(i).optString(fans ? "uid" : "friendid");
					JSONObject m = find(db.optJSONArray("users"), "uid", id);
					if (m != null)
						rows.put(o("uid", m.optInt("uid"), "nickname", m.optString("nickname"), "signature", m.optString("signature"), "avatar",
								url(base, m.optString("avatar", "avatar")), "is_attend", follows(s(p, "uid"), id) ? "1" : "0"));
				}
			return ok("", page(p, rows));
		} else if (action.equals("activity_list")) {
			JSONArray t = db.optJSONArray("topics");
			for (int i = 0; i < t.length(); i++)
				rows.put(o("tid", t.optJSONObject(i).optInt("tid"), "name", t.optJSONObject(i).optString("name"), "brief",
						t.optJSONObject(i).optString("brief"), "pic", url(base, t.optJSONObject(i).optString("pic"))));
			return ok("", page(p, rows));
		} else if (action.equals("check_article_update")) {
			return ok("", o("num", db.optJSONArray("news").length()));
		} else if (action.equals("msg_count")) {
			int n = 0;
			JSONArray cs = db.optJSONArray("comments");
			for (int i = 0; i < cs.length(); i++)
				if (cs.optJSONObject(i).optString("reply_uid").equals(s(p, "uid")) && !s(p, "uid").equals(""))
					n++;
			return ok("", o("count", n));
		}
		return fail("未知接口: " + action);
	}

	JSONObject detail(String base, HashMap<String, String> p, String type) throws Exception {
		JSONObject a = article(type, p.get("aid"));
		if (a == null)
			return fail("文章不存在");
		a.put("view_num", a.optInt("view_num") + 1);
		JSONObject d = newsRow(base, a);
		String k = type + ":" + s(p, "aid") + ":" + s(p, "uid");
		d.put("source", a.optString("source")).put("author", a.optString("author")).put("like_num", a.optInt("like_num"))
				.put("hate_num", a.optInt("hate_num")).put("is_like", likes.containsKey(k) ? likes.get(k) : "0").put("is_collect", "0");
		JSONArray col = db.optJSONArray("collects");
		for (int i = 0; i < col.length(); i++)
			if (col.optJSONObject(i).optString("uid").equals(s(p, "uid")) && col.optJSONObject(i).optString("aid").equals(s(p, "aid"))
					&& col.optJSONObject(i).optString("type").equals(type))
				d.put("is_collect", "1");
		JSONArray pl = a.optJSONArray("pic_list"), pics = new JSONArray();
		for (int i = 0; pl != null && i < pl.length(); i++)
			pics.put(o("pic", url(base, pl.optJSONObject(i).optString("pic")), "content", pl.optJSONObject(i).optString("content")));
		d.put("pic_list", pics);
		String content = a.optString("content");
		if (a.has("video")) {
			d.put("video", url(base, a.optString("video")));
			content = "<video src=\"" + d.optString("video") + "\" poster=\"" + d.optString("pic") + "\" controls></video>" + content;
		}
		d.put("content", content);
		if (type.equals("1")) {
			JSONArray rel = new JSONArray(), news = db.optJSONArray("news");
			for (int i = 0; i < news.length() && rel.length() < 3; i++)
				if (news.optJSONObject(i).optString("cid").equals(a.optString("cid")) && news.optJSONObject(i) != a)
					rel.put(newsRow(base, news.optJSONObject(i)));
			d.put("relate_article", rel);
		}
		return ok("", d);
	}

	JSONObject newsRow(String base, JSONObject a) throws Exception {
		JSONObject r = o("aid", a.optInt("aid"), "title", a.optString("title"), "add_time", a.optString("add_time"), "view_num",
				a.optInt("view_num"), "pic", url(base, a.optString("pic")), "is_ad", a.optInt("is_ad"), "link_url", url(base, a.optString("link_url")));
		for (String k : new String[] { "cid", "iid", "is_extend", "is_topic", "tid", "is_pic", "is_video" })
			r.put(k, a.optInt(k));
		JSONArray pl = a.optJSONArray("pic_list"), pics = new JSONArray();
		for (int i = 0; pl != null && i < pl.length(); i++)
			pics.put(o("pic", url(base, pl.optJSONObject(i).optString("pic"))));
		return r.put("pic_list", pics);
	}

	JSONArray comments(String base, String type, String aid) throws Exception {
		JSONArray cs = db.optJSONArray("comments"), rows = new JSONArray();
		for (int i = cs.length() - 1; i >= 0; i--) {
			JSONObject c = cs.optJSONObject(i);
			if (!c.optString("type").equals(type) || !c.optString("aid").equals(aid) || c.has("reply_cid"))
				continue;
			JSONObject top = comment(base, c);
			JSONArray sub = new JSONArray();
			for (int j = 0; j < cs.length(); j++)
				if (cs.optJSONObject(j).optString("reply_cid").equals(c.optString("cid")))
					sub.put(comment(base, cs.optJSONObject(j)));
			rows.put(top.put("sub_comment", sub));
		}
		return rows;
	}

	JSONObject comment(String base, JSONObject c) throws Exception {
		JSONObject m = find(db.optJSONArray("users"), "uid", c.optString("uid"));
		JSONObject r = find(db.optJSONArray("users"), "uid", c.optString("reply_uid"));
		return o("cid", c.optInt("cid"), "uid", c.optInt("uid"), "nickname", m.optString("nickname"), "avatar",
				url(base, m.optString("avatar", "avatar")), "content", c.optString("content"), "add_time", c.optString("add_time"),
				"reply_uid", c.optString("reply_uid"), "reply_nickname", r == null ? "" : r.optString("nickname"));
	}

	JSONObject post(String base, JSONObject po, String viewer) throws Exception {
		JSONObject m = find(db.optJSONArray("users"), "uid", po.optString("uid"));
		JSONArray pics = new JSONArray(), ps = po.optJSONArray("pics"), lk = po.optJSONArray("likers");
		for (int i = 0; i < ps.length(); i++)
			pics.put(o("pic", url(base, ps.optString(i)), "thumb", url(base, ps.optString(i))));
		StringBuilder names = new StringBuilder();
		String is_like = "0";
		for (int i = 0; i < lk.length(); i++) {
			JSONObject l = find(db.optJSONArray("users"), "uid", lk.optString(i));
			names.append(i > 0 ? "，" : "").append(l.optString("nickname"));
			if (lk.optString(i).equals(viewer))
				is_like = "1";
		}
		JSONArray cl = comments(base, po.optString("kind").equals("clue") ? "4" : "3", po.optString("cid"));
		int n = cl.length();
		for (int i = 0; i < cl.length(); i++)
			n += cl.optJSONObject(i).optJSONArray("sub_comment").length();
		return o("cid", po.optInt("cid"), "mid", po.optInt("cid"), "iid", po.optString("iid"), "uid", po.optInt("uid"), "nickname",
				m.optString("nickname"), "avatar", url(base, m.optString("avatar", "avatar")), "add_time", po.optString("add_time"),
				"content", po.optString("content"), "pic_list", pics, "comment_num", n, "like_num", lk.length(), "is_like", is_like,
				"like_list", names.toString(), "comment_list", cl);
	}

	JSONObject user(String base, JSONObject u) throws Exception {
		String city = "";
		for (JSONArray kids : areaKids.values())
			for (int i = 0; i < kids.length(); i++)
				if (kids.optJSONObject(i).optString("id").equals(u.optString("city_code")))
					city = kids.optJSONObject(i).optString("name");
		return o("uid", u.optInt("uid"), "mobile", u.optString("mobile"), "nickname", u.optString("nickname"), "avatar",
				url(base, u.optString("avatar", "avatar")), "score", u.optInt("score"), "gender", u.optString("gender"), "birthday",
				u.optString("birthday"), "signature", u.optString("signature"), "city_code", u.optString("city_code"), "city_name", city,
				"is_receive_push", u.optString("is_receive_push", "1"), "mobile_header_photo", url(base, u.optString("cover")));
	}

	JSONObject institution(String base, JSONObject in, boolean full) throws Exception {
		JSONObject r = o("iid", in.optInt("iid"), "cid", in.optInt("cid"), "name", in.optString("name"), "brief", in.optString("brief"),
				"tel", in.optString("tel"), "banner", url(base, in.optString("banner")));
		return full ? r.put("content", in.optString("content")) : r;
	}

	JSONArray instNews(String base, String iid) throws Exception {
		JSONArray n = db.optJSONArray("institution_news"), rows = new JSONArray();
		for (int i = 0; i < n.length(); i++)
			if (n.optJSONObject(i).optString("iid").equals(iid))
				rows.put(newsRow(base, n.optJSONObject(i)).put("source", n.optJSONObject(i).optString("source")));
		return rows;
	}

	JSONObject product(String base, JSONObject pr, JSONObject u, boolean full) throws Exception {
		JSONObject r = o("pid", pr.optInt("pid"), "name", pr.optString("name"), "need_score", pr.optInt("need_score"), "pic",
				url(base, pr.optString("pic")), "is_exchange", u != null && exchanged(u, pr) ? "1" : "0");
		if (full)
			r.put("start_date", pr.optString("start_date")).put("end_date", pr.optString("end_date")).put("content", pr.optString("content"))
					.put("is_enough_score", u != null && u.optInt("score") >= pr.optInt("need_score") ? "1" : "0");
		return r;
	}

	boolean exchanged(JSONObject u, JSONObject pr) {
		JSONArray e = db.optJSONArray("exchanges");
		for (int i = 0; i < e.length(); i++)
			if (e.optJSONObject(i).optString("uid").equals(u.optString("uid")) && e.optJSONObject(i).optString("pid").equals(pr.optString("pid")))
				return true;
		return false;
	}

	boolean follows(String uid, String friendid) {
		JSONArray f = db.optJSONArray("follows");
		for (int i = 0; i < f.length(); i++)
			if (f.optJSONObject(i).optString("uid").equals(uid) && f.optJSONObject(i).optString("friendid").equals(friendid))
				return true;
		return false;
	}

	JSONObject link(String base, JSONObject l) throws Exception {
		return o("id", l.optString("id"), "title", l.optString("title"), "pic", url(base, l.optString("pic")), "url",
				url(base, l.optString("url")));
	}

	JSONObject article(String type, String aid) {
		return find(db.optJSONArray(type.equals("2") ? "institution_news" : "news"), "aid", aid);
	}

	String kind(JSONObject a) {
		return a.optInt("is_pic") == 1 ? "pic" : a.optInt("is_video") == 1 ? "video" : "article";
	}

	void bump(JSONObject a, String t, int d) throws Exception {
		String k = t.equals("1") ? "like_num" : "hate_num";
		a.put(k, a.optInt(k) + d);
	}

	void addScore(JSONObject u, int n, String content) throws Exception {
		u.put("score", u.optInt("score") + n);
		db.optJSONArray("score_records").put(o("uid", u.optString("uid"), "content", content, "score", (n > 0 ? "+" : "") + n, "add_time", now()));
	}

	String save(Object[] f) throws Exception {
		String fn = (String) f[0];
		String name = "up/" + (++nextUp) + (fn.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
		uploads.put("/" + name, (byte[]) f[1]);
		return name;
	}

	/** Seed names become /img/<name>.png; stored paths ("up/1.jpg", "/page/x.html") hang off this server. */
	static String url(String base, String v) {
		if (v.equals("") || v.startsWith("http"))
			return v;
		if (v.startsWith("/"))
			return base + v;
		return v.contains("/") ? base + "/" + v : base + "/img/" + v + ".png";
	}

	JSONObject page(HashMap<String, String> p, JSONArray all) throws Exception {
		JSONArray out = all;
		if (!s(p, "page").equals("")) {
			int pg = Math.max(1, Integer.parseInt(s(p, "page")));
			int ps = s(p, "page_size").equals("") ? pageSize : Integer.parseInt(s(p, "page_size"));
			out = new JSONArray();
			for (int i = (pg - 1) * ps; i < all.length() && i < pg * ps; i++)
				out.put(all.get(i));
		}
		return o("list", out, "total", all.length(), "page", s(p, "page").equals("") ? "1" : s(p, "page"));
	}

	static JSONObject ok(String msg, Object data) throws Exception {
		JSONObject r = o("status", 1, "msg", msg);
		return data == null ? r : r.put("data", data);
	}

	static JSONObject fail(String msg) throws Exception {
		return o("status", 0, "msg", msg);
	}

	static JSONObject o(Object... kv) throws Exception {
		JSONObject r = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static JSONObject pick(JSONObject src, String... keys) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : keys)
			r.put(k, src.opt(k));
		return r;
	}

	static JSONObject find(JSONArray arr, String key, String val) {
		for (int i = 0; val != null && i < arr.length(); i++)
			if (arr.optJSONObject(i).optString(key).equals(val))
				return arr.optJSONObject(i);
		return null;
	}

	static String s(HashMap<String, String> p, String k) {
		return p.get(k) == null ? "" : p.get(k);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static byte[] html(String title, String body) throws Exception {
		return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
				+ "</body></html>").getBytes("UTF-8");
	}

	static void form(String s, HashMap<String, String> p) throws Exception {
		if (s == null || s.equals(""))
			return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e < 0)
				continue;
			p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	void multipart(byte[] body, String boundary, HashMap<String, String> p) throws Exception {
		byte[] b = ("--" + boundary).getBytes("ISO-8859-1");
		int i = indexOf(body, b, 0);
		while (i >= 0 && i + b.length + 2 <= body.length && body[i + b.length] != '-') {
			int he = indexOf(body, "\r\n\r\n".getBytes(), i);
			int next = indexOf(body, b, he + 4);
			String head = new String(body, i + b.length + 2, he - i - b.length - 2, "UTF-8");
			byte[] val = Arrays.copyOfRange(body, he + 4, next - 2);
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (fn != null)
				files.add(new Object[] { fn, val, name });
			else if (name != null)
				p.put(name, new String(val, "UTF-8"));
			i = next;
		}
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** A plain 80x60 PNG of one colour. */
	static byte[] png(int rgb) throws IOException {
		int w = 80, h = 60;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int at = y * (1 + w * 3) + 1 + x * 3;
				raw[at] = (byte) (rgb >> 16);
				raw[at + 1] = (byte) (rgb >> 8);
				raw[at + 2] = (byte) rgb;
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw);
		d.close();
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream o = new DataOutputStream(out);
		byte[] t = type.getBytes("ISO-8859-1");
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		CRC32 c = new CRC32();
		c.update(t);
		c.update(data);
		o.writeInt((int) c.getValue());
	}
}
