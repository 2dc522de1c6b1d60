package com.unionpay.uppay;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The session of a token order, shared by PayActivityEx, its request client and every page
 * (BaseView.mPayInfo). From PayParams it uses tradeNo (the order's tn), appId, debugMode (ex_mode
 * "01"), tencentWid/tencentUid, pluginList (the user's cards, each a JSONArray [card, type,
 * number]), selectedIndex (the selected card's index) and sessionInfo (the outcome).
 */
public final class PayContext extends PayParams {
	// Card query / open replies (PayConfigParser): "rules" are the card form's fields.
	public JSONArray cardFields;
	public JSONArray entrustRules;
	public String verifyFlag;
	public String entrustFlag;
	public boolean stopOnFailure;
	public JSONArray userInfo;
	public String serviceUrl;
	public String bindUrl;

	// The order reply (PayConfigParser.parseOrder).
	public JSONArray orderItems;
	public JSONArray openFields;
	public JSONObject openAgreementInfo;
	public JSONObject agreementInfo;
	public JSONObject cardLinkInfo;
	public String smsType;
	public JSONObject smsInfo;
	public JSONObject smsConfig;
	public String payParams;
	public String payExtras;
	public String cardInfo;
	public String openFlag;
	public String temporaryFlag;
	public String backAction;
	public CharSequence openRulesText;
	public String webUrl;
	public String upPageTitle;
	public String upPageContent;

	// The pay status reply ("00").
	public JSONArray resultCards;
	public String openUpgradeFlag;
	public String temporaryPayFlag;
	public String temporaryPayInfo;
	public String frontUrl;
	public String frontRequest;

	// The open rules reply.
	public JSONArray openRules;

	public PayContext() {
		super();
		this.stopOnFailure = false;
	}
}
