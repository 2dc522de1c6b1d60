package com.unionpay.uppay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.unionpay.uppay.util.Base64Util;
import com.unionpay.uppay.util.UiStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayStartTest extends PayTestSupport {

	private void assertOrderPage() {
		List<String> screen = screen();
		assertTrue(screen.toString(), screen.contains("Example Shop"));
		assertTrue(screen.contains("20261216000001"));
		// The amount 12800 must show as 128.00 followed by the currency suffix, and the submit
		// time split by dashes and colons.
		assertTrue(screen.contains("128.00" + UiStrings.yuanRmb));
		assertTrue(screen.contains("2026-12-16 10:30:00"));
	}

	@Test
	public void xmlOrderShowsTheOrderPage() {
		start(orderExtras(ORDER));
		assertOrderPage();
		// A valid order shows no dialog at all.
		assertTrue(dialog().isEmpty());
	}

	@Test
	public void orderWithoutARequiredFieldShowsTheInvalidOrderDialog() {
		Bundle extras = orderExtras(ORDER);
		// Removes one of the extras orderExtras adds next to paydata.
		extras.remove("SysProvide");
		start(extras);
		assertTrue(dialog().toString(), dialog().contains(UiStrings.orderInfoError));
	}

	@Test
	public void requestThatCannotBeParsedShowsTheParameterErrorAndOkFails() {
		// XML cut off mid-element.
		start(orderExtras("<upomp><transaction"));
		assertTrue(dialog().contains(UiStrings.orderInfoError));
		click(UiStrings.confirmButton);
		assertEquals("fail", payResult());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void uriAndBrowserExtrasReachTheSameOrder() throws Exception {
		uriAndBrowserOrders("Purchase.MARsp");
	}

	@Test
	public void typeWithoutADotIsTakenWhole() throws Exception {
		uriAndBrowserOrders("Purchase");
		// A type with no dot is stored whole in the parsed model.
		assertEquals("Purchase", ((com.unionpay.uppay.model.PaymentModel) activity.getPayData()).paaInfo.getType());
	}

	@Test
	public void base64KeepsZeroBytesAndDropsOnlyThePadding() {
		// Zero bytes inside the data must survive decoding; only the trailing padding is removed.
		assertArrayEquals(new byte[] { 1, 0, 2, 0 }, Base64Util.decode("AQACAA=="));
	}

	private void uriAndBrowserOrders(String type) throws Exception {
		String order = "Type=" + type + ",SubmitTime=20261216103000,OrderId=20261216000001,TransAmount=12800,"
				+ "MerchantId=898000000000001,MerchantName=Example Shop,TerminalId=T0000001,OrderContent=Coffee,"
				+ "Signature=c2lnbg==,SysProvide=00,SpId=0001";
		Bundle uri = new Bundle();
		uri.putInt("reqOriginalId", 1);
		uri.putString("uppayuri", "uppay://pay?style=original&paydata="
				+ URLEncoder.encode(Base64.getEncoder().encodeToString(order.getBytes("UTF-8")), "UTF-8"));
		start(uri);
		assertOrderPage();
		// The padded signature must come through Base64 and URL encoding unchanged.
		assertEquals("c2lnbg==", ((com.unionpay.uppay.model.PaymentModel) activity.getPayData()).paaInfo.getSignature());

		Bundle browser = new Bundle();
		browser.putInt("SwitcherTag", 1);
		for (String pair : order.split(",")) {
			// A limit of 2 keeps any '=' inside a value, so the signature keeps its padding.
			browser.putString(pair.split("=")[0], pair.split("=", 2)[1]);
		}
		// Only the browser caller gets a ResultURL, URL-encoded as a merchant would send it.
		browser.putString("ResultURL", "http%3A%2F%2Fshop.example%2Fresult%3Fs%3D");
		start(browser);
		assertOrderPage();
	}

	@Test
	public void engineAmountLimitTakesTheLimitedBranch() {
		System.setProperty("entryex.limitedAmount", "10000");
		start(orderExtras(ORDER));
		assertTrue(activity.getPayData() instanceof com.unionpay.uppay.model.PaymentModel);
		com.unionpay.uppay.model.PaymentModel model = (com.unionpay.uppay.model.PaymentModel) activity.getPayData();
		// The property value 10000 becomes 100.00. The order's 12800 exceeds it, so the state is
		// marked over limit.
		assertEquals(100.00f, model.limitedAmount, 0.001f);
		assertTrue(model.state.overLimit);
	}
}
