/*
 * Sends each request on its own short-lived thread and hands the outcome back on the main looper,
 * so pages only see replies on the UI thread. Each public method builds a body that starts with
 * the session's tn, adds its own members, and passes it with a path and a delay to send. send
 * starts the thread only once the delay has run out on the main handler. The thread posts the body
 * and turns the answer into either a reply or an error text, and deliver picks the receiver when
 * the outcome arrives. Nothing is delivered once the owning activity is finishing.
 */
package com.unionpay.mpay.net;

import android.os.Handler;
import android.os.Looper;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.views.BaseView;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.PayContext;
import com.unionpay.uppay.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The request client of the token pages (BaseView.mEngine). Each request is a POST of a JSON
 * object to a path of the pay server; every body carries the order's "tn". The server's address
 * is the system property uppay.payServer (default http://127.0.0.1:18765). The reply, a JSON
 * object, is handed on the UI thread (getHandler) to the page PayActivityEx shows at that moment,
 * through BaseView.onResponse; a reply with a non-empty "error", a failed connection or a reply
 * that is not JSON goes to BaseView.onRequestError instead. Before a page is shown, both go to
 * PayActivityEx (the order request).
 * <p>
 * Arguments named values hold JSON members without braces ("name":"value",...), as FormView,
 * SmsInputView and CardListHelper.buildPayParams make them; they are merged into the body.
 */
public final class RequestEngine {
	/**
	 * Read again on every send and never cached, so a new value takes effect from the next
	 * request.
	 */
	public static final String SERVER_PROPERTY = "uppay.payServer";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:18765";

	private final PayActivityEx owner;
	private final PayContext mPayInfo;
	private final Handler handler;

	public RequestEngine(PayActivityEx owner, PayContext payInfo) {
		this.owner = owner;
		this.mPayInfo = payInfo;
		// Bound to the main looper whatever thread builds the engine, so both the delayed start
		// and the delivery run on the UI thread.
		this.handler = new Handler(Looper.getMainLooper());
	}

	public final Handler getHandler() {
		return this.handler;
	}

	public static String getServerUrl() {
		String url = System.getProperty(SERVER_PROPERTY);
		if (url == null || url.length() == 0) {
			url = DEFAULT_SERVER;
		}
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/**
	 * The SMS settings of the order reply's sms_config ({interval}), or null.
	 */
	public final JSONObject getSmsConfig() {
		// Returns the session's object as it is; nothing is copied.
		return this.mPayInfo.smsConfig;
	}

	/** The order: cards, card form, order rows and what the pages send. */
	public final void requestOrder() {
		JSONObject body = newBody();
		put(body, "app_id", this.mPayInfo.appId);
		// The session's debugMode sends "01"; otherwise "00" is sent.
		put(body, "mode", this.mPayInfo.debugMode ? "01" : "00");
		put(body, "tencent_wid", this.mPayInfo.tencentWid);
		put(body, "tencent_uid", this.mPayInfo.tencentUid);
		send("/order", body, 0L);
	}

	/** The rules (form fields) of a card: values from CardListHelper.buildPayParams. */
	public final void queryCard(String values) {
		JSONObject body = newBody();
		// Unlike the other requests, text that is not a member list goes in under "card", not
		// "values".
		putMembers(body, "card", values);
		send("/card", body, 0L);
	}

	/** Sends an SMS code. */
	public final void requestSms(String smsType, String values) {
		JSONObject body = newBody();
		put(body, "sms_type", smsType);
		putMembers(body, "values", values);
		send("/sms", body, 0L);
	}

	/** Pays; the reply carries the query number qn. */
	public final void requestPay(String payParams, String payExtras, String option, String values) {
		JSONObject body = newBody();
		put(body, "pay_params", payParams);
		put(body, "pay_extras", payExtras);
		put(body, "option", option);
		putMembers(body, "values", values);
		send("/pay", body, 0L);
	}

	/** Opens the card service; the reply carries user_cards, rules and qn. */
	public final void requestOpen(String values) {
		JSONObject body = newBody();
		putMembers(body, "values", values);
		send("/open", body, 0L);
	}

	/** A temporary pay; the reply carries qn. */
	public final void requestTemporaryPay(String values) {
		JSONObject body = newBody();
		putMembers(body, "values", values);
		send("/temporary_pay", body, 0L);
	}

	/** The status of query number qn, asked for after waitTime seconds: type 01 open, 02 pay, 03 temporary pay. */
	public final void queryResult(String qn, String type, int waitTime) {
		JSONObject body = newBody();
		put(body, "qn", qn);
		put(body, "type", type);
		// Seconds become milliseconds of delay before the request thread starts: a waitTime of 3
		// posts the start 3000 ms later, and 0 starts it on the next turn of the looper.
		send("/query", body, waitTime * 1000L);
	}

	/** The open rules; flag "0" with the session's cardInfo, "1" with "card":"...". */
	public final void requestOpenRules(String flag, String card) {
		JSONObject body = newBody();
		put(body, "flag", flag);
		putMembers(body, "card", card);
		send("/open_rules", body, 0L);
	}

	private JSONObject newBody() {
		JSONObject body = new JSONObject();
		// Every request body carries tn first; a member merged in later with the same name
		// replaces it.
		put(body, "tn", this.mPayInfo.tradeNo);
		return body;
	}

	private static void put(JSONObject body, String key, Object value) {
		// A failed put is only logged, so the key is left out and the request is still sent.
		try {
			body.put(key, value);
		} catch (Exception e) {
			Logger.errorLog("uppay", "put " + key + ": " + e);
		}
	}

	/**
	 * Merges members ("a":"1","b":"2") into body; text that is not a member list goes in as the
	 * string under key.
	 */
	private static void putMembers(JSONObject body, String key, String members) {
		// Null or blank text adds nothing, not even the key.
		if (members == null || members.trim().length() == 0) {
			return;
		}
		try {
			// Wrapping the text in braces lets it parse as an object: "a":"1","b":"2" adds a=1 and
			// b=2 as top-level members of the body, replacing any members already there with those
			// names.
			JSONObject values = new JSONObject("{" + members + "}");
			Iterator keys = values.keys();
			while (keys.hasNext()) {
				String name = (String) keys.next();
				body.put(name, values.get(name));
			}
		} catch (Exception e) {
			// When the text does not parse, the whole raw text is stored as one string member
			// named key.
			put(body, key, members);
		}
	}

	private void send(final String path, final JSONObject body, final long delay) {
		// The URL is fixed when the request is queued, so a property change during the delay does
		// not move this request.
		final String url = getServerUrl() + path;
		Logger.debugLog("uppay", "request " + url + " " + body);
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				JSONObject reply = null;
				String error = null;
				try {
					String text = post(url, body.toString());
					reply = new JSONObject(text);
					// A reply with a non-empty "error" member becomes an error carrying the
					// server's own text; a missing or empty "error" counts as success.
					String message = reply.optString("error", "");
					if (message.length() > 0) {
						error = message;
						reply = null;
					}
				} catch (Exception e) {
					Logger.errorLog("uppay", "request " + url + " failed: " + e);
					// Every exception, including a non-2xx status thrown by post and a body that
					// is not JSON, is reported with the same network text.
					error = LanguageStrings.current.networkError;
				}
				deliver(reply, error);
			}
		}, "uppay-request");
		// A daemon thread, so a request still in flight does not keep the JVM running.
		thread.setDaemon(true);
		// A delay is waited on the UI thread's clock, so the request goes out only after it.
		this.handler.postDelayed(new Runnable() {
			public void run() {
				thread.start();
			}
		}, delay);
	}

	private void deliver(final JSONObject reply, final String error) {
		// Exactly one of reply and error is non-null here, and it is handed over on the UI thread.
		this.handler.post(new Runnable() {
			public void run() {
				// An outcome arriving after the activity began finishing is dropped, with no
				// callback at all.
				if (owner.isFinishing()) {
					return;
				}
				// The page is looked up on delivery, not when the request was sent, so the reply
				// goes to whatever page shows now; with no page yet, the order handler gets both
				// success and failure.
				BaseView page = owner.getCurrentPage();
				if (page == null) {
					owner.onOrderResponse(reply, error);
				} else if (reply != null) {
					page.onResponse(reply);
				} else {
					page.onRequestError(error);
				}
			}
		});
	}

	private static String post(String address, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			// Connect gives up after 10 s and read after 30 s; either one throws and becomes a
			// network error.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			byte[] data = body.getBytes("UTF-8");
			// The length is the byte count of the UTF-8 body, not the char count: a Chinese
			// character takes 3 bytes.
			connection.setFixedLengthStreamingMode(data.length);
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			int code = connection.getResponseCode();
			// Any status outside 200 to 299 throws, and the response body is never read.
			if (code < 200 || code >= 300) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which stops the loop.
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return new String(buffer.toByteArray(), "UTF-8");
		} finally {
			// Runs even when the write, the status check or the read throws.
			connection.disconnect();
		}
	}
}
