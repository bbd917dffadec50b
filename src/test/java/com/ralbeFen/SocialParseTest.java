/*
 * Checks how the QQ login answer and the QQ and WeChat user-info answers are parsed into their
 * param objects. It also checks how a WeChat token request that returns an error body, or has no
 * body at all, ends up flagged. Each test builds a JSONObject or a raw string and compares
 * getters, or joins several fields with "|" so one assertion checks them all.
 */
package com.ralbeFen;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialParseTest {
	/**
	 * Template for a QQ user answer: the first %s is the gender text, and the second is an
	 * optional extra field with its leading comma, or "" to leave it out.
	 */
	private static final String QQ_USER = "{\"ret\":0,\"vip\":1,\"level\":5,\"is_lost\":0,\"nickname\":\"Qi\","
			+ "\"province\":\"Hubei\",\"city\":\"Wuhan\",\"gender\":\"%s\"%s}";

	@Test
	public void qqLoginAndUserInfoAnswersParsed() throws Exception {
		QQLoginAccessParam login = new QQLoginAccessParam();
		login.parse(new JSONObject("{\"ret\":0,\"openid\":\"QQ01\",\"access_token\":\"AT\",\"pay_token\":\"PT\","
				+ "\"expires_in\":\"7776000\",\"pf\":\"desktop_m_qq\",\"pfkey\":\"PK\"}"));
		assertEquals(0, login.getRet());
		assertEquals("QQ01|AT|PT|7776000|desktop_m_qq|PK", login.getOpenId() + "|" + login.getAccessToken() + "|"
				+ login.getPayToken() + "|" + login.getExpireIn() + "|" + login.getPf() + "|" + login.getPfKey());

		SocialUserInfo user = new SocialUserInfo();
		// QQ gives gender as text; "女" is expected to map to sex 2, and QQ's figureurl is read as
		// the head image URL.
		user.parse(new JSONObject(String.format(QQ_USER, "女", ",\"figureurl\":\"https://q.example/f\"")));
		assertEquals(0, user.getRet());
		assertEquals("Qi|Hubei|Wuhan|https://q.example/f|2|1|5", user.getNickName() + "|" + user.getProvince() + "|"
				+ user.getCity() + "|" + user.getHeadImgUrl() + "|" + user.getSex() + "|" + user.getVip() + "|" + user.getLevel());
	}

	@Test
	public void userInfoShapesAndGenderRule() throws Exception {
		SocialUserInfo weChat = new SocialUserInfo();
		// The WeChat shape has no ret field, and the test expects ret to read 0 all the same; sex
		// is numeric here rather than text.
		weChat.parse(new JSONObject("{\"openid\":\"o1\",\"nickname\":\"Wei\",\"sex\":2,\"province\":\"Guangdong\","
				+ "\"city\":\"Shenzhen\",\"country\":\"CN\",\"headimgurl\":\"https://w.example/h\",\"unionid\":\"u1\"}"));
		assertEquals(0, weChat.getRet());
		assertEquals("o1|Wei|2|CN|https://w.example/h|u1", weChat.getOpenId() + "|" + weChat.getNickName() + "|"
				+ weChat.getSex() + "|" + weChat.getCountry() + "|" + weChat.getHeadImgUrl() + "|" + weChat.getUnionId());

		SocialUserInfo male = new SocialUserInfo();
		// With "男" and an empty second %s there is no figureurl, so sex is expected to be 1 and
		// the head image URL "" rather than null.
		male.parse(new JSONObject(String.format(QQ_USER, "男", "")));
		assertEquals(1, male.getSex());
		assertEquals("", male.getHeadImgUrl());

		SocialUserInfo refused = new SocialUserInfo();
		// A non-zero ret is expected to stop the parse, so nickname stays "" even though the body
		// carries one.
		refused.parse(new JSONObject("{\"ret\":100030,\"msg\":\"no permission\",\"nickname\":\"X\"}"));
		assertEquals(100030, refused.getRet());
		assertEquals("", refused.getNickName());
	}

	@Test
	public void accessTokenErrorBodyAndEmptyInputGiveJsonError() {
		WeChatLoginAccessTokenParam token = new WeChatLoginAccessTokenParam();
		// The body is valid JSON, yet an errcode answer is expected to set ERR_JSON while still
		// keeping errcode and errmsg, with no access token.
		token.parseFrom("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
		assertEquals(WeChatRetCode.ERR_JSON, token.localRetCode);
		assertEquals(40029, token.errCode);
		assertEquals("invalid code", token.errMsg);
		assertNull(token.accessToken);

		// Both "" and null must give ERR_JSON, and getResult() 2 for both.
		for (String empty : new String[] { "", null }) {
			WeChatLoginAccessTokenParam none = new WeChatLoginAccessTokenParam();
			none.parseFrom(empty);
			assertEquals(WeChatRetCode.ERR_JSON, none.localRetCode);
			assertEquals(2, none.getResult());
		}
	}
}
