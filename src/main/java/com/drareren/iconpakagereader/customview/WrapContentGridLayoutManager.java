/*
 * A GridLayoutManager whose onLayoutChildren drops any IndexOutOfBoundsException from the base
 * layout pass instead of passing it on. IconPackNameActivity uses it for its icon grid.
 */
package com.drareren.iconpakagereader.customview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that ignores IndexOutOfBoundsException thrown while laying out its children.
 */
public final class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Skips the rest of that layout pass when an index falls out of range, typically when the
     * adapter data changes during layout.
     */
    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The exception is neither logged nor rethrown, so the pass just returns early.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ignored) {
        }
    }
}
