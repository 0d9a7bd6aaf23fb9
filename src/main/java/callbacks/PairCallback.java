/*
 * Callback interface that receives two int positions for each of its two events.
 */
package callbacks;

public interface PairCallback {

    void onPositionChanged(int firstPosition, int secondPosition);

    void onScrollChanged(int firstPosition, int secondPosition);
}
