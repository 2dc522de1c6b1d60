/*
 * Copies fields of a server JSON reply into a shared PayContext and returns a status code, 0 for
 * usable data and 2 otherwise. parseOrder builds on parseUserAndUrls and reads the order fields
 * only after that call succeeds. Both parseRuleFlags and parseUserAndUrls write cardFields from
 * "rules", so the one called last decides its value.
 */
package com.unionpay.mpay_2.uputils;

import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.uppay.PayContext;

import org.json.JSONObject;

public final class PayConfigParser
{
  // Returns 0 when rules or entrust rules are present, 2 otherwise.
  public static int parseRuleFlags(PayContext payInfo, JSONObject json)
  {
    int errCode = 0;
    // All four fields are stored before the checks below, so they keep what was read even when the
    // result is 2.
    payInfo.cardFields = JsonUtils.getJSONArray(json, "rules");
    payInfo.entrustRules = JsonUtils.getJSONArray(json, "entrust_rules");
    payInfo.verifyFlag = JsonUtils.getString(json, "verify_flag");
    payInfo.entrustFlag = JsonUtils.getString(json, "entrust_flag");
    String failContinue = JsonUtils.getString(json, "fail_continue");
    // This only ever sets stopOnFailure to true: "0" sets it, while "1" or a missing key leaves
    // its earlier value.
    if ((failContinue != null) && (failContinue.equalsIgnoreCase("0")))
      payInfo.stopOnFailure = true;
    // An empty array counts as absent: zero rules with one entrust rule still gives 0, and both
    // empty gives 2.
    if ((payInfo.cardFields != null) && (payInfo.cardFields.length() > 0))
      return errCode;
    if ((payInfo.entrustRules != null) && (payInfo.entrustRules.length() > 0))
      return errCode;
    errCode = 2;
    return errCode;
  }

  public static int parseUserAndUrls(PayContext payInfo, JSONObject json)
  {
    int errCode = 0;
    // Only a null reply gives 2, and the reads below still run in that case.
    if (json == null)
      errCode = 2;
    payInfo.pluginList = JsonUtils.getJsonList(json, "user_cards");
    payInfo.userInfo = JsonUtils.getJSONArray(json, "user_info");
    payInfo.cardFields = JsonUtils.getJSONArray(json, "rules");
    payInfo.serviceUrl = JsonUtils.getString(json, "service_url");
    payInfo.bindUrl = JsonUtils.getString(json, "bind_url");
    return errCode;
  }

  /**
   * Reads the order reply that starts a token session: the user's cards and card form
   * (parseUserAndUrls) and what the pages show and send. Returns 0 when ok, 2 for no reply.
   */
  public static int parseOrder(PayContext payInfo, JSONObject json)
  {
    int errCode = parseUserAndUrls(payInfo, json);
    // A null reply returns 2 here before any order field is read, so those fields keep their
    // previous values.
    if (errCode != 0)
      return errCode;
    payInfo.orderItems = JsonUtils.getJSONArray(json, "order_items");
    payInfo.openFields = JsonUtils.getJSONArray(json, "open_fields");
    payInfo.openAgreementInfo = JsonUtils.getJSONObject(json, "open_agreement_info");
    payInfo.agreementInfo = JsonUtils.getJSONObject(json, "agreement_info");
    payInfo.cardLinkInfo = JsonUtils.getJSONObject(json, "card_link_info");
    payInfo.smsType = JsonUtils.getString(json, "sms_type");
    payInfo.smsInfo = JsonUtils.getJSONObject(json, "sms_info");
    payInfo.smsConfig = JsonUtils.getJSONObject(json, "sms_config");
    payInfo.payParams = JsonUtils.getString(json, "pay_params");
    payInfo.payExtras = JsonUtils.getString(json, "pay_extras");
    payInfo.cardInfo = JsonUtils.getString(json, "card_info");
    payInfo.openFlag = JsonUtils.getString(json, "open_flag");
    payInfo.temporaryFlag = JsonUtils.getString(json, "temporary_flag");
    payInfo.backAction = JsonUtils.getString(json, "back_action");
    payInfo.openRulesText = JsonUtils.getString(json, "open_rules_text");
    payInfo.webUrl = JsonUtils.getString(json, "web_url");
    payInfo.upPageTitle = JsonUtils.getString(json, "up_page_title");
    payInfo.upPageContent = JsonUtils.getString(json, "up_page_content");
    return errCode;
  }
}
