/*
 * Draws the header of the section that holds the top visible row over a RecyclerView, inflating
 * and binding a fresh header view on every draw pass. The listener maps a position to its section
 * header, supplies the layout and fills the view. When the next section's header reaches the
 * bottom edge of the pinned header, the pinned one is drawn shifted up by that overlap, so it
 * looks pushed off the top.
 */
package com.ralrivik.bolasingapore;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section at the top of the list pinned while the list scrolls. The next
 * section's header pushes the pinned one up as it reaches it.
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The listener supplies section positions, header layouts and data; the decoration keeps no
     * header state of its own.
     */
    private StickyHeaderInterface mListener;

    public StickHeaderItemDecoration(@NonNull StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        // NO_POSITION is returned for a child that is being removed or has no adapter position
        // yet, and no header is drawn then.
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        int headerLayout = mListener.getHeaderLayout(headerPosition);
        if (headerLayout == 0) {
            return;
        }
        // A fresh header each time, since bindHeaderData may hide it and never shows it again.
        View header = LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        // A header that bindHeaderData hides draws nothing.
        if (header.getVisibility() != View.VISIBLE) {
            return;
        }
        // An inflated view has no size until it is measured and laid out, and getBottom below
        // would be 0 without this.
        fixLayoutSize(parent, header);

        // The contact point is the pinned header's bottom edge, for example y=50 for a header 50
        // pixels tall.
        View childInContact = getChildInContact(parent, header.getBottom());
        if (childInContact != null && mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, header, childInContact);
            return;
        }
        drawHeader(c, header);
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // With the next header's top at 30 and a header height of 50, the shift is -20, so the top
        // 20 pixels move above the list.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child whose top edge sits exactly on the contact point counts, and one whose
            // bottom edge sits on it does not.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        // The width is fixed to the list's width and the height is left unbounded, so the header
        // takes the height its layout asks for, less the list's padding.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public interface StickyHeaderInterface {

        /**
         * Returns the adapter position of the header of the section that holds itemPosition.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * Returns the layout resource of the header at headerPosition, or 0 for none.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * Fills the freshly inflated header; it may also hide it, in which case onDrawOver skips
         * drawing.
         */
        void bindHeaderData(View header, int headerPosition);

        /**
         * Decides whether the row touching the pinned header pushes it up.
         */
        boolean isHeader(int itemPosition);
    }
}
