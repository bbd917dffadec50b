/*
 * Helpers for an XML-over-HTTP exchange. toXml builds a flat <xml> document from name/value pairs.
 * httpPost sends it as text/xml and reads the reply through the shared readResponse. decodeXml
 * turns a flat reply back into a map from element name to text. Errors are logged and become an
 * empty array or a partial map rather than being thrown.
 */
package com.ralbeFen.WeChat;

import android.util.Log;
import android.util.Xml;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

class Util {

    // entity holds one char per byte (ISO8859-1); an empty array on any failure
    static byte[] httpPost(String url, String entity) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml");
            OutputStream out = conn.getOutputStream();
            // Characters above U+00FF can't be encoded in ISO8859-1, so getBytes replaces them
            // with '?'.
            out.write(entity.getBytes("ISO8859-1"));
            out.close();
            byte[] body = com.ralbeFen.Util.readResponse(conn);
            // A non-200 answer gives an empty array, the same as a failure.
            return body == null ? new byte[0] : body;
        } catch (Exception e) {
            Log.d("WeChatApi", "httpPost fail, ex = " + e);
            return new byte[0];
        }
    }

    // the child elements of <xml> by name; what can't be read stays out
    static Map<String, String> decodeXml(String content) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            String name = null;
            // name holds the element most recently opened and each end tag clears it, so
            // <xml><a>1</a><b>2</b></xml> gives {a=1, b=2}, and whitespace directly inside <xml>
            // is skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && name != null && !"xml".equals(name)) {
                    map.put(name, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception e) {
            // Entries read before a parse error remain in the returned map.
            Log.d("WeChatApi", "decodeXml fail, ex = " + e);
        }
        return map;
    }

    static String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder("<xml>");
        for (NameValuePair p : params) {
            // Only &, < and > are escaped in values, and & is escaped first so the entities added
            // for < and > aren't escaped again; element names are written as given.
            String v = p.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append('<').append(p.getName()).append('>').append(v).append("</").append(p.getName()).append('>');
        }
        return sb.append("</xml>").toString();
    }
}
