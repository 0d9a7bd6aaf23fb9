/*
 * Two immutable value styles for an indicator: DefaultStyle holds the spacing between item
 * centers, and StretchStyle holds item spacing plus a cap on visible items. Each compares its
 * floats with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f, which keeps equals
 * consistent with a hashCode built from Float.floatToIntBits.
 */
package ui.indicator;

public interface IndicatorStyle {

    final class DefaultStyle implements IndicatorStyle {
        public final float spaceBetweenCenters;

        public DefaultStyle(float spaceBetweenCenters) {
            this.spaceBetweenCenters = spaceBetweenCenters;
        }

        public final float getSpaceBetweenCenters() {
            return spaceBetweenCenters;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // The instanceof test rejects null and other style types, such as StretchStyle.
            if (!(obj instanceof DefaultStyle)) return false;
            DefaultStyle other = (DefaultStyle) obj;
            return Float.compare(spaceBetweenCenters, other.spaceBetweenCenters) == 0;
        }

        @Override
        public int hashCode() {
            return Float.floatToIntBits(spaceBetweenCenters);
        }

        @Override
        public String toString() {
            return "Default(spaceBetweenCenters=" + spaceBetweenCenters + ")";
        }
    }

    final class StretchStyle implements IndicatorStyle {
        public final float itemSpacing;
        public final int maxVisibleItems;

        public StretchStyle(float itemSpacing, int maxVisibleItems) {
            this.itemSpacing = itemSpacing;
            this.maxVisibleItems = maxVisibleItems;
        }

        public final float getItemSpacing() {
            return itemSpacing;
        }

        public final int getMaxVisibleItems() {
            return maxVisibleItems;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StretchStyle)) return false;
            StretchStyle obj = (StretchStyle) o;
            if (Float.compare(itemSpacing, obj.itemSpacing) != 0) return false;
            return maxVisibleItems == obj.maxVisibleItems;
        }

        @Override
        public int hashCode() {
            // For spacing 8.0f and 5 items, the hash is floatToIntBits(8.0f) times 31 plus 5, with
            // int overflow wrapping around.
            return Float.floatToIntBits(itemSpacing) * 31 + maxVisibleItems;
        }

        @Override
        public String toString() {
            return "Stretch(itemSpacing=" + itemSpacing + ", maxVisibleItems=" + maxVisibleItems + ")";
        }
    }
}
