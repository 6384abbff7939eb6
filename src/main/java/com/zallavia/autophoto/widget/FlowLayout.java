/*
 * A view group that lays text tags left to right and starts a new row when the next tag would pass
 * the available width. setListData replaces all children with one TextView per tag, and each tag
 * forwards its click to the listener. onMeasure and onLayout run the same wrapping walk over the
 * children, so their rules must stay identical. The spacing value is used both between tags and
 * between rows.
 */
package com.zallavia.autophoto.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签流式布局：标签逐行排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    private OnTagClickListener onTagClickListener;
    /**
     * Gap between tags and between rows: 8 dp, converted to pixels once from the display density.
     * It is also the base of the tag padding.
     */
    private final int spacing;

    public interface OnTagClickListener {
        void TagClick(String tag);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Clears the old tags first, so calling this again replaces the list rather than adding to it.
     * A null list throws when the loop starts.
     */
    public void setListData(List<String> tags) {
        removeAllViews();
        for (final String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText(tag);
            tv.setTextColor(Color.DKGRAY);
            tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // Horizontal padding is twice the spacing and vertical padding equals it, e.g. 16 px
            // by 8 px at density 1.
            tv.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setListData.
                    if (onTagClickListener != null) {
                        onTagClickListener.TagClick(tag);
                    }
                }
            });
            addView(tv);
        }
    }

    public void cleanTag() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every tag stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured at their natural size, so a tag wider than the row is not
            // shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 check keeps the first tag of a row in place even when it alone is too
            // wide. Example with maxWidth 300, spacing 8 and tags 120 wide: the first tag ends at
            // x 128 and the second at 256. The third would reach 376, so it starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x carries a trailing spacing after the last tag, which is taken off here; in the
            // example above the used width is 248.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row breaks are recomputed here from the final bounds rather than kept from onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
