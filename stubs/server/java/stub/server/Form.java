// Stand-in for the app's backend (local runs and tests): reads query strings, url-encoded and multipart bodies.
package stub.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The text fields and file parts of one request body. */
final class Form {
    /** One uploaded file part. */
    static final class Part {
        final String name, fileName, type;
        final byte[] data;

        Part(String name, String fileName, String type, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("(?i)(?:^|[;\\s])filename=\"([^\"]*)\"");

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, List<Part>> files = new LinkedHashMap<>();

    static Form parse(String contentType, byte[] body) {
        Form f = new Form();
        if (contentType == null || body.length == 0) return f;
        String ct = contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            f.multipart(boundary(contentType), body);
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            f.fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
        }
        return f;
    }

    /** Decodes a query string such as "a=1&b=x%20y"; a missing value reads as "". */
    static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart body without boundary");
    }

    private void multipart(String boundary, byte[] body) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = find(NAME, head), fileName = find(FILE, head);
            if (name != null && fileName != null) {
                files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(name, fileName, contentType(head), data));
            } else if (name != null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String find(Pattern p, String head) {
        Matcher m = p.matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String contentType(String head) {
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) return line.substring(13).trim();
        }
        return "application/octet-stream";
    }

    private static int indexOf(byte[] a, byte[] key, int from) {
        outer:
        for (int i = from; i <= a.length - key.length; i++) {
            for (int j = 0; j < key.length; j++) if (a[i + j] != key[j]) continue outer;
            return i;
        }
        return -1;
    }
}
