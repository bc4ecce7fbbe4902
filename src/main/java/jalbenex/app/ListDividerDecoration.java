/*
 * Draws the theme's list divider drawable between RecyclerView items and reserves space for it.
 * The constructor loads the drawable once and checks the orientation. getItemOffsets then adds the
 * divider's intrinsic size after each item, and onDraw paints the drawable into that gap for every
 * attached child: below it in vertical lists, to its right in horizontal ones.
 */
package jalbenex.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One attribute only, so the drawable is read from index 0 of the styled attributes.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final Drawable divider;


    private int orientation;

    public ListDividerDecoration(Context context, int orientation) {

        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // TypedArray returns null here when the theme defines no listDivider.
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();

        setOrientation(orientation);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A vertical list stacks its items, so each divider is a horizontal bar under a child.
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts past the child's right margin and is as wide as the drawable,
            // filling the right inset added in getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: child bottom 200, bottom margin 8 and intrinsic height 2 give bounds from
            // 208 to 210, spanning the parent's width inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void setOrientation(int orientation) {
        // Only the two RecyclerView constants are accepted, so the constructor fails on any other
        // value.
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the inset, including the last, so space also follows the final row.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
