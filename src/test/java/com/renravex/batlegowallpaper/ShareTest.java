/*
 * Checks sharing from the long-press menu and the content provider that serves assets. The first
 * test picks the share entry (group 3) of position 2. The chooser must wrap an ACTION_SEND of
 * image/jpeg whose stream is a FileAssetProvider URI for photo_3.jpg. Reading that URI back
 * through the ContentResolver must give the asset's bytes, one matching metadata row and the JPEG
 * type. The second test checks that a missing asset fails to open with the app's formatted
 * message, yet a query still answers with one row that has no _size column.
 */
package com.renravex.batlegowallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PHOTO = "Gallery147049/gallery_786687_645423_147049/photo_3.jpg";

    @Test
    public void shareSendsTheProviderUriThatServesThePhoto() throws Exception {
        Gallery147049 grid = Robolectric.buildActivity(Gallery147049.class).setup().get();
        // Position 2 must resolve to photo_3.jpg, the PHOTO constant checked in the URI below.
        grid.onContextItemSelected(WallpaperTest.menuEntry(grid, 2, 3));

        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(grid.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.renravex.batlegowallpaper.provider.FileAssetProvider/" + PHOTO, uri.toString());

        ContentResolver resolver = grid.getContentResolver();
        byte[] photo;
        try (InputStream asset = grid.getAssets().open(PHOTO)) {
            photo = asset.readAllBytes();
        }
        try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r");
             InputStream served = descriptor.createInputStream()) {
            // The buffer is sized from the descriptor's length and readNBytes must fill it, so the
            // reported length must equal the served byte count.
            byte[] bytes = new byte[(int) descriptor.getLength()];
            assertEquals(bytes.length, served.readNBytes(bytes, 0, bytes.length));
            assertArrayEquals(photo, bytes);
        }
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, row.getCount());
            assertTrue(row.moveToFirst());
            assertEquals("photo_3.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
            assertEquals(photo.length, row.getLong(row.getColumnIndexOrThrow("_size")));
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow("mime_type")));
            // _data holds only the file name, not a path into storage.
            assertEquals("photo_3.jpg", row.getString(row.getColumnIndexOrThrow("_data")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void missingAssetIsReportedWithItsUri() {
        ContentResolver resolver = Robolectric.buildActivity(Gallery147049.class).setup().get().getContentResolver();
        Uri uri = Uri.parse("content://com.renravex.batlegowallpaper.provider.FileAssetProvider/Gallery147049/none.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail("a missing asset opened");
        } catch (FileNotFoundException e) {
            // The expected text is unable_to_open_file formatted with the whole URI, read through
            // the application context.
            assertEquals(AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, row.getCount());
            // A result of -1 means the row has no _size column at all, rather than a zero or null
            // size.
            assertEquals(-1, row.getColumnIndex("_size"));
        }
    }
}
