/*
 * Holds an ad's title and four edge bounds as public final fields, each filled from a builder with
 * a private constructor. Bounds objects come from newBoundsBuilder: setOrigin stores x and y and
 * returns the builder for chaining, and build copies them with width and height into a new Bounds.
 */
package app.ads;

public final class AdConfig {
    public final String title;
    public final Bounds topBounds, leftBounds, rightBounds, bottomBounds;

    private AdConfig(Builder builder) {
        title = builder.title;
        topBounds = builder.topBounds;
        leftBounds = builder.leftBounds;
        rightBounds = builder.rightBounds;
        bottomBounds = builder.bottomBounds;
    }

    public static Bounds.Builder newBoundsBuilder() {
        return new Bounds.Builder();
    }

    public static final class Bounds {

        public final int[] origin;
        public final int width, height;

        private Bounds(Builder builder) {
            // Packs the origin as a new two-element array, x at index 0 and y at index 1; the
            // final field fixes the reference, but the array's elements can still be changed.
            origin = new int[]{builder.originX, builder.originY};
            width = builder.width;
            height = builder.height;
        }

        public static final class Builder {
            int originX, originY, width, height;

            private Builder() {
            }

            public final Builder setOrigin(int x, int y) {
                originX = x;
                originY = y;
                return this;
            }

            public final Bounds build() {
                return new Bounds(this);
            }
        }
    }

    public static final class Builder {
        String title = null;
        Bounds topBounds, leftBounds, rightBounds, bottomBounds;

        private Builder() {
        }
    }
}
