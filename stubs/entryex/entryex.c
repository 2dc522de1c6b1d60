/*
 * Stand-in for libentryex, the native engine behind com.unionpay.uppay.util.PayEngine. The real
 * library drives an SD security card (a device) and talks to the UnionPay pay server; neither is
 * had, so this file works out every answer from its arguments and its own state (one engine per
 * process). It does no file or network I/O. It is a billing stand-in: the pay and balance calls
 * decline unless a test sets entryex.Approval.approved.
 *
 * Settings are Java system properties, read at each call:
 *   entryex.limitedAmount         getLimitedAmout(); unset: no limit (null)
 *   entryex.merchantLimitedAmount getMerchantLimitedAmount(), the most one order may be; unset: null
 *   entryex.remainingAmount       getMerchantRemainingAmount(); unset: null
 *       Amounts are whole fen, like the order's TransAmount (AppHelper.formatAmount parses them
 *       as a long), and are returned as given. The pay calls decline with code 7 when the order
 *       amount is above either of the last two.
 *   entryex.sdCards    the cards on the SD security card: "[Type:]number" joined by commas, e.g.
 *                      "DebitCard:6222021234567890123,CreditCard:6258091234567892". Type is
 *                      DebitCard, CreditCard or PrepaidCard, by default the rule below. The slot
 *                      index is the position in the list, from 0. Unset or empty: no SD card.
 *   (approval is no setting: purchase, remotePurchase, remotePreAuth and balanceEnquiry approve
 *    only while a test has set the static field entryex.Approval.approved, a class the tests hold)
 *   entryex.balance    the balance text an approved balanceEnquiry reports (default "0.00").
 *   entryex.upgradeUrl when set, init() answers that the plugin must be upgraded (code 8), and
 *                      getUpgradeURL() returns it.
 *
 * Card rule: requestCardInfo and purchase take 13 to 19 digits that pass the Luhn check (the
 * entries of entryex.sdCards need only the digits). Type: first digit 4 or 5, or prefix 625 or
 * 628: CreditCard; prefix 620: PrepaidCard; otherwise DebitCard. Bank: BANKS[(sum of the first
 * six digits) % 5]. The logo is a 32x20 PNG in the bank's colour.
 * Account unique ID: "EX" + card digits + "-" + phone digits, each digit d written as (7d+3)%10,
 * so an ID handed back in PAAInfo.accountUniqueID names its card and phone again.
 * SMS: sendMobileVerifyCode prints "[SMS to <phone>] UnionPay verification code <code>" on
 * System.out and keeps the code in the system property entryex.sms.<phone>, the phone's inbox.
 * PIN: encryptPwdOnce(position, digit) gives 8 hex digits; decryptPwd(position, text) gives the
 * digit back, or "" when the text was not made for that position by this process.
 * Operation codes (OperationCode): 0 do nothing, 1 exit, 2 card number, 3 SMS code, 4 password,
 * 5 phone, 6 credit card info, 7 amount limited, 8 upgrade exit.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FN(name) JNICALL Java_com_unionpay_uppay_util_PayEngine_##name
#define SELF JNIEnv *env, jobject self

enum { OP_NOTHING, OP_EXIT, OP_CARD, OP_SMS, OP_PASSWORD, OP_PHONE, OP_CREDIT, OP_LIMITED, OP_UPGRADE };

static const char *BANKS[5] = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行" };
static const unsigned char COLOURS[5][3] = {
    { 0xc0, 0x1f, 0x2f }, { 0x00, 0x8c, 0x6e }, { 0xa8, 0x10, 0x1a }, { 0x00, 0x4e, 0xa2 }, { 0x1d, 0x3f, 0x8f }
};
/* 32x20 1-bit palette PNG; the palette colour (bytes 41-43) and its CRC (44-47) are patched. */
static const unsigned char LOGO[84] = {
    0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0x00, 0x00, 0x00, 0x0d, 0x49, 0x48, 0x44, 0x52,
    0x00, 0x00, 0x00, 0x20, 0x00, 0x00, 0x00, 0x14, 0x01, 0x03, 0x00, 0x00, 0x00, 0xd6, 0x5f, 0xad,
    0x0c, 0x00, 0x00, 0x00, 0x03, 0x50, 0x4c, 0x54, 0x45, 0x30, 0x60, 0xa0, 0x30, 0x3a, 0x10, 0x05,
    0x00, 0x00, 0x00, 0x0c, 0x49, 0x44, 0x41, 0x54, 0x78, 0xda, 0x63, 0x60, 0xa0, 0x3d, 0x00, 0x00,
    0x00, 0x64, 0x00, 0x01, 0xb8, 0x99, 0xef, 0x99, 0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4e, 0x44,
    0xae, 0x42, 0x60, 0x82
};

