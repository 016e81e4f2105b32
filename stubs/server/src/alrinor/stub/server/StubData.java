// Stand-in for the app server's database: everything the stand-in server knows, kept in memory,
// seeded from stubs/server/data/seed.json, and the changes that requests make to it (users and
// tokens, stock, carts, orders, gift cards).
package alrinor.stub.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class StubData {
	/** A business error, sent as error_response with HTTP 200. */
	static final class Err extends RuntimeException {
		final String code;

		Err(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	final Path seedFile;
	final String base; // http://127.0.0.1:<port>/
	Map<String, Object> db;
	final Map<String, String> tokens = new HashMap<>(); // usertoken -> user_id
	final Map<String, Map<String, Object>> products = new LinkedHashMap<>(); // product_id -> colour
	final Map<String, Map<String, Object>> styleOf = new HashMap<>(); // product_id -> style
	final Map<String, Map<String, Object>> categories = new LinkedHashMap<>(); // id -> category
	final Map<String, String> parentOf = new HashMap<>(); // sub category id -> parent id
	long seq;

	StubData(Path seedFile, String base) {
		this.seedFile = seedFile;
		this.base = base;
		reset();
	}

	/** Back to the seed: a fresh copy of seed.json; all tokens become stale. */
	synchronized void reset() {
		String text;
		try {
			text = Files.readString(seedFile, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String host = base.replaceFirst("^http://", "").replaceFirst("/$", "");
		db = map(Json.parse(text.replace("{base}", base).replace("{host}", host)));
		times(db, System.currentTimeMillis());
		tokens.clear();
		products.clear();
		styleOf.clear();
		categories.clear();
		parentOf.clear();
		for (Map<String, Object> st : list("styles"))
			for (Map<String, Object> c : maps(st.get("colors"))) {
				products.put(s(c, "product_id"), c);
				styleOf.put(s(c, "product_id"), st);
			}
		for (Map<String, Object> c : list("categories")) {
			categories.put(s(c, "id"), c);
			for (Map<String, Object> sub : maps(c.get("sub"))) {
				categories.put(s(sub, "id"), sub);
				parentOf.put(s(sub, "id"), s(c, "id"));
			}
		}
		seq = 0;
	}

	/** Every key "x_offset_min" (minutes from now) also gets "x" (date text) and "x_ms" (epoch ms). */
	private static void times(Object v, long now) {
		if (v instanceof Map) {
			Map<String, Object> m = map(v);
			for (String k : new ArrayList<>(m.keySet())) {
				if (k.endsWith("_offset_min")) {
					long t = now + n(m.get(k)) * 60000L;
					String key = k.substring(0, k.length() - "_offset_min".length());
					m.put(key, time(t));
					m.put(key + "_ms", String.valueOf(t));
				} else {
					times(m.get(k), now);
				}
			}
		} else if (v instanceof List) {
			for (Object o : (List<?>) v) times(o, now);
		}
	}

	// ---- small helpers ----

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static long ms(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	static String s(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? "" : v.toString();
	}

	static long n(Object v) {
		if (v instanceof Number) return ((Number) v).longValue();
		try {
			return v == null ? 0 : Long.parseLong(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object v) {
		return (Map<String, Object>) v;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> maps(Object v) {
		return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
	}

	/** A list of the state, created empty when the seed has none. */
	List<Map<String, Object>> list(String key) {
		return list(db, key);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<String, Object> owner, String key) {
		return (List<Map<String, Object>>) owner.computeIfAbsent(key, k -> new ArrayList<>());
	}

	static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
		for (Map<String, Object> m : l)
			if (s(m, key).equals(value)) return m;
		return null;
	}

	static BigDecimal money(String v) {
		try {
			return v == null || v.isBlank() ? BigDecimal.ZERO : new BigDecimal(v.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String fmt(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	String nextId(String prefix) {
		return prefix + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", ++seq);
	}

	// ---- users and tokens ----

	Map<String, Object> user(String id) {
		return find(list("users"), "user_id", id);
	}

	Map<String, Object> userByName(String name) {
		for (Map<String, Object> u : list("users"))
			if (s(u, "user_name").equalsIgnoreCase(name.trim())) return u;
		return null;
	}

	String login(Map<String, Object> u) {
		String t = newToken();
		tokens.put(t, s(u, "user_id"));
		return t;
	}

	/** The user of a valid usertoken; a missing, wrong or stale token is code 27. */
	Map<String, Object> userOf(String token) {
		String id = token == null ? null : tokens.get(token);
		Map<String, Object> u = id == null ? null : user(id);
		if (u == null) throw new Err("27", "登录已失效，请重新登录");
		return u;
	}

	void dropTokens(String userId) {
		tokens.values().removeIf(userId::equals);
	}

	Map<String, Object> addUser(String name, String password) {
		long max = 10000;
		for (Map<String, Object> u : list("users")) max = Math.max(max, n(u.get("user_id")));
		Map<String, Object> u = o("user_id", String.valueOf(max + 1), "user_name", name.trim(), "password", password,
				"payment_pwd", "", "nick_name", name.trim().replaceFirst("@.*", ""), "class", "1", "point", "0",
				"balance", "0.00");
		list("users").add(u);
		return u;
	}

	// ---- catalogue ----

	Map<String, Object> product(String id) {
		return products.get(id);
	}

	Map<String, Object> style(String id) {
		return find(list("styles"), "style_id", id);
	}

	/** Product id and size of a sku "<product_id>-<size>". */
	static String[] sku(String sku) {
		int k = sku.lastIndexOf('-');
		return k < 0 ? new String[] { sku, "" } : new String[] { sku.substring(0, k), sku.substring(k + 1) };
	}

	Map<String, Object> stockMap(Map<String, Object> product) {
		return map(product.get("stock"));
	}

	long stock(String sku) {
		String[] p = sku(sku);
		Map<String, Object> pr = product(p[0]);
		return pr == null ? 0 : n(stockMap(pr).get(p[1]));
	}

	void addStock(String sku, long delta) {
		String[] p = sku(sku);
		Map<String, Object> pr = product(p[0]);
		if (pr != null && stockMap(pr).containsKey(p[1])) stockMap(pr).put(p[1], Math.max(0, stock(sku) + delta));
	}

	/** Sizes still in stock, in seed order. */
	List<String> sizes(Map<String, Object> product) {
		List<String> l = new ArrayList<>();
		for (Map.Entry<String, Object> e : stockMap(product).entrySet())
			if (n(e.getValue()) > 0) l.add(e.getKey());
		return l;
	}

	/** The colour shown for a style: the first one in stock, else the first one. */
	Map<String, Object> defaultProduct(Map<String, Object> style) {
		for (Map<String, Object> c : maps(style.get("colors")))
			if (!sizes(c).isEmpty()) return c;
		return maps(style.get("colors")).get(0);
	}

	// ---- orders ----

	static final Map<String, String> STATUS = Map.of("1", "待付款", "2", "待发货", "6", "已发货", "8", "已完成", "9", "已取消");

	List<Map<String, Object>> ordersOf(String userId) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : list("orders"))
			if (s(o, "user_id").equals(userId)) l.add(0, o); // newest first
		return l;
	}

	Map<String, Object> order(String userId, String orderId) {
		for (Map<String, Object> o : ordersOf(userId))
			if (s(o, "order_id").equals(orderId)) return o;
		return null;
	}

	/** The orders placed together with this one (or under this main order number). */
	List<Map<String, Object>> related(String userId, String no) {
		Map<String, Object> o = order(userId, no);
		String main = o == null ? no : s(o, "main");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> x : ordersOf(userId))
			if (s(x, "main").equals(main)) l.add(0, x);
		return l;
	}

	static BigDecimal itemPrice(Map<String, Object> order) {
		BigDecimal t = BigDecimal.ZERO;
		for (Map<String, Object> i : maps(order.get("items")))
			t = t.add(money(s(i, "price")).multiply(BigDecimal.valueOf(n(i.get("num")))));
		return t;
	}

	static BigDecimal totalPrice(Map<String, Object> order) {
		return itemPrice(order).add(money(s(order, "freight")));
	}

	static BigDecimal payPrice(Map<String, Object> order) {
		return totalPrice(order).subtract(money(s(order, "giftcard_amount"))).subtract(money(s(order, "balance_amount")));
	}

	static BigDecimal unpaid(Map<String, Object> order) {
		return "1".equals(s(order, "status")) ? payPrice(order).subtract(money(s(order, "paid"))) : BigDecimal.ZERO;
	}

	static boolean online(String cashtype) {
		return !"1".equals(cashtype) && !"2".equals(cashtype);
	}

	/** Cancels an order that has not shipped: stock, balance and gift card go back. */
	void cancel(Map<String, Object> order, String reason) {
		String st = s(order, "status");
		if (!"1".equals(st) && !"2".equals(st)) throw new Err("1", "订单" + s(order, "order_id") + STATUS.getOrDefault(st, "") + "，不能取消");
		for (Map<String, Object> i : maps(order.get("items")))
			if (!"3".equals(s(i, "product_type"))) addStock(s(i, "sku"), n(i.get("num")));
		Map<String, Object> u = user(s(order, "user_id"));
		u.put("balance", fmt(money(s(u, "balance")).add(money(s(order, "balance_amount")))));
		u.put("point", String.valueOf(Math.max(0, n(u.get("point")) - itemPrice(order).longValue())));
		Map<String, Object> card = find(list("giftcards"), "card_no", s(order, "giftcard_no"));
		if (card != null) card.put("balance", fmt(money(s(card, "balance")).add(money(s(order, "giftcard_amount")))));
		order.put("status", "9");
		order.put("reason", reason);
		list(order, "tracking").add(o("time", now(), "information", "订单已取消：" + reason));
	}
}
