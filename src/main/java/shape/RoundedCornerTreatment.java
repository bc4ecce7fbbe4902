/*
 * Subclass of Material's rounded corner that copies the radius given to the sized constructor into
 * a package-visible field.
 */
package shape;

/**
 * Material's rounded corner with a radius readable from this package. -1 means no own size.
 */
public class RoundedCornerTreatment extends com.google.android.material.shape.RoundedCornerTreatment {
    float radius = -1;

    public RoundedCornerTreatment() {
    }

    public RoundedCornerTreatment(float radius) {
        super(radius);
        this.radius = radius;
    }
}
