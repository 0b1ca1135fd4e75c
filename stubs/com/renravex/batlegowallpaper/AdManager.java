/*
 * Stand-in for the ad network: serves no ad and hides the layout that would hold the banner.
 */
package com.renravex.batlegowallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdManager {
    public static void showBanner(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
