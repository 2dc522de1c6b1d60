/*
 * Test HTTP server whose users, sessions, codes and queries change only under the instance lock
 * taken in handle, so answer and its helpers serve one request at a time.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the token-pay server that PayActivityEx's request client
 * (com.unionpay.mpay.net.RequestEngine) talks to: a small HTTP server on 127.0.0.1 (port 0 = a free
 * one, see url()); point the client at it with the system property uppay.payServer = url().
 * Each request is a POST of a JSON object to a path; the reply is a JSON object, an error being
 * {"error":"text"}. It is a billing stand-in: a pay ends declined (status "03" with fail_msg)
 * unless the caller's own approve(true) made it approve. Nothing leaves this machine.
 * <p>
 * Tokens and users: a token (tn) names its user, optionally followed by "-" and the amount in fen
 * ("alice", "alice-12800"; default amount 12800 = 128.00 yuan). Users:
 * <ul>
 * <li>alice, phone 13800001111, with two cards: c1 借记卡 6222020200001234 (card service opened)
 * and c2 信用卡 6225880000005678 (not opened: a pay with it ends with openupgrade_flag "0");</li>
 * <li>bob, phone 13800002222, with no card (page 13 leads to opening the card service).</li>
 * </ul>
 * Another token answers the order request with the error "订单不存在".
 * <p>
 * Paths: /order (the order, the cards and forms), /card (choose a card: its form), /sms (sends a
 * code: printed as the phone would receive it, see sms(phone)), /pay (checks the code, answers a
 * query number qn), /open (page 12: adds the card "pan" to the user; else opens the chosen card's
 * service, code checked), /temporary_pay, /query (status of a qn: "01" on the first query, then
 * "00" with the result rows or "03" with fail_msg), /open_rules. Opened cards stay for the
 * server's life; other state is per token. order(key, value) adds or replaces a member of the
 * /order reply (e.g. open_flag; web_url or up_page_content, which make the order start on the web
 * page 9 or the up page 14). GET serves the pages /web, /service and /bind, and 404 for any other.
 */
public final class PayServer {
	private final HttpServer server;
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String[]> queries = new HashMap<String, String[]>();
	private final Map<String, Object> orderExtras = new HashMap<String, Object>();
	private final Random random = new Random();
	private volatile boolean approve = false;
	private int serial = 0;

	private static final class User {
		final String phone;
		final List<String[]> cards = new ArrayList<String[]>(); // id, label, number
		final List<String> opened = new ArrayList<String>();

		User(String phone) {
			this.phone = phone;
		}
	}

	private static final class Session {
		final User user;
		final long amount;
		String card;

		Session(User user, long amount) {
			this.user = user;
			this.amount = amount;
			this.card = user.cards.isEmpty() ? null : user.cards.get(0)[0];
		}
	}

	public PayServer() throws Exception {
		this(0);
	}

	public PayServer(int port) throws Exception {
		User alice = new User("13800001111");
		alice.cards.add(new String[] { "c1", "借记卡", "6222020200001234" });
		alice.cards.add(new String[] { "c2", "信用卡", "6225880000005678" });
		alice.opened.add("c1");
		this.users.put("alice", alice);
		this.users.put("bob", new User("13800002222"));
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.server.createContext("/", this::handle);
	}

	public PayServer start() {
		this.server.start();
		System.out.println("[payserver] listening on " + url());
		return this;
	}

	public void stop() {
		this.server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + this.server.getAddress().getPort();
	}

	/** Pays from now on end approved (true) or declined (false, the default). */
	public void approve(boolean approve) {
		this.approve = approve;
	}

	/** The last code sent to the phone, or null. */
	public synchronized String sms(String phone) {
		return this.codes.get(phone);
	}

	/** Adds or replaces a member of every /order reply. */
	public synchronized PayServer order(String key, Object value) {
		this.orderExtras.put(key, value);
		return this;
	}

