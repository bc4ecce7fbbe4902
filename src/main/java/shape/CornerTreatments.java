/*
 * Builds Material shape corner and edge treatments. A corner family int picks this package's cut
 * or rounded subclass, both built without a size of their own.
 */
package shape;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

public final class CornerTreatments {
    public static CornerTreatment rounded() {
        return new RoundedCornerTreatment();
    }

    public static EdgeTreatment edge() {
        return new EdgeTreatment();
    }

    /**
     * CornerFamily.CUT (1) gives a cut corner, any other family a rounded one.
     */
    public static CornerTreatment createCornerTreatment(int cornerFamily) {
        // Only CUT gives a cut corner, so any other value, known or not, falls through to
        // rounded().
        return cornerFamily == CornerFamily.CUT ? new CutCornerTreatment() : rounded();
    }
}
