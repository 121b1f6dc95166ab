/*
 * Wraps an OutputStream and reports to a Recorder the cumulative number of bytes written, the
 * close time and any write, flush or close failure. Counts are updated only after the wrapped
 * write returns, so a failed write adds nothing. Failures stamp the current time, go through
 * TrafficHelper.reportFailure and are rethrown.
 */
package app.traffic;

import java.io.IOException;
import java.io.OutputStream;

import metrics.Recorder;

import timing.Clock;

public final class TrackingOutputStream extends OutputStream {
  private final Clock clock;
  private final OutputStream sink;
  Recorder recorder;

  long bytesWritten = 0;

  public TrackingOutputStream(OutputStream sink, Recorder recorder, Clock clock) {
    this.sink = sink;
    this.recorder = recorder;
    this.clock = clock;
  }

  @Override public void close() throws IOException {
    // The written total and close time are recorded before the sink closes, so they are kept even
    // when sink.close throws.
    if (bytesWritten != -1) {
      recorder.setWritten(bytesWritten);
    }
    recorder.setCloseTime(clock.now());
    try {
      sink.close();
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public void flush() throws IOException {
    try {
      sink.flush();
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public void write(byte[] buffer) throws IOException {
    try {
      sink.write(buffer);
      // The whole array length is counted here: a 100-byte array adds 100.
      bytesWritten += buffer.length;
      recorder.setWritten(bytesWritten);
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public void write(byte[] buffer, int offset, int count) throws IOException {
    try {
      sink.write(buffer, offset, count);
      // Only count is added, not buffer.length: writing 20 bytes from offset 10 of a 100-byte
      // array adds 20.
      bytesWritten += count;
      recorder.setWritten(bytesWritten);
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public void write(int byteValue) throws IOException {
    try {
      sink.write(byteValue);
      recorder.setWritten(++bytesWritten);
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

}
