/*
 * Builds a ShapeAppearanceModel from Material style resources with an overlay and from its
 * builder, and measures corner sizes against one fixed rectangle. The style case checks that the
 * overlay changes only the bottom-left size. The builder case checks that transformCornerSizes
 * replaces every size, the cut corner's included.
 */
package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;

import com.google.android.material.R;
import com.google.android.material.shape.AbsoluteCornerSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapeAppearanceModelTest {
    /**
     * 100 × 40 bounds; absolute corner sizes ignore them, and they matter only for sizes relative
     * to the shape.
     */
    private final RectF bounds = new RectF(0, 0, 100, 40);

    @Test
    public void buildsFromStyleWithOverlay() {
        Context context = RuntimeEnvironment.getApplication();
        ShapeAppearanceModel model = ShapeAppearanceModel.builderFromStyle(context,
                R.style.ShapeAppearance_MaterialComponents_SmallComponent,
                R.style.ShapeAppearanceOverlay_BottomLeftDifferentCornerSize).build();

        // The expected size is read from the same dimension in pixels, so the check holds at any
        // screen density.
        int small = context.getResources().getDimensionPixelSize(R.dimen.mtrl_shape_corner_size_small_component);
        assertTrue(model.getTopLeftCorner() instanceof RoundedCornerTreatment);
        assertEquals(small, model.getTopLeftCornerSize().getCornerSize(bounds), 0f);
        // The overlay changes only the bottom-left size; top-left keeps the small-component size
        // checked above.
        assertEquals(20f, model.getBottomLeftCornerSize().getCornerSize(bounds), 0f);
    }

    @Test
    public void buildsFromBuilderAndTransformsCorners() {
        ShapeAppearanceModel model = ShapeAppearanceModel.builder()
                .setAllCornerSizes(8f)
                .setTopLeftCorner(new CutCornerTreatment(3f))
                .build()
                .transformCornerSizes(cornerSize -> new AbsoluteCornerSize(cornerSize.getCornerSize(bounds) * 2));

        assertTrue(model.getTopLeftCorner() instanceof CutCornerTreatment);
        // The cut corner was built with size 3, and the transform doubles it to 6; the other
        // corners go from 8 to 16.
        assertEquals(6f, model.getTopLeftCornerSize().getCornerSize(bounds), 0f);
        assertEquals(16f, model.getBottomRightCornerSize().getCornerSize(bounds), 0f);
        // Not a round rectangle: one corner is cut and the sizes differ.
        assertFalse(model.isRoundRect(bounds));
    }
}
