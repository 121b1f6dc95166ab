/*
 * Single callback that receives both ends of the selected range in one call.
 */
package listeners;

/** Told the whole numbers a RangeSeekBar's two thumbs stand on. */
public interface RangeChangeListener {
    void onRangeChanged(Number minValue, Number maxValue);
}
