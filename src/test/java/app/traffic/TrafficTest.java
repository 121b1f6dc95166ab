/*
 * Unit tests for the tracking wrappers. Each test wraps a plain stream or response handler
 * together with a Recorder and a clock, then asserts what the Recorder holds afterwards. The
 * ticking clock makes each recorded time show how many clock readings came before it.
 */
package app.traffic;

import metrics.Recorder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timing.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Plain JUnit: the wrappers record a stream's bytes, times and failures. */
public class TrafficTest {

    /** Ticks 100, 101, 102, ... so each recorded time shows when it was taken. */
    private static Clock ticking() {
        // Each call returns the current value and then advances it, so the first reading is 100
        // and the fifth is 104.
        return new Clock() {
            long t = 100;

            @Override
            public long now() {
                return t++;
            }
        };
    }

    @Test
    public void readStreamRecordsBytesStartAndEnd() throws IOException {
        Recorder r = new Recorder();
        InputStream in = new TrackingInputStream(new ByteArrayInputStream("hello world".getBytes()), r, ticking());
        // One single-byte read, then buffered reads of 4, 4 and 2 bytes before -1, so all 11 bytes
        // pass through both read forms.
        assertEquals('h', in.read());
        byte[] buffer = new byte[4];
        while (in.read(buffer) != -1) { }
        // Checked before close, so reaching the end of the stream alone marks the transfer
        // finished.
        assertTrue(r.isFinished());
        in.close();
        assertEquals(11, r.getSize());
        assertEquals(100, r.getStartTime());
        // The end is stamped with the fifth clock reading, four after the start at 100.
        assertEquals(104, r.getTime());
        assertFalse(r.isFailed());
    }

    @Test
    public void readsPastTheEndKeepTheSize() throws IOException {
        Recorder r = new Recorder();
        InputStream in = new TrackingInputStream(new ByteArrayInputStream("abc".getBytes()), r, ticking());
        byte[] buffer = new byte[8];
        assertEquals(3, in.read(buffer, 0, 8));
        // Each read form is repeated at the end of the stream to show that a -1 result never
        // changes the counted size.
        assertEquals(-1, in.read(buffer));
        assertEquals(-1, in.read(buffer));
        assertEquals(3, r.getSize());
        assertEquals(-1, in.read(buffer, 0, 8));
        assertEquals(3, r.getSize());
        assertEquals(-1, in.read());
        assertEquals(3, r.getSize());
    }

    @Test
    public void writtenStreamRecordsBytesAndCloseTime() throws IOException {
        Recorder r = new Recorder();
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        TrackingOutputStream out = new TrackingOutputStream(sink, r, ticking());
        out.write('a');
        out.write("bcd".getBytes());
        // Offset 1 and length 2 write only the middle "ef", for 1 + 3 + 2 = 6 bytes.
        out.write("xefx".getBytes(), 1, 2);
        out.close();
        assertEquals("abcdef", sink.toString());
        assertEquals(6, r.getWritten());
        // 100 is the first clock reading, so neither construction nor the writes read the clock
        // before close.
        assertEquals(100, r.getCloseTime());
    }

    @Test
    public void failingStreamRecordsTheFailureAndItsTime() {
        Recorder r = new Recorder();
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("reset");
            }
        };
        try {
            // The IOException must reach the caller; fail() runs only if the read returns
            // normally.
            new TrackingInputStream(broken, r, ticking()).read();
            fail();
        } catch (IOException expected) {
            assertTrue(r.isFailed() && r.isFinished());
            // The failure is stamped with the first clock reading.
            assertEquals(100, r.getTime());
        }
    }

    @Test
    public void responseHandlerRecordsCodeSizeAndTypeThenHandsOn() throws IOException {
        Recorder r = new Recorder();
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.addHeader("Content-Length", "42");
        response.addHeader("Content-Type", "text/html");
        // The lambda is the wrapped handler. Its result is returned unchanged, while the Recorder
        // takes the status code, the Content-Length header as size, and the content type.
        Object handled = new TrackingResponseHandler(res -> "page", ticking(), r).handleResponse(response);
        assertEquals("page", handled);
        assertEquals(200, r.getStatusCode());
        assertEquals(42, r.getSize());
        assertEquals("text/html", r.getContentType());
        assertEquals(100, r.getTime());
        assertTrue(r.isFinished());
    }
}
