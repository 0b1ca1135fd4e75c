/*
 * Robolectric tests of the Gallery147049 grid. After setup, every thumbnail named in
 * Gallery147049_photo_index_files must be a child of the recycler and must finish loading, with
 * its drawable set and its tag cleared. A fresh bind of one position must then take its drawable
 * from the BitmapLoader cache. The second test checks that destroying the activity detaches the
 * adapter and leaves no children.
 */
package com.renravex.batlegowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void browseShowsEveryThumbnailInAGridAndCachesIt() {
        Gallery147049 activity = Robolectric.buildActivity(Gallery147049.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery147049_photo_index_files);

        assertSame(recycler, activity.recyclerView);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(activity.layoutManager instanceof GridLayoutManager);
        // The child count equals the thumbnail count only if the whole grid fits in the test
        // window at once.
        assertEquals(thumbnails.length, recycler.getChildCount());
        // Thumbnails load through AsyncTask, so the test waits until every image view's tag is
        // cleared.
        List<ImageView> images = StartApp.waitForImages(recycler);
        assertEquals(thumbnails.length, images.size());
        for (ImageView image : images) {
            assertNotNull(image.getDrawable());
            assertNull(image.getTag());
        }

        // A second bind of the same path is served at once from the cache.
        Gallery147049.PhotoAdapter.ThumbnailViewHolder holder =
                (Gallery147049.PhotoAdapter.ThumbnailViewHolder) activity.adapter.onCreateViewHolder(recycler, 0);
        activity.adapter.onBindViewHolder(holder, 1);
        // assertSame, not assertEquals: getting the identical drawable object proves it came from
        // the cache rather than a new decode.
        assertSame(images.get(1).getDrawable(), holder.thumbnail.getDrawable());
        assertNull(holder.thumbnail.getTag());
    }

    @Test
    public void destroyingTheGridDropsTheAdapter() {
        ActivityController<Gallery147049> controller = Robolectric.buildActivity(Gallery147049.class).setup();
        RecyclerView recycler = controller.get().findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());

        controller.pause().stop().destroy();

        assertNull(recycler.getAdapter());
        assertEquals(0, recycler.getChildCount());
    }
}
