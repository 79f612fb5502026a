// Stands in for the product's HTTP server: a refusal, sent as the envelope's error code and msg.
package stubserver;

final class Refused extends RuntimeException {
    final int code;

    Refused(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
