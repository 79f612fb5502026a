// Stands in for the product's HTTP server: a refusal, sent as the envelope's error code and msg.
package stubserver;

final class Refused extends RuntimeException {
    final int code;
    /** The envelope's data, when the refusal names a record (e.g. the order that stands in the way). */
    final com.google.gson.JsonElement data;

    Refused(int code, String msg) {
        this(code, msg, null);
    }

    Refused(int code, String msg, com.google.gson.JsonElement data) {
        super(msg);
        this.code = code;
        this.data = data;
    }
}
