/*
 * Background half of a cache miss in BitmapLoader: doInBackground opens and decodes the asset,
 * stores the drawable in the shared cache and returns it. onPostExecute then runs on the main
 * thread and puts the drawable on the view. The view's tag is the handshake: the caller sets it to
 * the path before loading, and it is cleared once the image shows.
 */
package com.renravex.batlegowallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread and caches it; the view shows it only while its tag
 * still names that asset.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final Resources resources;

    public BitmapLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        this.resources = view.getResources();
    }

    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream stream = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable image = new BitmapDrawable(resources, bitmap);
            // The image is cached even if the view has since been tagged for another path, so a
            // later request for this path is served at once.
            BitmapLoader.getInstance(view.getContext()).cache.put(assetPath, image);
            return image;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onPostExecute(BitmapDrawable image) {
        // A failed decode, or a view retagged for another path, leaves the view as it is.
        if (image != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(image);
            view.setTag(null);
        }
    }
}
