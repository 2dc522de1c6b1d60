/*
 * Holds the user-facing Chinese texts of the payment screens, followed by integer sizes, ARGB
 * colors and corner-radius arrays for building the layout. Every member is a public static field
 * without final, so any code can read or reassign it and the change is seen everywhere at once.
 */
package com.unionpay.uppay.util;

/**
 *   UI strings, colors and sizes.
 */
public final class UiStrings {

    /**
     * Messages and hints for card entry, phone verification and order details; several are
     * fragments meant to be joined with other text rather than full sentences.
     */
    public static String pleaseNoteReceive = "请注意接收";
    public static String merchantNoCardlessPay = "该商户不支持无卡支付！";
    public static String noSmartCardFound = "未发现支持此次交易的智能卡，请退出重试";
    public static String phoneVerifyFailed = "手机号校验失败，请重新输入支付信息！";
    public static String confirmAbandonTrade = "交易尚未完成，确定放弃？";
    public static String rememberCardNumber = "记住银行卡卡号,下次无需再输入卡号和手机号";
    public static String agreeUserAgreement = "同意用户协议";
    public static String enterCardNumberHint = "请输入银行卡卡号";
    public static String issuerMustBeSupported = "银行卡发卡行须在支持的列表中";
    public static String bankList = "银行列表";
    /**
     * This text and yuanNeedsSmsCode read as the two halves of one sentence, leaving room for an
     * amount in between.
     */
    public static String payAmountAbove = "支付金额大于";
    public static String yuanNeedsSmsCode = "元需验证码";
    public static String creditDebitPhoneTip = "信用卡、借记卡须输入在银行预留的手机号";
    public static String prepaidPhoneTip = "预付费卡须输入常用手机号";
    public static String enterReservedPhoneHint = "请输入在银行预留的手机号";
    public static String enterSmsCodeHint = "请输入短信验证码";
    public static String getSmsCode = "获取短信验证码";
    /**
     * Starts with the unit for seconds, so a count has to be placed in front of it.
     */
    public static String secondsUntilRetry = "秒后再次获取";
    public static String enterTradePasswordHint = "请输入您的交易密码";
    public static String confirmPayment = "确认付款";
    public static String pay = "付款";
    public static String clear = "清除";
    public static String accountManagement = "账户管理";
    public static String queryBalance = "查询余额";
    public static String orderInfo = "订单信息";
    public static String merchantName = "商户名称";
    public static String orderNumber = "订单编号";
    public static String purchaseTime = "购买时间";
    public static String payTime = "支付时间";
    public static String amountDue = "应付金额";
    public static String payAmount = "支付金额";
    /**
     * The two spaces are part of the value and show up in the joined text.
     */
    public static String yuanRmb = "元  人民币";
    public static String creditCardRepayment = "信用卡还款";
    /**
     * Has a space on each side, so it can join two texts directly.
     */
    public static String dashSeparator = " - ";
    public static String creditCardNumber = "信用卡卡号";
    public static String repaymentAmount = "还款金额";
    public static String submitTime = "提交时间";
    public static String payResult = "支付结果";
    public static String paymentSucceeded = "付款成功";

    /**
     * Holds the same text as bankList; changing one does not change the other.
     */
    public static String bankListTitle = "银行列表";
    public static String debitSupportedBanks = "借记卡所支持的银行";
    public static String creditSupportedBanks = "信用卡所支持的银行";
    public static String prepaidSupportedBanks = "预付卡所支持的银行";

    /**
     * Hints and tips for the credit card check code and expiry; expiryFormatTip asks for expiry as
     * month then year in four digits, so 12/19 is typed as 1219.
     */
    public static String enterCvn2Hint = "请输入CVN2";
    public static String enterExpiryHint = "请输入有效期";
    public static String expiryFormatTip = "卡正面有效期,如12/19请输入1219";
    public static String cvn2Tip = "CVN2为信用卡背栏末三位数字";
    public static String expiryTip = "有效期为信用卡正面月年";
    public static String viewLabel = "查看";

