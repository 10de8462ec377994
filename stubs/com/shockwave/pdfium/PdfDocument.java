package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for PdfiumAndroid's PdfDocument (com.github.barteksc:pdfium-android), whose pdfium is a
 * native library built only for Android. This one reads the document's structure from its bytes:
 * its objects (those packed in Flate object streams too), the page tree from the catalog in page
 * order with each page's MediaBox (inherited from its /Pages nodes) and link annotations. Page
 * contents are not read, nor the outline and metadata, whose fields nothing reads.
 */
public class PdfDocument {
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern DEST = Pattern.compile("/(?:Dest|D)\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R");

    ParcelFileDescriptor parcelFileDescriptor;
    private final Map<Integer, String> objects = new HashMap<>();
    /** Each page's object number and its MediaBox (left, bottom, right, top), in page order. */
    final List<Integer> pages = new ArrayList<>();
    final List<float[]> mediaBoxes = new ArrayList<>();
    private final String text;

    PdfDocument(byte[] data) throws IOException {
        text = new String(data, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new IOException("cannot create document: File not in PDF format or corrupted.");
        }
        Matcher m = OBJ.matcher(text);
        while (m.find()) {
            objects.put(Integer.valueOf(m.group(1)), m.group(2));
        }
        for (String body : new ArrayList<>(objects.values())) {
            unpackObjectStream(body);
        }
        // pdfium's size for a page without a MediaBox is US Letter.
        addPages(ref(objects.get(lastRef("Root")), "Pages"), new float[]{0, 0, 612, 792}, new HashSet<>());
        if (pages.isEmpty()) {
            throw new IOException("cannot create document: File not in PDF format or corrupted.");
        }
    }

