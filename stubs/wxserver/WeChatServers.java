// Stands in for the app-config server (https://wxconfig.example:8998/getWxApp), WeChat's OAuth and user-info
// server (api.weixin.qq.com/sns/...) and its pay-order server (api.mch.weixin.qq.com/pay/unifiedorder),
// for the one app registered in the properties file. Args: propertiesFile keystoreP12 password [bindAddress]
package wxserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WeChatServers {
	interface Answer {
		String of(Map<String, String> query, String body) throws Exception;
	}

	static final Properties app = new Properties();
	static final SecureRandom random = new SecureRandom();
	static final Set<String> usedCodes = new HashSet<>();
	static final Set<String> refreshTokens = new HashSet<>();
	static final Map<String, String> accessTokens = new HashMap<>(); // token -> openid

	public static void main(String[] args) throws Exception {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(args[0]), UTF_8)) {
			app.load(in);
		}
		InetAddress bind = args.length > 3 ? InetAddress.getByName(args[3]) : InetAddress.getLoopbackAddress();
		char[] password = args[2].toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[1])) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer config = HttpsServer.create(new InetSocketAddress(bind, 8998), 0);
		config.setHttpsConfigurator(new HttpsConfigurator(ssl));
		config.createContext("/getWxApp", serve("application/json", WeChatServers::config));
		HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/sns/oauth2/access_token", serve("application/json", WeChatServers::accessToken));
		https.createContext("/sns/oauth2/refresh_token", serve("application/json", WeChatServers::refreshToken));
		https.createContext("/sns/userinfo", serve("application/json", WeChatServers::userInfo));
		https.createContext("/pay/unifiedorder", serve("text/xml", WeChatServers::unifiedOrder));
		config.start();
		https.start();
		System.out.println("[wxserver] listening on " + bind.getHostAddress() + ":8998 and :443");
	}

	static HttpHandler serve(String type, Answer answer) {
		return exchange -> {
			int status = 200;
			byte[] out;
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
				out = answer.of(fields(exchange.getRequestURI().getRawQuery(), true), body).getBytes(UTF_8);
			} catch (Exception e) {
				status = 500;
				out = String.valueOf(e).getBytes(UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		};
	}

	// "k=v&k=v"; a '+' stays a '+' (Base64)
	static Map<String, String> fields(String s, boolean urlDecode) {
		Map<String, String> map = new HashMap<>();
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				String v = kv.substring(i + 1);
				map.put(kv.substring(0, i), urlDecode ? URLDecoder.decode(v.replace("+", "%2B"), UTF_8) : v);
			}
		}
		return map;
	}

	static String p(String key) {
		return app.getProperty(key, "");
	}

	static String config(Map<String, String> q, String body) {
		byte[] value = Base64.getMimeDecoder().decode(q.getOrDefault("value", ""));
		Map<String, String> device = fields(new String(value, UTF_8), false);
		if (!p("package").equals(device.get("package"))) {
			return json("resultCode", "1", "message", "unknown package");
		}
		return json("resultCode", "0", "appid", p("appid"), "mchid", p("mchid"), "apikey", p("apikey"),
				"appsecret", p("appsecret"), "notifyurl", p("notifyurl"));
	}

	static synchronized String accessToken(Map<String, String> q, String body) {
		String code = q.getOrDefault("code", "");
		if (!p("appid").equals(q.get("appid"))) return error(40013, "invalid appid");
		if (!p("appsecret").equals(q.get("secret"))) return error(40125, "invalid appsecret");
		if (!"authorization_code".equals(q.get("grant_type"))) return error(40002, "invalid grant_type");
		if (!code.matches("[0-9a-f]{32}")) return error(40029, "invalid code");
		if (!usedCodes.add(code)) return error(40163, "code been used");
		return token(fresh());
	}

	static synchronized String refreshToken(Map<String, String> q, String body) {
		if (!p("appid").equals(q.get("appid"))) return error(40013, "invalid appid");
		if (!"refresh_token".equals(q.get("grant_type"))) return error(40002, "invalid grant_type");
		if (!refreshTokens.contains(q.get("refresh_token"))) return error(40030, "invalid refresh_token");
		return token(q.get("refresh_token"));
	}

	static String token(String refresh) {
		String access = fresh();
		accessTokens.put(access, p("openid"));
		refreshTokens.add(refresh);
		return json("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", p("openid"),
				"scope", "snsapi_userinfo", "unionid", p("unionid"));
	}

	static synchronized String userInfo(Map<String, String> q, String body) {
		String openid = accessTokens.get(q.getOrDefault("access_token", ""));
		if (openid == null) return error(40001, "invalid credential, access_token is invalid or not latest");
		if (!openid.equals(q.get("openid"))) return error(40003, "invalid openid");
		return json("openid", openid, "nickname", p("nickname"), "sex", Integer.valueOf(p("sex")),
				"province", p("province"), "city", p("city"), "country", p("country"),
				"headimgurl", p("headimgurl"), "unionid", p("unionid"));
	}

	static synchronized String unifiedOrder(Map<String, String> q, String body) throws Exception {
		Map<String, String> order = new TreeMap<>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(body))).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) order.put(n.getNodeName(), n.getTextContent());
			}
		} catch (Exception e) {
			return fail("invalid xml");
		}
		String sign = order.remove("sign");
		if (!p("appid").equals(order.get("appid"))) return fail("appid not exist");
		if (!p("mchid").equals(order.get("mch_id"))) return fail("mch_id mismatch");
		if (sign == null || !sign.equals(sign(order))) return fail("sign error");
		for (String k : "body nonce_str notify_url out_trade_no spbill_create_ip trade_type".split(" ")) {
			if (order.getOrDefault(k, "").isEmpty()) return fail("missing " + k);
		}
		if (!order.getOrDefault("total_fee", "").matches("[1-9][0-9]*")) return fail("invalid total_fee");
		String prepayId = "wx" + System.currentTimeMillis() + fresh().substring(0, 16);
		Map<String, String> answer = new TreeMap<>();
		answer.put("appid", p("appid"));
		answer.put("mch_id", p("mchid"));
		answer.put("nonce_str", fresh().substring(0, 16));
		answer.put("prepay_id", prepayId);
		answer.put("result_code", "SUCCESS");
		answer.put("return_code", "SUCCESS");
		answer.put("return_msg", "OK");
		answer.put("trade_type", order.get("trade_type"));
		answer.put("sign", sign(answer));
		return xml(answer);
	}

	// upper-case MD5 of "k1=v1&k2=v2&...&key=<apikey>" over the fields sorted by name
	static String sign(Map<String, String> sorted) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(p("apikey"));
		return hex(MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(UTF_8))).toUpperCase();
	}

	static String fail(String message) {
		Map<String, String> answer = new TreeMap<>();
		answer.put("return_code", "FAIL");
		answer.put("return_msg", message);
		return xml(answer);
	}

	static String xml(Map<String, String> map) {
		StringBuilder sb = new StringBuilder("<xml>");
		map.forEach((k, v) -> sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
		return sb.append("</xml>").toString();
	}

	static String error(int code, String message) {
		return json("errcode", code, "errmsg", message);
	}

	// strings quoted, numbers as they are
	static String json(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String s = v instanceof Number ? v.toString()
					: '"' + v.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
			sb.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":").append(s);
		}
		return sb.append('}').toString();
	}

	// 32 lower-case hex chars
	static String fresh() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return hex(b);
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
