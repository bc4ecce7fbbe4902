/*
 * Republishes Material's ShapeAppearance and MaterialShape styleable arrays and their attribute
 * indexes as static constants, so that code in other packages reaches them through one class. Each
 * int is a position in its own array, for use with a TypedArray obtained from that array.
 */
package styleres;

import com.google.android.material.R;

/**
 * Material's ShapeAppearance and MaterialShape styleables under the names ShapeAppearanceModel reads.
 */
public final class StyleableIds {
    /**
     * The ShapeAppearance_* indexes that follow are positions in this array only. A TypedArray
     * obtained from materialShape must not be read with them.
     */
    public static final int[] shapeAppearance = R.styleable.ShapeAppearance;
    /**
     * Single family for all corners, alongside the four per-corner family indexes.
     */
    public static final int shapeAppearanceCornerFamily = R.styleable.ShapeAppearance_cornerFamily;
    public static final int shapeAppearanceCornerFamilyTopLeft = R.styleable.ShapeAppearance_cornerFamilyTopLeft;
    public static final int shapeAppearanceCornerFamilyTopRight = R.styleable.ShapeAppearance_cornerFamilyTopRight;
    public static final int shapeAppearanceCornerFamilyBottomRight = R.styleable.ShapeAppearance_cornerFamilyBottomRight;
    public static final int shapeAppearanceCornerFamilyBottomLeft = R.styleable.ShapeAppearance_cornerFamilyBottomLeft;
    /**
     * Single size for all corners, alongside the four per-corner size indexes.
     */
    public static final int shapeAppearanceCornerSize = R.styleable.ShapeAppearance_cornerSize;
    public static final int shapeAppearanceCornerSizeTopLeft = R.styleable.ShapeAppearance_cornerSizeTopLeft;
    public static final int shapeAppearanceCornerSizeTopRight = R.styleable.ShapeAppearance_cornerSizeTopRight;
    public static final int shapeAppearanceCornerSizeBottomRight = R.styleable.ShapeAppearance_cornerSizeBottomRight;
    public static final int shapeAppearanceCornerSizeBottomLeft = R.styleable.ShapeAppearance_cornerSizeBottomLeft;

    /**
     * A separate array. Its two indexes are valid only in a TypedArray obtained from this array.
     */
    public static final int[] materialShape = R.styleable.MaterialShape;
    public static final int materialShapeAppearance = R.styleable.MaterialShape_shapeAppearance;
    public static final int materialShapeAppearanceOverlay = R.styleable.MaterialShape_shapeAppearanceOverlay;
}
