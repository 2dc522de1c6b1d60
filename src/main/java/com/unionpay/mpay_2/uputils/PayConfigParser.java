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
    context.rules = JsonUtils.getJsonValue(json, "rules");
    context.entrustRules = JsonUtils.getJsonValue(json, "entrust_rules");
    context.verifyFlag = JsonUtils.getString(json, "verify_flag");
    context.entrustFlag = JsonUtils.getString(json, "entrust_flag");
    String str = JsonUtils.getString(json, "fail_continue");
    // A fail_continue of "0" means stop, so it sets stopOnFailure; other values or absence leave
    // it as it was.
    if ((str != null) && (str.equalsIgnoreCase("0")))
      context.stopOnFailure = true;
    // Every field is assigned before either early return.
    if ((context.rules != null) && (context.rules.length() > 0))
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
    context.userCards = JsonUtils.getJsonList(json, "user_cards");
    context.userInfo = JsonUtils.getJsonValue(json, "user_info");
    // This overwrites the rules set by parseRuleFlags, so call order decides which value stays.
    context.rules = JsonUtils.getJsonValue(json, "rules");
    context.serviceUrl = JsonUtils.getStringValue(json, "service_url");
    context.bindUrl = JsonUtils.getStringValue(json, "bind_url");
    return i;
  }
}
