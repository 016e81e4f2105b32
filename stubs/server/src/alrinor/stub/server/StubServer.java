// Stand-in for the app's server (the shop API, message centre, VCenter, pull and push addresses,
// image host, the 3G camera's picture upload and Alipay WAP page). Plain JDK HTTP server on
// 127.0.0.1; every reply is computed from the request and the in-memory state of StubData
// (seeded from stubs/server/data/seed.json).
// Answers the requests RequestMethodUtils builds, in the JSON each handler reads. Routes on the
// path after the base with '/' and '.' made '_'.
package alrinor.stub.server;

import static alrinor.stub.server.StubData.find;
import static alrinor.stub.server.StubData.fmt;
import static alrinor.stub.server.StubData.list;
import static alrinor.stub.server.StubData.map;
import static alrinor.stub.server.StubData.maps;
import static alrinor.stub.server.StubData.money;
import static alrinor.stub.server.StubData.n;
import static alrinor.stub.server.StubData.now;
import static alrinor.stub.server.StubData.o;
import static alrinor.stub.server.StubData.s;

import alrinor.stub.server.StubData.Err;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public final class StubServer {
	public static final int DEFAULT_PORT = 18080;
	public static final Path DEFAULT_SEED = Path.of("stubs/server/data/seed.json");

	private final HttpServer http;
	private final ExecutorService pool;
	private final StubData data;
	private final String base;

	private StubServer(int port, Path seed) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		data = new StubData(seed, base);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = any free port) with stubs/server/data/seed.json. */
	public static StubServer start(int port) throws IOException {
		return start(port, DEFAULT_SEED);
	}

	public static StubServer start(int port, Path seed) throws IOException {
		StubServer s = new StubServer(port, seed);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Drops all changes and tokens: the state is the seed again. */
	public void reset() {
		synchronized (data) {
			data.reset();
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return base;
	}

	/** For tests: reads or changes the state (seed.json's tree, plus "devices", "logs", "beacons") under the server's lock. */
	public <T> T state(Function<Map<String, Object>, T> f) {
		synchronized (data) {
			return f.apply(data.db);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StubServer s = start(port, args.length > 1 ? Path.of(args[1]) : DEFAULT_SEED);
		System.out.println("stub server on " + s.baseUrl());
	}

	// ---------------------------------------------------------------- HTTP

	private static final RuntimeException NO_ROUTE = new RuntimeException("no route", null, false, false) {};
	private static final Object NOT_MODIFIED = new Object();

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String rel = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			Map<String, String> p = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, byte[]> files = new LinkedHashMap<>();
			if (ctype != null && ctype.startsWith("multipart/form-data")) multipart(body, ctype, p, files);
			else form(new String(body, StandardCharsets.UTF_8), p);
			String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
			boolean gzip = enc != null && enc.toLowerCase().contains("gzip");
			boolean get = "GET".equalsIgnoreCase(ex.getRequestMethod());
			if (get && rel.startsWith("img/")) {
				send(ex, 200, "image/png", image(rel), false);
				return;
			}
			if (get && rel.startsWith("download/")) {
				// an empty package (an empty zip): the stand-in has no app to hand out
				send(ex, 200, "application/vnd.android.package-archive", Arrays.copyOf(new byte[] { 'P', 'K', 5, 6 }, 22), false);
				return;
			}
			if (rel.startsWith("renren/")) {
				// RenRen's web login and API (Constant.authorizeUrl, renren/restserver.do): no one signs in here, so the
				// login page never redirects with a token and every API call answers an error
				boolean api = rel.endsWith("restserver.do");
				send(ex, 200, api ? "application/json; charset=utf-8" : "text/html; charset=utf-8", (api ? "{\"error_code\":450,\"error_msg\":\"not signed in\"}"
						: html("人人网登录", "<p>未登录：这里没有人人网账号服务</p>")).getBytes(StandardCharsets.UTF_8), false);
				return;
			}
			if (!get && rel.equals("camera/upload")) {
				// the 3G camera's picture upload (R.string.camera_server_url): its own reply, no envelope
				Object up;
				synchronized (data) {
					up = cameraUpload(p, files);
				}
				send(ex, 200, "application/json; charset=utf-8", Json.write(up).getBytes(StandardCharsets.UTF_8), false);
				return;
			}
			String norm = rel.replace('/', '_').replace('.', '_');
			Object reply;
			synchronized (data) {
				stash(files, p);
				reply = get && (rel.startsWith("page/") || rel.equals("forgot_password") || rel.startsWith("jump/")) ? page(rel) : get && norm.endsWith("payment_createbyalipayfromwap") ? wap(p) : dispatch(norm, p);
			}
			if (reply == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no such address: /" + rel).getBytes(StandardCharsets.UTF_8), false);
			} else if (reply == NOT_MODIFIED) {
				ex.sendResponseHeaders(304, -1);
			} else if (reply instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8), gzip);
			} else {
				send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8), gzip);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
		}
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int k = pair.indexOf('=');
			String key = k < 0 ? pair : pair.substring(0, k), val = k < 0 ? "" : pair.substring(k + 1);
			p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data (utils/RequestForFile): text parts into p, file parts (those with a filename) into files. */
	private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		java.util.regex.Pattern name = java.util.regex.Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			java.util.regex.Matcher m = name.matcher(head);
			if (!m.find()) continue;
			byte[] content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) files.put(m.group(1), content);
			else p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
		}
	}

	/** Keeps each uploaded file (its size and whether it is a JPEG) and hands the request its id under the part's name. */
	private void stash(Map<String, byte[]> files, Map<String, String> p) {
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			byte[] b = f.getValue();
			String id = data.nextId("U");
			data.list("uploads").add(o("id", id, "size", (long) b.length, "jpeg", b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8, "time", now()));
			p.put(f.getKey(), id);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, boolean gzip) throws IOException {
		if (gzip) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(b)) {
				z.write(body);
			}
			body = b.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The route is the normalised path, or its tail after a base prefix (push_, vcenter_, …). */
	private Object dispatch(String norm, Map<String, String> p) {
		for (String cand = norm;;) {
			try {
				Object payload = call(cand, p);
				return payload == NOT_MODIFIED ? payload : o("success_response", payload);
			} catch (Err e) {
				return o("error_response", o("code", e.code, "message", e.getMessage()));
			} catch (RuntimeException e) {
				if (e != NO_ROUTE) throw e;
			}
			int k = cand.indexOf('_');
			if (k < 0) break;
			cand = cand.substring(k + 1);
		}
		// the push-register / user-action beacon (Constant.PULL_MESSAGE_ADDRESS): logged only
		if (norm.toLowerCase().startsWith("push")) {
			list(data.db, "beacons").add(o("time", now(), "uid", g(p, "uid"), "userID", g(p, "userID"), "lastAction", g(p, "lastAction")));
			return o("success_response", o("result", "true"));
		}
		return null;
	}

	// ---------------------------------------------------------------- the API

	private Object call(String route, Map<String, String> p) {
		switch (route) {
		case "crm_android_index": return home();
		case "activity_seckill_list": return killRounds("seckill");
		case "activity_seckill_panicbuying": return killRounds("panicbuying");
		case "test": return posters();
		case "crm_android_androidinit": return welcome();
		case "statistics_checkversion": return version(p);
		case "apporder_getcancelreasonlist": return o("cancelreasonlist", data.list("cancel_reasons"));
		case "checkinRule": return etag(o("result", "true", "msg", String.join("\r\n", strings(data.db.get("checkin_rule")))));
		case "search_hotkeywordsv3": return copy(map(data.db.get("home_recomm")));
		case "product_productinfo": return productFull(product(g(p, "productcode")));
		case "comment_items": product(g(p, "productcode")); return o("item", data.list("comment_items"));
		case "getNetAddr": return regions(p);
		case "apporder_getrelationorderlist": return relatedOrders(p);
		case "statistics_log": list(data.db, "logs").add(o("time", now(), "logmessage", g(p, "logmessage"))); return o("result", "true");
		case "user_address_list": return o("addresses", view(list(user(p), "addresses"), this::addressView));
		case "crm_basecrm_tiplist": return etag(o("tips", tips()));
		case "crm_android_getcommonimage": return etag(o("ImageList", "MoreApp".equals(g(p, "type")) ? moreApps() : List.of()));
		case "searchkeyword": return etag(o("keywords", names(data.list("hot_keywords"))));
		case "public_activityrul": return activityRule(p);
		case "checkin": return checkin(user(p));
		case "user_order_detail": return orderDetail(user(p), g(p, "orderid"));
		case "user_registration": return register(p);
		case "crm_basecrm_helplist": return help(p);
		case "crm_basecrm_productlist": return topicGrid(p);
		case "member_home": return o("stats", stats(user(p)));
		case "user_login": return login(p);
		case "product_detail": return productDetail(p);
		case "salesvolume_rankinglist": return rankings(p);
		case "appclient_globalconfig": return etag(o("app_settings", data.list("app_settings")));
		case "appclient_webpage": return webpage(p);
		case "xsg_today_url": return today(p);
		case "user_address_delete": return addressDelete(p);
		case "user_favorites_delete": return favoriteDelete(p);
		case "user_favorites_add": return favoriteAdd(p);
		case "groupbuying_list": return groupList(p);
		case "groupbuying_detail": return groupDetail(p);
		case "groupbuying_cancel": return groupCancel(p);
		case "activity_seckill_detail": return killDetail(p);
		case "public_usablegiftcardlist": return o("giftCards", view(cardsOfType(user(p), g(p, "type")), this::cardView));
		case "genauthtoken": return authToken(p);
		case "product_commentlist": return comments(p);
		case "comment_commentlist": return page(maps(user(p).get("comments")), p, "mycomment", this::myComment);
		case "comment_buyproductlist": return page(bought(user(p), false), p, "buyproduct", x -> x);
		case "checkinHistory": return checkinHistory(p);
		case "search_hotkeywordsv2": return etag(page(data.list("hot_keywords"), p, "hot_keywords", k -> o("name", s(k, "name"), "url", s(k, "url"))));
		case "question_add": return questionAdd(p);
		case "product_questionlist": return questions(p);
		case "search_result": return search(p);
		case "user_favorites_list": return favorites(p);
		case "shopping_getcart": return cart(p);
		case "public_checkgiftcard": return checkCard(p);
		case "user_editpassword": return editPassword(p);
		case "join_login": return joinLogin(p);
		case "promotion_list": return o("promotions", view(promotionsFor(priced(lines(g(p, "skus")), null)), this::promotionView));
		case "payment_createbyalipay": return alipay(p);
		case "payment_createbyunionpay": return unionpay(p);
		case "canvas_publish": return canvas(p);
		case "category_list_1": return etag(o("parent_categorys", categoryTree()));
		case "user_order_parentlist": return parentOrders(p);
		case "user_order_list": return orderList(p);
		case "apporder_cancel": return cancelOrder(p);
		case "public_couponlist": return coupons(p);
		case "salesvolume_rankingproductlist": return rankingProducts(p);
		case "groupbuying_getgrouplist": return myGroups(p);
		case "newssubscribe_arrvialnotice": return arrivalNotice(p);
		case "promotion_productlist": return promotionProducts(p);
		case "product_recommendlist": return recommend(p);
		case "user_subscribe_fav": return subscribeFav(p);
		case "shopping_dealcart": return checkout(user(p), priced(lines(g(p, "sku")), null), p, "deal").payload;
		case "shopping_checkcart": return checkout(user(p), priced(lines(g(p, "sku")), null), p, "check").payload;
		case "shopping_createorder": return createOrder(p);
		case "shopping_skill_dealcart": return checkout(user(p), killLines(p), p, "deal").payload;
		case "shopping_skill_checkcart": return checkout(user(p), killLines(p), p, "check").payload;
		case "shopping_skill_createorder": return createKillOrder(p);
		case "groupbuy_shopping_dealcart": return groupCheckout(p);
		case "groupbuy_shopping_createorder": return groupOrder(p);
		case "user_order_childlist": return childOrders(p);
		case "comment_addcomment": return addComment(p);
		case "shopping_checkgiftcard": return shopCard(p);
		case "vcenter_getui_cid_binding": return bindClient(p);
		case "statistics_feedback":
		case "feedback_submit": return feedback(p, route);
		case "user_address_add":
		case "user_address_update": return addressSave(p);
		case "statistics_active": return activate(p);
		case "addsmallsecretary": return secretary(p);
		case "PushMessage_GetUserMessageList": return pull(p);
		default: throw NO_ROUTE;
		}
	}

	// ---------------------------------------------------------------- small helpers

	private static String g(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	private static int ip(Map<String, String> p, String k, int def) {
		try {
			int v = Integer.parseInt(g(p, k));
			return v > 0 ? v : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The user of the request's usertoken (code 27 when wrong or stale). */
	private Map<String, Object> user(Map<String, String> p) {
		return data.userOf(p.get("usertoken"));
	}

	/** As user(p), but no one when the request names no user. */
	private Map<String, Object> userIfAny(Map<String, String> p) {
		return g(p, "userid").isEmpty() ? null : user(p);
	}

	private static <T> List<Object> view(List<T> l, Function<T, Object> f) {
		List<Object> r = new ArrayList<>();
		for (T t : l) r.add(f.apply(t));
		return r;
	}

	private static List<String> strings(Object v) {
		List<String> r = new ArrayList<>();
		for (Object x : (List<?>) v) r.add(String.valueOf(x));
		return r;
	}

	private static List<Object> names(List<Map<String, Object>> l) {
		return view(l, k -> s(k, "name"));
	}

	private static Map<String, Object> copy(Map<String, Object> m) {
		return new LinkedHashMap<>(m);
	}

	/** The cached (SD) pages get an etag that changes with the payload. */
	private static Map<String, Object> etag(Map<String, Object> payload) {
		payload.put("etag", StubData.md5(Json.write(payload)));
		return payload;
	}

	/** One page of a list: total_pages, current_page, total_count (texts) and the items. */
	private static <T> Map<String, Object> page(List<T> all, Map<String, String> p, String key, Function<T, Object> f) {
		int size = ip(p, "pagesize", 10), index = ip(p, "pageindex", 1);
		int total = all.size(), pages = Math.max(1, (total + size - 1) / size);
		List<Object> l = new ArrayList<>();
		for (long k = (long) (index - 1) * size; k < Math.min(total, (long) index * size); k++) l.add(f.apply(all.get((int) k)));
		return o("total_pages", String.valueOf(pages), "current_page", String.valueOf(index), "total_count", String.valueOf(total), key, l);
	}

	/** For the handlers that read the paging values with getInt. */
	private static Map<String, Object> numbers(Map<String, Object> m) {
		for (String k : new String[] { "total_pages", "current_page", "total_count" }) m.put(k, n(m.get(k)));
		return m;
	}

	private static String mask(String name) {
		name = name.replaceFirst("@.*", "");
		return name.length() < 2 ? name + "**" : name.charAt(0) + "**" + name.charAt(name.length() - 1);
	}

	// ---------------------------------------------------------------- catalogue views

	private Map<String, Object> product(String id) {
		Map<String, Object> c = data.product(id);
		if (c == null) throw new Err("1", "商品不存在或已下架");
		return c;
	}

	private Map<String, Object> styleOf(Map<String, Object> c) {
		return data.styleOf.get(s(c, "product_id"));
	}

	private String imagePath() {
		return base + "img/p/";
	}

	private static String imageName(Map<String, Object> c) {
		return s(c, "product_id") + "_1.png";
	}

	private static String percent(Map<String, Object> st, String pct) {
		return fmt(money(s(st, "price")).multiply(new BigDecimal(pct)));
	}

	private static String flag(boolean b) {
		return b ? "true" : "false";
	}

	private static boolean isNew(Map<String, Object> st) {
		return System.currentTimeMillis() - n(st.get("created_ms")) < 14 * DAY;
	}

	private static boolean isBargain(Map<String, Object> st) {
		return money(s(st, "price")).multiply(BigDecimal.valueOf(2)).compareTo(money(s(st, "market_price"))) <= 0;
	}

	/** product_id, name, colour, image, price, market price. */
	private Map<String, Object> brief(Map<String, Object> c) {
		Map<String, Object> st = styleOf(c);
		return o("product_id", s(c, "product_id"), "product_name", s(st, "name"), "color_name", s(c, "color"), "image_path", imagePath(),
				"image_name", imageName(c), "price", s(st, "price"), "market_price", s(st, "market_price"));
	}

	/** The default_product of the list replies (search, suits, grids). */
	private Map<String, Object> listProduct(Map<String, Object> c) {
		Map<String, Object> st = styleOf(c);
		Map<String, Object> m = brief(c);
		m.remove("color_name");
		m.put("share_to_weibo", "1");
		m.put("vip_price", percent(st, "0.95"));
		m.put("svip_price", percent(st, "0.90"));
		m.put("wap_url", base + "page/product/" + s(c, "product_id"));
		m.put("is_new_product", flag(isNew(st)));
		m.put("is_special_offer", flag("1".equals(s(st, "special_offer"))));
		m.put("is_bargain", flag(isBargain(st)));
		m.put("is_points_trade_up", "false");
		m.put("belonged_type", s(st, "belonged_type"));
		return m;
	}

	private List<Object> images(Map<String, Object> c) {
		List<Object> l = new ArrayList<>();
		String[] what = { "正面", "背面", "细节" };
		for (int k = 1; k <= 3; k++)
			l.add(o("image_path", imagePath(), "image_name", s(c, "product_id") + "_" + k + ".png", "image_description", s(c, "color") + what[k - 1]));
		return l;
	}

	private List<Object> sizes(Map<String, Object> c) {
		return view(data.sizes(c), z -> o("size", z, "sku", s(c, "product_id") + "-" + z));
	}

	/** The whole product of one colour (product_detail's default_product, product_productinfo). */
	private Map<String, Object> productFull(Map<String, Object> c) {
		Map<String, Object> st = styleOf(c);
		Map<String, Object> m = listProduct(c);
		m.put("images", images(c));
		m.put("sizes", sizes(c));
		List<Object> discounts = new ArrayList<>(st.get("discounts") == null ? List.of() : strings(st.get("discounts")));
		if (isBargain(st)) discounts.add("特惠：市场价" + s(st, "market_price") + "元，现价" + s(st, "price") + "元");
		m.put("discounts", discounts);
		Map<String, Object> suit = map(st.get("suit"));
		m.put("is_suit", suit == null ? "0" : "1");
		if (suit != null) m.put("suit", o("type_name", s(suit, "type_name"), "products", suit.get("products")));
		m.put("promotion_text", s(st, "promotion_text"));
		m.put("return_rule_text", "签收后30天内可退换货");
		m.put("brand_text", "Alrinor");
		return m;
	}

	private Map<String, Object> colours(Map<String, Object> st, int k) {
		return maps(st.get("colors")).get(k);
	}

	private Map<String, Object> styleParts(Map<String, Object> st) {
		return o("style_id", s(st, "style_id"), "customer_score", s(st, "customer_score"), "style_description", s(st, "description"),
				"size_detail", s(st, "size_detail"), "discount_image", "");
	}

	private List<Object> styleColors(Map<String, Object> st) {
		return view(maps(st.get("colors")), c -> o("product_id", s(c, "product_id"), "color", s(c, "color"),
				"image_url", base + "img/c/" + s(c, "product_id") + ".png", "sell_off", data.sizes(c).isEmpty() ? "1" : "0"));
	}

	private Map<String, Object> productDetail(Map<String, String> p) {
		Map<String, Object> c = product(g(p, "productcode"));
		Map<String, Object> st = styleOf(c);
		Map<String, Object> m = styleParts(st);
		m.put("default_product", productFull(c));
		m.put("style_colors", styleColors(st));
		m.put("attributes", st.get("attributes"));
		return etag(m);
	}

	private Map<String, Object> category(String id) {
		return data.categories.get(id);
	}

	private List<Object> categoryTree() {
		Function<Map<String, Object>, Map<String, Object>> node = c -> o("id", s(c, "id"), "name", s(c, "name"),
				"icon_url", base + "img/cat/" + s(c, "id") + ".png", "filter_query", "category:" + s(c, "id"),
				"keywords", URLEncoder.encode(s(c, "name"), StandardCharsets.UTF_8), "sort_type", "1", "sub_name", s(c, "sub_name"));
		return view(data.list("categories"), c -> {
			Map<String, Object> m = node.apply(c);
			m.put("keywords", "");
			m.put("sub_categorys", view(maps(c.get("sub")), node::apply));
			return m;
		});
	}

	// ---------------------------------------------------------------- home, welcome, lists

	private Map<String, Object> topic(String id) {
		return find(data.list("topics"), "id", id);
	}

	private List<Map<String, Object>> topicProducts(Map<String, Object> t) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String id : strings(t.get("products")))
			if (data.product(id) != null) l.add(data.product(id));
		return l;
	}

	private List<Object> tips() {
		return view(data.list("tips"), t -> o("id", s(t, "id"), "title", s(t, "title"), "create_time", s(t, "create"), "content", s(t, "content")));
	}

	private List<Map<String, Object>> newest() {
		List<Map<String, Object>> l = new ArrayList<>(data.list("styles"));
		l.sort(Comparator.comparing((Map<String, Object> st) -> s(st, "created")).reversed());
		return l;
	}

	private Map<String, Object> home() {
		List<Object> topics = view(strings(data.db.get("home_posters")), id -> {
			Map<String, Object> t = topic(id);
			return o("id", id, "type", s(t, "type"), "cover", base + "img/t/" + id + ".png", "video_mode", "0", "title", s(t, "title"),
					"classid", id, "classkey", "", "is_reserve", "0", "appurl", "");
		});
		List<Object> products = view(newest(), st -> {
			Map<String, Object> c = data.defaultProduct(st);
			return o("product_id", s(c, "product_id"), "product_name", s(st, "name"), "price", s(st, "price"), "image_path", imagePath(), "image_name", imageName(c));
		});
		return o("mobile_topics", topics, "tip_list", o("tips", tips()), "products", products, "html_view", copy(map(data.db.get("html_view"))));
	}

	private Map<String, Object> posters() {
		return o("posters", view(strings(data.db.get("home_posters")), id -> {
			Map<String, Object> t = topic(id);
			return o("id", id, "type", "poster", "title", s(t, "title"), "sub", s(t, "sub_title"), "cover", base + "img/t/" + id + ".png",
					"textcover", base + "img/t/" + id + "_text.png", "video", "", "classid", id, "classkey", "");
		}));
	}

	private Map<String, Object> welcome() {
		Map<String, Object> w = map(data.db.get("welcome"));
		Map<String, Object> d = map(w.get("default"));
		return o("systime", now(),
				"defaultImage", o("key", s(d, "key"), "value", s(d, "value"), "hSrc", base + "img/w/" + s(d, "key") + "_h.png", "vSrc", base + "img/w/" + s(d, "key") + "_v.png"),
				"attachImages", view(maps(w.get("attach")), a -> o("key", s(a, "key"), "value", s(a, "value"), "hSrc", base + "img/w/" + s(a, "key") + "_h.png",
						"vSrc", base + "img/w/" + s(a, "key") + "_v.png", "startTime", s(a, "start"), "endTime", s(a, "end"))));
	}

	private static int[] ver(String v) {
		String[] parts = v.split("\\D+");
		int[] r = new int[4];
		for (int k = 0, j = 0; k < parts.length && j < 4; k++)
			if (!parts[k].isEmpty()) r[j++] = Integer.parseInt(parts[k]);
		return r;
	}

	private Map<String, Object> version(Map<String, String> p) {
		Map<String, Object> v = map(data.db.get("version"));
		int[] mine = ver(g(p, "client_ver"));
		String type = Arrays.compare(mine, ver(s(v, "min"))) < 0 ? "2" : Arrays.compare(mine, ver(s(v, "latest"))) < 0 ? "1" : "0";
		return o("type", type, "url", base + "download/alrinor-" + s(v, "latest") + ".apk", "message", "0".equals(type) ? "已是最新版本" : s(v, "message"));
	}

	private Map<String, Object> activityRule(Map<String, String> p) {
		Map<String, Object> m = o("type", n(g(p, "type")), "content", s(data.db, "activity_rule"));
		m.put("etag", StubData.md5(Json.write(m)));
		return m;
	}

	private Map<String, Object> regions(Map<String, String> p) {
		Map<String, Object> r = map(data.db.get("regions"));
		boolean same = s(r, "version").equals(g(p, "version"));
		return o("version", s(r, "version"),
				"provinces", same ? List.of() : view(maps(r.get("provinces")), x -> o("province_id", s(x, "id"), "province_name", s(x, "name"))),
				"cities", same ? List.of() : view(maps(r.get("cities")), x -> o("city_id", s(x, "id"), "city_name", s(x, "name"), "province_id", s(x, "province"),
						"is_show", find(maps(r.get("areas")), "city", s(x, "id")) == null ? "0" : "1")),
				"areas", same ? List.of() : view(maps(r.get("areas")), x -> o("area_id", s(x, "id"), "area_name", s(x, "name"), "city_id", s(x, "city"),
						"post_code", s(x, "zip"), "is_show", "0")));
	}

	private List<Object> moreApps() {
		List<Map<String, Object>> apps = data.list("more_apps");
		List<Object> l = new ArrayList<>();
		for (int k = 0; k < apps.size(); k++)
			l.add(o("Title", s(apps.get(k), "Title"), "ImgUrl", base + "img/app/" + (k + 1) + ".png", "TargetUrl", base + "download/app" + (k + 1) + ".apk",
					"Description", s(apps.get(k), "Description")));
		return l;
	}

	private Map<String, Object> help(Map<String, String> p) {
		Map<String, Object> m = page(data.list("help"), p, "help_items", h -> o("classid", s(h, "classid"), "title", s(h, "title"),
				"itemlist", view(maps(h.get("items")), i -> o("id", s(i, "id"), "title", s(i, "title"), "content", s(i, "content")))));
		return m;
	}

	private Map<String, Object> webpage(Map<String, String> p) {
		Map<String, Object> w = find(data.list("webpages"), "pagetype", g(p, "pagetype"));
		return o("switch", w == null ? "0" : s(w, "switch"), "content", w == null ? "" : s(w, "content"));
	}

	/** xsg_today_url: topics of one tab, each with its first two products. */
	private Map<String, Object> today(Map<String, String> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> t : data.list("topics"))
			if (s(t, "heattype").equals(g(p, "heattype")) && topicProducts(t).size() >= 2) l.add(t);
		return numbers(page(l, p, "mobile_topics", t -> o("id", s(t, "id"), "type", s(t, "type"), "title", s(t, "title"), "sub_title", s(t, "sub_title"),
				"products", view(topicProducts(t).subList(0, 2), this::brief))));
	}

	/** A grid of list products (crm_basecrm_productlist, search_result with 3 arguments). */
	private Map<String, Object> grid(List<Map<String, Object>> colours, Map<String, String> p) {
		return page(colours, p, "styles", c -> o("style_id", s(styleOf(c), "style_id"), "default_product", listProduct(c)));
	}

	private Map<String, Object> topicGrid(Map<String, String> p) {
		Map<String, Object> t = topic(g(p, "topicid"));
		Map<String, String> all = Map.of("pagesize", "1000");
		return etag(grid(t == null ? List.of() : topicProducts(t), all));
	}

	// ---------------------------------------------------------------- search and rankings

	private boolean inCategory(Map<String, Object> st, String cat) {
		String mine = s(st, "category");
		return mine.equals(cat) || cat.equals(data.parentOf.get(mine));
	}

	/** filterquery "field:value" or "field:(a OR b)", clauses joined by " AND " or "," (the filter page's "k:v,k:v,"). */
	private static Map<String, List<String>> filter(String fq) {
		Map<String, List<String>> f = new LinkedHashMap<>();
		String last = null;
		for (String clause : fq.split("\\s+AND\\s+|,")) {
			int k = clause.indexOf(':');
			if (k < 0) { // a further value of the clause before
				if (last != null && !clause.isBlank()) f.get(last).add(clause.replaceAll("[()]", "").trim());
				continue;
			}
			String vals = clause.substring(k + 1).replaceAll("[()]", "").trim();
			last = clause.substring(0, k).trim().toLowerCase();
			f.put(last, new ArrayList<>(Arrays.asList(vals.split("\\s+OR\\s+"))));
		}
		return f;
	}

	/** The colours a search names: one per style, or the named products of a productcode filter. */
	private List<Map<String, Object>> found(Map<String, String> p) {
		String cateid = g(p, "cateid");
		String[] words = g(p, "keyword").toLowerCase().split("\\s+");
		Map<String, List<String>> f = filter(g(p, "filterquery"));
		List<Map<String, Object>> styles = new ArrayList<>();
		for (Map<String, Object> st : data.list("styles")) {
			if (!cateid.isEmpty() && !"0".equals(cateid) && !inCategory(st, cateid)) continue;
			StringBuilder text = new StringBuilder(s(st, "name") + " " + s(st, "description"));
			Map<String, Object> cat = category(s(st, "category"));
			text.append(' ').append(s(cat, "name")).append(' ').append(s(category(data.parentOf.get(s(st, "category"))), "name"));
			for (Map<String, Object> c : maps(st.get("colors"))) text.append(' ').append(s(c, "color"));
			boolean ok = true;
			for (String w : words) ok &= text.toString().toLowerCase().contains(w);
			if (f.containsKey("category")) ok &= f.get("category").stream().anyMatch(x -> inCategory(st, x));
			if (f.containsKey("belonged_type")) ok &= f.get("belonged_type").contains(s(st, "belonged_type"));
			if (f.containsKey("styleid")) ok &= f.get("styleid").contains(s(st, "style_id"));
			if (f.containsKey("color")) ok &= maps(st.get("colors")).stream().anyMatch(c -> f.get("color").contains(s(c, "color")));
			if (f.containsKey("size")) ok &= maps(st.get("colors")).stream().anyMatch(c -> f.get("size").stream().anyMatch(data.stockMap(c)::containsKey));
			if (ok) styles.add(st);
		}
		Comparator<Map<String, Object>> by = switch (g(p, "sorttype")) {
			case "2" -> Comparator.comparingLong((Map<String, Object> st) -> n(st.get("sales"))).reversed();
			case "3" -> Comparator.comparing((Map<String, Object> st) -> money(s(st, "price")));
			case "4" -> Comparator.comparing((Map<String, Object> st) -> money(s(st, "price"))).reversed();
			case "5" -> Comparator.comparing((Map<String, Object> st) -> money(s(st, "customer_score"))).reversed();
			default -> Comparator.comparing((Map<String, Object> st) -> s(st, "created")).reversed();
		};
		styles.sort(by);
		List<Map<String, Object>> r = new ArrayList<>();
		if (f.containsKey("productcode")) {
			for (String id : f.get("productcode"))
				if (data.product(id) != null && styles.contains(data.styleOf.get(id))) r.add(data.product(id));
		} else {
			for (Map<String, Object> st : styles) r.add(data.defaultProduct(st));
		}
		return r;
	}

	private Map<String, Object> search(Map<String, String> p) {
		List<Map<String, Object>> r = found(p);
		if (p.containsKey("sorttype")) // 7 arguments: the product list
			return page(r, p, "styles", c -> o("style_id", s(styleOf(c), "style_id"), "customer_score", s(styleOf(c), "customer_score"), "default_product", listProduct(c)));
		if (!p.containsKey("pageindex")) { // 4 arguments: the filter facets
			Set<String> cats = new LinkedHashSet<>(), colours = new LinkedHashSet<>(), sizes = new LinkedHashSet<>();
			for (Map<String, Object> c : r) {
				cats.add(s(styleOf(c), "category"));
				for (Map<String, Object> x : maps(styleOf(c).get("colors"))) {
					colours.add(s(x, "color"));
					sizes.addAll(data.stockMap(x).keySet());
				}
			}
			String cat = g(p, "cateid");
			cats.remove(cat); // the facet offers narrower categories than the current one
			return o("categorys", view(new ArrayList<>(cats), id -> o("category_id", id, "category_name", s(category(id), "name"), "parent_category_id", data.parentOf.get(id))),
					"category_attrs", List.of(
							o("category_id", cat, "attr_key", "color", "attr_name", "颜色", "category_attr_items", view(new ArrayList<>(colours), x -> o("item_name", x, "item_value", x))),
							o("category_id", cat, "attr_key", "size", "attr_name", "尺码", "category_attr_items", view(new ArrayList<>(sizes), x -> o("item_name", x, "item_value", x)))),
					"total_count", String.valueOf(r.size()));
		}
		return grid(r, p); // 3 arguments: suit items
	}

	private Map<String, Object> rankings(Map<String, String> p) {
		String type = g(p, "rankingtype").isEmpty() ? "1" : g(p, "rankingtype");
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> r : data.list("rankings"))
			if (s(r, "rankingType").equals(type))
				l.add(o("value", s(r, "value"), "rankingType", s(r, "rankingType"), "sort", s(r, "sort"), "rankingCategorys", List.of(o("categorys", s(r, "categorys")))));
		return etag(o("rankings", l));
	}

	private Map<String, Object> rankingProducts(Map<String, String> p) {
		String cats = g(p, "categorys");
		if (!g(p, "rankingid").isEmpty()) cats = s(find(data.list("rankings"), "id", g(p, "rankingid")), "categorys");
		else if (cats.isEmpty()) // 5 arguments without a ranking id: every ranking of the rankingtype
			for (Map<String, Object> r : data.list("rankings"))
				if (s(r, "rankingType").equals(g(p, "rankingtype"))) cats += "," + s(r, "categorys");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> st : data.list("styles"))
			for (String c : cats.split(","))
				if (!c.isBlank() && inCategory(st, c.trim())) {
					l.add(st);
					break;
				}
		l.sort(Comparator.comparingLong((Map<String, Object> st) -> n(st.get("sales"))).reversed());
		return page(l, p, "products", st -> {
			Map<String, Object> c = data.defaultProduct(st);
			return o("product_id", s(c, "product_id"), "product_name", s(st, "name"), "price", s(st, "price"), "market_price", s(st, "market_price"),
					"image_path", imagePath(), "image_name", imageName(c), "colligation_score", s(st, "customer_score"),
					"comment_count", String.valueOf(maps(st.get("comments")).size()));
		});
	}

	private Map<String, Object> recommend(Map<String, String> p) {
		Map<String, Object> mine = styleOf(product(g(p, "productcode")));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> st : data.list("styles"))
			if (st != mine && s(st, "category").equals(s(mine, "category"))) l.add(st);
		for (Map<String, Object> st : newest())
			if (st != mine && !l.contains(st) && inCategory(st, data.parentOf.get(s(mine, "category")))) l.add(st);
		for (Map<String, Object> st : newest())
			if (st != mine && !l.contains(st)) l.add(st);
		List<Object> r = view(l.subList(0, Math.min(l.size(), ip(p, "pagesize", 10))), st -> {
			Map<String, Object> b = brief(data.defaultProduct(st));
			b.remove("color_name");
			return b;
		});
		return o("caption", "看过此商品的人还看了", "products", r);
	}

	// ---------------------------------------------------------------- comments and questions

	private Map<String, Object> style(Map<String, String> p) {
		Map<String, Object> st = data.style(g(p, "styleid"));
		if (st == null && data.product(g(p, "styleid")) != null) st = data.styleOf.get(g(p, "styleid"));
		if (st == null) throw new Err("1", "商品不存在或已下架");
		return st;
	}

	private Map<String, Object> comments(Map<String, String> p) {
		List<Map<String, Object>> l = new ArrayList<>(maps(style(p).get("comments")));
		l.sort(Comparator.comparing((Map<String, Object> c) -> s(c, "date")).reversed());
		return page(l, p, "comments", c -> o("comment_user_name", s(c, "user"), "comment_title", s(c, "title"), "comment_date", s(c, "date"), "comment_content", s(c, "content")));
	}

	private Map<String, Object> questions(Map<String, String> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> q : maps(style(p).get("questions")))
			if (!maps(q.get("answers")).isEmpty()) l.add(0, q);
		return page(l, p, "questions", q -> o("customer_name", s(q, "customer"), "question_time", s(q, "time"), "question_content", s(q, "content"),
				"question_title", s(q, "title"), "answers", view(maps(q.get("answers")), a -> o("admin_name", s(a, "admin"), "answer", s(a, "answer")))));
	}

	private Map<String, Object> questionAdd(Map<String, String> p) {
		Map<String, Object> u = user(p);
		Map<String, Object> st = style(p);
		String content = g(p, "content");
		if (content.isEmpty()) return o("result", "false", "msg", "请输入问题内容");
		list(st, "questions").add(o("customer", mask(s(u, "user_name")), "user_id", s(u, "user_id"), "time", now(),
				"title", content.length() > 10 ? content.substring(0, 10) : content, "content", content, "answers", new ArrayList<>()));
		return o("result", "true", "msg", "提问成功，客服会尽快回复");
	}

	/** Items of the user's orders (not cancelled), optionally only those not yet commented. */
	private List<Map<String, Object>> bought(Map<String, Object> u, boolean uncommentedOnly) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> ord : data.ordersOf(s(u, "user_id"))) {
			if ("9".equals(s(ord, "status")) || uncommentedOnly && !"8".equals(s(ord, "status"))) continue;
			for (Map<String, Object> i : maps(ord.get("items"))) {
				String pid = StubData.sku(s(i, "sku"))[0];
				if (data.product(pid) == null || commented(u, s(ord, "order_id"), pid) && uncommentedOnly) continue;
				Map<String, Object> b = brief(data.product(pid));
				l.add(o("product_id", pid, "product_name", b.get("product_name"), "buydate", s(ord, "created"), "image_name", b.get("image_name"),
						"image_path", b.get("image_path"), "order_id", s(ord, "order_id"), "sku", s(i, "sku")));
			}
		}
		return l;
	}

	private static boolean commented(Map<String, Object> u, String orderId, String pid) {
		for (Map<String, Object> c : maps(u.get("comments")))
			if (s(c, "order_id").equals(orderId) && s(c, "product_id").equals(pid)) return true;
		return false;
	}

	private Map<String, Object> addComment(Map<String, String> p) {
		Map<String, Object> u = user(p);
		Map<String, Object> c = product(g(p, "productcode"));
		String pid = s(c, "product_id"), orderId = g(p, "orderid");
		if (!orderId.isEmpty() && data.order(s(u, "user_id"), orderId) == null) throw new Err("1", "订单不存在");
		if (!orderId.isEmpty() && commented(u, orderId, pid)) throw new Err("1", "该商品已评论过");
		String content = g(p, "content"), title = g(p, "title").isEmpty() ? (content.length() > 10 ? content.substring(0, 10) : content) : g(p, "title");
		String score = !g(p, "sumscore").isEmpty() ? g(p, "sumscore") : overall(g(p, "suminfo"));
		if (content.isEmpty()) throw new Err("1", "请填写评论内容");
		list(u, "comments").add(0, o("product_id", pid, "order_id", orderId, "sku", g(p, "sku"), "title", title, "content", content, "sumscore", score, "datetime", now()));
		list(styleOf(c), "comments").add(o("user", mask(s(u, "user_name")), "title", title, "date", now(), "content", content, "score", score));
		return o("result", "true");
	}

	/** suminfo is "id|value|location" per rating item, joined by '$': the value of the overall item (location "1"), else "5". */
	private static String overall(String suminfo) {
		for (String part : suminfo.split("\\$")) {
			String[] t = part.split("\\|", -1);
			if (t.length > 2 && "1".equals(t[2].trim())) return t[1].trim();
		}
		return "5";
	}

	private Object myComment(Map<String, Object> x) {
		Map<String, Object> b = brief(product(s(x, "product_id")));
		return o("product_id", s(x, "product_id"), "product_name", b.get("product_name"), "image_name", b.get("image_name"), "image_path", b.get("image_path"),
				"title", s(x, "title"), "content", s(x, "content"), "sumscore", s(x, "sumscore"), "datetime", s(x, "datetime"));
	}

	// ---------------------------------------------------------------- users

	private Map<String, Object> loginReply(Map<String, Object> u) {
		return o("user_id", s(u, "user_id"), "user_name", s(u, "user_name"), "class", s(u, "class"), "point", s(u, "point"), "balance", s(u, "balance"),
				"nick_name", s(u, "nick_name"), "usertoken", data.login(u));
	}

	private Map<String, Object> login(Map<String, String> p) {
		Map<String, Object> u = data.userByName(b64(p, "username"));
		if (u == null || !s(u, "password").equals(b64(p, "password"))) throw new Err("1", "用户名或密码错误");
		return loginReply(u);
	}

	private Map<String, Object> register(Map<String, String> p) {
		String name = b64(p, "username"), pwd = b64(p, "password");
		if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Err("1", "请输入正确的邮箱地址");
		if (pwd.length() < 6 || pwd.length() > 20) throw new Err("1", "密码长度应为6-20位");
		if (data.userByName(name) != null) throw new Err("1", "该邮箱已被注册");
		return loginReply(data.addUser(name, pwd));
	}

	/** user_login, user_registration and user_editpassword send the name and passwords Base64-encoded (the app's BASE64Encoder). */
	private static String b64(Map<String, String> p, String k) {
		try {
			return new String(java.util.Base64.getDecoder().decode(g(p, k)), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private Map<String, Object> joinLogin(Map<String, String> p) {
		if (g(p, "reftoken").isEmpty() || g(p, "refuserid").isEmpty()) throw new Err("1", "授权失败，请重新登录");
		String ref = g(p, "refw") + ":" + g(p, "refuserid");
		Map<String, Object> u = find(data.list("users"), "ref", ref);
		if (u == null) {
			String id;
			try {
				id = new String(java.util.Base64.getDecoder().decode(g(p, "refuserid")), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				id = g(p, "refuserid");
			}
			u = data.addUser(("3".equals(g(p, "refw")) ? "renren_" : "weibo_") + id, StubData.newToken());
			u.put("ref", ref);
		}
		return loginReply(u);
	}

	private Map<String, Object> editPassword(Map<String, String> p) {
		Map<String, Object> u = data.userByName(b64(p, "username"));
		if (u == null || !s(u, "password").equals(b64(p, "password"))) return o("result", "false", "msg", "原密码错误");
		String pwd = b64(p, "newpassword");
		if (pwd.length() < 6 || pwd.length() > 20) return o("result", "false", "msg", "新密码长度应为6-20位");
		u.put("password", pwd);
		data.dropTokens(s(u, "user_id"));
		return o("result", "true", "msg", "密码修改成功，请重新登录");
	}

	private Map<String, Object> authToken(Map<String, String> p) {
		Map<String, Object> u = user(p);
		String t = StubData.newToken();
		u.put("auth_token", t);
		return o("name", s(u, "user_name"), "token", t);
	}

	private Map<String, Object> bindClient(Map<String, String> p) {
		String id = data.tokens.get(g(p, "usertoken"));
		if (id == null || !id.equals(g(p, "UserID"))) return o("value", "false");
		data.user(id).put("getui_cid", g(p, "ClientID"));
		return o("value", "true");
	}

	private Map<String, Object> activate(Map<String, String> p) {
		String key = g(p, "imei") + "|" + g(p, "imsi") + "|" + g(p, "model");
		String uid = g(p, "imei").isEmpty() ? StubData.newToken() : StubData.md5(key);
		list(data.db, "devices").add(o("uid", uid, "imei", g(p, "imei"), "model", g(p, "model"), "source", g(p, "source"), "time", now()));
		return o("uid", uid);
	}

	private Map<String, Object> stats(Map<String, Object> u) {
		int undelivered = 0, groups = 0;
		for (Map<String, Object> ord : data.ordersOf(s(u, "user_id"))) {
			if (notReceived(ord)) undelivered++;
			if ("11".equals(s(ord, "source_type")) && !"9".equals(s(ord, "status"))) groups++;
		}
		return o("undeliveredOrderCount", String.valueOf(undelivered), "usableGiftcardCount", String.valueOf(usableCards(u).size()),
				"couponCount", String.valueOf(maps(u.get("coupons")).stream().filter(c -> "未使用".equals(couponStatus(c))).count()),
				"unCommentProductCount", String.valueOf(bought(u, true).size()), "favoriteProductCount", String.valueOf(maps(u.get("favorites")).size()),
				"groupBuyingProductCount", String.valueOf(groups));
	}

	// ---------------------------------------------------------------- addresses and favourites

	private Map<String, Object> addressSave(Map<String, String> p) {
		Map<String, Object> u = user(p);
		List<Map<String, Object>> l = list(u, "addresses");
		if (g(p, "fullname").isEmpty() || g(p, "addressdetail").isEmpty() || g(p, "mobile").isEmpty() && g(p, "phone").isEmpty())
			throw new Err("552", "请填写完整的收货人、地址和联系电话");
		Map<String, Object> a;
		if (p.containsKey("addressid")) {
			a = find(l, "address_id", g(p, "addressid"));
			if (a == null) throw new Err("553", "收货地址不存在");
		} else {
			long max = 0;
			for (Map<String, Object> x : l) max = Math.max(max, n(x.get("address_id")));
			a = o("address_id", String.valueOf(max + 1));
			l.add(a);
		}
		String[][] keys = { { "full_name", "fullname" }, { "province", "province" }, { "city", "city" }, { "area", "area" }, { "address_detail", "addressdetail" },
				{ "zip", "zip" }, { "phone", "phone" }, { "mobile", "mobile" } };
		for (String[] k : keys) a.put(k[0], g(p, k[1]));
		return copy(a);
	}

	private Map<String, Object> addressDelete(Map<String, String> p) {
		boolean gone = list(user(p), "addresses").removeIf(a -> s(a, "address_id").equals(g(p, "addressid")));
		return o("result", flag(gone));
	}

	private Map<String, Object> favoriteAdd(Map<String, String> p) {
		Map<String, Object> u = user(p);
		Map<String, Object> c = product(g(p, "productcode"));
		List<Map<String, Object>> l = list(u, "favorites");
		if (find(l, "product_id", s(c, "product_id")) == null)
			l.add(0, o("product_id", s(c, "product_id"), "then_price", s(styleOf(c), "price"), "create_time", now()));
		return o("result", "true");
	}

	private Map<String, Object> favoriteDelete(Map<String, String> p) {
		boolean gone = list(user(p), "favorites").removeIf(f -> s(f, "product_id").equals(g(p, "productcode")));
		return o("result", flag(gone));
	}

	private Map<String, Object> favorites(Map<String, String> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> f : maps(user(p).get("favorites")))
			if (data.product(s(f, "product_id")) != null) l.add(f);
		return page(l, p, "favorites", f -> {
			Map<String, Object> b = brief(data.product(s(f, "product_id")));
			return o("create_time", s(f, "create_time"), "then_price", s(f, "then_price"), "product", o("product_id", b.get("product_id"),
					"product_name", b.get("product_name"), "image_path", b.get("image_path"), "image_name", b.get("image_name"), "price", b.get("price")));
		});
	}

	private Map<String, Object> arrivalNotice(Map<String, String> p) {
		Map<String, Object> u = user(p);
		Map<String, Object> c = product(g(p, "productcode"));
		if (!data.sizes(c).isEmpty()) return o("result", "false", "msg", "该商品现在有货，可以直接购买");
		List<Map<String, Object>> l = data.list("notices");
		for (Map<String, Object> x : l)
			if (s(x, "user_id").equals(s(u, "user_id")) && s(x, "product_id").equals(s(c, "product_id"))) return o("result", "true", "msg", "您已订阅过到货通知");
		l.add(o("user_id", s(u, "user_id"), "product_id", s(c, "product_id"), "time", now()));
		return o("result", "true", "msg", "订阅成功，到货后我们会通知您");
	}

	private Map<String, Object> subscribeFav(Map<String, String> p) {
		Map<String, Object> u = user(p);
		Map<String, Object> c = product(g(p, "productcode"));
		data.list("subscriptions").add(o("user_id", s(u, "user_id"), "product_id", s(c, "product_id"), "type", g(p, "newssubscribetype")));
		return o("status", "1", "msg", "订阅成功");
	}

	// ---------------------------------------------------------------- check-in, feedback, coupons, cards

	private static final long DAY = 24L * 3600 * 1000;

	private Map<String, Object> checkin(Map<String, Object> u) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Map<String, Object>> l = list(u, "checkins");
		int streak = 1; // today and the days right before it
		for (long day = System.currentTimeMillis() - DAY; find(l, "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day))) != null; day -= DAY) streak++;
		if (find(l, "date", today) != null)
			return o("status", "0", "status_name", "今日已签到", "tips", List.of("今天已经签到过了", "已连续签到" + streak + "天"));
		u.put("point", String.valueOf(n(u.get("point")) + 5));
		if (streak % 7 == 0) {
			String no = data.nextId("C");
			list(u, "coupons").add(0, o("card_no", no, "card_pwd", StubData.md5(no).substring(0, 6).toUpperCase(), "expire",
					StubData.time(System.currentTimeMillis() + 30 * DAY), "used", "0", "remarks", "签到奖励10元"));
			l.add(0, o("date", today, "time", now(), "status_name", "签到成功，获得优惠券"));
			return o("status", "2", "status_name", "获得优惠券", "tips", List.of("恭喜获得10元优惠券", "券号" + no + "，30天内有效", "已连续签到" + streak + "天，获得5积分"));
		}
		l.add(0, o("date", today, "time", now(), "status_name", "签到成功"));
		return o("status", "1", "status_name", "签到成功", "tips", List.of("签到成功，获得5积分", "已连续签到" + streak + "天", "再签到" + (7 - streak % 7) + "天可获得优惠券"));
	}

	private Map<String, Object> checkinHistory(Map<String, String> p) {
		return page(maps(user(p).get("checkins")), p, "histories", c -> o("signin_time", s(c, "time"), "status_name", s(c, "status_name")));
	}

	private Map<String, Object> feedback(Map<String, String> p, String route) {
		boolean ok = !g(p, "content").isEmpty();
		if (ok) data.list("feedback").add(o("time", now(), "kind", route, "email", g(p, "email"), "type", g(p, p.containsKey("msgtype") ? "msgtype" : "type"), "section", g(p, "sectiontype"), "content", g(p, "content")));
		return "statistics_feedback".equals(route) ? o("result", ok) : o("result", ok, "msg", ok ? "提交成功，感谢您的反馈" : "请填写反馈内容");
	}

	private static String couponStatus(Map<String, Object> c) {
		return "1".equals(s(c, "used")) ? "已使用" : s(c, "expire").compareTo(now()) < 0 ? "已过期" : "未使用";
	}

	private Map<String, Object> coupons(Map<String, String> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : maps(user(p).get("coupons")))
			if (!"1".equals(g(p, "type")) || "未使用".equals(couponStatus(c))) l.add(c);
		return page(l, p, "coupons", c -> o("card_no", s(c, "card_no"), "card_pwd", s(c, "card_pwd"), "expire_time", s(c, "expire"), "status", couponStatus(c), "remarks", s(c, "remarks")));
	}

	/** A gift card that may be used now, or an error saying why not. */
	private Map<String, Object> card(String no, String pwd, Map<String, Object> u) {
		Map<String, Object> c = find(data.list("giftcards"), "card_no", no);
		if (c == null || !s(c, "card_pwd").equals(pwd)) throw new Err("1", "礼品卡卡号或密码错误");
		if (!s(c, "owner").isEmpty() && u != null && !s(c, "owner").equals(s(u, "user_id"))) throw new Err("1", "该礼品卡已被其他账户绑定");
		if (s(c, "end").compareTo(now()) < 0 || s(c, "start").compareTo(now()) > 0) throw new Err("1", "礼品卡不在有效期内");
		if (money(s(c, "balance")).signum() <= 0) throw new Err("1", "礼品卡余额为0");
		return c;
	}

	private List<Map<String, Object>> usableCards(Map<String, Object> u) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : data.list("giftcards"))
			if (s(c, "owner").equals(s(u, "user_id")) && money(s(c, "balance")).signum() > 0 && s(c, "end").compareTo(now()) >= 0) l.add(c);
		return l;
	}

	/** The user's cards of one list: type 1 usable, 2 used up, 3 expired. */
	private List<Map<String, Object>> cardsOfType(Map<String, Object> u, String type) {
		if (!"2".equals(type) && !"3".equals(type)) return usableCards(u);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : data.list("giftcards"))
			if (s(c, "owner").equals(s(u, "user_id")) && ("2".equals(type) ? money(s(c, "balance")).signum() <= 0 : s(c, "end").compareTo(now()) < 0)) l.add(c);
		return l;
	}

	private Object cardView(Map<String, Object> c) {
		return o("cardNo", s(c, "card_no"), "cardPwd", s(c, "card_pwd"), "balance", s(c, "balance"), "platform", s(c, "platform"), "remarks", s(c, "remarks"),
				"startTime", s(c, "start"), "endTime", s(c, "end"));
	}

	private Map<String, Object> checkCard(Map<String, String> p) {
		Map<String, Object> u = userIfAny(p);
		Map<String, Object> c = card(g(p, "giftcardid"), g(p, "giftcardpwd"), u);
		if (u != null && s(c, "owner").isEmpty()) c.put("owner", s(u, "user_id")); // the check binds the card
		return o("money", s(c, "balance"), "period", s(c, "start").substring(0, 10) + "至" + s(c, "end").substring(0, 10));
	}

	private Map<String, Object> shopCard(Map<String, String> p) {
		Map<String, String> q = new LinkedHashMap<>(p);
		q.put("isusegiftcard", "1");
		Co co = checkout(user(p), priced(lines(g(p, "sku")), null), q, "check");
		return o("money", fmt(co.gift));
	}

	// ---------------------------------------------------------------- cart

	/** The sku text: entries "sku|count|ref|" or "sku|count|ref|3|promotee_id|promotee_idx|" joined by '$'. */
	private static List<Map<String, Object>> lines(String text) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String part : text.split("\\$")) {
			String[] t = part.split("\\|", -1);
			if (t[0].isBlank()) continue;
			String type = t.length > 3 && !t[3].isBlank() ? t[3] : "1";
			l.add(o("sku", t[0].trim(), "num", t.length > 1 && n(t[1]) > 0 ? String.valueOf(n(t[1])) : "1", "ref", t.length > 2 ? t[2] : "",
					"product_type", type, "present_type", "3".equals(type) ? "1" : "0", "promotee_id", t.length > 4 ? t[4] : "", "promotee_idx", t.length > 5 ? t[5] : ""));
		}
		return l;
	}

	/** Lines of known products with their unit price (gifts are free; a kill or group price wins). */
	private List<Map<String, Object>> priced(List<Map<String, Object>> lines, String special) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> x : lines) {
			Map<String, Object> c = data.product(StubData.sku(s(x, "sku"))[0]);
			if (c == null || !data.stockMap(c).containsKey(StubData.sku(s(x, "sku"))[1])) continue;
			Map<String, Object> y = new LinkedHashMap<>(x);
			y.put("price", special != null ? special : "3".equals(s(x, "product_type")) ? "0.00" : s(styleOf(c), "price"));
			l.add(y);
		}
		return l;
	}

	private static BigDecimal sum(List<Map<String, Object>> lines) {
		BigDecimal t = BigDecimal.ZERO;
		for (Map<String, Object> x : lines) t = t.add(money(s(x, "price")).multiply(BigDecimal.valueOf(n(x.get("num")))));
		return t;
	}

	private List<Map<String, Object>> promotionsFor(List<Map<String, Object>> lines) {
		List<Map<String, Object>> paid = new ArrayList<>();
		for (Map<String, Object> x : lines)
			if (!"3".equals(s(x, "product_type"))) paid.add(x);
		BigDecimal total = sum(paid);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> pr : data.list("promotions"))
			if (total.compareTo(money(s(pr, "threshold"))) >= 0) l.add(pr);
		return l;
	}

	private Object promotionView(Map<String, Object> pr) {
		return o("id", s(pr, "id"), "index", s(pr, "index"), "name", s(pr, "name"));
	}

	private Map<String, Object> promotionProducts(Map<String, String> p) {
		Map<String, Object> pr = find(promotionsFor(priced(lines(g(p, "skus")), null)), "id", g(p, "promotionid"));
		if (pr == null) return o("promotion", o("id", g(p, "promotionid"), "index", ""), "product_list", o("products", List.of()));
		List<Object> l = new ArrayList<>();
		for (String id : strings(pr.get("gifts"))) {
			Map<String, Object> c = data.product(id);
			if (c == null || data.sizes(c).isEmpty()) continue;
			Map<String, Object> m = listProduct(c);
			m.put("price", "0.00");
			m.put("sizes", sizes(c));
			l.add(m);
		}
		return o("promotion", promotionView(pr), "product_list", o("products", l));
	}

	private Map<String, Object> item(Map<String, Object> x) {
		Map<String, Object> c = data.product(StubData.sku(s(x, "sku"))[0]);
		Map<String, Object> b = brief(c);
		b.remove("market_price");
		b.put("price", s(x, "price"));
		return o("num", s(x, "num"), "ref_value", s(x, "ref"), "product_type", s(x, "product_type"), "present_type", s(x, "present_type"),
				"promotee_id", s(x, "promotee_id"), "promotee_idx", s(x, "promotee_idx"), "belonged_type", s(styleOf(c), "belonged_type"),
				"product", b, "product_size", o("size", StubData.sku(s(x, "sku"))[1], "sku", s(x, "sku")));
	}

	private static boolean same(Map<String, Object> a, Map<String, Object> b) {
		return s(a, "sku").equals(s(b, "sku")) && s(a, "product_type").equals(s(b, "product_type"));
	}

	/** shopping_getcart: type 1 sets the sent entries, type 2 removes them; a user's cart is kept. */
	private Map<String, Object> cart(Map<String, String> p) {
		Map<String, Object> u = userIfAny(p);
		List<Map<String, Object>> sent = lines(g(p, "sku"));
		List<Map<String, Object>> cart = u == null ? new ArrayList<>() : list(u, "cart");
		if ("2".equals(g(p, "type"))) {
			cart.removeIf(x -> sent.stream().anyMatch(y -> same(x, y)));
		} else {
			for (Map<String, Object> y : sent) {
				Map<String, Object> x = cart.stream().filter(z -> same(z, y)).findFirst().orElse(null);
				if (x == null) cart.add(y);
				else x.putAll(y);
			}
		}
		List<Map<String, Object>> all = priced(cart, null);
		if (u != null) cart.retainAll(cart.stream().filter(x -> all.stream().anyMatch(y -> same(x, y))).toList());
		List<Map<String, Object>> in = new ArrayList<>(), off = new ArrayList<>();
		for (Map<String, Object> x : all) (data.stock(s(x, "sku")) >= n(x.get("num")) ? in : off).add(x);
		List<Map<String, Object>> promos = promotionsFor(in);
		for (Map<String, Object> x : new ArrayList<>(in))
			if ("3".equals(s(x, "product_type")) && find(promos, "id", s(x, "promotee_id")) == null) {
				in.remove(x);
				off.add(x);
			}
		BigDecimal total = sum(in);
		long amount = 0;
		for (Map<String, Object> x : in) amount += n(x.get("num"));
		List<Object> discounts = new ArrayList<>();
		if (total.compareTo(new BigDecimal("99")) >= 0) discounts.add("订单满99元，免运费");
		for (Map<String, Object> pr : promos) discounts.add("已满足：" + s(pr, "name"));
		return o("shopping_items", view(in, this::item), "offsell_items", view(off, this::item), "discounts", discounts, "totalprice", fmt(total),
				"amount", String.valueOf(amount), "point", total.setScale(0, RoundingMode.DOWN).toPlainString(), "present_promotions", view(promos, this::promotionView));
	}

	// ---------------------------------------------------------------- checkout and orders

	/** A computed checkout: the CHECKOUT payload and what an order needs. */
	private static final class Co {
		Map<String, Object> payload;
		List<List<Map<String, Object>>> groups = new ArrayList<>();
		Map<String, Object> address, card;
		BigDecimal freight = BigDecimal.ZERO, gift = BigDecimal.ZERO, balance = BigDecimal.ZERO;
		String cashtype;
	}

	private String store(String belonged) {
		String st = s(map(data.db.get("stores")), belonged);
		return st.isEmpty() ? s(map(data.db.get("stores")), "1") : st;
	}

	private Map<String, Object> addressView(Map<String, Object> a) {
		return o("address_id", s(a, "address_id"), "full_name", s(a, "full_name"), "province", s(a, "province"), "city", s(a, "city"), "area", s(a, "area"),
				"address_detail", s(a, "address_detail"), "zip", s(a, "zip"), "phone", s(a, "phone"), "mobile", s(a, "mobile"));
	}

	private List<Object> paynodes(Map<String, String> p) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> x : data.list("paynodes"))
			if (!"1".equals(g(p, "onlycod")) || !"5".equals(s(x, "value"))) l.add(o("key", s(x, "key"), "value", s(x, "value")));
		return l;
	}

	/** mode "deal" opens the checkout, "check" re-checks it, "create" is about to place the order. */
	private Co checkout(Map<String, Object> u, List<Map<String, Object>> lines, Map<String, String> p, String mode) {
		return checkout(u, lines, p, mode, false);
	}

	private Co checkout(Map<String, Object> u, List<Map<String, Object>> lines, Map<String, String> p, String mode, boolean freeFreight) {
		Co co = new Co();
		List<Map<String, Object>> in = new ArrayList<>(), out = new ArrayList<>();
		for (Map<String, Object> x : lines) (data.stock(s(x, "sku")) >= n(x.get("num")) ? in : out).add(x);
		Map<String, List<Map<String, Object>>> byStore = new LinkedHashMap<>();
		for (Map<String, Object> x : in) {
			String bt = s(styleOf(data.product(StubData.sku(s(x, "sku"))[0])), "belonged_type");
			byStore.computeIfAbsent("2".equals(g(p, "splittype")) || "2".equals(bt) ? bt : "1", k -> new ArrayList<>()).add(x);
		}
		co.groups.addAll(byStore.values());
		BigDecimal items = sum(in);
		co.freight = freeFreight || items.signum() == 0 || items.compareTo(new BigDecimal("99")) >= 0 ? BigDecimal.ZERO : BigDecimal.TEN;
		List<Map<String, Object>> addresses = list(u, "addresses");
		co.address = find(addresses, "address_id", g(p, "addressid"));
		if (co.address == null && !"deal".equals(mode) && !g(p, "addressid").isEmpty()) throw new Err("553", "收货地址不存在，请重新选择");
		if (co.address == null && "create".equals(mode)) throw new Err("552", "请填写收货地址");
		String cash = g(p, "cashtype");
		co.cashtype = cash.isEmpty() ? s(map(paynodes(p).get(0)), "value") : cash;
		BigDecimal due = items.add(co.freight);
		if (!g(p, "giftcardid").isEmpty() && ("1".equals(g(p, "isusegiftcard")) || !"deal".equals(mode))) {
			co.card = card(g(p, "giftcardid"), g(p, "giftcardpwd"), u);
			co.gift = money(s(co.card, "balance")).min(due);
		}
		String pwd = p.getOrDefault("paymentPwd", "");
		if ("1".equals(g(p, "isusebalance"))) {
			co.balance = money(s(u, "balance")).min(due.subtract(co.gift)).max(BigDecimal.ZERO);
			if (!pwd.isEmpty() && !pwd.equals(s(u, "payment_pwd"))) throw new Err("1", "支付密码错误");
			if ("create".equals(mode) && co.balance.signum() > 0 && !pwd.equals(s(u, "payment_pwd"))) throw new Err("1", "使用余额支付需要正确的支付密码");
		}
		BigDecimal pay = due.subtract(co.gift).subtract(co.balance);
		List<Object> orders = new ArrayList<>();
		boolean first = true;
		// the warehouse orders follow the address: a user without any has none yet
		for (List<Map<String, Object>> grp : addresses.isEmpty() ? List.<List<Map<String, Object>>>of() : co.groups) {
			BigDecimal t = sum(grp).add(first ? co.freight : BigDecimal.ZERO);
			first = false;
			String bt = s(styleOf(data.product(StubData.sku(s(grp.get(0), "sku"))[0])), "belonged_type");
			orders.add(o("order_id", "", "total_price", fmt(t), "store_house", store(bt), "min_day", "1", "max_day", "3",
					"payment_method_type", StubData.online(co.cashtype) ? 2L : 1L, "sku_items", view(grp, x -> o("sku", s(x, "sku"), "amount", s(x, "num")))));
		}
		List<Object> discounts = new ArrayList<>();
		if (co.freight.signum() == 0 && items.signum() > 0) discounts.add("订单满99元，免运费");
		for (Map<String, Object> pr : promotionsFor(in)) discounts.add("已满足：" + s(pr, "name"));
		co.payload = o("balance", s(u, "balance"), "balance_payment_status", s(u, "payment_pwd").isEmpty() ? "0" : "1",
				"user_security_url", base + "page/payment_password", "forgot_payment_pwd_url", base + "page/forgot_payment_password",
				"is_split", co.groups.size() > 1 ? "1" : "0", "show_splittype", co.groups.size() > 1 ? "true" : "false",
				"invoice_titles", "服装,鞋帽,办公用品", "invoice_customers", "个人,公司",
				"order_payment", o("point", items.setScale(0, RoundingMode.DOWN).toPlainString(), "discount_amount", "0.00", "item_price", fmt(items),
						"freight", fmt(co.freight), "giftcart_amount", fmt(co.gift), "balance_amount", fmt(co.balance), "pay_price", fmt(pay)),
				"addresses", view(addresses, this::addressView), "send_times", data.list("send_times"), "delivery", o("key", "快递", "value", "1"),
				"paynode", paynodes(p), "split_types", List.of(o("name", "一起送达", "value", "1"), o("name", "分仓送达", "value", "2")),
				"orders", orders, "stockout_items", view(out, x -> o("sku", s(x, "sku"), "amount", s(x, "num"))), "discounts", discounts,
				"is_virtual_product", "0");
		return co;
	}

	/** Places one order per group; stock, balance, gift card and points change. */
	private List<Map<String, Object>> place(Map<String, Object> u, Co co, Map<String, String> p, String source, String extraKey, String extraValue) {
		if (co.groups.isEmpty()) throw new Err("1", "所选商品已售完，请返回购物车修改");
		String main = co.groups.size() > 1 ? data.nextId("9") : null;
		Map<String, Object> send = find(data.list("send_times"), "id", g(p, "deliverytime"));
		BigDecimal gift = co.gift, bal = co.balance;
		List<Map<String, Object>> made = new ArrayList<>();
		boolean first = true;
		for (List<Map<String, Object>> grp : co.groups) {
			String id = data.nextId("1");
			Map<String, Object> ord = o("order_id", id, "main", main == null ? id : main, "user_id", s(u, "user_id"), "created", now(),
					"cashtype", co.cashtype, "source_type", source, extraKey, extraValue,
					"items", view(grp, x -> o("sku", s(x, "sku"), "num", s(x, "num"), "price", s(x, "price"), "product_type", s(x, "product_type"))),
					"freight", fmt(first ? co.freight : BigDecimal.ZERO), "paid", "0.00", "address_id", s(co.address, "address_id"),
					"address", addressView(co.address), "send_time", send == null ? "不限送货时间" : s(send, "description"),
					"invoice", g(p, "invoicetitle"), "comment", g(p, "comment"), "giftcard_no", co.card == null ? "" : s(co.card, "card_no"),
					"tracking", new ArrayList<>(List.of(o("time", now(), "information", "您的订单已提交"))));
			first = false;
			BigDecimal g1 = gift.min(StubData.totalPrice(ord));
			BigDecimal b1 = bal.min(StubData.totalPrice(ord).subtract(g1));
			gift = gift.subtract(g1);
			bal = bal.subtract(b1);
			ord.put("giftcard_amount", fmt(g1));
			ord.put("balance_amount", fmt(b1));
			ord.put("status", StubData.payPrice(ord).signum() > 0 && StubData.online(co.cashtype) ? "1" : "2");
			for (Map<String, Object> x : grp) data.addStock(s(x, "sku"), -n(x.get("num")));
			data.list("orders").add(ord);
			made.add(ord);
		}
		u.put("balance", fmt(money(s(u, "balance")).subtract(co.balance)));
		u.put("point", String.valueOf(n(u.get("point")) + sum(co.groups.stream().flatMap(List::stream).toList()).longValue()));
		if (co.card != null) co.card.put("balance", fmt(money(s(co.card, "balance")).subtract(co.gift)));
		return made;
	}

	private List<Object> orderReply(List<Map<String, Object>> made) {
		return view(made, ord -> o("order_id", s(ord, "order_id"), "total_price", fmt(StubData.payPrice(ord)), "deliver_status", deliverStatus(ord),
				"created_time", s(ord, "created"), "store_house", store(belonged(ord)), "min_day", "1", "max_day", "3",
				"source_type", n(s(ord, "source_type")), "payment_method_type", StubData.online(s(ord, "cashtype")) ? 2L : 1L));
	}

	private Object createOrder(Map<String, String> p) {
		Map<String, Object> u = user(p);
		Co co = checkout(u, priced(lines(g(p, "sku")), null), p, "create");
		List<Map<String, Object>> made = place(u, co, p, "1", "kind", "normal");
		if (!g(p, "clearcart").isEmpty() && !"0".equals(g(p, "clearcart")))
			for (Map<String, Object> ord : made)
				list(u, "cart").removeIf(x -> maps(ord.get("items")).stream().anyMatch(i -> s(i, "sku").equals(s(x, "sku"))));
		return orderReply(made);
	}

	// ---- flash sales (panic buy / seckill)

	private Map<String, Object> round(String killId) {
		Map<String, Object> r = find(data.list("seckills"), "kill_id", killId);
		if (r == null) throw new Err("1", "活动不存在");
		return r;
	}

	private Object killRounds(String kind) {
		List<Object> rounds = new ArrayList<>();
		String rule = "";
		for (Map<String, Object> r : data.list("seckills")) {
			if (!kind.equals(s(r, "kind")) || s(r, "end").compareTo(now()) < 0) continue;
			rule = s(r, "rule");
			rounds.add(o("kill_id", s(r, "kill_id"), "start_time", s(r, "start"), "end_time", s(r, "end"), "products", view(maps(r.get("products")), k -> {
				Map<String, Object> c = data.product(s(k, "product_id"));
				return o("product_id", s(k, "product_id"), "product_name", s(styleOf(c), "name"), "storage", s(k, "storage"), "kill_price", s(k, "kill_price"),
						"price", s(styleOf(c), "price"), "image_path", imagePath(), "image_name", imageName(c));
			})));
		}
		return etag(o("sys_time", now(), "kill_rule", rule, "kill_items", rounds));
	}

	private Object killDetail(Map<String, String> p) {
		Map<String, Object> r = round(g(p, "killid"));
		Map<String, Object> k = find(maps(r.get("products")), "product_id", g(p, "productcode"));
		if (k == null) throw new Err("1", "该商品不在本场活动中");
		Map<String, Object> c = product(g(p, "productcode"));
		Map<String, Object> st = styleOf(c);
		Map<String, Object> m = o("sys_time", now(), "start_time", s(r, "start"), "end_time", s(r, "end"), "kill_price", s(k, "kill_price"), "storage", s(k, "storage"));
		m.putAll(styleParts(st));
		m.put("default_product", o("product_id", s(c, "product_id"), "product_name", s(st, "name"), "image_path", imagePath(), "image_name", imageName(c),
				"wap_url", base + "page/product/" + s(c, "product_id"), "price", s(st, "price"), "images", images(c), "sizes", sizes(c),
				"discounts", List.of("秒杀价" + s(k, "kill_price") + "元")));
		m.put("style_colors", styleColors(st));
		m.put("attributes", st.get("attributes"));
		return m;
	}

	/** Lines of a flash-sale checkout, priced at the kill price; the round must be on. */
	private List<Map<String, Object>> killLines(Map<String, String> p) {
		Map<String, Object> r = round(g(p, "killid"));
		Map<String, Object> k = find(maps(r.get("products")), "product_id", g(p, "productcode"));
		if (k == null) throw new Err("1", "该商品不在本场活动中");
		if (s(r, "start").compareTo(now()) > 0) throw new Err("1", "活动尚未开始");
		if (s(r, "end").compareTo(now()) < 0) throw new Err("1", "活动已结束");
		List<Map<String, Object>> l = priced(lines(g(p, "sku")), s(k, "kill_price"));
		long want = 0;
		for (Map<String, Object> x : l) want += n(x.get("num"));
		if (want > n(k.get("storage"))) throw new Err("1", "抢购商品已售完");
		return l;
	}

	private Object createKillOrder(Map<String, String> p) {
		Map<String, Object> u = user(p);
		List<Map<String, Object>> l = killLines(p);
		List<Map<String, Object>> made = place(u, checkout(u, l, p, "create"), p, "12", "kill_id", g(p, "killid"));
		Map<String, Object> k = find(maps(round(g(p, "killid")).get("products")), "product_id", g(p, "productcode"));
		long num = 0;
		for (Map<String, Object> x : l) num += n(x.get("num"));
		k.put("storage", String.valueOf(n(k.get("storage")) - num));
		return orderReply(made);
	}

	// ---- group buy

	private Map<String, Object> tuan(String id) {
		Map<String, Object> t = find(data.list("groupbuys"), "tuan_id", id);
		if (t == null) throw new Err("1", "团购不存在");
		return t;
	}

	private static String tuanStatus(Map<String, Object> t, Map<String, Object> k) {
		return s(t, "begin").compareTo(now()) > 0 ? "0" : s(t, "end").compareTo(now()) < 0 || n(k.get("storage")) <= 0 ? "2" : "1";
	}

	/** A list row's status as GroupBuyAdapter reads it: "2" ended, "1" sold out, else "0" (not started or on). */
	private static String listStatus(Map<String, Object> t, Map<String, Object> k) {
		return s(t, "end").compareTo(now()) < 0 ? "2" : n(k.get("storage")) <= 0 ? "1" : "0";
	}

	private Object groupList(Map<String, String> p) {
		List<Map<String, Object>> l = data.list("groupbuys");
		Map<String, Object> m = page(l, p, "tuan_list", t -> o("tuan_id", s(t, "tuan_id"), "recommand", s(t, "recommand"), "begin_time", s(t, "begin"), "end_time", s(t, "end"),
				"products", view(maps(t.get("products")), k -> {
					Map<String, Object> c = data.product(s(k, "product_id"));
					return o("tuan_price", s(k, "tuan_price"), "storage", s(k, "storage"), "join_persons", s(k, "join_persons"), "buy_limit", s(k, "buy_limit"),
							"status", listStatus(t, k), "carriage_free", s(k, "carriage_free"), "product_id", s(k, "product_id"), "image_path", imagePath(),
							"image_name", imageName(c), "price", s(styleOf(c), "price"));
				})));
		m.put("sys_time", now());
		m.put("tuan_rule", l.isEmpty() ? "" : s(l.get(0), "rule"));
		return m;
	}

	private Object groupDetail(Map<String, String> p) {
		Map<String, Object> t = tuan(g(p, "groupid"));
		Map<String, Object> k = find(maps(t.get("products")), "product_id", g(p, "productcode"));
		if (k == null) throw new Err("1", "该商品不在本次团购中");
		Map<String, Object> c = product(g(p, "productcode"));
		Map<String, Object> st = styleOf(c);
		String status = tuanStatus(t, k);
		Map<String, Object> style = styleParts(st);
		style.put("default_product", o("product_id", s(c, "product_id"), "product_name", s(st, "name"), "price", s(st, "price"), "image_name", imageName(c),
				"wap_url", base + "page/product/" + s(c, "product_id"), "images", images(c), "sizes", sizes(c), "discounts", List.of("团购价" + s(k, "tuan_price") + "元")));
		style.put("style_colors", styleColors(st));
		style.put("attributes", st.get("attributes"));
		return o("sys_time", now(), "tuan_price", s(k, "tuan_price"), "storage", s(k, "storage"), "join_persons", s(k, "join_persons"), "buy_limit", s(k, "buy_limit"),
				"status", status, "status_name", "0".equals(status) ? "即将开始" : "1".equals(status) ? "团购进行中" : "团购已结束", "carriage_free", s(k, "carriage_free"),
				"tuan_type", "1", "tuan_id", s(t, "tuan_id"), "end_time", s(t, "end"), "product_style", style);
	}

	/** The group-buy lines ("sku|count[|ref]"), priced at the group price; the group must be on. */
	private List<Map<String, Object>> groupLines(Map<String, Object> u, Map<String, String> p) {
		Map<String, Object> t = tuan(g(p, "groupid"));
		Map<String, Object> k = find(maps(t.get("products")), "product_id", g(p, "productcode"));
		if (k == null) throw new Err("1", "该商品不在本次团购中");
		if (!"1".equals(tuanStatus(t, k))) throw new Err("1", "团购未开始或已结束");
		List<Map<String, Object>> l = priced(lines(g(p, "sku")), s(k, "tuan_price"));
		long want = 0;
		for (Map<String, Object> x : l) want += n(x.get("num"));
		for (Map<String, Object> ord : data.ordersOf(s(u, "user_id")))
			if (s(t, "tuan_id").equals(s(ord, "tuan_id")) && !"9".equals(s(ord, "status")))
				for (Map<String, Object> i : maps(ord.get("items"))) want += n(i.get("num"));
		if (want > n(k.get("buy_limit"))) throw new Err("1", "每人限购" + s(k, "buy_limit") + "件");
		if (want > n(k.get("storage"))) throw new Err("1", "团购商品库存不足");
		return l;
	}

	private Object groupCheckout(Map<String, String> p) {
		Map<String, Object> u = user(p);
		groupLines(u, p);
		return o("paynode", paynodes(p), "delivery", o("key", "快递", "value", "1"), "addresses", view(list(u, "addresses"), this::addressView),
				"send_times", data.list("send_times"));
	}

	private Object groupOrder(Map<String, String> p) {
		Map<String, Object> u = user(p);
		List<Map<String, Object>> l;
		Co co;
		try {
			l = groupLines(u, p);
			Map<String, Object> k = find(maps(tuan(g(p, "groupid")).get("products")), "product_id", g(p, "productcode"));
			co = checkout(u, l, p, "create", "1".equals(s(k, "carriage_free")));
			if (co.groups.isEmpty()) throw new Err("1", "团购商品库存不足");
		} catch (Err e) {
			return o("result", "false", "msg", e.getMessage());
		}
		Map<String, Object> ord = place(u, co, p, "11", "tuan_id", g(p, "groupid")).get(0);
		Map<String, Object> k = find(maps(tuan(g(p, "groupid")).get("products")), "product_id", g(p, "productcode"));
		long num = 0;
		for (Map<String, Object> x : l) num += n(x.get("num"));
		k.put("storage", String.valueOf(n(k.get("storage")) - num));
		k.put("join_persons", String.valueOf(n(k.get("join_persons")) + 1));
		return o("result", "true", "msg", "团购订单提交成功，订单号：" + s(ord, "order_id"));
	}

	private Object myGroups(Map<String, String> p) {
		Map<String, Object> u = user(p);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> ord : data.ordersOf(s(u, "user_id")))
			if ("11".equals(s(ord, "source_type")) && "2".equals(g(p, "type")) == "9".equals(s(ord, "status"))) l.add(ord); // type 1 进行中, 2 已取消
		return page(l, p, "tuan_list", ord -> {
			Map<String, Object> i = maps(ord.get("items")).get(0);
			Map<String, Object> b = brief(data.product(StubData.sku(s(i, "sku"))[0]));
			return o("tuan_id", s(ord, "tuan_id"), "receive_name", s(map(ord.get("address")), "full_name"), "buy_count", s(i, "num"), "add_time", s(ord, "created"),
					"product_id", b.get("product_id"), "product_name", b.get("product_name"), "tuan_order_id", s(ord, "order_id"), "order_id", s(ord, "order_id"),
					"order_state", StubData.STATUS.get(s(ord, "status")), "image_name", b.get("image_name"), "image_path", b.get("image_path"));
		});
	}

	private Object groupCancel(Map<String, String> p) {
		Map<String, Object> ord = data.order(s(user(p), "user_id"), g(p, "grouporderid"));
		if (ord == null || !"11".equals(s(ord, "source_type"))) return o("result", "false", "msg", "团购订单不存在");
		try {
			data.cancel(ord, "用户取消团购");
		} catch (Err e) {
			return o("result", "false", "msg", e.getMessage());
		}
		for (Map<String, Object> t : data.list("groupbuys"))
			if (s(t, "tuan_id").equals(s(ord, "tuan_id")))
				for (Map<String, Object> k : maps(t.get("products")))
					for (Map<String, Object> i : maps(ord.get("items")))
						if (s(k, "product_id").equals(StubData.sku(s(i, "sku"))[0])) {
							k.put("storage", String.valueOf(n(k.get("storage")) + n(i.get("num"))));
							k.put("join_persons", String.valueOf(Math.max(0, n(k.get("join_persons")) - 1)));
						}
		return o("result", "true", "msg", "团购订单已取消");
	}

	// ---- order lists and detail

	private String belonged(Map<String, Object> ord) {
		Map<String, Object> c = data.product(StubData.sku(s(maps(ord.get("items")).get(0), "sku"))[0]);
		return c == null ? "1" : s(styleOf(c), "belonged_type");
	}

	private static String deliverStatus(Map<String, Object> ord) {
		return switch (s(ord, "status")) {
			case "6" -> "已发货";
			case "8" -> "已签收";
			case "9" -> "已取消";
			default -> "未发货";
		};
	}

	private Map<String, Object> refund(Map<String, Object> ord) {
		return "8".equals(s(ord, "status"))
				? o("label", "申请退换货", "status", "1", "target_url", base + "page/refund?orderid=" + s(ord, "order_id"))
				: o("label", "", "status", "0", "target_url", "");
	}

	private String payName(String cashtype) {
		Map<String, Object> x = find(data.list("paynodes"), "value", cashtype);
		return x != null ? s(x, "key") : "3".equals(cashtype) ? "支付宝" : "4".equals(cashtype) ? "银联在线" : "网上支付";
	}

	/** The fields all order lists share (user_order_list, parent and child lists). */
	private Map<String, Object> orderRow(Map<String, Object> ord) {
		String st = s(ord, "status");
		return o("order_id", s(ord, "order_id"), "total_price", fmt(StubData.payPrice(ord)), "deliver_status", deliverStatus(ord), "created_time", s(ord, "created"),
				"paymethod_id", s(ord, "cashtype"), "paymethod_name", payName(s(ord, "cashtype")), "deliverymethod_id", "1", "deliverymethod_name", "快递",
				"status", st, "status_name", StubData.STATUS.get(st), "allow_pay", "1".equals(st) ? "1" : "0",
				"allow_cancel", "1".equals(st) || "2".equals(st) ? "1" : "0", "allow_pay_type", "1", "refund_or_barter", refund(ord));
	}

	private Map<String, Object> shopItem(Map<String, Object> i) {
		String[] sk = StubData.sku(s(i, "sku"));
		Map<String, Object> c = data.product(sk[0]);
		Map<String, Object> st = styleOf(c);
		return o("belonged_type", s(st, "belonged_type"), "num", s(i, "num"), "present_type", "3".equals(s(i, "product_type")) ? "1" : "0",
				"product_type", s(i, "product_type").isEmpty() ? "1" : s(i, "product_type"), "product_size", sk[1], "product_size_sku", s(i, "sku"),
				"promotee_idx", "", "ref_value", "", "unit", "件", "product", o("color_name", s(c, "color"), "image_name", imageName(c), "image_path", imagePath(),
						"is_bargain", isBargain(st), "is_new_product", isNew(st), "is_points_trade_up", false, "is_special_offer", "1".equals(s(st, "special_offer")),
						"price", s(i, "price"), "product_name", s(st, "name"), "product_id", sk[0]));
	}

	/** A row of the parent / child lists; a parent of several orders sums them. */
	private Map<String, Object> bigRow(List<Map<String, Object>> group, String main) {
		Map<String, Object> first = group.stream().filter(x -> "1".equals(s(x, "status"))).findFirst().orElse(group.get(0)); // unpaid shows first
		Map<String, Object> m = orderRow(first);
		BigDecimal total = BigDecimal.ZERO;
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> ord : group) {
			total = total.add(StubData.payPrice(ord));
			for (Map<String, Object> i : maps(ord.get("items"))) items.add(shopItem(i));
		}
		m.put("order_id", main);
		m.put("total_price", fmt(total));
		m.put("has_child", group.size() > 1 ? "1" : "0");
		m.put("operation_type", "0");
		m.put("payment_method_type", StubData.online(s(first, "cashtype")) ? "2" : "1");
		m.put("source_type", s(first, "source_type"));
		m.put("cod_total_price", StubData.online(s(first, "cashtype")) ? "0.00" : fmt(total));
		m.put("online_total_price", StubData.online(s(first, "cashtype")) ? fmt(total) : "0.00");
		m.put("shopping_items", items);
		return m;
	}

	private static boolean undelivered(Map<String, Object> ord) {
		return "1".equals(s(ord, "status")) || "2".equals(s(ord, "status"));
	}

	/** The "未送达" lists and count: not yet received, i.e. also shipped (on the way). */
	private static boolean notReceived(Map<String, Object> ord) {
		return undelivered(ord) || "6".equals(s(ord, "status"));
	}

	private Object orderList(Map<String, String> p) {
		Map<String, Object> u = user(p);
		String type = g(p, "type");
		String monthAgo = StubData.time(System.currentTimeMillis() - 30 * DAY);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> ord : data.ordersOf(s(u, "user_id")))
			if ("3".equals(type) ? notReceived(ord) : !"4".equals(type) || s(ord, "created").compareTo(monthAgo) >= 0) l.add(ord);
		return page(l, p, "orders", this::orderRow);
	}

	private Object parentOrders(Map<String, String> p) {
		Map<String, Object> u = user(p);
		Map<String, List<Map<String, Object>>> mains = new LinkedHashMap<>();
		for (Map<String, Object> ord : data.ordersOf(s(u, "user_id")))
			if (!"3".equals(g(p, "type")) || notReceived(ord)) mains.computeIfAbsent(s(ord, "main"), k -> new ArrayList<>()).add(0, ord);
		return numbers(page(new ArrayList<>(mains.entrySet()), p, "orders", e -> {
			Map<String, Object> m = bigRow(e.getValue(), e.getKey());
			if (e.getValue().size() == 1) m.put("order_id", s(e.getValue().get(0), "order_id"));
			return m;
		}));
	}

	private Object childOrders(Map<String, String> p) {
		Map<String, Object> u = user(p);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> ord : data.related(s(u, "user_id"), g(p, "parentorderno")))
			if (!"3".equals(g(p, "type")) || notReceived(ord)) l.add(ord);
		Map<String, Object> m = numbers(page(l, p, "orders", ord -> {
			Map<String, Object> r = bigRow(List.of(ord), s(ord, "order_id"));
			r.remove("has_child");
			r.remove("cod_total_price");
			r.remove("online_total_price");
			return r;
		}));
		return m;
	}

	private Object orderDetail(Map<String, Object> u, String id) {
		List<Map<String, Object>> group = data.related(s(u, "user_id"), id);
		Map<String, Object> one = data.order(s(u, "user_id"), id);
		if (one != null) group = List.of(one);
		if (group.isEmpty()) throw new Err("1", "订单不存在");
		Map<String, Object> ord = group.get(0);
		BigDecimal items = BigDecimal.ZERO, freight = BigDecimal.ZERO, gift = BigDecimal.ZERO, bal = BigDecimal.ZERO, pay = BigDecimal.ZERO;
		List<Object> lines = new ArrayList<>(), tracking = new ArrayList<>();
		for (Map<String, Object> x : group) {
			items = items.add(StubData.itemPrice(x));
			freight = freight.add(money(s(x, "freight")));
			gift = gift.add(money(s(x, "giftcard_amount")));
			bal = bal.add(money(s(x, "balance_amount")));
			pay = pay.add(StubData.payPrice(x));
			for (Map<String, Object> i : maps(x.get("items"))) {
				String[] sk = StubData.sku(s(i, "sku"));
				Map<String, Object> c = data.product(sk[0]);
				lines.add(o("product_id", sk[0], "product_name", s(styleOf(c), "name"), "image_path", imagePath(), "image_name", imageName(c), "price", s(i, "price"),
						"size", sk[1], "num", s(i, "num"), "unit", "件", "activation_codes", "", "is_vp_order", "0"));
			}
			for (Map<String, Object> t : maps(x.get("tracking"))) tracking.add(o("time", s(t, "time"), "information", s(t, "information")));
		}
		Map<String, Object> addr = ord.get("address") != null ? map(ord.get("address")) : find(list(u, "addresses"), "address_id", s(ord, "address_id"));
		Map<String, Object> r = refund(ord);
		return o("order_id", id, "order_state", StubData.STATUS.get(s(ord, "status")), "order_state_id", s(ord, "status"), "pay_style", payName(s(ord, "cashtype")),
				"created_time", s(ord, "created"), "deliver_style", "快递", "delivery_time", s(ord, "send_time"), "need_invoices", flag(!s(ord, "invoice").isEmpty()),
				"invoices_name", s(ord, "invoice"), "deliver_demand", s(ord, "comment"), "belonged_type", belonged(ord), "allow_pay_type", "1",
				"refund_or_barter", o("status", r.get("status"), "label", r.get("label"), "target_url", r.get("target_url")),
				"order_payment", o("point", items.setScale(0, RoundingMode.DOWN).toPlainString(), "discount_amount", "0.00", "item_price", fmt(items), "freight", fmt(freight),
						"giftcart_amount", fmt(gift), "balance_amount", fmt(bal), "pay_price", fmt(pay)),
				"purchaser_address", addr == null ? addressView(o()) : addressView(addr), "shopping_items", lines, "tracking_infos", tracking);
	}

	private Object cancelOrder(Map<String, String> p) {
		Map<String, Object> u = user(p);
		Map<String, Object> reason = find(data.list("cancel_reasons"), "id", g(p, "reasonid"));
		String why = reason == null ? g(p, "description") : s(reason, "explain") + (g(p, "description").isEmpty() ? "" : "：" + g(p, "description"));
		Map<String, Object> one = data.order(s(u, "user_id"), g(p, "orderno"));
		List<Map<String, Object>> group = one != null ? List.of(one) : data.related(s(u, "user_id"), g(p, "orderno"));
		if (group.isEmpty()) throw new Err("1", "订单不存在");
		for (Map<String, Object> ord : group)
			if (!undelivered(ord)) throw new Err("1", "订单" + s(ord, "order_id") + StubData.STATUS.get(s(ord, "status")) + "，不能取消");
		for (Map<String, Object> ord : group) data.cancel(ord, why);
		List<Object> related = new ArrayList<>();
		for (Map<String, Object> ord : data.related(s(u, "user_id"), g(p, "orderno")))
			if (!s(ord, "order_id").equals(g(p, "orderno")))
				related.add(o("OrderNo", s(ord, "order_id"), "Status", s(ord, "status"), "StatusName", StubData.STATUS.get(s(ord, "status")),
						"Description", "9".equals(s(ord, "status")) ? "订单已取消" : "订单未受影响"));
		return o("OrderNo", g(p, "orderno"), "Status", "9", "StatusName", "已取消", "Description", "订单" + g(p, "orderno") + "已取消", "RelatedOrders", related);
	}

	private Object relatedOrders(Map<String, String> p) {
		Map<String, Object> u = user(p);
		BigDecimal total = BigDecimal.ZERO;
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> ord : data.related(s(u, "user_id"), g(p, "orderno"))) {
			if ("9".equals(s(ord, "status"))) continue;
			BigDecimal un = StubData.unpaid(ord);
			total = total.add(un);
			BigDecimal premium = money(s(ord, "giftcard_amount")).add(money(s(ord, "balance_amount")));
			l.add(o("OrderNo", s(ord, "order_id"), "MainOrderNo", s(ord, "main"), "TotalPrice", fmt(StubData.totalPrice(ord)), "PremiumPrice", fmt(premium),
					"PaidPrice", fmt(premium.add(money(s(ord, "paid")))), "UnPaidPrice", fmt(un), "PubTime", s(ord, "created")));
		}
		return o("OrderList", l, "TotalUnPaidPrice", fmt(total));
	}

	// ---- payment (unpaid until paid; the stand-in never marks an order paid by itself)

	private Map<String, Object> payable(Map<String, String> p) {
		Map<String, Object> ord = data.order(s(user(p), "user_id"), g(p, "orderno"));
		if (ord == null) throw new Err("1", "订单不存在");
		if (StubData.unpaid(ord).signum() <= 0) throw new Err("1", "该订单无需支付");
		return ord;
	}

	private String subject(Map<String, Object> ord) {
		return "Alrinor订单" + s(ord, "order_id");
	}

	private String body(Map<String, Object> ord) {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> i : maps(ord.get("items"))) names.add(s(styleOf(data.product(StubData.sku(s(i, "sku"))[0])), "name") + "×" + s(i, "num"));
		return String.join("，", names);
	}

	private Object alipay(Map<String, String> p) {
		Map<String, Object> ord = payable(p);
		return o("trade_no", s(ord, "order_id"), "subject", subject(ord), "body", body(ord), "total_fee", fmt(StubData.unpaid(ord)),
				"notify_url", base + "payment/notify", "pub_time", s(ord, "created"));
	}

	private Object unionpay(Map<String, String> p) {
		Map<String, Object> ord = payable(p);
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(StubData.ms(s(ord, "created"))));
		String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?><info version=\"1.0.0\"><application>LanchPay.Rsp</application>"
				+ "<merchantId>898000000000000</merchantId><merchantOrderId>" + s(ord, "order_id") + "</merchantOrderId><merchantOrderTime>" + time
				+ "</merchantOrderTime><sign>" + StubData.md5(s(ord, "order_id") + time + fmt(StubData.unpaid(ord))) + "</sign><payResultUrl>" + base
				+ "payment/unionpay/result</payResultUrl></info>";
		return o("subject", subject(ord), "body", URLEncoder.encode(xml, StandardCharsets.UTF_8), "pub_time", s(ord, "created"));
	}

	/** The Alipay WAP page (GET from a WebView): shows the order; nothing is paid here. */
	private String wap(Map<String, String> p) {
		Map<String, Object> ord;
		try {
			ord = payable(p);
		} catch (Err e) {
			return html("支付宝网页支付", "<p>" + esc(e.getMessage()) + "</p>");
		}
		// Alipay's own WAP cashier takes the payment; this page does not. It lists the order
		// number, the goods and the amount still due, and it always shows the status as unpaid.
		// Nothing on the order changes, so its "paid" field stays as it was.
		return html("支付宝网页支付", "<p>订单号：" + esc(s(ord, "order_id")) + "</p><p>商品：" + esc(body(ord)) + "</p><p>应付金额：￥" + fmt(StubData.unpaid(ord))
				+ "</p><p>支付状态：未支付</p>");
	}

	private String page(String rel) {
		return html("Alrinor", "<p>" + esc(rel.replaceFirst("^page/", "")) + "</p>");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private Object canvas(Map<String, String> p) {
		Map<String, Object> u = user(p);
		String id = data.nextId("P");
		data.list("canvas").add(o("id", id, "user_id", s(u, "user_id"), "username", g(p, "username"), "content", g(p, "content"), "pic", g(p, "pic"), "time", now()));
		return o("target_url", base + "page/canvas/" + id);
	}

	/**
	 * The 3G camera's upload: the key is the app's DESede of "userid|consumer key|consumer secret|source|3G token"
	 * (utils/DESede, BusinessUtils.getCameraUrlKey); it must name a user with that genauthtoken token and the
	 * configured consumer key. The reply has no envelope: CameraUpHandler reads "Url", RequestForFile wants "success".
	 */
	private Object cameraUpload(Map<String, String> p, Map<String, byte[]> files) {
		String[] k = desDecrypt(g(p, "key")).split("\\|", -1);
		Map<String, Object> u = k.length == 5 ? data.user(k[0]) : null;
		Map<String, Object> ck = find(data.list("app_settings"), "key", "activity_3g_consumer_key");
		byte[] pic = files.get("pic");
		if (u == null || s(u, "auth_token").isEmpty() || !k[4].equals(s(u, "auth_token")) || ck == null || !k[1].equals(s(ck, "value"))
				|| pic == null || pic.length == 0) return o("result", "fail");
		stash(Map.of("pic", pic), p);
		data.list("camera").add(o("id", g(p, "pic"), "user_id", k[0], "time", now()));
		return o("result", "success", "Url", base + "img/camera/" + g(p, "pic") + ".jpg");
	}

	private static String desDecrypt(String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(Arrays.copyOf("DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 24), "DESede"));
			return new String(c.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- messages (message centre, pull)

	private long nextMessageId() {
		long max = 0;
		for (Map<String, Object> m : data.list("messages")) max = Math.max(max, n(m.get("id")));
		for (Map<String, Object> t : data.list("private_messages"))
			for (Map<String, Object> m : maps(t.get("items"))) max = Math.max(max, n(m.get("id")));
		return max + 1;
	}

	private Object secretary(Map<String, String> p) {
		String content = g(p, "content"), userId = g(p, "userid");
		if (content.isEmpty() || userId.isEmpty() || "0".equals(userId) || data.user(userId) == null) return o("resultflag", 0L, "msg", "");
		Map<String, Object> thread = null;
		for (Map<String, Object> t : data.list("private_messages"))
			if (s(t, "user_id").equals(userId) && s(t, "dimensionid").equals(g(p, "dimensionid"))) thread = t;
		if (thread == null) {
			thread = o("user_id", userId, "dimensionid", g(p, "dimensionid"), "dimensiontype", "2", "title", g(p, "title"), "items", new ArrayList<>());
			data.list("private_messages").add(thread);
		}
		list(thread, "items").add(o("id", String.valueOf(nextMessageId()), "flag", "1", "title", g(p, "title"), "content", content, "styleId", "",
				"uri", "", "targetPageType", "1", "add_ms", String.valueOf(System.currentTimeMillis())));
		return o("resultflag", 1L, "msg", "您好，您的问题已收到，客服会尽快回复您。");
	}

	/** PushMessage/GetUserMessageList: messages newer than messageId; 304 when there are none. */
	private Object pull(Map<String, String> p) {
		long after = n(g(p, "messageId"));
		String userId = data.tokens.get(g(p, "userToken"));
		if (userId != null && !userId.equals(g(p, "userId"))) userId = null;
		List<Object> pub = new ArrayList<>(), priv = new ArrayList<>();
		int count = 0;
		for (Map<String, Object> m : data.list("messages"))
			if (n(m.get("id")) > after) {
				String photo = base + "img/msg/" + s(m, "id") + ".png";
				pub.add(o("messageId", s(m, "id"), "title", s(m, "title"), "subTitle", s(m, "sub_title"), "content", s(m, "content"), "subContent", s(m, "content"),
						"photo", photo, "contentphotourl", photo, "contentBigphotourl", base + "img/msg/" + s(m, "id") + "_big.png", "skipflag", s(m, "skipflag"),
						"targetPageType", s(m, "targetPageType"), "uri", s(m, "uri"), "param", s(m, "param"), "addTime", s(m, "add_ms")));
				count++;
			}
		for (Map<String, Object> t : data.list("private_messages")) {
			if (userId == null || !s(t, "user_id").equals(userId)) continue;
			List<Object> items = new ArrayList<>();
			for (Map<String, Object> m : maps(t.get("items")))
				if (n(m.get("id")) > after && "2".equals(s(m, "flag")))
					items.add(o("id", s(m, "id"), "flag", "2", "title", s(m, "title"), "content", s(m, "content"), "param", "", "styleId", s(m, "styleId"),
							"addTime", s(m, "add_ms"), "contentphotourl", "", "contentBigphotourl", "", "targetPageType", s(m, "targetPageType"), "uri", s(m, "uri")));
			if (items.isEmpty()) continue;
			count += items.size();
			priv.add(o("dimensionid", s(t, "dimensionid"), "dimensiontype", s(t, "dimensiontype"), "title", s(t, "title"), "qAndAMessages", items));
		}
		if (count == 0) return NOT_MODIFIED;
		return o("intervalTime", "15", "totalmsgcounts", String.valueOf(count), "publicMessages", pub, "userPrivateMessages", priv);
	}

	// ---------------------------------------------------------------- images

	/** A plain PNG for any image path: product images take the colour's own shade. */
	private byte[] image(String rel) {
		String[] seg = rel.split("/");
		int size = 64;
		for (int k = 1; k < seg.length; k++)
			if ("q80".equals(seg[k]) && seg[k - 1].matches("\\d{1,4}")) size = Math.max(8, Math.min(400, Integer.parseInt(seg[k - 1])));
		String name = seg[seg.length - 1].replaceFirst("\\.[A-Za-z]+$", "");
		String[] parts = name.split("_");
		byte[] h;
		try {
			h = java.security.MessageDigest.getInstance("MD5").digest(rel.replaceAll("/\\d+/q80/", "/").getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		int top = (h[0] & 255) << 16 | (h[1] & 255) << 8 | h[2] & 255, band = (h[3] & 255) << 16 | (h[4] & 255) << 8 | h[5] & 255;
		Map<String, Object> c = data.product(parts[0]);
		int bandFrom = size * 3 / 4;
		if (c != null) {
			top = Integer.parseInt(s(c, "rgb"), 16);
			int variant = parts.length > 1 ? (int) n(parts[1]) : 0;
			if (variant == 2) top = mix(top, 0xffffff);
			if (variant == 3) top = mix(top, 0x000000);
			band = StubData.md5(s(styleOf(c), "style_id")).hashCode() & 0xffffff;
			if (variant == 0) bandFrom = size; // colour swatch: the colour alone
		}
		byte[] png = png(size, size, top, band, bandFrom);
		return png.length == 1024 ? png(size + 1, size, top, band, bandFrom) : png; // 1024 bytes means "no image" to the welcome page
	}

	private static int mix(int a, int b) {
		int r = ((a >> 16 & 255) * 2 + (b >> 16 & 255)) / 3, g = ((a >> 8 & 255) * 2 + (b >> 8 & 255)) / 3, bl = ((a & 255) * 2 + (b & 255)) / 3;
		return r << 16 | g << 8 | bl;
	}

	private static byte[] png(int w, int h, int top, int band, int bandFrom) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					int c = y >= bandFrom ? band : top;
					z.write(0);
					for (int x = 0; x < w; x++) {
						z.write(c >> 16 & 255);
						z.write(c >> 8 & 255);
						z.write(c & 255);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			int32(ihdr, w);
			int32(ihdr, h);
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void int32(ByteArrayOutputStream o, int v) {
		o.write(v >>> 24);
		o.write(v >>> 16);
		o.write(v >>> 8);
		o.write(v);
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int32(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}
}