    public static String cardInfo = "银行卡信息";
    public static String balanceQuery = "余额查询";
    public static String issuerLabel = "发 卡 行 ";
    public static String cardNumberLabel = "银行卡卡号";
    public static String cardlessPay = "无卡支付";
    public static String smartCardPay = "智能卡支付";
    public static String payNow = "立即支付";
    public static String payLater = "暂不支付";
    /**
     * Suffixes in parentheses, for appending after a card name or number.
     */
    public static String debitCardSuffix = "(借记卡)";
    public static String creditCardSuffix = "(信用卡)";
    public static String prepaidCardSuffix = "(预付卡)";
    public static String more = "更多..";
    public static String monthlyRemainingLimit = "本月剩余交易限额：";
    public static String smartCardReadFailed = "智能卡读取失败，请退出重试";

    public static String balanceQueryFailed = "查询余额操作失败";
    public static String cardPayFailed = "有卡支付失败";
    public static String noBankCardFound = "未发现银行卡，请退出重试";
    //确定，取消，退出
    public static String confirmButton = "确    定";
    public static String cancelButton = "取    消";
    public static String exitButton = "退    出";
    //copyright
    public static String copyright = "© 2013 中国银联版权所有";

    public static String submittingOrder = "正在提交订单信息，请稍候...";
    public static String orderConfirmTitle = "订单确认";
    public static String selectCardTitle = "选择银行卡";
    public static String fillCardInfoTitle = "填写银行卡信息";
    public static String paySuccessTitle = "支付成功";
    public static String supportedBanksTitle = "支持银行";
    public static String userAgreementTitle = "用户协议";

    /**
     * Sizes are plain ints with no unit stated here; the code that reads them decides how they are
     * scaled.
     */
    public static int baseTextSize = 18;

    /**
     * Colors are ARGB ints; the leading FF alpha byte makes each one fully opaque.
     */
    public static int colorWhite = 0xFFFFFFFF;

    public static int contentPadding = 15;

    public static int rowHeight = 50;

    public static int buttonWidth = 50;

    public static int marginHorizontal = 15;

    public static int marginVertical = 15;

    public static  String orderInfoSection = "订单信息";
    public static  String cardAndPhoneSection = "银行卡及手机号";
    public static  String cardTradeSection = "银行卡交易信息";

    /**
     * Goes between a label and its value, with spaces kept on both sides of the colon.
     */
    public static  String labelSeparator = " :   ";

    public static String friendlyTip = "友情提示";
    public static String whatIsCvn2 = "什么是 CVN2 ?";
    public static String checkOrderTip = "请仔细核对订单信息，以防虚假交易";
    public static String verifyPluginTip = "初次或长时间未使用，请验证插件安全性";
    public static String pluginSecurityCheck = "插件安全验证";

    public static String expiryLabel = "有效期";
    public static String monthLabel = "月";
    public static String yearLabel = "年";

    /**
     * Same texts as payNow and payLater, kept as separate fields.
     */
    public static String payNowButton = "立即支付";
    public static String payLaterButton = "暂不支付";

    public static String backToOrderInfo = "返回订单信息";
    public static String next = "下一步";
    public static String back = "返回";
    public static String confirmPay = "确认支付";
    public static String query = "查询";

    public static String backToMerchant = "返回商户";

    /**
     * Asks whether to keep paying on a phone said to be unlocked; yes and no below hold the answer
     * labels.
     */
    public static String unlockedPhoneWarning = "您的手机已被解锁,存在安全隐患,是否继续支付？";

    public static String yes = "是" ;

    public static String no = "否" ;

    public static String userAgreementLabel = "用户协议 " ;

    public static String middleDot = "·" ;

    /**
     * Input prompts, each matched by a wrong-input message below, one pair per field: card number,
     * phone, SMS code, password, CVN2 and expiry.
     */
    public static String promptCardNumber = "请输入银行卡卡号" ;

    public static String promptPhone = "请输入手机号" ;

    public static String promptSmsCode = "请输入短信验证码" ;

