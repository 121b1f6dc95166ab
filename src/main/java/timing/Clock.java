/*
 * Returns wall-clock milliseconds; tests subclass it to supply controlled times.
 */
package timing;

/** Time source of the traffic wrappers, in milliseconds. */
public class Clock {
    public long now() { return System.currentTimeMillis(); }
}