static struct {
    int test_url, jni_flag, inited, powered, lists_ready;
    char type[32], order_id[64], amount[32], currency[8];
    jobject order;                       /* global ref to the PAAInfo that init kept */
    char card[24], phone[16];            /* the current account: bound card, then the card in use */
    char sms_phone[16], sms_code[8];
    char msg[256];
    int code;
    char resp_code[4], serial[48], settle[8];
    unsigned rng, pin_key, pin_count;
} S;

/* ---- helpers ---- */

static unsigned rnd(void)
{
    if (S.rng == 0)
        S.rng = (unsigned)time(NULL) ^ (unsigned)clock() ^ 0x5bd1e995u;
    S.rng ^= S.rng << 13;
    S.rng ^= S.rng >> 17;
    S.rng ^= S.rng << 5;
    return S.rng;
}

static void result(int code, const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(S.msg, sizeof S.msg, fmt, ap);
    va_end(ap);
    S.code = code;
}

static void copy(char *dst, size_t n, const char *src)
{
    size_t len = strlen(src);
    if (len >= n)
        len = n - 1;
    memcpy(dst, src, len);
    dst[len] = 0;
}

static jstring js(JNIEnv *env, const char *s)
{
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

/* Reports and clears an exception a Java call threw, so the engine carries on. */
static void caught(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionDescribe(env);
}

static char *jcopy(JNIEnv *env, jstring s, char *buf, size_t n)
{
    const char *c;
    buf[0] = 0;
    if (s && (c = (*env)->GetStringUTFChars(env, s, NULL)) != NULL) {
        copy(buf, n, c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return buf;
}

/* The system property entryex.<name>, or NULL when unset or empty. */
static char *setting(JNIEnv *env, const char *name, char *buf, size_t n)
{
    char key[160];
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring k, v;
    snprintf(key, sizeof key, "entryex.%s", name);
    k = (*env)->NewStringUTF(env, key);
    v = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, k);
    caught(env);
    jcopy(env, v, buf, n);
    (*env)->DeleteLocalRef(env, v);
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, sys);
    return buf[0] ? buf : NULL;
}

static jstring js_setting(JNIEnv *env, const char *name)
{
    char buf[512];
    return js(env, setting(env, name, buf, sizeof buf));
}

static void put_setting(JNIEnv *env, const char *name, const char *value)
{
    char key[160];
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID set = (*env)->GetStaticMethodID(env, sys, "setProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    snprintf(key, sizeof key, "entryex.%s", name);
    (*env)->CallStaticObjectMethod(env, sys, set, (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, value));
    caught(env);
}

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (!m) {
        (*env)->ExceptionClear(env);
        fprintf(stderr, "entryex: no method %s%s\n", name, sig);
    }
    return m;
}

/* Prints a line on Java's System.out, so that whoever reads the JVM's output sees it. */
static void print(JNIEnv *env, const char *line)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, sys,
        (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    jmethodID m = method(env, out, "println", "(Ljava/lang/String;)V");
    if (m)
        (*env)->CallVoidMethod(env, out, m, js(env, line));
    caught(env);
    if ((m = method(env, out, "flush", "()V")) != NULL)
        (*env)->CallVoidMethod(env, out, m);
    caught(env);
}

static char *get_str(JNIEnv *env, jobject obj, const char *getter, char *buf, size_t n)
{
    jmethodID m = obj ? method(env, obj, getter, "()Ljava/lang/String;") : NULL;
    jstring v;
    buf[0] = 0;
    if (m) {
        v = (jstring)(*env)->CallObjectMethod(env, obj, m);
        caught(env);
        jcopy(env, v, buf, n);
        (*env)->DeleteLocalRef(env, v);
    }
    return buf;
}

static void set_str(JNIEnv *env, jobject obj, const char *setter, const char *value)
{
    jmethodID m = obj ? method(env, obj, setter, "(Ljava/lang/String;)V") : NULL;
    if (m)
        (*env)->CallVoidMethod(env, obj, m, js(env, value));
    caught(env);
}

/* Writes the last message and operation code into a ResponseInfo. */
static void fill_response(JNIEnv *env, jobject resp)
{
    jmethodID m = resp ? method(env, resp, "setOperationCode", "(I)V") : NULL;
    set_str(env, resp, "setErrMessage", S.msg);
    if (m)
        (*env)->CallVoidMethod(env, resp, m, (jint)S.code);
    caught(env);
}

static int digits(const char *s, size_t min, size_t max)
{
    size_t n = strlen(s);
    return n >= min && n <= max && strspn(s, "0123456789") == n;
}

static int valid_card(const char *s)
{
    int sum = 0, k = 0;
    const char *p;
    if (!digits(s, 13, 19))
        return 0;
    for (p = s + strlen(s) - 1; p >= s; p--, k++) {
        int d = (*p - '0') * (k % 2 ? 2 : 1);
        sum += d / 10 + d % 10;
    }
    return sum % 10 == 0;
}

static int valid_phone(const char *s)
{
    return digits(s, 11, 11) && s[0] == '1';
}

static const char *card_type(const char *card)
{
    if (card[0] == '4' || card[0] == '5' || !strncmp(card, "625", 3) || !strncmp(card, "628", 3))
        return "CreditCard";
    return strncmp(card, "620", 3) ? "DebitCard" : "PrepaidCard";
}

static int bank_of(const char *card)
{
    int i, sum = 0;
    for (i = 0; i < 6 && card[i]; i++)
        sum += card[i] - '0';
    return sum % 5;
}

static void uid_encode(const char *card, const char *phone, char *out, size_t n)
{
    size_t i = 2;
    const char *p;
    snprintf(out, n, "EX");
    for (p = card; *p && i + 2 < n; p++)
        out[i++] = (char)('0' + ((*p - '0') * 7 + 3) % 10);
    out[i++] = '-';
    for (p = phone; *p && i + 1 < n; p++)
        out[i++] = (char)('0' + ((*p - '0') * 7 + 3) % 10);
    out[i] = 0;
}

/* Gives back the card and phone an ID names; 0 when it is not an ID this engine made. */
static int uid_decode(const char *uid, char *card, char *phone)
{
    const char *dash = strchr(uid, '-');
    char *out = card;
    const char *p;
    if (strncmp(uid, "EX", 2) || !dash || dash - uid > 21 || strlen(dash) > 12)
        return 0;
    for (p = uid + 2; *p; p++) {
        if (*p == '-') {
            *out = 0;
            out = phone;
        } else if (*p >= '0' && *p <= '9') {
            *out++ = (char)('0' + (3 * (*p - '0' + 7)) % 10);
        } else {
            return 0;
        }
    }
    *out = 0;
    return digits(card, 13, 19) && (!phone[0] || valid_phone(phone));
}

/* The n-th entry of entryex.sdCards into card and type; 0 when there is none. */
static int sd_card(JNIEnv *env, int n, char *card, const char **type)
{
    char list[1024], *entry, *save = NULL, *colon;
    int i = 0;
    if (n < 0 || !setting(env, "sdCards", list, sizeof list))
        return 0;
    for (entry = strtok_r(list, ", ", &save); entry; entry = strtok_r(NULL, ", ", &save)) {
        const char *t = NULL;
        if ((colon = strchr(entry, ':')) != NULL) {
            *colon = 0;
            t = !strcmp(entry, "DebitCard") ? "DebitCard" : !strcmp(entry, "CreditCard") ? "CreditCard"
                : !strcmp(entry, "PrepaidCard") ? "PrepaidCard" : NULL;
            entry = colon + 1;
            if (!t)
                continue;
        }
        if (!digits(entry, 13, 19) || i++ != n)
            continue;
        copy(card, 24, entry);
        *type = t ? t : card_type(card);
        return 1;
    }
    return 0;
}

/* Declines with OPERATION_PAYAMOUNT_LIMITED when amount is above a merchant limit. */
static int over_limit(JNIEnv *env, const char *amount)
{
    char buf[64];
    double a = atof(amount);
    if (setting(env, "merchantLimitedAmount", buf, sizeof buf) && a > atof(buf)) {
        result(OP_LIMITED, "The amount is above the merchant's limit of %s", buf);
        return 1;
    }
    if (setting(env, "remainingAmount", buf, sizeof buf) && a > atof(buf)) {
        result(OP_LIMITED, "The amount is above the merchant's remaining amount of %s", buf);
        return 1;
    }
    return 0;
}

/* The billing gate: approves only when a test has set entryex.Approval.approved, a class that only
 * the tests' class path holds; everywhere else every payment is declined. */
static int approved(JNIEnv *env, const char *serial, int decline_code, const char *what)
{
    time_t now = time(NULL);
    struct tm tm;
    jclass gate = (*env)->FindClass(env, "entryex/Approval");
    jboolean yes = JNI_FALSE;
    if (gate == NULL) {
        (*env)->ExceptionClear(env);
    } else {
        yes = (*env)->GetStaticBooleanField(env, gate, (*env)->GetStaticFieldID(env, gate, "approved", "Z"));
        (*env)->DeleteLocalRef(env, gate);
    }
    if (!yes) {
        snprintf(S.resp_code, sizeof S.resp_code, "05");
        result(decline_code, "%s was declined by the pay server", what);
        return 0;
    }
    localtime_r(&now, &tm);
    strftime(S.settle, sizeof S.settle, "%m%d", &tm);
    copy(S.serial, sizeof S.serial, serial);
    snprintf(S.resp_code, sizeof S.resp_code, "00");
    result(OP_NOTHING, "%s was approved", what);
    return 1;
}

static int amount_ok(const char *s)
{
    char *end;
    return s[0] && strtod(s, &end) > 0 && *end == 0;
}

/* ---- session and order ---- */

void FN(initJNIEnv)(SELF, jobject activity, jboolean test_url, jboolean jni_flag)
{
    S.test_url = test_url;
    S.jni_flag = jni_flag;
}

jint FN(init)(SELF, jobject paa, jstring model, jstring app, jstring imei, jint trans_type)
{
    char buf[256], uid[64], card[24], phone[16];
    S.inited = 0;
    S.card[0] = S.phone[0] = 0;
    if (S.order)
        (*env)->DeleteGlobalRef(env, S.order);
    S.order = NULL;
    if (setting(env, "upgradeUrl", buf, sizeof buf)) {
        result(OP_UPGRADE, "This version of the payment plugin is out of date; please upgrade it");
        return -1;
    }
    if (!paa) {
        result(OP_NOTHING, "No order was given");
        return -1;
    }
    if (trans_type < 0 || trans_type > 3) {
        result(OP_NOTHING, "Unknown transaction type %d", (int)trans_type);
        return -1;
    }
    if (!get_str(env, paa, "getType", S.type, sizeof S.type)[0]
        || !get_str(env, paa, "getOrderId", S.order_id, sizeof S.order_id)[0]
        || !get_str(env, paa, "getTransAmount", S.amount, sizeof S.amount)[0]
        || !get_str(env, paa, trans_type == 2 ? "getAccountNumber2" : "getMerchantId", buf, sizeof buf)[0]
        || (trans_type != 2 && !get_str(env, paa, "getMerchantName", buf, sizeof buf)[0])) {
        result(OP_NOTHING, "The order lacks a required field");
        return -1;
    }
    if (!amount_ok(S.amount)) {
        result(OP_NOTHING, "The order amount \"%s\" is not valid", S.amount);
        return -1;
    }
    get_str(env, paa, "getTransCurrency", S.currency, sizeof S.currency);
    if (get_str(env, paa, "getAccountUniqueID", uid, sizeof uid)[0]) {
        if (!uid_decode(uid, card, phone)) {
            result(OP_CARD, "The bound card is not known; please enter a card number");
            return -1;
        }
        copy(S.card, sizeof S.card, card);
        copy(S.phone, sizeof S.phone, phone);
    }
    S.order = (*env)->NewGlobalRef(env, paa);
    S.inited = 1;
    result(OP_NOTHING, "OK");
    return 0;
}

jstring FN(getResponseMsg)(SELF, jintArray code)
{
    jint c = S.code;
    if (code && (*env)->GetArrayLength(env, code) > 0)
        (*env)->SetIntArrayRegion(env, code, 0, 1, &c);
    return js(env, S.msg);
}

void FN(freeNativeData)(SELF)
{
    if (S.order)
        (*env)->DeleteGlobalRef(env, S.order);
    memset(&S, 0, sizeof S);
}

jstring FN(getLimitedAmout)(SELF) { return js_setting(env, "limitedAmount"); }
jstring FN(getMerchantLimitedAmount)(SELF) { return js_setting(env, "merchantLimitedAmount"); }
jstring FN(getMerchantRemainingAmount)(SELF) { return js_setting(env, "remainingAmount"); }
jstring FN(getUpgradeURL)(SELF) { return js_setting(env, "upgradeUrl"); }
jstring FN(getBillAmount)(SELF) { return js(env, S.inited ? S.amount : NULL); }
jstring FN(getBillcurrency)(SELF) { return js(env, S.inited ? (S.currency[0] ? S.currency : "156") : NULL); }
jstring FN(getBillconvertRate)(SELF) { return js(env, S.inited ? "1" : NULL); }
jstring FN(getPayType)(SELF) { return js(env, S.inited ? S.type : NULL); }
jstring FN(getResponseCode)(SELF) { return js(env, S.resp_code[0] ? S.resp_code : NULL); }
jstring FN(getSettleDate)(SELF) { return js(env, S.settle[0] ? S.settle : NULL); }
jstring FN(getTransSerialNumber)(SELF) { return js(env, S.serial[0] ? S.serial : NULL); }

/* ---- the current account ---- */

jstring FN(getPhoneNumber)(SELF) { return js(env, S.card[0] ? S.phone : NULL); }
jstring FN(getCardNumber)(SELF) { return js(env, S.card[0] ? S.card : NULL); }
jstring FN(getCardType)(SELF) { return js(env, S.card[0] ? card_type(S.card) : NULL); }
jstring FN(getBankName)(SELF) { return js(env, S.card[0] ? BANKS[bank_of(S.card)] : NULL); }
jstring FN(getAccountUniqueIDState)(SELF) { return js(env, S.card[0] ? "1" : "0"); }

jstring FN(getAccountUniqueID)(SELF)
{
    char uid[64];
    if (!S.card[0])
        return NULL;
    uid_encode(S.card, S.phone, uid, sizeof uid);
    return js(env, uid);
}

jbyteArray FN(getBankLogo)(SELF)
{
    unsigned char png[sizeof LOGO];
    unsigned crc = 0xffffffffu;
    int i, k;
    jbyteArray out;
    if (!S.card[0])
        return NULL;
    memcpy(png, LOGO, sizeof png);
    memcpy(png + 41, COLOURS[bank_of(S.card)], 3);
    for (i = 37; i < 44; i++)            /* CRC-32 of "PLTE" and its three bytes */
        for (crc ^= png[i], k = 0; k < 8; k++)
            crc = (crc >> 1) ^ (0xedb88320u & (0u - (crc & 1)));
    crc = ~crc;
    for (i = 0; i < 4; i++)
        png[44 + i] = (unsigned char)(crc >> (24 - 8 * i));
    out = (*env)->NewByteArray(env, (jsize)sizeof png);
    if (out)
        (*env)->SetByteArrayRegion(env, out, 0, (jsize)sizeof png, (const jbyte *)png);
    return out;
}

/* ---- SMS ---- */

jint FN(sendMobileVerifyCode)(SELF, jstring jphone)
{
    char phone[64], text[128];
    if (!valid_phone(jcopy(env, jphone, phone, sizeof phone))) {
        result(OP_PHONE, "Please enter a valid mobile phone number");
        return -1;
    }
    copy(S.sms_phone, sizeof S.sms_phone, phone);
    snprintf(S.sms_code, sizeof S.sms_code, "%06u", rnd() % 1000000u);
    snprintf(text, sizeof text, "[SMS to %s] UnionPay verification code %s", phone, S.sms_code);
    print(env, text);
    snprintf(text, sizeof text, "sms.%s", phone);
    put_setting(env, text, S.sms_code);
    result(OP_NOTHING, "A verification code was sent to %s", phone);
    return 0;
}

static int check_code(const char *phone, const char *code)
{
    if (!valid_phone(phone)) {
        result(OP_PHONE, "Please enter a valid mobile phone number");
        return -1;
    }
    if (!S.sms_code[0] || strcmp(phone, S.sms_phone)) {
        result(OP_SMS, "No verification code was sent to %s; please fetch one", phone);
        return -1;
    }
    if (strcmp(code, S.sms_code)) {
        result(OP_SMS, "The verification code is wrong");
        return -1;
    }
    result(OP_NOTHING, "OK");
    return 0;
}

jint FN(verifySmsCode)(SELF, jstring jphone, jstring jcode)
{
    char phone[64], code[64];
    return check_code(jcopy(env, jphone, phone, sizeof phone), jcopy(env, jcode, code, sizeof code));
}

/* ---- card lookup and the supported banks ---- */

jint FN(requestCardInfo)(SELF, jstring jcard, jstring jphone, jstring jcode)
{
    char card[64], phone[64], code[64];
    if (!valid_card(jcopy(env, jcard, card, sizeof card))) {
        result(OP_CARD, "The card number is not valid");
        return -1;
    }
    if (!valid_phone(jcopy(env, jphone, phone, sizeof phone))) {
        result(OP_PHONE, "Please enter a valid mobile phone number");
        return -1;
    }
    if (jcopy(env, jcode, code, sizeof code)[0] && check_code(phone, code))
        return -1;
    copy(S.card, sizeof S.card, card);
    copy(S.phone, sizeof S.phone, phone);
    result(OP_NOTHING, "OK");
    return 0;
}

jint FN(requestSupportBankList)(SELF)
{
    S.lists_ready = 1;
    result(OP_NOTHING, "OK");
    return 0;
}

static jobjectArray bank_list(JNIEnv *env)
{
    jobjectArray out;
    int i;
    if (!S.lists_ready)
        return NULL;
    out = (*env)->NewObjectArray(env, 5, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (i = 0; out && i < 5; i++)
        (*env)->SetObjectArrayElement(env, out, i, js(env, BANKS[i]));
    return out;
}

jobjectArray FN(getDebitCardBankList)(SELF) { return bank_list(env); }
jobjectArray FN(getCreditCardBankList)(SELF) { return bank_list(env); }
jobjectArray FN(getPrepaidCardBankList)(SELF) { return bank_list(env); }

/* ---- the SD security card ---- */

jboolean FN(powerOn)(SELF)
{
    char card[24];
    const char *type;
    S.powered = sd_card(env, 0, card, &type);
    if (!S.powered)
        result(OP_EXIT, "No SD security card was found");
    return S.powered ? JNI_TRUE : JNI_FALSE;
}

jboolean FN(powerDown)(SELF)
{
    int was = S.powered;
    S.powered = 0;
    return was ? JNI_TRUE : JNI_FALSE;
}

jboolean FN(getBankCardList)(SELF, jstring param, jobject list, jobject resp)
{
    char card[24], uid[64];
    const char *type;
    jclass cls;
    jmethodID ctor, add;
    int n;
    if (!S.powered || !list || !sd_card(env, 0, card, &type)) {
        result(OP_EXIT, "No SD security card was found");
        fill_response(env, resp);
        return JNI_FALSE;
    }
    cls = (*env)->FindClass(env, "com/unionpay/uppay/model/BankCardInfo");
    ctor = cls ? (*env)->GetMethodID(env, cls, "<init>",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V") : NULL;
    add = method(env, list, "add", "(Ljava/lang/Object;)Z");
    if (!ctor || !add) {
        (*env)->ExceptionClear(env);
        result(OP_EXIT, "The card list could not be read");
        fill_response(env, resp);
        return JNI_FALSE;
    }
    for (n = 0; sd_card(env, n, card, &type); n++) {
        jobject info;
        uid_encode(card, "", uid, sizeof uid);
        info = (*env)->NewObject(env, cls, ctor, (jint)n, js(env, BANKS[bank_of(card)]), js(env, card),
                                 js(env, type), NULL, js(env, uid));
        (*env)->CallBooleanMethod(env, list, add, info);
        caught(env);
        (*env)->DeleteLocalRef(env, info);
    }
    result(OP_NOTHING, "OK");
    fill_response(env, resp);
    return JNI_TRUE;
}

/* ---- paying ---- */

/* Shared by remotePurchase, remotePreAuth and balanceEnquiry: the card in a slot and its PIN. */
static int sd_check(JNIEnv *env, int index, jstring jpin, char *card)
{
    char pin[64];
    const char *type;
    if (!S.powered) {
        result(OP_EXIT, "The SD security card is not powered on");
        return 0;
    }
    if (!sd_card(env, index, card, &type)) {
        result(OP_EXIT, "There is no card in slot %d of the SD security card", index);
        return 0;
    }
    if (!digits(jcopy(env, jpin, pin, sizeof pin), 6, 6)) {
        result(OP_PASSWORD, "Please enter the card's six-digit password");
        return 0;
    }
    return 1;
}

static jboolean remote_pay(JNIEnv *env, jobject paa, jint index, jstring pin, jstring serial,
                           jobject resp, const char *what)
{
    char card[24], amount[64], ser[48], uid[64];
    int ok = 0;
    if (sd_check(env, index, pin, card)) {
        if (!amount_ok(get_str(env, paa, "getTransAmount", amount, sizeof amount)))
            result(OP_EXIT, "The order amount is not valid");
        else if (!over_limit(env, amount) && approved(env, jcopy(env, serial, ser, sizeof ser), OP_EXIT, what))
            ok = 1;
    }
    if (ok) {
        copy(S.card, sizeof S.card, card);
        S.phone[0] = 0;
        uid_encode(card, "", uid, sizeof uid);
        set_str(env, paa, "setAccountUniqueID", uid);
    }
    fill_response(env, resp);
    return ok ? JNI_TRUE : JNI_FALSE;
}

jboolean FN(remotePurchase)(SELF, jobject paa, jint index, jstring pin, jstring serial, jobject resp)
{
    return remote_pay(env, paa, index, pin, serial, resp, "The payment");
}

jboolean FN(remotePreAuth)(SELF, jobject paa, jint index, jstring pin, jstring serial, jobject resp)
{
    return remote_pay(env, paa, index, pin, serial, resp, "The pre-authorisation");
}

jboolean FN(balanceEnquiry)(SELF, jstring sp_id, jint index, jstring pin, jstring serial, jobject resp)
{
    char card[24], ser[48], balance[64];
    int ok = sd_check(env, index, pin, card)
             && approved(env, jcopy(env, serial, ser, sizeof ser), OP_NOTHING, "The balance enquiry");
    if (ok)
        set_str(env, resp, "setBalance", setting(env, "balance", balance, sizeof balance) ? balance : "0.00");
    fill_response(env, resp);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* Pays the order kept by init with the card, phone and secrets in PurchaseInfo; 0 when approved. */
jint FN(purchase)(SELF, jint purchase_data, jobject info)
{
    char card[64], uid[64], phone[64], pin[64], cvn2[64], expiry[64], ser[48];
    char uid_card[24] = "", uid_phone[16] = "";
    const char *type;
    if (!S.inited || !info) {
        result(OP_EXIT, "The payment engine was not initialised");
        return -1;
    }
    get_str(env, info, "getBankCardNumber", card, sizeof card);
    if (get_str(env, info, "getUniqueIDCode", uid, sizeof uid)[0] && !uid_decode(uid, uid_card, uid_phone)) {
        result(OP_CARD, "The bound card is not known; please enter a card number");
        return -1;
    }
    if (!card[0])
        copy(card, sizeof card, uid_card);
    if (!valid_card(card) || (uid_card[0] && strcmp(card, uid_card))) {
        result(OP_CARD, "Please enter a valid card number");
        return -1;
    }
    if (!valid_phone(get_str(env, info, "getPhoneNumber", phone, sizeof phone))
        || (uid_phone[0] && strcmp(phone, uid_phone))) {
        result(OP_PHONE, "Please enter the mobile phone number the card was registered with");
        return -1;
    }
    type = card_type(card);
    if (strcmp(type, "CreditCard")) {
        if (!digits(get_str(env, info, "getPassword", pin, sizeof pin), 6, 6)) {
            result(OP_PASSWORD, "Please enter the card's six-digit password");
            return -1;
        }
    } else if (!digits(get_str(env, info, "getCvn2", cvn2, sizeof cvn2), 3, 3)
               || !digits(get_str(env, info, "getExpireDate", expiry, sizeof expiry), 4, 4)) {
        result(OP_CREDIT, "Please enter the card's CVN2 and expiry date");
        return -1;
    }
    snprintf(ser, sizeof ser, "%06u", rnd() % 1000000u);
    if (over_limit(env, S.amount) || !approved(env, ser, OP_EXIT, "The payment"))
        return -1;
    copy(S.card, sizeof S.card, card);
    copy(S.phone, sizeof S.phone, phone);
    uid_encode(card, phone, uid, sizeof uid);
    set_str(env, S.order, "setAccountUniqueID", uid);
    return 0;
}

/* ---- PIN pad ---- */

jstring FN(encryptPwdOnce)(SELF, jint position, jint digit)
{
    char out[16];
    unsigned hi, v;
    if (position < 0 || position > 15 || digit < 0 || digit > 9)
        return NULL;
    while (S.pin_key == 0)
        S.pin_key = rnd();
    hi = (++S.pin_count ^ rnd()) & 0xffffu;
    v = (hi << 16) | ((((unsigned)position << 8) | (unsigned)('0' + digit)) ^ ((hi * 0x9e37u) & 0xffffu));
    snprintf(out, sizeof out, "%08x", v ^ S.pin_key);
    return js(env, out);
}

jstring FN(decryptPwd)(SELF, jint position, jstring text)
{
    char buf[64], *end, out[2] = "";
    unsigned v, hi, lo;
    if (jcopy(env, text, buf, sizeof buf)[0] && S.pin_key) {
        v = (unsigned)strtoul(buf, &end, 16) ^ S.pin_key;
        hi = v >> 16;
        lo = (v & 0xffffu) ^ ((hi * 0x9e37u) & 0xffffu);
        if (*end == 0 && strlen(buf) == 8 && (lo >> 8) == (unsigned)position
            && (lo & 0xff) >= '0' && (lo & 0xff) <= '9')
            out[0] = (char)(lo & 0xff);
    }
    return js(env, out);
}
