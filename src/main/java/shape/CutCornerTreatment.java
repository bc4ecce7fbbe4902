/*
 * Subclass of Material's cut corner that copies the size given to the sized constructor into a
 * package-visible field.
 */
package shape;

/**
 * Material's cut corner with a size readable from this package. -1 means no own size.
 */
public class CutCornerTreatment extends com.google.android.material.shape.CutCornerTreatment {
    float size = -1;

    public CutCornerTreatment() {
    }

    public CutCornerTreatment(float size) {
        super(size);
        this.size = size;
    }
}
