/*
 * Helpers that feed a Recorder: they read the Content-Length and Content-Type headers from an
 * Apache HttpResponse and close a transfer's record as failed.
 */
package app.traffic;

import metrics.Recorder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

final class TrafficHelper {

    /** Marks the transfer failed and closes its record. */
    static void reportFailure(Recorder recorder) {
        recorder.fail();
        recorder.finish();
    }

    /**
     * Only the first header counts. If it is missing or not a whole number the result is null:
     * "1024" gives 1024, and "1kb" gives null.
     */
    static Long contentLength(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Length");
        try {
            return header == null ? null : Long.parseLong(header.getValue());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String contentType(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Type");
        return header == null ? null : header.getValue();
    }
}
