/*
 * STAND-IN shop server, part of StandInServer: the tags of the buy flow (goods attributes, carts,
 * regions, orders, pay accounts).
 */
package standin;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tags of the app's buy screens; see StandInServer. Carts and orders live in memory: an order is
 * unpaid (type 1) until Upgradeorders makes it complete (type 2).
 */
class Buy {

	private final StandInServer server;
	private final List<JSONObject> cart = new ArrayList<JSONObject>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private int lastCartId;
	private int lastOrderId;
	/** The shops' signing key pair, made at start and handed out by GetPayAccount. */
	private final KeyPair keys;

	private Buy(StandInServer server) {
		this.server = server;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void register(final StandInServer server) {
		final Buy buy = new Buy(server);
		// 商品属性和运费 of goodsid, which must belong to companyid
		server.tag("ProductAttr", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONObject goods = buy.goods(params.optString("goodsid"), params.optInt("companyid"));
				JSONObject attrs = server.seed.getJSONObject("goods_attrs").optJSONObject(goods.getString("id"));
				return attrs != null ? attrs : new JSONObject().put("fee", "0.00").put("attrs", new JSONArray());
			}
		});
		// 加入购物车: goodsnumber of goodsid with the options chosen in goodsattr
		server.tag("AddShopCar", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				buy.requireUser(params.optInt("userid"));
				JSONObject goods = buy.goods(params.optString("goodsid"), params.optInt("companyid"));
				if (params.optInt("goodsnumber") < 1) {
					throw new StandInServer.Failure("购买数量有误");
				}
				JSONArray chosen = params.optJSONArray("goodsattr");
				JSONObject item = new JSONObject().put("id", ++buy.lastCartId)
						.put("userid", params.getInt("userid"))
						.put("companyid", goods.getInt("shopId"))
						.put("companyname", buy.shopName(goods.getInt("shopId")))
						.put("goodsname", buy.describe(goods, chosen == null ? null : chosen.getJSONObject(0).optJSONObject("attrs")))
						.put("goodsprice", goods.getString("price"))
						.put("goodsnumber", params.getInt("goodsnumber"))
						.put("pictureurl", "");
				buy.cart.add(item);
				return item.getInt("id");
			}
		});
		// 购物车 of userid
		server.tag("ShopCarList", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				buy.requireUser(params.optInt("userid"));
				JSONArray found = new JSONArray();
				for (JSONObject item : buy.cart) {
					if (item.getInt("userid") == params.getInt("userid")) {
						found.put(item);
					}
				}
				return found;
			}
		});
		// 省市区: the regions of level type (0 province, 1 city, 2 district) under parentid
		server.tag("PcdLink", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONArray found = new JSONArray();
				JSONArray regions = server.seed.getJSONArray("regions");
				for (int i = 0; i < regions.length(); i++) {
					JSONObject region = regions.getJSONObject(i);
					if (region.getInt("type") == params.optInt("type")
							&& region.getString("parentId").equals(params.optString("parentid"))) {
						found.put(region);
					}
				}
				return found;
			}
		});
		// 购物车转订单: the user's cart items carid become unpaid orders, one per shop
		server.tag("ShopCarOrder", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				int userId = params.optInt("userid");
				buy.requireUser(userId);
				JSONArray ids = params.getJSONArray("carid");
				Map<Integer, JSONObject> byShop = new LinkedHashMap<Integer, JSONObject>();
				for (Iterator<JSONObject> it = buy.cart.iterator(); it.hasNext();) {
					JSONObject item = it.next();
					if (item.getInt("userid") != userId || !Home.contains(ids, item.getInt("id"))) {
						continue;
					}
					int shopId = item.getInt("companyid");
					if (!byShop.containsKey(shopId)) {
						byShop.put(shopId, buy.order(params, userId, shopId));
					}
					buy.addGoods(byShop.get(shopId), item.getString("goodsname"), item.getString("goodsprice"), item.getInt("goodsnumber"));
					it.remove();
				}
				if (byShop.isEmpty()) {
					throw new StandInServer.Failure("购物车中没有这些商品");
				}
				JSONArray added = new JSONArray();
				for (JSONObject order : byShop.values()) {
					added.put(buy.close(order, params.optString("shippingfee")));
				}
				return added;
			}
		});
		// 下单: each entry of order (PayOrder.toJson) becomes an unpaid order; answers the last id
		server.tag("AddOrder", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONArray list = params.getJSONArray("order");
				int id = 0;
				for (int i = 0; i < list.length(); i++) {
					JSONObject entry = list.getJSONObject(i);
					buy.requireUser(entry.optInt("userid"));
					JSONObject order = buy.order(entry, entry.getInt("userid"), entry.optInt("shopid"));
					JSONArray goodsList = new JSONArray(entry.getString("goods"));
					for (int j = 0; j < goodsList.length(); j++) {
						JSONObject line = goodsList.getJSONObject(j);
						JSONObject goods = buy.goods(line.getString("goodsid"), entry.optInt("shopid"));
						if (line.optInt("counts") < 1) {
							throw new StandInServer.Failure("购买数量有误");
						}
						buy.addGoods(order, buy.describe(goods, line.optJSONObject("attrs")), goods.getString("price"), line.optInt("counts"));
					}
					id = buy.close(order, entry.optString("shippingfee"));
				}
				return id;
			}
		});
		// 商家支付宝账户 of companyid, with the generated key pair
		server.tag("GetPayAccount", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONObject account = server.seed.getJSONObject("pay_accounts").optJSONObject(params.optString("companyid"));
				if (!"alipay".equals(params.optString("type")) || account == null) {
					throw new StandInServer.Failure("商家未开通该支付方式");
				}
				Base64.Encoder base64 = Base64.getEncoder();
				return new JSONObject(account.toString())
						.put("business_private_key", base64.encodeToString(buy.keys.getPrivate().getEncoded()))
						.put("alipay_public_key", base64.encodeToString(buy.keys.getPublic().getEncoded()));
			}
		});
		// 支付完成: the unpaid order orderid becomes complete
		server.tag("Upgradeorders", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				for (JSONObject order : buy.orders) {
					if (order.getInt("orderid") == params.optInt("orderid") && order.getInt("type") == 1) {
						order.put("type", 2);
						return "订单已支付";
					}
				}
				throw new StandInServer.Failure("没有这个未支付订单");
			}
		});
		// 我的订单 of userid: type 1 unpaid, 2 complete, newest first
		server.tag("OrderLists", new StandInServer.Tag() {
			public Object answer(JSONObject params) throws Exception {
				JSONArray found = new JSONArray();
				for (int i = buy.orders.size() - 1; i >= 0; i--) {
					JSONObject order = buy.orders.get(i);
					if (order.getInt("userid") == params.optInt("userid") && order.getInt("type") == params.optInt("type")) {
						found.put(order);
					}
				}
				return found;
			}
		});
	}

	private void requireUser(int userId) throws Exception {
		JSONArray users = server.seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getInt("userId") == userId) {
				return;
			}
		}
		throw new StandInServer.Failure("请先登录");
	}

	/** The seed goods goodsId, which must be sold by shop shopId. */
	private JSONObject goods(String goodsId, int shopId) throws Exception {
		JSONArray goods = server.seed.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject item = goods.getJSONObject(i);
			if (item.getString("id").equals(goodsId) && item.getInt("shopId") == shopId) {
				return item;
			}
		}
		throw new StandInServer.Failure("该商家没有这个商品");
	}

	private String shopName(int shopId) throws Exception {
		JSONArray shops = server.seed.getJSONArray("shops");
		for (int i = 0; i < shops.length(); i++) {
			if (shops.getJSONObject(i).getInt("id") == shopId) {
				return shops.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	/** The goods' title with the options chosen ({attrId: [optionId]}), e.g. 船用锚链(红色 大号). */
	private String describe(JSONObject goods, JSONObject chosen) throws Exception {
		JSONObject attrs = server.seed.getJSONObject("goods_attrs").optJSONObject(goods.getString("id"));
		String options = "";
		for (int i = 0; attrs != null && chosen != null && i < attrs.getJSONArray("attrs").length(); i++) {
			JSONObject attr = attrs.getJSONArray("attrs").getJSONObject(i);
			JSONArray picked = chosen.optJSONArray(attr.getString("id"));
			for (int j = 0; picked != null && j < attr.getJSONArray("sub").length(); j++) {
				JSONObject option = attr.getJSONArray("sub").getJSONObject(j);
				if (Home.contains(picked, option.getInt("id"))) {
					options += " " + option.getString("name");
				}
			}
		}
		return goods.getString("title") + (options.isEmpty() ? "" : "(" + options.trim() + ")");
	}

	/** A new unpaid order of the shop, with the address fields of params. */
	private JSONObject order(JSONObject params, int userId, int shopId) throws Exception {
		JSONObject order = new JSONObject();
		for (String key : new String[] { "consignee", "mobile", "province", "city", "district", "address", "zipcode", "pay_way" }) {
			order.put(key, params.optString(key));
		}
		Date now = new Date();
		return order.put("orderid", ++lastOrderId)
				.put("orderno", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", lastOrderId))
				.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now))
				.put("userid", userId).put("shopid", String.valueOf(shopId)).put("type", 1)
				.put("pictureurl", "").put("goods", new JSONArray());
	}

	private void addGoods(JSONObject order, String name, String price, int number) throws Exception {
		order.getJSONArray("goods").put(new JSONObject().put("name", name).put("price", price)
				.put("number", String.valueOf(number))
				.put("subtotal", String.format(Locale.US, "%.2f", Double.parseDouble(price) * number)));
	}

	/** Sums the goods and the shipping fee into the order's totals and keeps it; answers its id. */
	private int close(JSONObject order, String shippingFee) throws Exception {
		double total = shippingFee.isEmpty() ? 0 : Double.parseDouble(shippingFee);
		int count = 0;
		String title = "";
		JSONArray goods = order.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			total += Double.parseDouble(goods.getJSONObject(i).getString("subtotal"));
			count += goods.getJSONObject(i).getInt("number");
			title += (i == 0 ? "" : "、") + goods.getJSONObject(i).getString("name");
		}
		order.put("title", title).put("goodscount", String.valueOf(count))
				.put("shippingfee", shippingFee).put("ordertotal", String.format(Locale.US, "%.2f", total));
		orders.add(order);
		return order.getInt("orderid");
	}
}
