/*
 * Turns the first SparseIntArray of an array into three counts: the total of all values, and the
 * sums of values whose key is above 16 and above 700. BucketCounts holds those counts, and
 * subtract gives the difference field by field between two snapshots.
 */
package metrics;

import android.util.SparseIntArray;

public class HistogramStatsFactory {

    /**
     * A null array, or a null first element, gives all zeros. A non-null array must have at least
     * one element, because index 0 is read without a length check. Any later elements are ignored.
     */
    public static BucketCounts computeStats(SparseIntArray[] periodicalFrameStats) {
        int totalCount = 0;
        int over700Count = 0;
        int over16Count = 0;

        if (periodicalFrameStats != null) {
            SparseIntArray frameStats = periodicalFrameStats[0];
            if (frameStats != null) {
                for (int i = 0; i < frameStats.size(); i++) {
                    int metricValue = frameStats.keyAt(i);
                    int countValue = frameStats.valueAt(i);
                    totalCount += countValue;

                    // Both tests are strict and independent, so a key above 700 also adds to the
                    // above-16 sum. A key of exactly 16 adds only to the total. Example: {10:5,
                    // 20:3, 800:2} gives total 10, above16 5 and above700 2.
                    if (metricValue > 700) {
                        over700Count += countValue;
                    }

                    if (metricValue > 16) {
                        over16Count += countValue;
                    }
                }
            }
        }

        // The constructor takes total first, then the above-16 sum, then the above-700 sum. This
        // differs from the order of the locals declared above.
        return new BucketCounts(totalCount, over16Count, over700Count);
    }


    public static class BucketCounts {
        public int above16Sum;
        public int above700Sum;
        public int total;

        public BucketCounts(int total, int above16Sum, int above700Sum) {
            this.total = total;
            this.above16Sum = above16Sum;
            this.above700Sum = above700Sum;
        }

        /**
         * No bounds are checked, so a field can come out negative. Example: (10, 5, 2) minus (4,
         * 1, 0) gives (6, 4, 2).
         */
        public BucketCounts subtract(BucketCounts anotherBucketCounts) {
            int totalDiff = total - anotherBucketCounts.getTotal();
            int above16Diff = above16Sum - anotherBucketCounts.getAbove16Sum();
            int above700Diff = above700Sum - anotherBucketCounts.getAbove700Sum();

            return new BucketCounts(totalDiff, above16Diff, above700Diff);
        }

        public int getAbove700Sum() {
            return above700Sum;
        }

        public int getAbove16Sum() {
            return above16Sum;
        }

        public int getTotal() {
            return total;
        }
    }
}