	private void handle(HttpExchange exchange) {
		String reply;
		try {
			if (exchange.getRequestMethod().equals("GET")) {
				// The web pages a reply names (web_url, service_url, bind_url); any other path is 404.
				String page = exchange.getRequestURI().getPath();
				boolean served = page.equals("/web") || page.equals("/service") || page.equals("/bind");
				reply = served ? "<html><body><p>银联在线支付 " + page + "</p></body></html>" : "<html><body>404</body></html>";
				byte[] data = reply.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				exchange.sendResponseHeaders(served ? 200 : 404, data.length);
				exchange.getResponseBody().write(data);
				exchange.close();
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			String path = exchange.getRequestURI().getPath();
			System.out.println("[payserver] " + path + " " + body);
			synchronized (this) {
				reply = answer(path, new JSONObject(body)).toString();
			}
		} catch (Exception e) {
			reply = "{\"error\":\"" + e.toString().replace('"', '\'') + "\"}";
		}
		try {
			byte[] data = reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		} catch (Exception e) {
			System.out.println("[payserver] reply failed: " + e);
		}
	}

	private JSONObject answer(String path, JSONObject req) throws Exception {
		String tn = req.optString("tn");
		Session session = this.sessions.get(tn);
		if (path.equals("/order")) {
			String[] parts = tn.split("-", 2);
			User user = this.users.get(parts[0]);
			if (user == null) {
				return error("订单不存在");
			}
			session = new Session(user, parts.length > 1 && parts[1].matches("\\d{1,12}") ? Long.parseLong(parts[1]) : 12800L);
			this.sessions.put(tn, session);
			return order(tn, session);
		}
		if (session == null) {
			return error("订单不存在");
		}
		User user = session.user;
		if (path.equals("/card")) {
			String[] card = card(user, req.optString("card"));
			if (card == null) {
				return error("卡片不存在");
			}
			session.card = card[0];
			return new JSONObject().put("rules", rules(user, card)).put("verify_flag", "1");
		}
		if (path.equals("/sms")) {
			String phone = req.optString("mobile", user.phone);
			String code = String.format("%06d", this.random.nextInt(1000000));
			this.codes.put(phone, code);
			System.out.println("[payserver] SMS to " + phone + ": 【银联】您的验证码是 " + code);
			return new JSONObject();
		}
		if (path.equals("/open") && req.has("pan")) {
			String pan = req.optString("pan");
			if (!pan.matches("\\d{12,19}")) {
				return error("卡号有误");
			}
			String id = "c" + (user.cards.size() + 1);
			user.cards.add(new String[] { id, pan.startsWith("622588") ? "信用卡" : "借记卡", pan });
			user.opened.add(id);
			if (session.card == null) {
				session.card = id;
			}
			return cards(new JSONObject(), user).put("qn", query("01", session));
		}
		if (path.equals("/pay") || path.equals("/open") || path.equals("/temporary_pay")) {
			String phone = req.optString("mobile", user.phone);
			String code = this.codes.get(phone);
			if (code == null || !code.equals(req.optString("sms"))) {
				return error("短信验证码错误");
			}
			if (session.card == null) {
				return error("请先绑定银行卡");
			}
			if (path.equals("/open") && !user.opened.contains(session.card)) {
				user.opened.add(session.card);
			}
			return new JSONObject().put("qn", query(path.equals("/pay") ? "02" : path.equals("/open") ? "01" : "03", session));
		}
		if (path.equals("/query")) {
			String[] query = this.queries.get(req.optString("qn"));
			if (query == null) {
				return error("查询号不存在");
			}
			if (query[2].equals("0")) {
				query[2] = "1";
				return new JSONObject().put("status", "01");
			}
			if (!query[0].equals("02")) {
				return new JSONObject().put("status", "00");
			}
			if (!this.approve) {
				return new JSONObject().put("status", "03").put("fail_msg", "交易失败：发卡行拒绝交易");
			}
			String[] card = card(user, query[1]);
			JSONArray result = new JSONArray();
			result.put(row("支付卡", card[1] + " " + last4(card[2])));
			result.put(row("支付金额", yuan(session.amount)));
			result.put(row("订单号", tn));
			result.put(row("查询号", req.optString("qn")));
			JSONObject reply = new JSONObject().put("status", "00").put("result", result);
			if (user.opened.contains(card[0])) {
				return reply.put("openupgrade_flag", "1");
			}
			return reply.put("openupgrade_flag", "0").put("temporary_pay_flag", "0")
					.put("temporary_pay_info", "本次为临时支付，开通银联在线支付后可直接用此卡支付");
		}
		if (path.equals("/open_rules")) {
			String[] card = card(user, req.optString("card"));
			if (card == null) {
				return error("卡片不存在");
			}
			return new JSONObject().put("open_rules", new JSONArray()
					.put(row("开通卡片", card[1] + " " + last4(card[2])))
					.put("开通后可用此卡直接支付，无需每次输入卡号")
					.put("单笔支付限额 5000.00 元，单日 20000.00 元"));
		}
		return error("不支持的请求 " + path);
	}

	private JSONObject order(String tn, Session session) throws Exception {
		User user = session.user;
		JSONObject order = cards(new JSONObject(), user);
		order.put("order_items", new JSONArray().put(row("商户名称", "示例商户")).put(row("订单号", tn))
				.put(row("订单金额", yuan(session.amount))));
		order.put("open_fields", new JSONArray().put(field("卡号", "pan", "pan", "请输入银行卡号", ""))
				.put(field("手机号", "mobile", "mobile", "请输入预留手机号", user.phone)));
		order.put("agreement_info", new JSONObject().put("label", "《银联在线支付用户协议》")
				.put("href", "银联在线支付用户协议：您同意使用所选银行卡支付本订单。"));
		order.put("open_agreement_info", new JSONObject().put("label", "《银联在线支付开通协议》")
				.put("href", "开通后，您可在支持银联在线支付的商户使用此卡付款。"));
		order.put("card_link_info", new JSONObject().put("label", "支持的银行卡").put("href", "支持各大银行的借记卡和信用卡。"));
		order.put("user_info", new JSONArray().put(row("手机号", user.phone)));
		order.put("sms_type", "01");
		order.put("sms_info", new JSONObject().put("label", "短信验证码").put("placeholder", "请输入短信验证码").put("name", "sms"));
		order.put("sms_config", new JSONObject().put("interval", "60"));
		order.put("pay_params", "pay-" + tn);
		order.put("pay_extras", "2");
		order.put("card_info", session.card == null ? "" : session.card);
		order.put("open_flag", "1");
		order.put("temporary_flag", "1");
		order.put("back_action", "");
		order.put("open_rules_text", "开通银联在线支付后，可用此卡在支持的商户直接付款。");
		order.put("up_page_title", "银联在线支付");
		order.put("service_url", url() + "/service");
		order.put("bind_url", url() + "/bind");
		for (Map.Entry<String, Object> extra : this.orderExtras.entrySet()) {
			order.put(extra.getKey(), extra.getValue());
		}
		return order;
	}

	/** Puts the user's cards and the form of the session's card (or the first) into reply. */
	private JSONObject cards(JSONObject reply, User user) throws Exception {
		JSONArray cards = new JSONArray();
		for (String[] card : user.cards) {
			cards.put(new JSONArray().put(card[0]).put(card[1]).put(card[2]));
		}
		if (cards.length() > 0) {
			reply.put("user_cards", cards);
		}
		return reply.put("rules", rules(user, user.cards.isEmpty() ? null : user.cards.get(0)));
	}

	/** The form of a card: a credit card asks also for CVN2 and expiry. */
	private static JSONArray rules(User user, String[] card) throws Exception {
		JSONArray rules = new JSONArray();
		if (card != null && card[1].equals("信用卡")) {
			rules.put(field("CVN2", "cvn2", "cvn2", "卡背面末三位", ""));
			rules.put(field("有效期", "expire", "expire", "月月年年", ""));
		}
		rules.put(field("手机号", "mobile", "mobile", "请输入预留手机号", user.phone));
		rules.put(field("验证码", "sms", "sms", "请输入短信验证码", ""));
		return rules;
	}

	private String query(String type, Session session) {
		String qn = "Q" + (++this.serial);
		this.queries.put(qn, new String[] { type, session.card, "0" });
		return qn;
	}

	private static String[] card(User user, String id) {
		for (String[] card : user.cards) {
			if (card[0].equals(id)) {
				return card;
			}
		}
		return null;
	}

	private static JSONObject field(String label, String name, String type, String placeholder, String value) throws Exception {
		return new JSONObject().put("label", label).put("name", name).put("type", type).put("placeholder", placeholder)
				.put("value", value).put("tip", "");
	}

	private static JSONObject row(String label, String value) throws Exception {
		return new JSONObject().put("label", label).put("value", value);
	}

	private static JSONObject error(String message) throws Exception {
		return new JSONObject().put("error", message);
	}

	private static String last4(String number) {
		return number.substring(number.length() - 4);
	}

	private static String yuan(long fen) {
		return String.format("¥%d.%02d", fen / 100, fen % 100);
	}

	/** Runs the server alone: java payserver.PayServer [port]. */
	public static void main(String[] args) throws Exception {
		new PayServer(args.length > 0 ? Integer.parseInt(args[0]) : 18765).start();
	}
}
