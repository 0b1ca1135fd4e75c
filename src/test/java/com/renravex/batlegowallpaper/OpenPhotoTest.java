/*
 * Follows one photo from the grid to the full-size screen and back. A tap on the second thumbnail
 * must start Gallery147049_Content with index_position 1, and that screen must show a different
 * image from position 0 under the grid's title. Up appears only on the detail screen; tapping it
 * must start the grid again and finish the detail activity. NATIVE graphics mode gives decoded
 * bitmaps real pixels for the colour comparison.
 */
package com.renravex.batlegowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPhotoTest {
    @Test
    public void tapOpensThatPhotoAndUpReturnsToTheGrid() {
        Gallery147049 grid = Robolectric.buildActivity(Gallery147049.class).setup().get();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Child 1 is the second thumbnail, and its click listener starts the detail activity.
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery147049_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        Gallery147049_Content second = Robolectric.buildActivity(Gallery147049_Content.class, started).setup().get();
        Intent firstIntent = new Intent(grid, Gallery147049_Content.class).putExtra("index_position", 0);
        Gallery147049_Content first = Robolectric.buildActivity(Gallery147049_Content.class, firstIntent).setup().get();
        // Only the top-left pixel is compared, so the two photos must differ there.
        assertNotEquals(photoColour(first), photoColour(second));
        assertEquals(grid.getTitle(), second.getTitle());

        assertEquals(0, upShown(grid));
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, upShown(second));
        shadowOf(second).clickMenuItem(android.R.id.home);
        assertEquals(Gallery147049.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    private static int photoColour(Gallery147049_Content content) {
        ImageView photo = content.findViewById(R.id.photo);
        StartApp.waitForImages(photo);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int upShown(Activity activity) {
        // Masks the display options down to the Up bit, giving 0 when Up is hidden and
        // DISPLAY_HOME_AS_UP when it shows.
        return activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP;
    }
}
