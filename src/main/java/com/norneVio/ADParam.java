package com.norneVio;

import java.util.HashMap;

/** The game's values for one ad (adKey, appid, code, SID, apiurl, adStatus, ...), all as strings. */
public class ADParam extends HashMap<String, String> {

	public int getADKey() {
		return toInt(get("adKey"));
	}

	public int getStatus() {
		return toInt(get("adStatus"));
	}

	private static int toInt(String value) {
		return value == null ? 0 : Integer.parseInt(value);
	}
}
