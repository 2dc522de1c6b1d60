/*
 * Keeps every text the token pages show as a public, mutable field of one shared instance. Code
 * reads LanguageStrings.current.someField at the moment it needs a text, so a different set of
 * texts can be put in by assigning current. RequestEngine takes networkError for a failed request.
 * BaseView takes confirmText for its dialog button and the error texts for showError. The example
 * taps and searches for several of these texts on screen.
 */
package com.unionpay.mpay.languages;

/**
 * Texts of the token pages. current is the language in use; the fields hold plain Chinese texts.
 */
public final class LanguageStrings {
	/**
	 * Not final, so the whole set can be replaced; every reader sees the new object from its next
	 * read on.
	 */
	public static LanguageStrings current = new LanguageStrings();

	public String loadingText = "正在处理，请稍候...";
	/**
	 * The only button of BaseView.showDialog, and the text TokenExample taps after typing the SMS
	 * code.
	 */
	public String confirmText = "确定";
	public String nextText = "下一步";
	/**
	 * TokenExample taps this after paying; when it is not on screen, it takes the result as a
	 * decline and goes back.
	 */
	public String agreeText = "同意";

	public String cardSelectTitle = "选择银行卡";
	public String agreementViewTitle = "开通银行卡服务";
	public String smsTitle = "短信验证";
	public String userAgreement = "用户协议";
	public String cardRulesTitle = "支付结果";
	public String supportedCardsTitle = "支持的银行卡";
	public String moreCardsText = "支持的更多银行卡";
	public String moreCardsHint = "点击展开";
	public String webTitle = "银联在线支付";
	public String webErrorText = "页面加载失败，请稍后再试";

	public String agreementLabel = "我已阅读并同意";
	public String agreementLink = "<u>《银联手机支付用户协议》</u>";
	public String agreementTitle = "用户协议";
	public String agreementRequired = "请阅读并同意用户协议";
	public String optionLabel = "同时开通银联手机支付服务";

	public String openRulesTitle = "开通银联在线支付";
	public String openRulesHeader = "开通规则";
	public String openRulesText = "查看开通规则";
	public String openButtonText = "立即开通";

	/**
	 * TokenExample taps this text to choose the SMS path; when it is absent, it taps nextText
	 * instead.
	 */
	public String getSmsCode = "获取验证码";
	public String smsCountdown = "秒后重新获取";
	/**
	 * TokenExample finds the SMS code field by this exact hint.
	 */
	public String smsCodeHint = "请输入短信验证码";
	public String inputErrorPrefix = "请正确输入";

	public String idType01 = "身份证";
	public String idType02 = "军官证";
	public String idType03 = "护照";
	public String idType04 = "回乡证";
	public String idType05 = "台胞证";
	public String idType06 = "警官证";
	public String idType07 = "士兵证";
	public String idType99 = "其它证件";

	// Messages for the error codes pages pass to showError(int): 2, 18 and 19.
	public String errorData = "服务器返回数据有误，请稍后再试";
	public String errorQueryTimeout = "处理结果查询超时，请稍后再试";
	public String errorPayTimeout = "支付结果查询超时，请稍后查询交易结果";
	public String errorUnknown = "系统繁忙，请稍后再试";
	/**
	 * RequestEngine reports this for any request whose connection, HTTP status or JSON parsing
	 * failed, so those cases cannot be told apart by their message.
	 */
	public String networkError = "网络连接失败，请检查网络后重试";
}
