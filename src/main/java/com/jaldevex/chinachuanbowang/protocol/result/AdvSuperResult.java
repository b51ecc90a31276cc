package com.jaldevex.chinachuanbowang.protocol.result;

import java.io.Serializable;
import java.util.List;

/**
 * AdvResult 的可序列化副本, 存在 FileCache 里, 取广告失败时显示 (图片在 ImageLoader 的磁盘缓存里).
 */
public class AdvSuperResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Adv> list;
	public List<Adv> smallAd;

	/**
	 * Keeps the same lists. The images are transient, so they are not written with them.
	 */
	public void advToSuper(AdvResult r) {
		list = r.list;
		smallAd = r.smallAd;
	}
}
