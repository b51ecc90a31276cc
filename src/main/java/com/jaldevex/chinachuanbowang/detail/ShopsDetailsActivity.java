/*
 * Shows one shop from the ShopItem in the launching intent: its logo is requested through
 * ImageLoader, and its name, description, address, phone and website are shown as plain text. The
 * back arrow behaves like the back key. The extra is required, since every field is read from it
 * without a check.
 */
package com.jaldevex.chinachuanbowang.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItem;
import com.jaldevex.chinachuanbowang.utils.ImageLoader;

/**
 * 商家详情: the ShopItem passed as "info.entry".
 */
public class ShopsDetailsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail);
		((TextView) findViewById(R.id.activity_title)).setText("商家详情");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ShopItem shop = (ShopItem) getIntent().getSerializableExtra("info.entry");
		ImageLoader.getInstance().DisplayImage(new ImageLoader.Imager(shop.logoImageUrl,
				(ImageView) findViewById(R.id.shop_detail_logo)));
		((TextView) findViewById(R.id.shop_detail_name)).setText(shop.shopName);
		((TextView) findViewById(R.id.shop_detail_description)).setText(shop.description);
		((TextView) findViewById(R.id.shop_detail_address)).setText(shop.address);
		((TextView) findViewById(R.id.shop_detail_phone)).setText(shop.phone);
		((TextView) findViewById(R.id.shop_detail_website)).setText(shop.website);
	}
}
