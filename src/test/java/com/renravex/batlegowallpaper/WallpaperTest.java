/*
 * Exercises the set-as-wallpaper and wallpaper-changed paths of the Gallery147049 grid under
 * Robolectric, with a fresh grid set up before each test. menuEntry builds a thumbnail's real
 * context menu and picks the entry of one group: 1 for wallpaper here, 3 for share in ShareTest.
 * The tests cover the storage permission request with code 2, and the copy into Pictures/Bat-man
 * Lego Wallpapers with a media scan and MediaStore insert before the ACTION_ATTACH_DATA chooser.
 * They also cover a failing copy, the rationale dialog and the toast after a set by this app.
 */
package com.renravex.batlegowallpaper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private Gallery147049 grid;

    @Before
    public void launch() {
        grid = Robolectric.buildActivity(Gallery147049.class).setup().get();
    }

    /** The long-press menu of the thumbnail at position, as the platform builds it; its entry of group. */
    static MenuItem menuEntry(Gallery147049 grid, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        // The header is asserted here, so every caller also checks the menu title.
        assertEquals(grid.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                // Each entry's item id must equal the thumbnail position it was built for.
                assertEquals(position, menu.getItem(i).getItemId());
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no entry of group " + group);
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesThePhotoAndOffersTheChooser() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bat-man Lego Wallpapers");
        // Without the permission, picking the entry only requests it, so nothing is copied yet.
        grid.onContextItemSelected(menuEntry(grid, 1, 1));
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        // An empty MediaStore cursor means no row exists yet for the copy; the insert and the
        // cursor close checked below follow from that.
        RoboCursor noEntry = new RoboCursor();
        shadowOf(grid.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noEntry);
        shadowOf(grid.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Granting in the shadow and then calling the callback by hand stands for the user
        // accepting the system dialog.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(noEntry.getCloseWasCalled());
        File copy = new File(folder, "wallpaper.jpg");
        try (InputStream asset = grid.getAssets().open("Gallery147049/gallery_786687_645423_147049/photo_2.jpg")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // The scan must be the first broadcast the application sent.
        Intent scan = shadowOf(grid.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        // The MediaStore row must point at the copy's absolute path.
        assertEquals(copy.getAbsolutePath(),
                shadowOf(grid.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(grid.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("content", attach.getData().getScheme());
        // Both read and write grants must be on the attach intent; the mask ignores any other
        // flags.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);

        // With wallpaper.jpg already present, a second grant must write wallpaper1.jpg rather than
        // overwrite the first copy.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void failedCopyToastsAndOffersNothing() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bat-man Lego Wallpapers");
        folder.getParentFile().mkdirs();
        // A plain file where the folder should be makes the copy fail.
        assertTrue(folder.createNewFile());
        // The permission is granted beforehand, so picking the entry copies at once without a
        // request.
        shadowOf(grid.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        grid.onContextItemSelected(menuEntry(grid, 0, 1));
        assertEquals(grid.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // No MediaStore insert and no started chooser may follow a failed copy.
        assertTrue(shadowOf(grid.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogRequestsOnOkAndCancelDoesNothing() {
        // Forcing the rationale makes the grid show its dialog instead of requesting directly.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        grid.onContextItemSelected(menuEntry(grid, 0, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(grid.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handler run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must leave no permission request at all.
        assertNull(shadowOf(grid).getLastRequestedPermission());

        grid.onContextItemSelected(menuEntry(grid, 0, 1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK must lead to the same request code 2 as the direct path.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperChangedToastsOnlyAfterOurOwnSet() throws Exception {
        // A wallpaper change that this app did not start must not toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // Only the direct set (no chooser, before SDK 24) raises the flag, so it is set here.
        Field pending = Gallery147049.class.getDeclaredField("wallpaperSetPending");
        pending.setAccessible(true);
        pending.setBoolean(grid, true);
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // The receiver clears the flag, so each set gives at most one toast.
        assertFalse(pending.getBoolean(grid));
    }
}
