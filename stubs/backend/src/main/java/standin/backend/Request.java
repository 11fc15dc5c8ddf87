// Stand-in for the app's backend (not the real server): one parsed request. Query parameters and
// form fields (application/x-www-form-urlencoded) are merged into one map whose names match
// without regard to case, as the real server's binding does; a JSON body is kept as parsed.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Request {

    /** An answer other than 200: the status and the body (empty for none). */
    static class Fail extends RuntimeException {
        final int status;
        final String body;

        Fail(int status, String body) {
            super(status + " " + body);
            this.status = status;
            this.body = body;
        }

        /** The error shape the app's presenters read: {"code": n}. */
        static Fail code(int status, int code) {
            return new Fail(status, "{\"code\":" + code + "}");
        }
    }

    /** The thing looked up; an unknown id (null) answers 404. */
    static <T> T found(T thing) {
        if (thing == null)
            throw Fail.code(404, 404);
        return thing;
    }

    /** The answer the app's DTOs read as a result code: {"Code": n}. */
    static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        return o;
    }

    /** One page (Page, from 0) of size rows of the list. */
    static JsonArray page(List<JsonObject> list, Request r, int size) {
        int page = (int) r.number("Page");
        JsonArray a = new JsonArray();
        for (int n = page * size; n >= 0 && n < list.size() && n < (page + 1) * size; n++)
            a.add(list.get(n));
        return a;
    }

    final String method;
    final String path;
    final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final byte[] body;
    JsonObject json;

    Request(HttpExchange exchange, String path) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = path;
        parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            body = out.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject())
                json = element.getAsJsonObject();
        }
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty())
            return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A parameter, or a JSON body member of that name; null when absent. */
    String get(String name) {
        String value = params.get(name);
        if (value == null && json != null) {
            for (Map.Entry<String, JsonElement> e : json.entrySet())
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull())
                    return e.getValue().getAsString();
        }
        return value;
    }

    String string(String name) {
        String value = get(name);
        return value == null ? "" : value;
    }

    /** A required text parameter: a missing or empty one answers 400. */
    String required(String name) {
        String value = get(name);
        if (value == null || value.trim().isEmpty())
            throw Fail.code(400, 400);
        return value.trim();
    }

    /** A number; null when absent or empty ("5", "5.0" and "null" are accepted). */
    Long optLong(String name) {
        String value = get(name);
        if (value == null || value.trim().isEmpty() || value.trim().equals("null"))
            return null;
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw Fail.code(400, 400);
        }
    }

    long number(String name) {
        Long value = optLong(name);
        return value == null ? 0 : value;
    }

    double decimal(String name) {
        String value = get(name);
        if (value == null || value.trim().isEmpty())
            return 0;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw Fail.code(400, 400);
        }
    }

    boolean has(String name) {
        return get(name) != null;
    }
}
