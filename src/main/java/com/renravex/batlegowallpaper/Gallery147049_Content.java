/*
 * Full-size photo screen reached from the grid. After the base class has set the layout and action
 * bar, onCreate builds the asset path from the position extra, tags the image view with it and
 * asks BitmapLoader for the image. A cache hit is shown at once; a miss is finished later by
 * BitmapLoadTask. The overrides configure AndromoActivity: the action bar is on, and Up shows only
 * when a parent from activity_000_classes loads.
 */
package com.renravex.batlegowallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo full size: the Gallery147049_photo_files entry at the "index_position" extra.
 */
public class Gallery147049_Content extends AndromoActivity {
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery147049_activity_title);
        // A missing extra gives 0, the first photo; a position past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        int position = this.getIntent().getIntExtra("index_position", 0);
        String[] photos = this.getResources().getStringArray(R.array.Gallery147049_photo_files);
        String photoAssetPath = "Gallery147049/gallery_786687_645423_147049/" + photos[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag is set before the load so that BitmapLoadTask's onPostExecute accepts the result
        // for this view.
        photo.setTag(photoAssetPath);
        BitmapDrawable image = BitmapLoader.getInstance(this).loadBitmap(photoAssetPath, new BitmapLoadTask(photo, photoAssetPath));
        if (image != null) {
            photo.setImageDrawable(image);
            // The tag is cleared on a hit too, because a non-null tag means a pending load to
            // waitForImages.
            photo.setTag(null);
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery147049_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isParentReachable() {
        return parentChecker.check(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void setContentView() {
        this.setContentView(R.layout.gallery147049_content);
    }
}
