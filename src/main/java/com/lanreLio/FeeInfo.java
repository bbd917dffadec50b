/*
 * Loads one pay agent's fee table from an XML asset and answers lookups on it. loadFeeInfo
 * pull-parses the file, taking the app id, key and company from the feedata tag and one item from
 * each item tag. Lookups then search the items in file order by id, optionally also matching the
 * price.
 */
package com.lanreLio;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One agent's fee table from assets: <feedata appid appkey company> with <item id price paycode desc/> rows.
 */
public class FeeInfo {
	private String appId = "";
	private String appKey = "";
	private String companyName = "";
	private final List<FeeItem> items = new ArrayList<FeeItem>();

	/**
	 * An absent or unreadable file leaves zero items.
	 */
	public void loadFeeInfo(Context context, String assetName) {
		// Cleared first, so a reload replaces the items rather than appending to them.
		items.clear();
		try {
			InputStream in = context.getAssets().open(assetName);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					if ("feedata".equals(parser.getName())) {
						appId = attr(parser, "appid");
						appKey = attr(parser, "appkey");
						companyName = attr(parser, "company");
					} else if ("item".equals(parser.getName())) {
						// A missing id or price becomes an empty string, so parseInt throws and
						// the catch drops every item, including ones already read.
						items.add(new FeeItem(Integer.parseInt(attr(parser, "id")),
								Integer.parseInt(attr(parser, "price")), attr(parser, "paycode"), attr(parser, "desc")));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// appId, appKey and companyName keep whatever the feedata tag set before the failure.
			items.clear();
		}
	}

	private static String attr(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? "" : value;
	}

	public int getFeeItemCount() {
		return items.size();
	}

	public FeeItem getFeeItem(int id) {
		// With duplicate ids, the first row in the file wins.
		for (FeeItem item : items) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	public FeeItem getFeeItemByPrice(int id, int price) {
		FeeItem item = getFeeItem(id);
		// Only an exact price match counts, e.g. id 2 listed at 600 matches price 600 but not 200.
		return (item != null && item.getPrice() == price) ? item : null;
	}

	public String getAppId() { return appId; }
	public String getAppKey() { return appKey; }
	public String getCompanyName() { return companyName; }

	/**
	 * One row of a fee table.
	 */
	public static class FeeItem {
		private final int id;
		private final int price;
		private final String payCode;
		private final String payDesc;

		FeeItem(int id, int price, String payCode, String payDesc) {
			this.id = id;
			this.price = price;
			this.payCode = payCode;
			this.payDesc = payDesc;
		}

		public int getId() { return id; }
		public int getPrice() { return price; }
		public String getPayCode() { return payCode; }
		public String getPayDesc() { return payDesc; }
	}
}