    private void unpackObjectStream(String body) throws IOException {
        int start = body.indexOf("stream");
        if (start < 0) return;
        String dict = body.substring(0, start);
        if (!dict.matches("(?s).*/Type\\s*/ObjStm\\b.*") || dict.matches("(?s).*/Filter\\s*/(?!FlateDecode\\b).*")) return;
        start += body.startsWith("\r\n", start + 6) ? 8 : 7;
        Inflater inflater = new Inflater();
        inflater.setInput(body.substring(start).getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; !inflater.finished() && (n = inflater.inflate(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException("cannot create document: File not in PDF format or corrupted.", e);
        } finally {
            inflater.end();
        }
        String data = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        int first = Integer.parseInt(number(dict, "First")), count = Integer.parseInt(number(dict, "N"));
        String[] offsets = data.substring(0, first).trim().split("\\s+");
        for (int i = 0; i < count; i++) {
            int from = first + Integer.parseInt(offsets[2 * i + 1]);
            int to = i + 1 < count ? first + Integer.parseInt(offsets[2 * i + 3]) : data.length();
            objects.putIfAbsent(Integer.valueOf(offsets[2 * i]), data.substring(from, to));
        }
    }

    /** Walks the page tree: a node with /Kids is a /Pages node, any other a page. */
    private void addPages(Integer node, float[] box, Set<Integer> seen) {
        String dict = node == null ? null : objects.get(node);
        if (dict == null || !seen.add(node)) return;
        String own = array(dict, "MediaBox");
        if (own != null) {
            String[] n = own.trim().split("\\s+");
            float x1 = Float.parseFloat(n[0]), y1 = Float.parseFloat(n[1]), x2 = Float.parseFloat(n[2]), y2 = Float.parseFloat(n[3]);
            box = new float[]{Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2)};
        }
        String kids = array(dict, "Kids");
        if (kids == null) {
            pages.add(node);
            mediaBoxes.add(box);
            return;
        }
        Matcher m = REF.matcher(kids);
        while (m.find()) {
            addPages(Integer.valueOf(m.group(1)), box, seen);
        }
    }

    /** The link annotations of a page with their rectangles (left, top, right, bottom in page space). */
    List<Link> links(int pageIndex) {
        List<Link> links = new ArrayList<>();
        String annots = array(objects.get(pages.get(pageIndex)), "Annots");
        Matcher m = REF.matcher(annots == null ? "" : annots);
        while (m.find()) {
            String annot = objects.get(Integer.valueOf(m.group(1)));
            String rect = annot == null ? null : array(annot, "Rect");
            if (rect == null || !annot.matches("(?s).*/Subtype\\s*/Link\\b.*")) continue;
            String[] n = rect.trim().split("\\s+");
            annot = withAction(annot);
            float x1 = Float.parseFloat(n[0]), y1 = Float.parseFloat(n[1]), x2 = Float.parseFloat(n[2]), y2 = Float.parseFloat(n[3]);
            links.add(new Link(new RectF(Math.min(x1, x2), Math.max(y1, y2), Math.max(x1, x2), Math.min(y1, y2)),
                    destPage(annot), string(annot, "URI")));
        }
        return links;
    }

    /** The dictionary followed by the action it references, if any. */
    private String withAction(String dict) {
        Integer action = ref(dict, "A");
        return action == null || !objects.containsKey(action) ? dict : dict + objects.get(action);
    }

    /** The page of an explicit destination (named ones are not looked up). */
    private Integer destPage(String dict) {
        Matcher m = DEST.matcher(dict);
        int index = m.find() ? pages.indexOf(Integer.valueOf(m.group(1))) : -1;
        return index < 0 ? null : index;
    }

    /** The trailer's (or cross-reference stream's) reference under key; the last one is the newest. */
    private Integer lastRef(String key) {
        Matcher m = Pattern.compile("/" + key + "\\s*(\\d+)\\s+\\d+\\s+R").matcher(text);
        Integer found = null;
        while (m.find()) found = Integer.valueOf(m.group(1));
        return found;
    }

    private static Integer ref(String dict, String key) {
        Matcher m = dict == null ? null : Pattern.compile("/" + key + "\\s*(\\d+)\\s+\\d+\\s+R").matcher(dict);
        return m != null && m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    private static String number(String dict, String key) {
        Matcher m = Pattern.compile("/" + key + "\\s*(\\d+)").matcher(dict);
        return m.find() ? m.group(1) : "0";
    }

    /** The inside of the array under key, given in place or as a reference to an array object. */
    private String array(String dict, String key) {
        Matcher m = dict == null ? null : Pattern.compile("/" + key + "\\s*(?:\\[([^\\]]*)\\]|(\\d+)\\s+\\d+\\s+R)").matcher(dict);
        if (m == null || !m.find()) return null;
        if (m.group(1) != null) return m.group(1);
        String body = objects.get(Integer.valueOf(m.group(2)));
        return body == null || body.indexOf('[') < 0 ? null : body.substring(body.indexOf('[') + 1, Math.max(body.indexOf('['), body.lastIndexOf(']')));
    }

    /** The text string under key, in place or in the object referenced. */
    private String string(String dict, String key) {
        Matcher m = dict == null ? null : Pattern.compile("/" + key + "\\s*(?:(\\d+)\\s+\\d+\\s+R|[(<])").matcher(dict);
        if (m == null || !m.find()) return null;
        if (m.group(1) == null) return string(dict, m.end() - 1);
        String body = objects.get(Integer.valueOf(m.group(1)));
        Matcher start = Pattern.compile("[(<]").matcher(body == null ? "" : body);
        return start.find() ? string(body, start.start()) : null;
    }

    /** The literal (with its escapes) or hex string at i; UTF-16 where it has the byte order mark. */
    private static String string(String s, int i) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (s.charAt(i++) == '<') {
            String hex = s.substring(i, Math.max(i, s.indexOf('>', i))).replaceAll("\\s", "");
            for (int j = 0; j < hex.length(); j += 2) {
                bytes.write(Integer.parseInt((hex + "0").substring(j, j + 2), 16));
            }
        } else {
            for (int depth = 1; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '(') depth++;
                if (c == ')' && --depth == 0) break;
                if (c == '\\' && ++i < s.length()) {
                    c = s.charAt(i);
                    int octal = 0, digits = 0;
                    while (digits < 3 && i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '7') {
                        octal = octal * 8 + s.charAt(i++) - '0';
                        digits++;
                    }
                    if (digits > 0) {
                        i--;
                        c = (char) octal;
                    } else {
                        c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                    }
                }
                bytes.write(c);
            }
        }
        byte[] b = bytes.toByteArray();
        return b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff
                ? new String(b, 2, b.length - 2, StandardCharsets.UTF_16BE) : new String(b, StandardCharsets.ISO_8859_1);
    }

    /** The document's metadata: nothing reads its fields, so none are kept. */
    public static class Meta {
    }

    /** An outline item: nothing reads its fields, so none are kept. */
    public static class Bookmark {
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public RectF getBounds() {
            return bounds;
        }
    }
}
