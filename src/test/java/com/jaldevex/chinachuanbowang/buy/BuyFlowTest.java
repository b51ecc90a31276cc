/*
 * Robolectric tests of the shopping flow: item detail checks and adding to the cart, cart totals,
 * the address form turning cart items into orders, Alipay and cash payment, and the orders list.
 * Each test logs in first and drives the real screens against the StandInServer. ask queries the
 * server directly to check or prepare its state, and the helpers click, type, pick and follow
 * started intents.
 */
package com.jaldevex.chinachuanbowang.buy;

import static com.jaldevex.chinachuanbowang.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.WiseSiteApplication;
import com.jaldevex.chinachuanbowang.main.LoginActivity;
import com.jaldevex.chinachuanbowang.protocol.action.LoginAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.BussnissItem;
import com.jaldevex.chinachuanbowang.protocol.result.LoginResult;
import com.jaldevex.chinachuanbowang.utils.DataCache;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payment.PaymentService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BuyFlowTest {

	/**
	 * Shared by ask and goods, which read its replies and seed.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = server();
	}

	/** Logs "test" in as LoginActivity does. */
	@Before
	public void logIn() throws Exception {
		// Payment is declined unless a test turns it on. The login flag is cleared so that the
		// wait below sees this login's result.
		PaymentService.answerPaidForTest(false);
		DataCache.getInstance().put("isLogined", null);
		LoginAction login = new LoginAction(SoapAction.ACTION_TYPE.ACTION_COMMON, "login");
		login.setUserName("test");
		login.setPassword("123456");
		login.setActionListener(new SoapAction.ActionListener<LoginResult>() {
			public void onSucceed(LoginResult result) {
				DataCache.getInstance().put("isLogined", result);
			}

			public void onError(int code) {
			}
		});
		ProtocolManager.getProtocolManager().submitAction(login);
		waitUntil(() -> DataCache.getInstance().get("isLogined") != null);
	}

	/** Held sideways, the phone shows the first attribute row only. */
	@Test
	@Config(qualifiers = "land")
	public void itemDetailChecksCountAndChoicesThenAddsToCart() throws Exception {
		ItemDetailActivity detail = item("501", "cart");
		ListView attrs = loaded(detail, R.id.listview);
		assertEquals("12.00", text(detail, R.id.item_express));
		// A zero count and a count past int range are both refused: the count resets to 1 and a
		// toast asks for a valid number.
		for (String count : new String[] { "0", "3000000000" }) {
			type(detail, R.id.item_buy_count, count);
			click(detail, R.id.item_ok);
			assertEquals("1", text(detail, R.id.item_buy_count));
			assertEquals("请填写正确的购买数量", toast());
		}
		((RadioGroup) attrs.getChildAt(0).findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		// With the count valid and one attribute chosen, adding is still refused until the second
		// row has a choice.
		type(detail, R.id.item_buy_count, "2");
		click(detail, R.id.item_ok);
		assertEquals("请选择您喜欢的长度", toast());
		choose(attrs, 1, 0);
		click(detail, R.id.item_ok);
		// The detail screen finishes once the cart add succeeds; the server's cart then ends with
		// the chosen item.
		waitUntil(detail::isFinishing);
		assertEquals("加入购物车成功", toast());
		JSONArray cart = (JSONArray) ask("ShopCarList", "{userid:301}");
		assertEquals("船用锚链(22mm 10米)", cart.getJSONObject(cart.length() - 1).getString("goodsname"));

		// Logged out, buying sends the user to LoginActivity instead.
		DataCache.getInstance().put("isLogined", null);
		detail = item("505", "buy");
		click(detail, R.id.item_ok);
		assertEquals(LoginActivity.class.getName(), opened(detail));
	}

	@Test
	public void cartTotalsTickedItemsAndSubmitsTheirIds() throws Exception {
		// Two of 505 and one of 502 with attribute choice 31. The cart lists rows in adding order,
		// so fromEnd 2 is the 505 row and fromEnd 1 is the 502 row.
		addToCart("505", 2, "{}");
		int vest = addToCart("502", 1, "{'3':[31]}");
		CartActivity cart = start(CartActivity.class, new Intent());
		assertEquals("购物车", text(cart, R.id.activity_title));
		ListView rows = list(cart, R.id.listview);
		click(cart, R.id.cart_ok);
		assertEquals("请选择您要购买的商品", toast());
		tick(rows, 2);
		tick(rows, 1);
		// The button counts quantities, 2 + 1 = 3. Unticking 505 drops the total from 504.0 to
		// 94.0, so its two units made up 410.
		assertEquals("结算(3)", text(cart, R.id.cart_ok));
		assertEquals("504.0", text(cart, R.id.cart_total_price));
		tick(rows, 2);
		assertEquals("94.0", text(cart, R.id.cart_total_price));
		click(cart, R.id.cart_ok);
		Intent intent = next(cart);
		assertEquals("cart", intent.getStringExtra("type"));
		// Only the still-ticked 502 row's cart id is passed on.
		assertEquals(new HashSet<Integer>(Arrays.asList(vest)), intent.getSerializableExtra("orders"));
	}

	@Test
	public void addressTurnsCartItemsIntoAnOrderPerShop() throws Exception {
		WiseSiteApplication.getContext().setGoodsAttrResult(null);
		HashSet<Integer> ids = new HashSet<Integer>(Arrays.asList(addToCart("505", 1, "{}"), addToCart("502", 2, "{'3':[32]}")));
		ReceiveAddressActivity address = start(ReceiveAddressActivity.class, new Intent().putExtra("type", "cart").putExtra("orders", ids));
		fillAddress(address, 0);
		click(address, R.id.address_ok);
		// confirm accepts the dialog that follows the submit; the orders screen then opens.
		confirm();
		assertEquals(MyOrdersActivity.class.getName(), opened(address));
		// The first unpaid order listed is the vest's, with a total of 188.00.
		JSONObject vests = ((JSONArray) ask("OrderLists", "{userid:301,type:1}")).getJSONObject(0);
		assertEquals("救生衣(儿童)", vests.getString("title"));
		assertEquals("188.00", vests.getString("ordertotal"));
		String cart = ask("ShopCarList", "{userid:301}").toString();
		// Every submitted id is gone from the cart; the check looks for each row's opening id
		// field in the reply text.
		for (int id : ids) {
			assertFalse(cart.contains("{\"id\":" + id + ","));
		}
	}

	@Test
	public void alipayCompletesSignedOrderOnlyWhenPaid() throws Exception {
		PayWayActivity pay = start(PayWayActivity.class, payWayIntent("505"));
		// The last order string changes on each payment attempt, which marks this click as
		// handled.
		String before = PaymentService.lastOrder();
		click(pay, R.id.pay_ali);
		waitUntil(() -> PaymentService.lastOrder() != before);
		idle();
		// A declined payment opens nothing and leaves the order unpaid at 215.00, even though the
		// order string was built with a signature.
		assertNull(next(pay));
		JSONObject unpaid = ((JSONArray) ask("OrderLists", "{userid:301,type:1}")).getJSONObject(0);
		assertEquals("215.00", unpaid.getString("ordertotal"));
		assertTrue(PaymentService.lastOrder().matches("partner=\"2088000000000102\".*&total_fee=\"215.00\"&sign=\"[^\"]+\".*"));

		// With payment accepted, a second click opens the orders screen.
		PaymentService.answerPaidForTest(true);
		click(pay, R.id.pay_ali);
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals(MyOrdersActivity.class.getName(), opened(pay));
		JSONObject complete = ((JSONArray) ask("OrderLists", "{userid:301,type:2}")).getJSONObject(0);
		// The completed order's id is one above the unpaid one's.
		assertEquals(unpaid.getInt("orderid") + 1, complete.getInt("orderid"));
	}

	@Test
	public void cashDialsShopAndShopWithoutAccountIsRefused() throws Exception {
		PayWayActivity pay = start(PayWayActivity.class, payWayIntent("502"));
		click(pay, R.id.pay_ali);
		// Goods 502's shop has no Alipay account, so the Alipay button only toasts. Cash asks for
		// confirmation and then dials the shop.
		waitUntil(() -> "获取商家支付宝账户失败".equals(toast()));
		click(pay, R.id.pay_cash);
		confirm();
		Intent dial = next(pay);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-88880003", dial.getDataString());
	}

	@Test
	public void myOrdersOpenUnpaidAndCompleteDetailsAndPayTheUnpaid() throws Exception {
		// Prepares one complete order (added, then upgraded) and one unpaid order directly on the
		// server.
		ask("Upgradeorders", "{orderid:" + ask("AddOrder", orderOf("504")) + "}");
		int unpaidId = (Integer) ask("AddOrder", orderOf("512"));
		MyOrdersActivity orders = start(MyOrdersActivity.class, new Intent());
		ListView topay = list(orders, R.id.topay_listview);
		shadowOf(topay).performItemClick(0);
		OrderDetailActivity detail = start(OrderDetailActivity.class, next(orders));
		// The to-pay row's detail shows unfinished status, its total and its first goods title.
		// Pay leads to the address form with type detail.
		assertEquals("未完成", text(detail, R.id.order_status));
		assertEquals("474.00", text(detail, R.id.order_total));
		assertEquals("螺旋桨", ((TextView) list(detail, R.id.listview).getChildAt(0).findViewById(R.id.order_title)).getText().toString());
		click(detail, R.id.pay);
		Intent toAddress = next(detail);
		assertEquals("detail", toAddress.getStringExtra("type"));

		shadowOf(list(orders, R.id.complete_listview)).performItemClick(0);
		detail = start(OrderDetailActivity.class, next(orders));
		assertEquals("已完成", text(detail, R.id.order_status));
		// A complete order's detail hides the pay button.
		assertEquals(View.GONE, detail.findViewById(R.id.pay).getVisibility());

		// Finishes paying the unpaid order through the address form and PayWay; that order then
		// tops the complete list.
		ReceiveAddressActivity address = start(ReceiveAddressActivity.class, toAddress);
		fillAddress(address);
		click(address, R.id.address_ok);
		PayWayActivity pay = start(PayWayActivity.class, next(address));
		PaymentService.answerPaidForTest(true);
		click(pay, R.id.pay_ali);
		waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals(MyOrdersActivity.class.getName(), opened(pay));
		assertEquals(unpaidId, ((JSONArray) ask("OrderLists", "{userid:301,type:2}")).getJSONObject(0).getInt("orderid"));
	}

	/** Buys one (first options) via ItemDetail and the address form: PayWay's intent. */
	private static Intent payWayIntent(String goodsId) throws Exception {
		// Takes the first option on every attribute row so the detail lets the buy through, then
		// fills the address form.
		ItemDetailActivity detail = item(goodsId, "buy");
		ListView attrs = list(detail, R.id.listview);
		for (int i = 0; i < attrs.getAdapter().getCount(); i++) {
			choose(attrs, i, 0);
		}
		click(detail, R.id.item_ok);
		ReceiveAddressActivity address = start(ReceiveAddressActivity.class, next(detail));
		fillAddress(address);
		click(address, R.id.address_ok);
		return next(address);
	}

	/** Fills the form, missing fields named on the way; picks 广东省 深圳市 福田区 (once each, like a tap). */
	private static void fillAddress(ReceiveAddressActivity address) throws Exception {
		fillAddress(address, 1);
	}

	/** Region entry 0 keeps what the form shows first: 上海市 上海城区 浦东新区. */
	private static void fillAddress(ReceiveAddressActivity address, int region) throws Exception {
		// The first submit with an empty form must name the missing receiver.
		click(address, R.id.address_ok);
		assertEquals("请填写收货人", toast());
		type(address, R.id.receiver, "张三");
		type(address, R.id.phone, "13800000001");
		// The district list is loaded before any pick, so pick can tell when it is replaced.
		AdapterView<?> district = loaded(address, R.id.district);
		// Province and city take the same entry index, so region 1 picks the second entry of each
		// list.
		pick(address, R.id.province, region, district);
		pick(address, R.id.city, region, district);
		idle();
		type(address, R.id.address, "海滨路8号");
		type(address, R.id.zipCode, "518000");
	}

	/** Selects a later entry and waits for the district list that follows from it. */
	private static void pick(Activity activity, int id, int position, AdapterView<?> district) throws Exception {
		// Entry 0 is already shown, so selecting it would not reload the districts and the wait
		// would time out.
		if (position > 0) {
			Object before = district.getAdapter();
			((Spinner) activity.findViewById(id)).setSelection(position, false);
			// Districts load in the background; a new adapter means they have arrived.
			waitUntil(() -> district.getAdapter() != before);
		}
	}

	private static Object ask(String tag, String params) throws Exception {
		// Calls the server's handler directly, bypassing the app, and returns the msg field of its
		// JSON reply.
		return new JSONObject(server.reply(tag, params, null)).get("msg");
	}

	private static JSONObject goods(String goodsId) throws Exception {
		// Goods ids start at 501 in seed order, so 505 is entry 4.
		return server.seed.getJSONArray("goods").getJSONObject(Integer.parseInt(goodsId) - 501);
	}

	private static ItemDetailActivity item(String goodsId, String type) throws Exception {
		return start(ItemDetailActivity.class, new Intent().putExtra("goods", new BussnissItem(goods(goodsId))).putExtra("type", type));
	}

	private static int addToCart(String goodsId, int number, String attrs) throws Exception {
		// Returns the cart id the server assigns, read from msg.
		return (Integer) ask("AddShopCar", "{userid:301,companyid:" + goods(goodsId).getInt("shopId") + ",goodsid:" + goodsId
				+ ",goodsnumber:" + number + ",goodsattr:[{attrs:" + attrs + "}]}");
	}

	private static String orderOf(String goodsId) throws Exception {
		// One unit of the goods with 10.00 shipping; the goods list is passed as a quoted JSON
		// string inside the order.
		return "{order:[{userid:301,shopid:" + goods(goodsId).getInt("shopId") + ",shippingfee:'10.00',goods:'[{goodsid:" + goodsId + ",counts:1}]'}]}";
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs the activity's lifecycle up to a visible, resumed screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		// Takes the next started intent off the activity's queue, so each call consumes one; gives
		// null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String opened(Activity activity) {
		return next(activity).getComponent().getClassName();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void confirm() throws Exception {
		// Waits until the latest alert is no longer a progress dialog, then presses its positive
		// button and idles so the choice takes effect.
		waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends AdapterView<?>> T loaded(Activity activity, int id) throws Exception {
		T view = activity.findViewById(id);
		// Adapters are set once the screen's data arrives, so this waits until there is one.
		waitUntil(() -> view.getAdapter() != null);
		return view;
	}

	private static ListView list(Activity activity, int id) throws Exception {
		ListView list = loaded(activity, id);
		// Lays out the rows so getChildAt can reach them.
		shadowOf(list).populateItems();
		return list;
	}

	/** Ticks a row counted from the end (the cart keeps adding order). */
	private static void tick(ListView rows, int fromEnd) {
		shadowOf(rows).populateItems();
		// With five rows, fromEnd 2 is child 3.
		rows.getChildAt(rows.getAdapter().getCount() - fromEnd).findViewById(R.id.check).performClick();
	}

	private static void choose(ListView attrs, int row, int option) {
		// Lays out the rows again, then clicks the option's radio button in the given row.
		shadowOf(attrs).populateItems();
		((RadioGroup) attrs.getChildAt(row).findViewById(R.id.radioGroup)).getChildAt(option).performClick();
	}
}
