// Stand-in for the filter library (not served): the filter types, each a colour matrix.
package g.e.a.k.b.c;

import android.graphics.ColorMatrix;

public enum b {
    NONE("原图", null),
    GRAY("黑白", new float[]{0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0}),
    SEPIA("怀旧", new float[]{0.39f, 0.77f, 0.19f, 0, 0, 0.35f, 0.69f, 0.17f, 0, 0, 0.27f, 0.53f, 0.13f, 0, 0, 0, 0, 0, 1, 0}),
    WARM("暖色", new float[]{1.2f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0}),
    COOL("冷色", new float[]{0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0}),
    INVERT("反色", new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});

    private final String title;
    private final float[] matrix;

    b(String title, float[] matrix) {
        this.title = title;
        this.matrix = matrix;
    }

    public String getTitle() {
        return title;
    }

    /** The colour matrix of this filter, or null for NONE. */
    public ColorMatrix getMatrix() {
        return matrix == null ? null : new ColorMatrix(matrix);
    }
}
