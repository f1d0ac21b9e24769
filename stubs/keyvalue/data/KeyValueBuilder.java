// Stand-in of the keyvalue library: builds URL-encoded "key=value&key2=value2" text.
package keyvalue.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KeyValueBuilder {
    private final StringBuilder text = new StringBuilder();

    public KeyValueBuilder put(String key, String value) throws UnsupportedEncodingException {
        String pair = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        text.append(text.length() > 0 ? "&" : "").append(pair);
        return this;
    }

    public int length() {
        return text.length();
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
