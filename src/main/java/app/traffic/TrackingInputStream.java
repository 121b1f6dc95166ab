/*
 * Wraps an InputStream so that each read, skip and close reports transfer progress to a Recorder:
 * the running byte count, the start time, the end time and completion. The start time comes from
 * the recorder at construction. If that is still -1, it is taken from the clock after the first
 * read or skip. Reaching end of stream fixes the finish time and calls finish once, and close then
 * pushes size, start and finish time again and calls finish. Any IOException from the wrapped
 * stream stamps the current time, is passed to TrafficHelper.reportFailure and is rethrown
 * unchanged.
 */
package app.traffic;

import java.io.IOException;
import java.io.InputStream;

import metrics.Recorder;

import timing.Clock;

public final class TrackingInputStream extends InputStream {
  private final InputStream source;
  private final Recorder recorder;
  private final Clock clock;

  /**
   * -1 marks a time not yet known; start and finish are each fixed once, and later events never
   * overwrite them.
   */
  private long startTime = -1;
  private long finishTime = -1;
  /**
   * Running total of bytes returned by reads plus bytes skipped; each change is pushed to the
   * recorder at once.
   */
  private long bytesRead = 0;

  public TrackingInputStream(InputStream source, Recorder recorder, Clock clock) {
    this.clock = clock;
    this.source = source;
    this.recorder = recorder;
    // A start time the recorder already holds wins over the first-read timestamp, because reads
    // set startTime only while it is -1.
    this.startTime = recorder.getStartTime();
  }

  @Override public int available() throws IOException {
    try {
      return source.available();
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public void close() throws IOException {
    long time = clock.now();
    // If the stream is closed before end of stream was read, the close time becomes the finish
    // time.
    if (finishTime == -1) {
      finishTime = time;
    }
    try {
      source.close();
      if (bytesRead != -1) {
        recorder.setSize(bytesRead);
      }
      if (startTime != -1) {
        recorder.setStartTime(startTime);
      }
      recorder.setTime(finishTime);
      recorder.finish();
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public int read() throws IOException {
    try {
      int result = source.read();
      // The timestamp is taken after the wrapped read returns, so when the first read sets the
      // start time, its own wait falls before the recorded start.
      long timestamp = clock.now();
      if (startTime == -1L) {
        startTime = timestamp;
      }
      // The finishTime check makes end of stream finish the recorder only once, even if the caller
      // keeps reading after -1.
      if (result == -1 && finishTime == -1L) {
        finishTime = timestamp;
        recorder.setTime(finishTime);
        recorder.finish();
      } else if (result != -1) {
        recorder.setSize(++bytesRead);
      }
      return result;
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public int read(byte[] buffer) throws IOException {
    try {
      int result = source.read(buffer);
      long timestamp = clock.now();
      if (startTime == -1L) {
        startTime = timestamp;
      }
      if (result == -1 && finishTime == -1L) {
        finishTime = timestamp;
        recorder.setTime(finishTime);
        recorder.finish();
      } else if (result != -1) {
        // Example: with 1000 bytes already counted, a read of 512 gives setSize(1512); a 0 return
        // leaves the total unchanged.
        recorder.setSize(bytesRead += result);
      }
      return result;
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public int read(byte[] buffer, int offset, int count) throws IOException {
    try {
      int result = source.read(buffer, offset, count);
      long timestamp = clock.now();
      if (startTime == -1L) {
        startTime = timestamp;
      }
      if (result == -1 && finishTime == -1L) {
        finishTime = timestamp;
        recorder.setTime(finishTime);
        recorder.finish();
      } else if (result != -1) {
        recorder.setSize(bytesRead += result);
      }
      return result;
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public void mark(int readLimit) {
    source.mark(readLimit);
  }

  @Override public boolean markSupported() {
    return source.markSupported();
  }

  @Override public void reset() throws IOException {
    try {
      // bytesRead is never rewound, so bytes read again after a reset are counted a second time.
      source.reset();
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

  @Override public long skip(long byteCount) throws IOException {
    try {
      long result = source.skip(byteCount);
      long timestamp = clock.now();
      if (startTime == -1L) {
        startTime = timestamp;
      }
      if (result == -1 && finishTime == -1L) {
        finishTime = timestamp;
        recorder.setTime(finishTime);
      } else {
        // Skipped bytes count as transferred, so the size includes bytes the caller never
        // received; unlike the read methods, this path never calls finish.
        recorder.setSize(bytesRead += result);
      }

      return result;
    } catch (IOException e) {
      recorder.setTime(clock.now());
      TrafficHelper.reportFailure(recorder);
      throw e;
    }
  }

}
