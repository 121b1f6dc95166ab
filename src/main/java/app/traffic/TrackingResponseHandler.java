/*
 * Wraps a ResponseHandler so that, when a response arrives, the time and status code are recorded
 * along with any content length and content type TrafficHelper finds, and the recorder is finished
 * before the wrapped handler runs. Time spent in the delegate, and any exception it throws, is
 * therefore not part of the recorded data.
 */
package app.traffic;

import java.io.IOException;

import metrics.Recorder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import timing.Clock;

public class TrackingResponseHandler implements ResponseHandler {
    private final ResponseHandler delegate;
    private final Clock clock;
    private final Recorder recorder;

    public TrackingResponseHandler(ResponseHandler delegate, Clock clock, Recorder recorder) {
        this.delegate = delegate;
        this.clock = clock;
        this.recorder = recorder;
    }

    @Override
    public Object handleResponse(HttpResponse response) throws IOException {
        recorder.setTime(clock.now());
        recorder.setStatusCode(response.getStatusLine().getStatusCode());
        Long length = TrafficHelper.contentLength(response);
        if (length != null) {
            recorder.setSize(length);
        }

        String contentType = TrafficHelper.contentType(response);
        if (contentType != null) {
            recorder.setContentType(contentType);
        }

        recorder.finish();
        return delegate.handleResponse(response);
    }
}
