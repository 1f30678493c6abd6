// Stand-in for the app's backend (see StubServer): one HTTP answer.
package stubs.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Status, headers and body of an answer. */
final class Reply {
    final int status;
    final byte[] body;
    final String contentType;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    static Reply json(JsonElement e) {
        return json(200, e);
    }

    static Reply json(int status, JsonElement e) {
        return new Reply(status, J.GSON.toJson(e).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Reply ok() {
        return json(J.obj());
    }

    static Reply noContent() {
        return new Reply(204, new byte[0], null);
    }

    /** The error body that the app's ApiClient reads: {"message":{"message","type","code"}}. */
    static Reply error(int status, String message, String code) {
        return json(status, J.obj("message", J.obj("message", message, "type", "error", "code", code)));
    }

    static Reply notFound() {
        return error(404, "Not found", null);
    }

    static Reply unauthorized() {
        return error(401, "Authentication required", null);
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
