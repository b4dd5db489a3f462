/*
 * onMeasure and onLayout apply the same wrap rule independently: a child starts a new row when its
 * row already holds something and adding the child would pass the content width. This keeps the
 * rows that are measured matching the rows that are placed. GONE children take no space in either
 * pass. The four layout-params overrides make every child carry MarginLayoutParams, which both
 * passes cast to.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children are placed left to right and wrap to a new row when the width runs out;
 * each row is as tall as its tallest child and the children are centred in it vertically. Used
 * for the praise line of a share-circle post (child 0 is the like icon, then the names).
 */
public class CellLayout extends ViewGroup {

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // rowWidth and rowHeight track the current row, usedWidth is the widest row so far, and
        // totalHeight sums the rows already closed.
        int rowWidth = 0, rowHeight = 0, usedWidth = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With zero used width and height, each child is measured against the full parent spec
            // less padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The rowWidth > 0 guard keeps an oversized child on a row by itself rather than
            // closing an empty row. Example with maxWidth 100 and widths 60, 50, 120: row one
            // holds 60. Then 60+50 > 100 opens row two for 50. Then 50+120 > 100 opens row three,
            // where 120 sits alone and sets usedWidth to 120.
            if (rowWidth > 0 && rowWidth + w > maxWidth) {
                totalHeight += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        // Closes the last row. With no visible children this adds 0.
        totalHeight += rowHeight;
        // resolveSize returns the spec size for EXACTLY, caps the wanted size at the spec for
        // AT_MOST, and otherwise keeps the wanted size.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right content edge in the view's own coordinates, from the laid-out width.
        int maxRight = r - l - getPaddingRight();
        int count = getChildCount();
        int rowStart = 0;
        int top = getPaddingTop();
        while (rowStart < count) {
            // Find the children of this row and its height.
            int x = getPaddingLeft();
            int rowHeight = 0;
            int rowEnd = rowStart;
            for (; rowEnd < count; rowEnd++) {
                View child = getChildAt(rowEnd);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // x past the left padding means the row already has a child, which mirrors the
                // rowWidth > 0 test in onMeasure. The child at rowEnd is not consumed and starts
                // the next row.
                if (x > getPaddingLeft() && x + w > maxRight) {
                    break;
                }
                x += w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // Place them.
            x = getPaddingLeft();
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = x + lp.leftMargin;
                // Centres the child within the row height, e.g. rowHeight 40 and a 20px child with
                // no margins gives an offset of 10.
                int childTop = top + lp.topMargin
                        + (rowHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin) / 2;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += rowHeight;
            // The first visible child is always taken before a break can happen, so each pass
            // moves forward.
            rowStart = rowEnd;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes ViewGroup convert other params through generateLayoutParams(p), so
        // the casts in both passes hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies the width and height of plain LayoutParams; the margins start at 0.
        return new MarginLayoutParams(p);
    }
}
