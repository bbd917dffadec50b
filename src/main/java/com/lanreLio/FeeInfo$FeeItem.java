package com.lanreLio;

/**
 * One row of a fee table.
 */
public class FeeInfo$FeeItem {
	private final int id;
	private final int price;
	private final String payCode;
	private final String payDesc;

	FeeInfo$FeeItem(int id, int price, String payCode, String payDesc) {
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
