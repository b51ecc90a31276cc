package com.jaldevex.chinachuanbowang.buy;
import java.io.Serializable;
import java.util.ArrayList;
public class OrderDetail implements Serializable {
	public static class GoodsDetail implements Serializable {
		public String getName() { return null; }
		public String getPrice() { return null; }
		public String getNumber() { return null; }
		public String getSubTotal() { return null; }
	}
	public int getOrderId() { return 0; }
	public String getOrderNo() { return null; }
	public String getTitle() { return null; }
	public String getOrderTotal() { return null; }
	public String getAddTime() { return null; }
	public String getGoodsCount() { return null; }
	public String getPictureUrl() { return null; }
	public String getShopId() { return null; }
	public ArrayList<GoodsDetail> getGoodsList() { return null; }
}
