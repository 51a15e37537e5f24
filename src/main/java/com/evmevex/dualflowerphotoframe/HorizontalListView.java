/*
 * Creates every adapter item view at once and lays them out in a row of squares whose side is the
 * view's height, all moved left by scrollOffset. setAdapter creates the children, onMeasure sizes
 * them, and onLayout places them. onTouchEvent changes scrollOffset while dragging and, on a tap,
 * maps x back to a position with the same square size.
 */
package com.evmevex.dualflowerphotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * One row of the adapter's item views, each a square as high as the list. Dragging scrolls the
 * row sideways; a tap calls the item click listener with the item under the finger.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is scrolled left, kept between 0 and how far the row is wider than the view.
     */
    private int scrollOffset;
    private float downX, lastX;
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Item views are made once here, inflated without a parent, so the list gives them their size.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Replaces any earlier items; every item view is created here and never recycled.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The size in these LayoutParams is not used; onMeasure and onLayout size and place
            // the children themselves.
            addViewInLayout(adapter.getView(i, null, this), i, new LayoutParams(0, 0), true);
        }
        // A new list starts at its left end.
        scrollOffset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets the view's measured height as both its width and its height.
        int size = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(size, size);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            // e.g. height 100 and offset 250: item 3 spans 50 to 150.
            int x = i * size - scrollOffset;
            getChildAt(i).layout(x, 0, x + size, size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastX follows the finger for scrolling; downX stays at the press for the slop
                // check.
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger passes the touch slop from downX, the gesture stays a drag until
                // the next DOWN, so its release makes no click.
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    dragging = true;
                if (dragging) {
                    // Farthest scroll is the row's width minus the view's, or 0 if the row is
                    // narrower; e.g. 34 items of 100 px in a 500 px view give 2900.
                    int max = Math.max(0, getChildCount() * getHeight() - getWidth());
                    // The finger moving left makes x fall and the offset rise, so the content
                    // follows the finger.
                    scrollOffset = Math.max(0, Math.min(max, scrollOffset + (int) (lastX - event.getX())));
                    lastX = event.getX();
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                // onLayout's arithmetic inverted: with 100 px items and offset 250, a tap at x 60
                // is (60+250)/100 = item 3.
                int position = (int) (event.getX() + scrollOffset) / getHeight();
                if (!dragging && position < getChildCount())
                    performItemClick(getChildAt(position), position, adapter.getItemId(position));
                break;
        }
        // Every event is consumed, so the gesture's later events keep coming here.
        return true;
    }
}
