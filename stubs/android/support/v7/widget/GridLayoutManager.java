/*
 * Stand-in for the support library's GridLayoutManager: rows of spanCount items in the
 * RecyclerView stand-in beside it.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // No check for a span count below 1, where the library throws.
        this.spanCount = spanCount;
    }
}
