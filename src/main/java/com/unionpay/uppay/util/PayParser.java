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
	private static PaymentModel sCurrentBusiness = null;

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

	private static boolean fillInfoFromBundleUC(PaymentModel model, Bundle data) {
		PAAInfo message = model.paaInfo;
		Logger.debugLog("uppay", "instantiatePAAInfoFromBundle4UC() +++");
		message.setMerchantId(data.getString("MerchantId"));
		message.setMerchantName(data.getString("MerchantName"));
		message.setTransCurrency(data.getString("TransCurrency"));
		message.setMerchantCountry(data.getString("MerchantCountry"));
		message.setTerminalId(data.getString("TerminalId"));
		message.setOrderId(data.getString("OrderId"));
		message.setTransAmount(data.getString("TransAmount"));
		message.setServiceInfo(data.getString("ServiceInfo"));
		message.setSpId(data.getString("SpId"));
		message.setSignature(data.getString("Signature"));
		String type = data.getString("Type");
		message.setType(type == null || type.indexOf('.') == -1 ? type : type.substring(0,
				type.indexOf('.')));
		message.setSubmitTime(data.getString("SubmitTime"));
		message.setSysProvide(data.getString("SysProvide"));
		message.setOrderContent(data.getString("OrderContent"));
		message.setUseTestUrl(data.getBoolean("UseTestMode", false));
		message.setOrderGeneratedTime(data.getString("generateTime"));
		message.setAccountNumber2(data.getString("accountNumber2"));
		message.setContentProvide(data.getString("contentProvide"));
		message.setUserProvide(data.getString("userProvide"));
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

	private static boolean parseXmlPayData(PAAInfo nx, Bundle mx) {
		Logger.debugLog("uppay", "parserXMLpaa() +++ ");
		boolean z = false;
		String payData = mx
				.getString(findKeyIgnoreCase(mx, "paydata"));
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
					Element root = document.getDocumentElement();
					Element transaction = (Element) root.getElementsByTagName(
							"transaction").item(0);
					Element signature = (Element) root.getElementsByTagName(
							"senderSignature").item(0);
					String type = new String(transaction.getAttribute("type"));
					nx.setType(type.indexOf('.') == -1 ? type : type.substring(0, type.indexOf('.')));
					NodeList childs = transaction.getChildNodes();
					for (int i = 0; i < childs.getLength(); i++) {
						Node node = childs.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element ele = (Element) node;
							String tag = ele.getNodeName();
							Node text = ele.getChildNodes().item(0);
							String value = null;
							if (text != null) {
								value = text.getNodeValue();
								Logger.debugLog("uppay",
										"value = " + value);
							}
							if ("submitTime"
									.equalsIgnoreCase(tag)) {
								nx.setSubmitTime(value);
							} else if ("order"
									.equalsIgnoreCase(tag)) {
								nx.setOrderId(ele.getAttribute("id"));
								nx.setOrderContent(value);
							} else if ("transAmount"
									.equalsIgnoreCase(tag)) {
								nx.setTransCurrency(ele
										.getAttribute("currency"));
								nx.setTransAmount(value);
							} else if ("terminal"
									.equalsIgnoreCase(tag)) {
								nx.setTerminalId(ele.getAttribute("id"));
							} else if ("merchant"
									.equalsIgnoreCase(tag)) {
								nx.setMerchantCountry(ele
										.getAttribute("country"));
								nx.setMerchantId(ele.getAttribute("id"));
								nx.setMerchantName(ele.getAttribute("name"));
							} else if ("ServiceInfo"
									.equalsIgnoreCase(tag)) {
								nx.setServiceInfo(value);
							} else if ("accountNumber2"
									.equalsIgnoreCase(tag)) {
								nx.setAccountNumber2(value);
							} else if ("contentProvide"
									.equalsIgnoreCase(tag)) {
								nx.setContentProvide(value);
							} else if ("cardholderIdInfo"
									.equalsIgnoreCase(tag)) {
								Logger.debugLog("uppay", " YYY");
								nx.setCardholderIdInfo(value);
							}
						}
					}

					String senderSignature = signature.getChildNodes().item(0)
							.getNodeValue();
					nx.setSignature(senderSignature);
					nx.setSysProvide(mx.getString(findKeyIgnoreCase(mx,
							"SysProvide")));
					nx.setSpId(mx.getString(findKeyIgnoreCase(mx, "SpId")));
					nx.setSecurityChipType("01");

					nx.setUseTestUrl(mx.getBoolean("UseTestMode", false));
					inputStream.close();
					z = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					Logger.errorLog("uppay", " " + ex.getMessage());
					Logger.errorLog("uppay", " parserXMLpaa error happened! ");
					z = false;
				}
			}
		}
		Logger.debugLog("uppay", "parserXMLpaa() --- ");
		return z;
	}

	private static boolean parsePayRequestBundle(PaymentModel model,
			Bundle mx) {
		Logger.debugLog("uppay", "parserUPPayProtocol() +++ ");
		String uppayuri = mx.getString("uppayuri");
		boolean success = false;
		if (uppayuri != null) {
			String params[] = uppayuri.split("\\?");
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

	private static boolean parseUriParams(PaymentModel mx,
			String uriParams) {
		Logger.debugLog("uppay",
				"parseUPPayURIParams() +++ ");
		String params[] = uriParams.split("&");
		String style = null;
		String paydata = null;
		for (String s : params) {
			String pairs[] = s.split("=");
			if (pairs.length < 2) {
				continue;
			} else {
				if (pairs[0].equalsIgnoreCase("style")) {
					style = pairs[1];
				} else if (pairs[0].equalsIgnoreCase("paydata")) {
					paydata = pairs[1];
				}
			}
		}

		boolean success = false;
		if (style != null && paydata != null) {
			Logger.debugLog("uppay",
					" style=" + style + ",paydata=" + paydata);
			if (style.equalsIgnoreCase("original")) {
				success = parsePayInfoString(mx, decodeOrderInfo(paydata));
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

	private static boolean parsePayInfoString(PaymentModel mx,
			String qString) {
		PAAInfo paaInfo = mx.paaInfo;
		Logger.debugLog("uppay",
				"parsePayInfo() +++ ");
		boolean success;

		if (qString != null && qString.length() > 0) {
			String[] keySet = qString.split(",");
			for (String s : keySet) {
				String[] text = s.trim().split("=", 2);
				if (text.length >= 2) {
					String value = text[1].trim();
					Logger.debugLog("uppay",
							text[0].trim() + " = " + value);
					if (text[0].trim().equalsIgnoreCase("ResultURL")) {
						try {
							mx.state.resultUrl = URLDecoder.decode(value,
									"UTF-8");
						} catch (Exception e) {
							Logger.errorLog("uppay", "parsePayInfo resultURL decode error!");
						}
					} else if (text[0].trim().equalsIgnoreCase("UseTestMode")) {
						paaInfo.setUseTestUrl(value.equalsIgnoreCase("true") ? true
								: false);
					} else if (text[0].trim().equalsIgnoreCase("SpId")) {
						paaInfo.setSpId(value);
					} else if (text[0].trim().equalsIgnoreCase("SysProvide")) {
						paaInfo.setSysProvide(value);
					} else if (text[0].trim().equalsIgnoreCase("TransCurrency")) {
						paaInfo.setTransCurrency(value);
					} else if (text[0].trim().equalsIgnoreCase("SubmitTime")) {
						paaInfo.setSubmitTime(value);
					} else if (text[0].trim().equalsIgnoreCase("Type")) {
						paaInfo.setType(value.indexOf('.') == -1 ? value : value.substring(0, value.indexOf('.')));
					} else if (text[0].trim().equalsIgnoreCase("OrderId")) {
						paaInfo.setOrderId(value);
					} else if (text[0].trim().equalsIgnoreCase("MerchantName")) {
						paaInfo.setMerchantName(value);
					} else if (text[0].trim().equalsIgnoreCase("Signature")) {
						paaInfo.setSignature(value);
					} else if (text[0].trim().equalsIgnoreCase("ServiceInfo")) {
						paaInfo.setServiceInfo(value);
					} else if (text[0].trim().equalsIgnoreCase("TerminalId")) {
						paaInfo.setTerminalId(value);
					} else if (text[0].trim().equalsIgnoreCase("TransAmount")) {
						paaInfo.setTransAmount(value);
					} else if (text[0].trim().equalsIgnoreCase("MerchantId")) {
						paaInfo.setMerchantId(value);
					} else if (text[0].trim().equalsIgnoreCase("MerchantCountry")) {
						paaInfo.setMerchantCountry(value);
					} else if (text[0].trim().equalsIgnoreCase("OrderContent")) {
						paaInfo.setOrderContent(value);
					} else if ("accountNumber2"
							.equalsIgnoreCase(text[0].trim())) {
						paaInfo.setAccountNumber2(value);
					} else if ("contentProvide"
							.equalsIgnoreCase(text[0].trim())) {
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

	private static String decodeOrderInfo(String orderInfo) {
		Logger.debugLog("uppay",
				"decodePayInfo +++ \n");
		String dOreder = null;
		if (orderInfo != null) {
			try {
				dOreder = URLDecoder.decode(orderInfo, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				dOreder = null;
				Logger.errorLog("uppay", "URLDecode error! \n");
			}
		}
		Logger.infoLog("uppay", "url deocode result:" + dOreder + "\n");
		byte bytes[] = null;
		if (dOreder != null) {
			bytes = Base64Util.decode(dOreder);
		}

		String result = null;
		if (bytes != null) {
			result = new String(bytes);
		}

		Logger.debugLog("uppay", "order info:" + result + "\n");
		Logger.debugLog("uppay", "decodePayInfo --- \n");
		return result;
	}

	private static String findKeyIgnoreCase(Bundle mx, String findKey) {
		Logger.debugLog("uppay", "getKey() +++ \n");
		String key = null;
		Set<String> keys = mx.keySet();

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
