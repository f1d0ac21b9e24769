// Stand-in of the cocos2d-android engine: reads Zwoptex/TexturePacker sprite-sheet plists (format 2, the one the game's atlases use) into frames and metadata.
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
            HashMap<String, Object> frames = new HashMap<>();
            for (Map.Entry<String, Object> e : ((HashMap<String, Object>) plist.get("frames")).entrySet()) {
                HashMap<String, Object> d = (HashMap<String, Object>) e.getValue(), frame = new HashMap<>();
                float[] r = nums(d.get("frame")), o = nums(d.get("offset")), s = nums(d.get("sourceSize"));
                frame.put("frame", CGRect.make(r[0], r[1], r[2], r[3]));
                frame.put("offset", CGPoint.ccp(o[0], o[1]));
                frame.put("sourceSize", CGSize.make(s[0], s[1]));
                frame.put("rotated", Boolean.TRUE.equals(d.get("rotated")));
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
            return Integer.valueOf(e.getTextContent().trim());
        case "real":
            return Float.valueOf(e.getTextContent().trim());
        case "true":
        case "false":
            return Boolean.valueOf(e.getTagName());
        default:
            return e.getTextContent().trim();
        }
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
