/*
 * Describes a shape by a treatment and a size for each of four corners and a treatment for each of
 * four edges. Models come from the nested Builder, built from defaults, copied from an existing
 * model, or read from theme styles and XML attributes. readFromAttributes finds the
 * shapeAppearance and overlay style ids. readFromStyle resolves each corner's family and size with
 * fallbacks, and readCornerSize turns each size value into an absolute or relative CornerSize. The
 * with and transform methods leave this model untouched: they copy it into a Builder, change the
 * sizes and build a new one that shares the unchanged objects by reference.
 */
package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RelativeCornerSize;

import styleres.StyleableIds;

public class ShapeAppearanceModel {

    /**
     * Each corner's treatment sets its form, while the matching CornerSize field below sets its
     * extent; the two are stored and replaced separately.
     */
    CornerTreatment topLeftCorner;

    CornerTreatment topRightCorner;

    CornerTreatment bottomRightCorner;

    CornerTreatment bottomLeftCorner;

    /**
     * Sizes are resolved against the shape bounds when read through getCornerSize, so a
     * RelativeCornerSize scales with the shape while an AbsoluteCornerSize stays fixed.
     */
    CornerSize topLeftCornerSize;

    CornerSize topRightCornerSize;

    CornerSize bottomRightCornerSize;

    CornerSize bottomLeftCornerSize;

    EdgeTreatment topEdge;

    EdgeTreatment rightEdge;

    EdgeTreatment bottomEdge;

    EdgeTreatment leftEdge;

    /**
     * Same defaults as Builder(): CornerTreatments.rounded() on each corner, 0 px sizes, and
     * CornerTreatments.edge() on each edge.
     */
    public ShapeAppearanceModel() {
        topLeftCorner = CornerTreatments.rounded();
        topRightCorner = CornerTreatments.rounded();
        bottomRightCorner = CornerTreatments.rounded();
        bottomLeftCorner = CornerTreatments.rounded();
        topLeftCornerSize = new AbsoluteCornerSize(0);
        topRightCornerSize = new AbsoluteCornerSize(0);
        bottomRightCornerSize = new AbsoluteCornerSize(0);
        bottomLeftCornerSize = new AbsoluteCornerSize(0);
        topEdge = CornerTreatments.edge();
        rightEdge = CornerTreatments.edge();
        bottomEdge = CornerTreatments.edge();
        leftEdge = CornerTreatments.edge();
    }

