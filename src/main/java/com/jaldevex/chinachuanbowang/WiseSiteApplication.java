/*
 * Holds process-wide state for the app. On creation it records itself as the static instance, then
 * sets up preferences, the search-key database, the image and file caches and a Baidu map manager,
 * and finally starts a push service. It also requests model info through ProtocolManager. When a
 * result arrives, or a cached one is found after an error, it stores the result and notifies every
 * observer registered with setOnModelReady. loadConfig reads the enablePay flag and the theme text
 * from the bundled config XML. getContext returns null before onCreate runs and after onTerminate.
 */
package com.jaldevex.chinachuanbowang;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.DataSetObserver;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.baidu.mapapi.BMapManager;
import com.jaldevex.chinachuanbowang.database.SearKeyDB;
import com.jaldevex.chinachuanbowang.protocol.action.ModelAction;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.GoodsAttrResult;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;
import com.jaldevex.chinachuanbowang.push.PushService;
import com.jaldevex.chinachuanbowang.utils.FileCache;
import com.jaldevex.chinachuanbowang.utils.ImageLoader;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WiseSiteApplication extends Application {

	/**
	 * Set to true only at the end of onCreate, after the model request, the map setup and the
	 * config load. Nothing shown resets it.
	 */
	public static boolean isStart = false;
	private static WiseSiteApplication instance;
	private BMapManager mBMapMan;
	public Handler mHandler;
	private ModelResult mModelResult;
	public SharedPreferences mPreference;

	/**
	 * Keys are the names passed to setOnModelReady, so registering under the same name again
	 * replaces the earlier observer. Hashtable throws NullPointerException for a null key or
	 * value.
	 */
	private Hashtable<String, DataSetObserver> modelLoad;

	private GoodsAttrResult goodsAttrResult;
	/**
	 * Stays false until loadConfig finds an enablePay tag. A tag without a value attribute counts
	 * as true, because that is the default passed to getAttributeBooleanValue.
	 */
	private boolean enablePay;
	private String wiseTheme;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mHandler = new Handler();
		mPreference = PreferenceManager.getDefaultSharedPreferences(this);
		modelLoad = new Hashtable<String, DataSetObserver>();
		SearKeyDB.initDB(this);
		ImageLoader.init(this, 0, Util.getExternDir("/wise/img/"));
		FileCache.getInstance().initCache();
		ImageLoader.getInstance().clearFile(2);

		loadModelInfo();

		mBMapMan = new BMapManager(this);
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		// 配置文件
		loadConfig();

		isStart = true;

		// 启动推送服务
		startService(new Intent(this, PushService.class));

	}

	private void loadConfig() {
		XmlResourceParser xmlParserSetting = getResources().getXml(R.xml.config);
		String name = null;
		try {
			// The first next() moves the parser past START_DOCUMENT before the loop reads event
			// types.
			xmlParserSetting.next();
			int eventType = xmlParserSetting.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// name keeps the most recent start tag, so a TEXT event is credited to the
					// last element opened. For example, the text after <theme> becomes the theme.
					name = xmlParserSetting.getName();
					if (name.equals("enablePay")) {
						enablePay = xmlParserSetting.getAttributeBooleanValue(null, "value", true);
					}
				} else if (eventType == XmlPullParser.TEXT) {
					if (Util.isEmpty(name)) {
						continue;
					}
					if (name.equals("theme")) {
						setWiseTheme(xmlParserSetting.getText());
					}
				}
				xmlParserSetting.next();
				eventType = xmlParserSetting.getEventType();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and after either exception, so the resource parser is always
			// released.
			xmlParserSetting.close();
		}
	}

	public void resumeMapMan() {
		if (mBMapMan != null) {
			mBMapMan.start();
		}
	}

	public void pauseMapMan() {
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
	}

	public void finishMapMan() {
		if (mBMapMan != null) {
			mBMapMan.destroy();
		}
	}

	public BMapManager getBMapMan() {
		return mBMapMan;
	}

	/**
	 * An observer is only notified by results that arrive after it is registered. If the model has
	 * already loaded, its value is available through getModelResult.
	 */
	public void setOnModelReady(String className, DataSetObserver observer) {
		modelLoad.put(className, observer);
	}

	public ModelResult getModelResult() {
		return mModelResult;
	}

	private void loadModelInfo() {
		ModelAction modelAction = new ModelAction(
				SoapAction.ACTION_TYPE.ACTION_COMMON, "gettype");
		modelAction
				.setActionListener(new SoapAction.ActionListener<ModelResult>() {
					@Override
					public void onSucceed(ModelResult result) {
						// Stored before observers are notified, so an observer's onChanged can
						// read it through getModelResult.
						mModelResult = result;
						if (!modelLoad.isEmpty()) {
							for (DataSetObserver observer : modelLoad.values()) {
								observer.onChanged();
							}
						}
					}

					@Override
					public void onError(int resultCode) {
						// On failure the last result cached under ModelAction.CACHE_KEY is used through
						// the same success path. If nothing is cached, observers are never
						// notified.
						ModelResult result = (ModelResult) FileCache
								.getInstance().get(ModelAction.CACHE_KEY);
						if (result != null) {
							onSucceed(result);
						}
					}

				});
		ProtocolManager.getProtocolManager().submitAction(modelAction);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Nulling the field after destroy makes later resumeMapMan, pauseMapMan and finishMapMan
		// calls skip their work through their null checks.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		instance = null;
	}

	/**
	 * 获取全局的handler
	 */
	public Handler getHandler() {
		return mHandler;
	}

	public static WiseSiteApplication getContext() {
		return instance;
	}

	public GoodsAttrResult getGoodsAttrResult() {
		return goodsAttrResult;
	}

	public void setGoodsAttrResult(GoodsAttrResult goodsAttrResult) {
		this.goodsAttrResult = goodsAttrResult;
	}

	public boolean isEnablePay() {
		return enablePay;
	}

	public void setEnablePay(boolean enablePay) {
		this.enablePay = enablePay;
	}

	public String getWiseTheme() {
		return wiseTheme;
	}

	public void setWiseTheme(String wiseTheme) {
		this.wiseTheme = wiseTheme;
	}

	private String businessPublicKey;

	public String getBusinessPublicKey() {
		return businessPublicKey;
	}

	public void setBusinessPublicKey(String businessPublicKey) {
		this.businessPublicKey = businessPublicKey;
	}

}
