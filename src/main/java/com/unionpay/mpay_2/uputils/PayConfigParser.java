package com.unionpay.mpay_2.uputils;

import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.uppay.PayContext;

import org.json.JSONObject;

public final class PayConfigParser
{
  // Returns 0 when rules or entrust rules are present, 2 otherwise.
  public static int parseRuleFlags(PayContext context, JSONObject json)
  {
    int i = 0;
    context.cardFields = JsonUtils.getJSONArray(json, "rules");
    context.entrustRules = JsonUtils.getJSONArray(json, "entrust_rules");
    context.verifyFlag = JsonUtils.getString(json, "verify_flag");
    context.entrustFlag = JsonUtils.getString(json, "entrust_flag");
    String str = JsonUtils.getString(json, "fail_continue");
    // A fail_continue of "0" means stop, so it sets stopOnFailure; other values or absence leave
    // it as it was.
    if ((str != null) && (str.equalsIgnoreCase("0")))
      context.stopOnFailure = true;
    // Every field is assigned before either early return.
    if ((context.cardFields != null) && (context.cardFields.length() > 0))
      return i;
    if ((context.entrustRules != null) && (context.entrustRules.length() > 0))
      return i;
    i = 2;
    return i;
  }

  public static int parseUserAndUrls(PayContext context, JSONObject json)
  {
    int i = 0;
    if (json == null)
      i = 2;
    context.pluginList = JsonUtils.getJsonList(json, "user_cards");
    context.userInfo = JsonUtils.getJSONArray(json, "user_info");
    // This overwrites the rules set by parseRuleFlags, so call order decides which value stays.
    context.cardFields = JsonUtils.getJSONArray(json, "rules");
    context.serviceUrl = JsonUtils.getString(json, "service_url");
    context.bindUrl = JsonUtils.getString(json, "bind_url");
    return i;
  }

  /**
   * Reads the order reply that starts a token session: the user's cards and card form
   * (parseUserAndUrls) and what the pages show and send. Returns 0 when ok, 2 for no reply.
   */
  public static int parseOrder(PayContext context, JSONObject json)
  {
    int i = parseUserAndUrls(context, json);
    if (i != 0)
      return i;
    context.orderItems = JsonUtils.getJSONArray(json, "order_items");
    context.openFields = JsonUtils.getJSONArray(json, "open_fields");
    context.openAgreementInfo = JsonUtils.getJSONObject(json, "open_agreement_info");
    context.agreementInfo = JsonUtils.getJSONObject(json, "agreement_info");
    context.cardLinkInfo = JsonUtils.getJSONObject(json, "card_link_info");
    context.smsType = JsonUtils.getString(json, "sms_type");
    context.smsInfo = JsonUtils.getJSONObject(json, "sms_info");
    context.smsConfig = JsonUtils.getJSONObject(json, "sms_config");
    context.payParams = JsonUtils.getString(json, "pay_params");
    context.payExtras = JsonUtils.getString(json, "pay_extras");
    context.cardInfo = JsonUtils.getString(json, "card_info");
    context.openFlag = JsonUtils.getString(json, "open_flag");
    context.temporaryFlag = JsonUtils.getString(json, "temporary_flag");
    context.backAction = JsonUtils.getString(json, "back_action");
    context.openRulesText = JsonUtils.getString(json, "open_rules_text");
    context.webUrl = JsonUtils.getString(json, "web_url");
    context.upPageTitle = JsonUtils.getString(json, "up_page_title");
    context.upPageContent = JsonUtils.getString(json, "up_page_content");
    return i;
  }
}
