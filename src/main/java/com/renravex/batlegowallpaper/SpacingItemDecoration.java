/*
 * Puts the same gap, given in dp and converted to pixels once, on all four sides of every
 * RecyclerView item.
 */
package com.renravex.batlegowallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        // The result is rounded: 3 dp at density 1.5 is 4.5, which becomes 5 px.
        this.spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
