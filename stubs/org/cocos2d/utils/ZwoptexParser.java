// Stand-in of the cocos2d-android engine: reads Zwoptex/TexturePacker sprite-sheet plists (formats 0-3) into frames and metadata.
package org.cocos2d.utils;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class ZwoptexParser {
    /**
     * Returns {"frames": name -> {"frame": CGRect, "offset": CGPoint, "rotated": Boolean, "sourceSize": CGSize},
     * "metadata": the plist's metadata}, or null when the plist can't be read.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> parseZwoptex(Reader reader) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            db.setErrorHandler(new DefaultHandler());
            Element root = db.parse(new InputSource(reader)).getDocumentElement();
            HashMap<String, Object> plist = (HashMap<String, Object>) value(elements(root).get(0));
            HashMap<String, Object> metadata = (HashMap<String, Object>) plist.get("metadata");
            int format = metadata != null && metadata.get("format") instanceof Integer f ? f : 0;
            HashMap<String, Object> frames = new HashMap<>();
            for (Map.Entry<String, Object> e : ((HashMap<String, Object>) plist.get("frames")).entrySet()) {
                HashMap<String, Object> d = (HashMap<String, Object>) e.getValue(), frame = new HashMap<>();
                if (format == 0) {
                    frame.put("frame", CGRect.make(num(d, "x"), num(d, "y"), num(d, "width"), num(d, "height")));
                    frame.put("offset", CGPoint.ccp(num(d, "offsetX"), num(d, "offsetY")));
                    frame.put("sourceSize", CGSize.make(Math.abs(num(d, "originalWidth")), Math.abs(num(d, "originalHeight"))));
                } else {
                    float[] r = nums(d.get(format == 3 ? "textureRect" : "frame"));
                    float[] o = nums(d.get(format == 3 ? "spriteOffset" : "offset"));
                    float[] s = nums(d.get(format == 3 ? "spriteSourceSize" : "sourceSize"));
                    frame.put("frame", CGRect.make(r[0], r[1], r[2], r[3]));
                    frame.put("offset", CGPoint.ccp(o[0], o[1]));
                    frame.put("sourceSize", CGSize.make(s[0], s[1]));
                }
                frame.put("rotated", Boolean.TRUE.equals(d.get(format == 3 ? "textureRotated" : "rotated")));
                frames.put(e.getKey(), frame);
            }
            HashMap<String, Object> result = new HashMap<>();
            result.put("frames", frames);
            if (metadata != null) {
                result.put("metadata", metadata);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Element> elements(Node n) {
        List<Element> list = new ArrayList<>();
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element e) {
                list.add(e);
            }
        }
        return list;
    }

    /** dict -> HashMap, array -> ArrayList, integer -> Integer, real -> Float, true/false -> Boolean, else the text. */
    private static Object value(Element e) {
        String text = e.getTextContent().trim();
        switch (e.getTagName()) {
        case "dict":
            HashMap<String, Object> map = new HashMap<>();
            List<Element> kv = elements(e);
            for (int i = 0; i + 1 < kv.size(); i += 2) {
                map.put(kv.get(i).getTextContent(), value(kv.get(i + 1)));
            }
            return map;
        case "array":
            ArrayList<Object> list = new ArrayList<>();
            for (Element c : elements(e)) {
                list.add(value(c));
            }
            return list;
        case "integer":
            return Integer.valueOf(text);
        case "real":
            return Float.valueOf(text);
        case "true":
        case "false":
            return Boolean.valueOf(e.getTagName());
        default:
            return text;
        }
    }

    private static float num(Map<String, Object> d, String key) {
        return ((Number) d.get(key)).floatValue();
    }

    /** The numbers of "{{x,y},{w,h}}" or "{x,y}". */
    private static float[] nums(Object s) {
        String[] parts = s.toString().replaceAll("[{}\\s]", "").split(",");
        float[] r = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            r[i] = Float.parseFloat(parts[i]);
        }
        return r;
    }
}
