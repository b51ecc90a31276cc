/*
 * Result whose parseData ignores the response text and builds a fresh list of four ImageItem
 * objects, each filled by ImageItem.parse with fixed values.
 */
package com.jaldevex.chinachuanbowang.protocol.result;

import com.jaldevex.chinachuanbowang.protocol.base.SoapItem;
import com.jaldevex.chinachuanbowang.protocol.base.SoapResult;

import java.util.ArrayList;
import java.util.List;

public class ImageItemsResult extends SoapResult {

	private List<SoapItem> list;
	
	@Override
	public void parseData(String data) throws Exception {
		list = new ArrayList<SoapItem>();
		test();
	}
	
	/**
	 * Passing null works because ImageItem.parse never reads its argument; the four items end up
	 * identical.
	 */
	private void test() throws Exception {
		ImageItem item = new ImageItem();
		item.parse(null);
		list.add(item);
		
		ImageItem item2 = new ImageItem();
		item2.parse(null);
		list.add(item2);
		
		ImageItem item3 = new ImageItem();
		item3.parse(null);
		list.add(item3);
		
		ImageItem item4 = new ImageItem();
		item4.parse(null);
		list.add(item4);
	}

	/**
	 * Returns null until parseData or setList has run.
	 */
	public List<SoapItem> getList() {
		return list;
	}

	public void setList(List<SoapItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ImageItemsResult [list=" + list + "]";
	}
}
