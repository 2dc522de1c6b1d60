/*
 * Fills a PaymentModel and its PAAInfo from the Bundle that starts a payment, in one of three
 * formats that parseBundle chooses: plain bundle keys, an uppayuri whose query carries URL-encoded
 * Base64 key=value text, or an XML paydata string. The static sCurrentBusiness is set at the start
 * of parseBundle so the helpers can set tokenPay on the same model, which means they only work
 * when reached through parseBundle. Every path reports a boolean, and fields stored before a
 * failure stay in place.
 */
package com.unionpay.uppay.util;

import android.os.Bundle;

import com.unionpay.uppay.model.PAAInfo;
import com.unionpay.uppay.model.PaymentModel;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class PayParser {
	/**
	 * Model from the most recent parseBundle call, read by parseXmlPayData and parseUriParams.
	 */
	private static PaymentModel sCurrentBusiness = null;

	/**
	 * A SwitcherTag of 1 selects the plain-key path and forces invokePluginMethod to 1. Otherwise
	 * reqOriginalId becomes invokePluginMethod: 1 selects the uppayuri path, 0 and values from 2
	 * up select the XML path, and any other value, such as -1, returns false with nothing parsed.
	 */
	public static boolean parseBundle(PaymentModel model, Bundle data) {
		Logger.debugLog("uppay",
				"parserBundler() +++");
		Logger.debugLog("uppay",
				" bundle :" + data);
		sCurrentBusiness = model;
		PAAInfo paaInfo = model.paaInfo;
		boolean success = false;
		model.state.switcherTag = data.getInt("SwitcherTag", 0);
		if (model.state.switcherTag == 1) {
			model.state.invokePluginMethod = 1;
			Logger.debugLog("uppay",
					"invokePluginMethod=" + model.state.invokePluginMethod);
			success = fillInfoFromBundleUC(model, data);

			Logger.debugLog("uppay",
					"parserBundler() ---");
		} else {
			Logger.debugLog("uppay",
					"instantiatePAAInfoFromBundle4NoneUC() +++");
			model.state.invokePluginMethod = data.getInt("reqOriginalId", 0);
			if (model.state.invokePluginMethod != 0 && model.state.invokePluginMethod < 2) {
				if (model.state.invokePluginMethod == 1) {
					Logger.debugLog("uppay",
							model.toString() + " invokePluginMethod = "
									+ model.state.invokePluginMethod);
					model.state.resultIntentAction = data.getString(findKeyIgnoreCase(data,
							"resultIntentAction"));
					Logger.debugLog("uppay",
							"result Intent action:" + model.state.resultIntentAction);
					success = parsePayRequestBundle(model, data);
				}
				Logger.debugLog("uppay",
						"instantiatePAAInfoFromBundle4NoneUC() ---");
			} else {
				// pluginInvoked is true only for 2 and above; the value 3 also requires a
				// non-empty tencentWID before the XML is read.
				model.state.pluginInvoked = model.state.invokePluginMethod >= 2 ? true : false;
				if (model.state.invokePluginMethod == 3) {
					model.tencentWid = data.getString("tencentWID");
					model.tencentUid = data.getString("tencentUID");
					model.bankInfo = data.getString("bankInfo");
					model.cardType = data.getString("cardType");
					model.cardNo = data.getString("cardNo");
					if (model.tencentWid == null || model.tencentWid.length() == 0)
						success = false;
					else {
						success = parseXmlPayData(paaInfo, data);
						Logger.debugLog("uppay",
								"instantiatePAAInfoFromBundle4NoneUC() ---");
					}
				} else {
					success = parseXmlPayData(paaInfo, data);
					Logger.debugLog("uppay",
							"instantiatePAAInfoFromBundle4NoneUC() ---");
				}
			}
			Logger.debugLog("uppay",
					"invokePluginMethod=" + model.state.invokePluginMethod);

			Logger.debugLog("uppay",
					"parserBundler() ---");
		}
		return success;
	}

	/**
	 * Reads every field by its exact key, and Type is cut at its first dot, so "01.02" is stored
	 * as "01". A ResultURL that fails to decode returns false, but the other fields are already
	 * stored.
	 */
	private static boolean fillInfoFromBundleUC(PaymentModel model, Bundle data) {
		PAAInfo paaInfo = model.paaInfo;
		Logger.debugLog("uppay", "instantiatePAAInfoFromBundle4UC() +++");
		paaInfo.setMerchantId(data.getString("MerchantId"));
		paaInfo.setMerchantName(data.getString("MerchantName"));
		paaInfo.setTransCurrency(data.getString("TransCurrency"));
		paaInfo.setMerchantCountry(data.getString("MerchantCountry"));
		paaInfo.setTerminalId(data.getString("TerminalId"));
		paaInfo.setOrderId(data.getString("OrderId"));
		paaInfo.setTransAmount(data.getString("TransAmount"));
		paaInfo.setServiceInfo(data.getString("ServiceInfo"));
		paaInfo.setSpId(data.getString("SpId"));
		paaInfo.setSignature(data.getString("Signature"));
		String type = data.getString("Type");
		paaInfo.setType(type == null || type.indexOf('.') == -1 ? type : type.substring(0,
				type.indexOf('.')));
		paaInfo.setSubmitTime(data.getString("SubmitTime"));
		paaInfo.setSysProvide(data.getString("SysProvide"));
		paaInfo.setOrderContent(data.getString("OrderContent"));
		paaInfo.setUseTestUrl(data.getBoolean("UseTestMode", false));
		paaInfo.setOrderGeneratedTime(data.getString("generateTime"));
		paaInfo.setAccountNumber2(data.getString("accountNumber2"));
		paaInfo.setContentProvide(data.getString("contentProvide"));
		paaInfo.setUserProvide(data.getString("userProvide"));
		boolean success = true;
		try {
			model.state.resultUrl = URLDecoder.decode(data.getString("ResultURL"),
					"UTF-8");
		} catch (Exception e) {
			Logger.errorLog("uppay", "instantiatePAAInfoFromBundle4UC() resultURL decode error!");
			success = false;
		}
		Logger.debugLog("uppay", "instantiatePAAInfoFromBundle4UC() ---");
		return success;
	}

	/**
	 * The paydata key is matched ignoring case. A blank value fails, and a value not starting with
	 * '<' is taken as a token: tokenPay is set and true is returned with paaInfo untouched.
	 */
	private static boolean parseXmlPayData(PAAInfo paaInfo, Bundle data) {
		Logger.debugLog("uppay", "parserXMLpaa() +++ ");
		boolean success = false;
		String payData = data
				.getString(findKeyIgnoreCase(data, "paydata"));
		Logger.debugLog("uppay", " paydata :" + payData);
		if (payData != null && payData.trim().length() > 0) {
			Logger.debugLog("uppay", "charAt(0) = "
					+ payData.charAt(0));
			if (payData.charAt(0) != '<') {
				sCurrentBusiness.tokenPay = true;
				return true;
			} else {
				Logger.debugLog("uppay", "paydata = "
						+ payData);
				// getBytes uses the platform default charset.
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						payData.getBytes());
				DocumentBuilder builder = null;
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// external entities are not resolved in incoming pay data
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// the platform parser does not support these features
				}

				try {
					builder = factory.newDocumentBuilder();
					Document document = builder.parse(inputStream);
					// Only the first transaction and senderSignature elements under the root are
					// used; if either is absent, the null element causes an exception that turns
					// into a false result.
					Element root = document.getDocumentElement();
					Element transaction = (Element) root.getElementsByTagName(
							"transaction").item(0);
					Element signature = (Element) root.getElementsByTagName(
							"senderSignature").item(0);
					String type = new String(transaction.getAttribute("type"));
					paaInfo.setType(type.indexOf('.') == -1 ? type : type.substring(0, type.indexOf('.')));
					NodeList children = transaction.getChildNodes();
					// Child element names are matched ignoring case; the value is the element's
					// first child node, or null for an empty element, while merchant, order,
					// terminal and transAmount also take ids, names, country or currency from
					// attributes.
					for (int i = 0; i < children.getLength(); i++) {
						Node node = children.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element element = (Element) node;
							String tag = element.getNodeName();
							Node text = element.getChildNodes().item(0);
							String value = null;
							if (text != null) {
								value = text.getNodeValue();
								Logger.debugLog("uppay",
										"value = " + value);
							}
							if ("submitTime"
									.equalsIgnoreCase(tag)) {
								paaInfo.setSubmitTime(value);
							} else if ("order"
									.equalsIgnoreCase(tag)) {
								paaInfo.setOrderId(element.getAttribute("id"));
								paaInfo.setOrderContent(value);
							} else if ("transAmount"
									.equalsIgnoreCase(tag)) {
								paaInfo.setTransCurrency(element
										.getAttribute("currency"));
								paaInfo.setTransAmount(value);
							} else if ("terminal"
									.equalsIgnoreCase(tag)) {
								paaInfo.setTerminalId(element.getAttribute("id"));
							} else if ("merchant"
									.equalsIgnoreCase(tag)) {
								paaInfo.setMerchantCountry(element
										.getAttribute("country"));
								paaInfo.setMerchantId(element.getAttribute("id"));
								paaInfo.setMerchantName(element.getAttribute("name"));
							} else if ("ServiceInfo"
									.equalsIgnoreCase(tag)) {
								paaInfo.setServiceInfo(value);
							} else if ("accountNumber2"
									.equalsIgnoreCase(tag)) {
								paaInfo.setAccountNumber2(value);
							} else if ("contentProvide"
									.equalsIgnoreCase(tag)) {
								paaInfo.setContentProvide(value);
							} else if ("cardholderIdInfo"
									.equalsIgnoreCase(tag)) {
								Logger.debugLog("uppay", " YYY");
								paaInfo.setCardholderIdInfo(value);
							}
						}
					}

					String senderSignature = signature.getChildNodes().item(0)
							.getNodeValue();
					paaInfo.setSignature(senderSignature);
					// SysProvide and SpId come from the bundle rather than the XML, while
					// UseTestMode is read by its exact key.
					paaInfo.setSysProvide(data.getString(findKeyIgnoreCase(data,
							"SysProvide")));
					paaInfo.setSpId(data.getString(findKeyIgnoreCase(data, "SpId")));
					// The security chip type is set to "01" on this path only.
					paaInfo.setSecurityChipType("01");

					paaInfo.setUseTestUrl(data.getBoolean("UseTestMode", false));
					inputStream.close();
					success = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					Logger.errorLog("uppay", " " + ex.getMessage());
					Logger.errorLog("uppay", " parserXMLpaa error happened! ");
					success = false;
				}
			}
		}
		Logger.debugLog("uppay", "parserXMLpaa() --- ");
		return success;
	}

	private static boolean parsePayRequestBundle(PaymentModel model,
			Bundle data) {
		Logger.debugLog("uppay", "parserUPPayProtocol() +++ ");
		String uppayUri = data.getString("uppayuri");
		boolean success = false;
		if (uppayUri != null) {
			String params[] = uppayUri.split("\\?");
			if (params.length < 2) {
				Logger.errorLog("uppay",
						"uppay protocol params error!");
				success = false;
			} else {
				Logger.debugLog("uppay",
						params[0]);
				Logger.debugLog("uppay",
						params[1]);
				success = parseUriParams(model, params[1]);
			}
		}
		Logger.debugLog("uppay", "parserUPPayProtocol() --- ");
		return success;
	}

	/**
	 * Splits on '&' and '=', skips pieces that have no value and lets a later style or paydata
	 * replace an earlier one. Both must be present: style original decodes and parses paydata,
	 * style token only sets tokenPay, and any other style returns false.
	 */
	private static boolean parseUriParams(PaymentModel model,
			String uriParams) {
		Logger.debugLog("uppay",
				"parseUPPayURIParams() +++ ");
		String params[] = uriParams.split("&");
		String style = null;
		String paydata = null;
		for (String param : params) {
			String pair[] = param.split("=");
			if (pair.length < 2) {
				continue;
			} else {
				if (pair[0].equalsIgnoreCase("style")) {
					style = pair[1];
				} else if (pair[0].equalsIgnoreCase("paydata")) {
					paydata = pair[1];
				}
			}
		}

		boolean success = false;
		if (style != null && paydata != null) {
			Logger.debugLog("uppay",
					" style=" + style + ",paydata=" + paydata);
			if (style.equalsIgnoreCase("original")) {
				success = parsePayInfoString(model, decodeOrderInfo(paydata));
			} else if (style.equalsIgnoreCase("token")) {
				Logger.errorLog("uppay",
						" style = token, go2 PayActivityEx now.");
				sCurrentBusiness.tokenPay = true;
				success = true;
			}
		}
		Logger.debugLog("uppay",
				"parseUPPayURIParams() --- ");
		return success;
	}

	/**
	 * Parses comma-separated key=value entries, splitting each one only at its first '=' so values
	 * may contain '='. Keys and values are trimmed and keys are compared ignoring case, while
	 * unknown keys and entries without '=' are skipped. For "OrderId = 42, Type=01.3" the order id
	 * becomes "42" and the type "01". Any non-empty input returns true, even if no key matched or
	 * ResultURL failed to decode.
	 */
	private static boolean parsePayInfoString(PaymentModel model,
			String payInfo) {
		PAAInfo paaInfo = model.paaInfo;
		Logger.debugLog("uppay",
				"parsePayInfo() +++ ");
		boolean success;

		if (payInfo != null && payInfo.length() > 0) {
			String[] entries = payInfo.split(",");
			for (String entry : entries) {
				String[] pair = entry.trim().split("=", 2);
				if (pair.length >= 2) {
					String value = pair[1].trim();
					Logger.debugLog("uppay",
							pair[0].trim() + " = " + value);
					if (pair[0].trim().equalsIgnoreCase("ResultURL")) {
						try {
							model.state.resultUrl = URLDecoder.decode(value,
									"UTF-8");
						} catch (Exception e) {
							Logger.errorLog("uppay", "parsePayInfo resultURL decode error!");
						}
					} else if (pair[0].trim().equalsIgnoreCase("UseTestMode")) {
						// Only "true", in any letter case, turns test mode on.
						paaInfo.setUseTestUrl(value.equalsIgnoreCase("true") ? true
								: false);
					} else if (pair[0].trim().equalsIgnoreCase("SpId")) {
						paaInfo.setSpId(value);
					} else if (pair[0].trim().equalsIgnoreCase("SysProvide")) {
						paaInfo.setSysProvide(value);
					} else if (pair[0].trim().equalsIgnoreCase("TransCurrency")) {
						paaInfo.setTransCurrency(value);
					} else if (pair[0].trim().equalsIgnoreCase("SubmitTime")) {
						paaInfo.setSubmitTime(value);
					} else if (pair[0].trim().equalsIgnoreCase("Type")) {
						paaInfo.setType(value.indexOf('.') == -1 ? value : value.substring(0, value.indexOf('.')));
					} else if (pair[0].trim().equalsIgnoreCase("OrderId")) {
						paaInfo.setOrderId(value);
					} else if (pair[0].trim().equalsIgnoreCase("MerchantName")) {
						paaInfo.setMerchantName(value);
					} else if (pair[0].trim().equalsIgnoreCase("Signature")) {
						paaInfo.setSignature(value);
					} else if (pair[0].trim().equalsIgnoreCase("ServiceInfo")) {
						paaInfo.setServiceInfo(value);
					} else if (pair[0].trim().equalsIgnoreCase("TerminalId")) {
						paaInfo.setTerminalId(value);
					} else if (pair[0].trim().equalsIgnoreCase("TransAmount")) {
						paaInfo.setTransAmount(value);
					} else if (pair[0].trim().equalsIgnoreCase("MerchantId")) {
						paaInfo.setMerchantId(value);
					} else if (pair[0].trim().equalsIgnoreCase("MerchantCountry")) {
						paaInfo.setMerchantCountry(value);
					} else if (pair[0].trim().equalsIgnoreCase("OrderContent")) {
						paaInfo.setOrderContent(value);
					} else if ("accountNumber2"
							.equalsIgnoreCase(pair[0].trim())) {
						paaInfo.setAccountNumber2(value);
					} else if ("contentProvide"
							.equalsIgnoreCase(pair[0].trim())) {
						paaInfo.setContentProvide(value);
					}
				}
			}
			success = true;
		} else {
			success = false;
		}
		Logger.debugLog("uppay",
				"parsePayInfo() --- ");
		return success;
	}

	/**
	 * URL-decodes, then Base64-decodes through Base64Util, and builds the string with the platform
	 * default charset; a null at any step yields null, which parsePayInfoString rejects.
	 */
	private static String decodeOrderInfo(String orderInfo) {
		Logger.debugLog("uppay",
				"decodePayInfo +++ \n");
		String decoded = null;
		if (orderInfo != null) {
			try {
				decoded = URLDecoder.decode(orderInfo, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				decoded = null;
				Logger.errorLog("uppay", "URLDecode error! \n");
			}
		}
		Logger.infoLog("uppay", "url deocode result:" + decoded + "\n");
		byte bytes[] = null;
		if (decoded != null) {
			bytes = Base64Util.decode(decoded);
		}

		String result = null;
		if (bytes != null) {
			result = new String(bytes);
		}

		Logger.debugLog("uppay", "order info:" + result + "\n");
		Logger.debugLog("uppay", "decodePayInfo --- \n");
		return result;
	}

	/**
	 * Returns the bundle's own spelling of findKey, taking the first match in keySet order, or
	 * findKey itself when nothing matches, so getString then finds no mapping and returns null.
	 */
	private static String findKeyIgnoreCase(Bundle data, String findKey) {
		Logger.debugLog("uppay", "getKey() +++ \n");
		String key = null;
		Set<String> keys = data.keySet();

		for (String k : keys) {
			if (k.equalsIgnoreCase(findKey)) {
				key = k;
				break;
			}
		}

		if (key == null) {
			key = findKey;
		}

		Logger.debugLog("uppay", "getKey() key is: " + key + "---");
		return key;
	}
}
