/*
 * A plain mutable holder that is filled field by field while a transfer runs and read back through
 * the matching getters. TrafficHelper.reportFailure sets both of its flags together. contentType
 * starts as null until it is set.
 */
package metrics;

/**
 * What one wrapped transfer recorded: start and end time, bytes read and written, close time,
 * reply code and type, and whether it failed. -1 means not recorded.
 */
public class Recorder {
    /**
     * A derived duration such as time minus startTime means something only when neither value is
     * still -1.
     */
    private long startTime = -1, time = -1, closeTime = -1, size = -1, written = -1;
    private int statusCode = -1;
    private String contentType;
    private boolean finished, failed;

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public long getCloseTime() { return closeTime; }
    public void setCloseTime(long closeTime) { this.closeTime = closeTime; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getWritten() { return written; }
    public void setWritten(long written) { this.written = written; }
    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public boolean isFinished() { return finished; }
    /**
     * finish and fail only ever set their flags. Nothing here clears them, so a record stays
     * finished or failed once it is marked.
     */
    public void finish() { finished = true; }
    public boolean isFailed() { return failed; }
    public void fail() { failed = true; }
}