    /**
     * Copies references from the builder, so later setter calls on that builder do not reach this
     * model, but the treatment and size objects themselves are shared.
     */
    private ShapeAppearanceModel(ShapeAppearanceModel.Builder builder) {
        this.topLeftCorner = builder.topLeftCorner;
        this.topRightCorner = builder.topRightCorner;
        this.bottomRightCorner = builder.bottomRightCorner;
        this.bottomLeftCorner = builder.bottomLeftCorner;
        this.topLeftCornerSize = builder.topLeftCornerSize;
        this.topRightCornerSize = builder.topRightCornerSize;
        this.bottomRightCornerSize = builder.bottomRightCornerSize;
        this.bottomLeftCornerSize = builder.bottomLeftCornerSize;
        this.topEdge = builder.topEdge;
        this.rightEdge = builder.rightEdge;
        this.bottomEdge = builder.bottomEdge;
        this.leftEdge = builder.leftEdge;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reads the shape attributes from a style, falling back to 0 px for any corner size the style
     * does not set. Passing 0 as the overlay id reads the base style alone.
     */
    public static Builder builderFromStyle(Context context, int defaultStyleID, int defaultOverlayID) {
        return builderFromStyleDefault(context, defaultStyleID, defaultOverlayID, 0);
    }

    private static Builder builderFromStyleDefault(Context context, int defaultStyleID, int defaultOverlayID, int defaultCornerSize) {
        CornerSize cornerSize = new AbsoluteCornerSize(defaultCornerSize);
        return readFromStyle(context, defaultStyleID, defaultOverlayID, cornerSize);
    }

    private static Builder readFromStyle(Context context, int defaultStyleID, int defaultOverlayID, CornerSize defaultCornerSize) {
        // With an overlay, the base style becomes the theme of a wrapper context and attributes
        // are read from the overlay style. Values the overlay sets therefore win, and the rest
        // resolve through that theme. Without an overlay, attributes come straight from the base
        // style.
        if (defaultOverlayID != 0) {
            context = new ContextThemeWrapper(context, defaultStyleID);
            defaultStyleID = defaultOverlayID;
        }

        TypedArray typedArray = context.obtainStyledAttributes(defaultStyleID, StyleableIds.shapeAppearance);

        try {
            // Per-corner values fall back to the shared cornerFamily and cornerSize attributes.
            // Those fall back to CornerFamily.ROUNDED and the caller's default size.
            int cornerFamily = typedArray.getInt(StyleableIds.shapeAppearanceCornerFamily, CornerFamily.ROUNDED);
            int cornerFamilyTopLeft = typedArray.getInt(StyleableIds.shapeAppearanceCornerFamilyTopLeft, cornerFamily);
            int cornerFamilyTopRight = typedArray.getInt(StyleableIds.shapeAppearanceCornerFamilyTopRight, cornerFamily);
            int cornerFamilyBottomRight = typedArray.getInt(StyleableIds.shapeAppearanceCornerFamilyBottomRight, cornerFamily);
            int cornerFamilyBottomLeft = typedArray.getInt(StyleableIds.shapeAppearanceCornerFamilyBottomLeft, cornerFamily);
            // Example: a style that sets only cornerSize 8dp and cornerSizeTopLeft 50% yields a
            // relative 0.5 size at top-left and 8dp on the other three corners, all ROUNDED.
            CornerSize cornerSize = readCornerSize(typedArray, StyleableIds.shapeAppearanceCornerSize, defaultCornerSize);
            CornerSize cornerSizeTopLeft = readCornerSize(typedArray, StyleableIds.shapeAppearanceCornerSizeTopLeft, cornerSize);
            CornerSize cornerSizeTopRight = readCornerSize(typedArray, StyleableIds.shapeAppearanceCornerSizeTopRight, cornerSize);
            CornerSize cornerSizeBottomRight = readCornerSize(typedArray, StyleableIds.shapeAppearanceCornerSizeBottomRight, cornerSize);
            CornerSize cornerSizeBottomLeft = readCornerSize(typedArray, StyleableIds.shapeAppearanceCornerSizeBottomLeft, cornerSize);

            // Each corner setter applies the treatment first and the read size second, so the size
            // from the style replaces any size the treatment implies; edges keep the Builder
            // defaults.
            return new ShapeAppearanceModel.Builder()
                    .setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft)
                    .setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight)
                    .setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight)
                    .setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws; the builder is
            // complete before this runs.
            typedArray.recycle();
        }
    }

    public static Builder builderFromAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        return builderFromAttributesDefault(context, attributeSet, defStyleAttr, defStyleRes, 0);
    }

    public static Builder builderFromAttributesDefault(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int defaultCornerSize) {
        CornerSize cornerSize = new AbsoluteCornerSize(defaultCornerSize);
        return ShapeAppearanceModel.readFromAttributes(context, attributeSet, defStyleAttr, defStyleRes, cornerSize);
    }

    public static Builder readFromAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, CornerSize defaultCornerSize) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.materialShape, defStyleAttr, defStyleRes);
        // Only the two style ids are taken from the view attributes and default style; each is 0
        // when absent, and the array is recycled before the styles are read.
        int styleResId = typedArray.getResourceId(StyleableIds.materialShapeAppearance, 0);
        int overlayResId = typedArray.getResourceId(StyleableIds.materialShapeAppearanceOverlay, 0);
        typedArray.recycle();
        return ShapeAppearanceModel.readFromStyle(context, styleResId, overlayResId, defaultCornerSize);
    }

    /**
     * A missing attribute, or any type other than dimension or fraction, returns the fallback.
     * Dimensions become pixels for the current display: 8dp at density 2.0 gives
     * AbsoluteCornerSize(16). Fractions use base 1 and pbase 1, so 50% becomes
     * RelativeCornerSize(0.5).
     */
    private static CornerSize readCornerSize(TypedArray typedArray, int index, CornerSize fallBackCornerSize) {
        TypedValue typedValue = typedArray.peekValue(index);
        if(typedValue == null) {
            return fallBackCornerSize;
        }
        int dataType = typedValue.type;
        if(dataType == TypedValue.TYPE_DIMENSION) {
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(typedValue.data, typedArray.getResources().getDisplayMetrics()));
        }
        return dataType == TypedValue.TYPE_FRACTION? new RelativeCornerSize(typedValue.getFraction(1.f, 1.f)) : fallBackCornerSize;
    }

    public EdgeTreatment getTopEdge() {
        return this.topEdge;
    }

    public EdgeTreatment getRightEdge() {
        return this.rightEdge;
    }

    public CornerSize getBottomLeftCornerSize() {
        return this.bottomLeftCornerSize;
    }

    public CornerTreatment getBottomLeftCorner() {
        return this.bottomLeftCorner;
    }

    public CornerSize getBottomRightCornerSize() {
        return this.bottomRightCornerSize;
    }

    public EdgeTreatment getBottomEdge() {
        return this.bottomEdge;
    }

    public CornerSize getTopLeftCornerSize() {
        return this.topLeftCornerSize;
    }

    public CornerTreatment getBottomRightCorner() {
        return this.bottomRightCorner;
    }

    public CornerTreatment getTopLeftCorner() {
        return this.topLeftCorner;
    }

    public CornerTreatment getTopRightCorner() {
        return this.topRightCorner;
    }

    public CornerSize getTopRightCornerSize() {
        return this.topRightCornerSize;
    }

    public EdgeTreatment getLeftEdge() {
        return this.leftEdge;
    }

    /**
     * True only when edges, sizes and corner treatments all pass their checks for these bounds.
     * Edges must be exactly EdgeTreatment, so any subclass fails.
     */
    public boolean isRoundRect(RectF bounds) {
        boolean plainEdges = this.leftEdge.getClass().equals(EdgeTreatment.class)
                && this.rightEdge.getClass().equals(EdgeTreatment.class)
                && this.topEdge.getClass().equals(EdgeTreatment.class)
                && this.bottomEdge.getClass().equals(EdgeTreatment.class);

        // Sizes are compared after resolving against the bounds, so mixed absolute and relative
        // sizes pass when they resolve equal. AbsoluteCornerSize(8) on all four corners always
        // matches. Float == means any tiny difference fails.
        float cornerSize = this.topLeftCornerSize.getCornerSize(bounds);
        boolean sameCornerSizes = this.topRightCornerSize.getCornerSize(bounds) == cornerSize
                && this.bottomLeftCornerSize.getCornerSize(bounds) == cornerSize
                && this.bottomRightCornerSize.getCornerSize(bounds) == cornerSize;

        // instanceof accepts subclasses of RoundedCornerTreatment, unlike the exact class test on
        // edges; the radius inside the treatment is not compared.
        boolean roundedCorners = (this.topLeftCorner instanceof RoundedCornerTreatment)
                && (this.topRightCorner instanceof RoundedCornerTreatment)
                && (this.bottomRightCorner instanceof RoundedCornerTreatment)
                && (this.bottomLeftCorner instanceof RoundedCornerTreatment);

        return plainEdges && sameCornerSizes && roundedCorners;
    }

    /**
     * The builder starts from this model's twelve values; building it yields a separate model.
     */
    public ShapeAppearanceModel.Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Gives each of the four corners its own AbsoluteCornerSize of the given pixel value;
     * treatments and edges carry over.
     */
    public ShapeAppearanceModel withCornerSize(float cornerSize) {
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    /**
     * All four corners receive the same CornerSize instance.
     */
    public ShapeAppearanceModel withCornerSize(CornerSize cornerSize) {
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    /**
     * Applies op once per corner, in the order top-left, top-right, bottom-left, bottom-right.
     * Whatever op returns is stored as is, and treatments and edges are kept.
     */
    public ShapeAppearanceModel transformCornerSizes(
            ShapeAppearanceModel.CornerSizeUnaryOperator op) {
        return toBuilder()
                .setTopLeftCornerSize(op.apply(getTopLeftCornerSize()))
                .setTopRightCornerSize(op.apply(getTopRightCornerSize()))
                .setBottomLeftCornerSize(op.apply(getBottomLeftCornerSize()))
                .setBottomRightCornerSize(op.apply(getBottomRightCornerSize()))
                .build();
    }

    /**
     * Relative size of 0.5, a fraction of the shape bounds, kept as a shared constant.
     */
    public static final CornerSize defaultCornerSize = new RelativeCornerSize(0.5f);

    /**
     * Maps one corner size to another for transformCornerSizes.
     */
    public interface CornerSizeUnaryOperator {
        CornerSize apply(CornerSize cornerSize);
    }

    /**
     * Mutable builder; every setter returns this for chaining, and each build call makes a new
     * model from the current values.
     */
    public static final class Builder {
        private CornerTreatment topLeftCorner;
        private CornerTreatment topRightCorner;
        private CornerTreatment bottomRightCorner;
        private CornerTreatment bottomLeftCorner;
        private CornerSize topLeftCornerSize;
        private CornerSize topRightCornerSize;
        private CornerSize bottomRightCornerSize;
        private CornerSize bottomLeftCornerSize;
        private EdgeTreatment topEdge;
        private EdgeTreatment rightEdge;
        private EdgeTreatment bottomEdge;
        private EdgeTreatment leftEdge;

        public Builder() {
            this.topLeftCorner = CornerTreatments.rounded();
            this.topRightCorner = CornerTreatments.rounded();
            this.bottomRightCorner = CornerTreatments.rounded();
            this.bottomLeftCorner = CornerTreatments.rounded();

            this.topLeftCornerSize = new AbsoluteCornerSize(0);
            this.topRightCornerSize = new AbsoluteCornerSize(0);
            this.bottomRightCornerSize = new AbsoluteCornerSize(0);
            this.bottomLeftCornerSize = new AbsoluteCornerSize(0);
            this.topEdge = CornerTreatments.edge();
            this.rightEdge = CornerTreatments.edge();
            this.bottomEdge = CornerTreatments.edge();
            this.leftEdge = CornerTreatments.edge();
        }

        /**
         * Copies references only, so treatments and sizes stay shared with the source model.
         */
        public Builder(ShapeAppearanceModel other) {
            this.topLeftCorner = other.topLeftCorner;
            this.topRightCorner = other.topRightCorner;
            this.bottomRightCorner = other.bottomRightCorner;
            this.bottomLeftCorner = other.bottomLeftCorner;
            this.topLeftCornerSize = other.topLeftCornerSize;
            this.topRightCornerSize = other.topRightCornerSize;
            this.bottomRightCornerSize = other.bottomRightCornerSize;
            this.bottomLeftCornerSize = other.bottomLeftCornerSize;
            this.topEdge = other.topEdge;
            this.rightEdge = other.rightEdge;
            this.bottomEdge = other.bottomEdge;
            this.leftEdge = other.leftEdge;
        }

        /**
         * Returns the size a treatment carries: the radius of a RoundedCornerTreatment or the size
         * of a CutCornerTreatment. Any other treatment gives -1, which callers read as having no
         * size to apply.
         */
        private static float cornerSizeOf(CornerTreatment corner) {
            if (corner instanceof RoundedCornerTreatment) {
                return ((RoundedCornerTreatment) corner).radius;
            }
            if (corner instanceof CutCornerTreatment) {
                return ((CutCornerTreatment) corner).size;
            }
            return -1;
        }

        public Builder setTopLeftCornerSize(float cornerSize) {
            this.topLeftCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        public Builder setTopLeftCornerSize(CornerSize cornerSize) {
            this.topLeftCornerSize = cornerSize;
            return this;
        }

        /**
         * Sets the treatment made for the family, then the given size. This order lets cornerSize
         * override any size taken from the treatment.
         */
        public Builder setTopRightCorner(int cornerFamily, CornerSize cornerSize) {
            return this.setTopRightCorner(CornerTreatments.createCornerTreatment(cornerFamily)).setTopRightCornerSize(cornerSize);
        }

        /**
         * A treatment that carries its own size, per cornerSizeOf, also replaces the corner size
         * with an absolute one of that value; other treatments leave the current size as it is.
         */
        public Builder setTopRightCorner(CornerTreatment cornerTreatment) {
            this.topRightCorner = cornerTreatment;
            float cornerSize = cornerSizeOf(topRightCorner);
            if (cornerSize != -1) {
                this.setTopRightCornerSize(cornerSize);
            }
            return this;
        }

        public Builder setTopRightCornerSize(float cornerSize) {
            this.topRightCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        public Builder setTopRightCornerSize(CornerSize cornerSize) {
            this.topRightCornerSize = cornerSize;
            return this;
        }

        /**
         * Later setter calls on this builder do not alter models already built.
         */
        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }

        public Builder setAllCornerSizes(float cornerSize) {
            return this.setTopLeftCornerSize(cornerSize).setTopRightCornerSize(cornerSize).setBottomRightCornerSize(cornerSize).setBottomLeftCornerSize(cornerSize);
        }

        public Builder setAllCornerSizes(CornerSize cornerSize) {
            return this.setTopLeftCornerSize(cornerSize).setTopRightCornerSize(cornerSize).setBottomRightCornerSize(cornerSize).setBottomLeftCornerSize(cornerSize);
        }

        /**
         * Same order as the top-right variant: the treatment first, then the given size, which
         * wins.
         */
        public Builder setBottomLeftCorner(int cornerFamily, CornerSize cornerSize) {
            return this.setBottomLeftCorner(CornerTreatments.createCornerTreatment(cornerFamily)).setBottomLeftCornerSize(cornerSize);
        }

        public Builder setBottomLeftCorner(CornerTreatment cornerTreatment) {
            this.bottomLeftCorner = cornerTreatment;
            float cornerSize = cornerSizeOf(this.bottomLeftCorner);
            // -1.0f is the cornerSizeOf result meaning the treatment carries no size.
            if (cornerSize != -1.0f) {
                this.setBottomLeftCornerSize(cornerSize);
            }
            return this;
        }

        public Builder setBottomLeftCornerSize(float cornerSize) {
            this.bottomLeftCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        public Builder setBottomLeftCornerSize(CornerSize cornerSize) {
            this.bottomLeftCornerSize = cornerSize;
            return this;
        }

        public Builder setBottomRightCorner(int cornerFamily, CornerSize cornerSize) {
            return this.setBottomRightCorner(CornerTreatments.createCornerTreatment(cornerFamily)).setBottomRightCornerSize(cornerSize);
        }

        public Builder setBottomRightCorner(CornerTreatment cornerTreatment) {
            this.bottomRightCorner = cornerTreatment;
            float cornerSize = cornerSizeOf(this.bottomRightCorner);
            if (cornerSize != -1) {
                this.setBottomRightCornerSize(cornerSize);
            }
            return this;
        }

        public Builder setBottomRightCornerSize(float cornerSize) {
            this.bottomRightCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        public Builder setBottomRightCornerSize(CornerSize cornerSize) {
            this.bottomRightCornerSize = cornerSize;
            return this;
        }

        public Builder setTopLeftCorner(int cornerFamily, CornerSize cornerSize) {
            return this.setTopLeftCorner(CornerTreatments.createCornerTreatment(cornerFamily)).setTopLeftCornerSize(cornerSize);
        }

        public Builder setTopLeftCorner(CornerTreatment cornerTreatment) {
            this.topLeftCorner = cornerTreatment;
            float cornerSize = cornerSizeOf(this.topLeftCorner);
            if (cornerSize != -1) {
                this.setTopLeftCornerSize(cornerSize);
            }
            return this;
        }
    }
}
