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
	private final List<FeeInfo$FeeItem> items = new ArrayList<FeeInfo$FeeItem>();

	/**
	 * An absent or unreadable file leaves zero items.
	 */
	public void loadFeeInfo(Context context, String assetName) {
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
						items.add(new FeeInfo$FeeItem(Integer.parseInt(attr(parser, "id")),
								Integer.parseInt(attr(parser, "price")), attr(parser, "paycode"), attr(parser, "desc")));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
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

	public FeeInfo$FeeItem getFeeItem(int id) {
		for (FeeInfo$FeeItem item : items) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	public FeeInfo$FeeItem getFeeItemByPrice(int id, int price) {
		FeeInfo$FeeItem item = getFeeItem(id);
		return (item != null && item.getPrice() == price) ? item : null;
	}

	public String getAppId() { return appId; }
	public String getAppKey() { return appKey; }
	public String getCompanyName() { return companyName; }
}