    public static String promptPassword = "请输入密码" ;

    public static String promptCvn2 = "请输入CVN2" ;

    public static String promptExpiry = "请输入有效期" ;

    public static String wrongCardNumber = "银行卡卡号错误，请重新输入" ;

    public static String wrongPhone = "手机号错误，请重新输入" ;

    public static String wrongSmsCode = "短信验证码错误，请重新输入" ;

    public static String wrongPassword = "密码错误，请重新输入" ;

    public static String wrongCvn2 = "CVN2错误，请重新输入" ;

    public static String wrongExpiry = "有效期错误，请重新输入" ;

    public static String readAgreementPrompt = "请阅读用户协议，并同意" ;

    public static String confirmNewCard = "您确定需要用新的银行卡支付吗?" ;

    public static String startingTrade = "正在发起交易请求,请稍候..." ;

    public static String processing = "正在处理,请稍候...";

    public static String orderInfoError = "订单信息错误，请退出重试";

    public static String finishOldOrderFirst = "请先完成老订单的支付，然后进行新的订单支付！";

    /**
     * Ends with spaces, and yuanSuffix starts with one, so a balance placed between them is spaced
     * apart.
     */
    public static String cardBalance = "银行卡余额:   ";

    public static String yuanSuffix = " 元" ;

    public static String smsWillBeSentTo = "短信验证码将发送至" ;

    /**
     * Colors for backgrounds, text and divider lines; colorTitleText and colorNormalText both hold
     * opaque black.
     */
    public static int colorLightGray = 0xFFF0F0F0;

    public static int colorBackground = 0xFF003054;

    public static int colorTitleText = 0xFF000000;

    public static int colorNormalText = 0xFF000000;

    public static int colorLine = 0xFFBBBBBB;

    public static int colorWhiteText = 0xFFFFFFFF;

    public static int colorDarkBlue = 0xFF0A2D50;

    public static int colorGrayBlue = 0xFF647791;

    public static int colorGray = 0xFF797979;

    /**
     * Text sizes; several share a value, such as normalTextSize and smallTextSize at 14, yet each
     * field can be changed on its own.
     */
    public static int titleTextSize = 22;

    public static int cardNumberFontSize = 22;

    public static int buttonTextSize = 20;

    public static int bigTextSize = 16;

    public static int buyInfoTextSize = 16;

    public static int normalTextSize = 14;

    public static int smallTextSize = 14;

    public static int copyrightTextSize = 12;

    public static int balanceTextSize = 18;

    public static int cardNumTextSize = 13;

    public static int phoneNumTextSize = 18;

    public static int cornerRadius = 10;

    // corner radii arrays (four corners, x/y pairs)
    public static float[] topCornerRadii = new float[]{10,10,10,10,
            0,0,0,0};
    /**
     * Uses the same eight-value layout as topCornerRadii but with the first four values zero and
     * the last four 10, the reverse of the top array.
     */
    public static float[] bottomCornerRadii = new float[]{0,0,0,0,
            10,10,10,10};
    /**
     * All eight values are 10 here and 0 in noCornerRadii. These arrays are shared and mutable, so
     * writing into an element changes it for every reader.
     */
    public static float[] allCornerRadii = new float[]{10,10,10,10,
            10,10,10,10};
    public static float[] noCornerRadii = new float[]{0,0,0,0,
            0,0,0,0};
    /**
     * Heights, paddings and text sizes for buttons, bars and input fields, in the same unitless
     * ints as the sizes above.
     */
    public static int buttonHeight = 40;
    public static int titleBarHeight = 25;
    public static int bottomLayoutHeight = 38;
    public static int cardInputTextSize = 13;
    public static int editTextSize = 15;
    public static int hintTextSize = 15;
    public static int radioButtonTextSize = 15;
    public static int phoneInputTextSize = 15;
    public static int hintPadding = 5;
    /**
     * Starts at zero; as a public static int it can be changed by any code.
     */
    public static int rowCount = 0;
    public static int keyboardRowHeight = 10;

}
