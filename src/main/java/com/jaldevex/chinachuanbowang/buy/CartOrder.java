package com.jaldevex.chinachuanbowang.buy;
public class CartOrder {
	public String getId() { return null; }
	public String getGoodsName() { return null; }
	public String getGoodsPrice() { return null; }
	public String getGoodsNumber() { return null; }
	public String getCompanyName() { return null; }
	public String getPictureUrl() { return null; }
}
