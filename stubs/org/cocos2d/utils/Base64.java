// Stand-in of the cocos2d-android engine: Base64 decoding (option 16 = URL-safe alphabet, 4 = don't gunzip).
package org.cocos2d.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class Base64 {
    /**
     * Skips whitespace, stops after the first padded quantum, drops an unfinished last quantum,
     * refuses other characters; a gzipped result is unzipped.
     */
    public static byte[] decode(String s, int options) throws IOException {
        boolean urlSafe = (options & 16) != 0;
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                continue;
            }
            if (!(c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '='
                    || c == (urlSafe ? '-' : '+') || c == (urlSafe ? '_' : '/'))) {
                throw new IOException("Bad Base64 input character " + (int) c);
            }
            b.append(c);
            if (c == '=' && b.length() % 4 == 0) {
                break;
            }
        }
        b.setLength(b.length() / 4 * 4);
        byte[] out;
        try {
            out = (urlSafe ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(b.toString());
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        if ((options & 4) == 0 && out.length >= 4 && (out[0] & 0xff) == 0x1f && (out[1] & 0xff) == 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(out))) {
                return in.readAllBytes();
            } catch (IOException e) {
                // not gzip after all: the bytes stay as decoded
            }
        }
        return out;
    }
}
