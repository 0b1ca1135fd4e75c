package com.renravex.batlegowallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass supplies its layout and says whether the action bar
 * shows and whether Up leads to a parent screen.
 */
public abstract class AndromoActivity extends Activity {
    /**
     * Runs before the action bar is set up, so the layout is in place first.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView();
        ActionBar actionBar = this.getActionBar();
        // Null when the theme has no action bar; both settings are then skipped.
        if (actionBar != null) {
            if (this.isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(this.isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item navigates; any other item, or Up with no parent, goes to the default
        // handling.
        Class<?> parent = item.getItemId() == android.R.id.home ? findParentClass(this) : null;
        if (parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP with SINGLE_TOP brings back a running parent and drops the screens above
            // it, rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
            // Finishing also covers a parent that is not in the back stack, where CLEAR_TOP
            // removes nothing.
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        this.setTitle(titleId);
    }

    /**
     * The first of the activity's parent class names that loads as an activity other than its own.
     */
    private static Class<?> findParentClass(AndromoActivity activity) {
        String[] names = activity.getParentClassNamesArray();
        for (int i = 0; names != null && i < names.length; i++) {
            // A name that fails to load is skipped and the next one is tried.
            try {
                Class<?> parent = Class.forName(names[i]);
                // The activity's own class is skipped, so Up never reopens this screen.
                if (Activity.class.isAssignableFrom(parent) && parent != activity.getClass()) {
                    return parent;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        return null;
    }

    public static class ParentChecker {
        /**
         * True when Up leads somewhere: one of the parent class names loads as another activity.
         * Only the "material" style is used, and it changes nothing here.
         */
        public boolean check(AndromoActivity activity, String style) {
            return findParentClass(activity) != null;
        }
    }
}
