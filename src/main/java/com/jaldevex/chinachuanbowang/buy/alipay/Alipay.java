package com.jaldevex.chinachuanbowang.buy.alipay;
import android.app.Activity;
public class Alipay {
	public interface PayResult { void onSuccess(); void onFailed(); }
	public void setOnPayResult(PayResult r) {}
	public void pay(Activity a, String order) {}
}
