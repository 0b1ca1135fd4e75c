/*
 * Shows a grid of photo thumbnails loaded from bundled assets and lets the user open, share or set
 * any photo as wallpaper. onCreate sizes square cells from the display, installs a grid layout
 * with PhotoAdapter, and registers a wallpaper-change receiver that onDestroy unregisters. A tap
 * opens a content activity for that position. A long press builds a context menu whose item id is
 * the adapter position and whose group id selects the action. Setting a wallpaper first needs
 * write-storage permission, then either streams the asset to WallpaperManager or copies it into
 * the public Pictures folder and offers it through an attach-data chooser, while sharing sends a
 * content URI whose path is the asset path.
 */
package com.renravex.batlegowallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements ItemClickListener so that each ThumbnailViewHolder can report taps back to this
 * activity through onItemClicked.
 */
public class Gallery147049 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Wallpaper actions are offered only when FeatureCheck.hasWallpaperApi() is true.
	 */
	private static boolean canSetWallpaper  = FeatureCheck.hasWallpaperApi();
    /**
     * Gates the share entry in the context menu and the share branch of onContextItemSelected; it
     * starts out true.
     */
    private static boolean canShare         = true;
    /**
     * Static, so a single checker is shared by all instances; isParentReachable consults it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    PhotoAdapter adapter;
    protected  RecyclerView recyclerView;
    protected  RecyclerView.LayoutManager layoutManager;
    /**
     * Request code used for the storage-permission prompt; it is set to 2 before asking, and
     * onRequestPermissionsResult acts only on 2.
     */
    int pendingRequestCode = 0;
    /**
     * Position of the photo awaiting the wallpaper action, kept so that onRequestPermissionsResult
     * can resume once permission is granted.
     */
    private int selectedPosition = 0;


	/**
	 * Binds one thumbnail per entry of the index-file array. The positions it reports are later
	 * used by the activity to index the full-size file array, so the two arrays are matched by
	 * position and the full-size array needs at least as many entries.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
        private final LayoutInflater inflater;
        Resources resources;
        private BitmapLoader imageLoader = null;
        private int itemSize;
        String[] photoFiles;
        private ItemClickListener itemClickListener;
        int photoFilesArrayId = R.array.Gallery147049_photo_index_files;

        /**
         * itemSize is the square edge in pixels computed in onCreate; it is passed unchanged to
         * every holder.
         */
        public PhotoAdapter(final Context context, int itemSize, ItemClickListener itemClickListener)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = BitmapLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            ThumbnailViewHolder viewHolder;
            // attachToRoot is false because RecyclerView adds the item view to its parent itself.
            View photographView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            viewHolder = new ThumbnailViewHolder(photographView, this.itemSize, this.itemClickListener);

            return viewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
           // Every holder comes from onCreateViewHolder, so the cast to ThumbnailViewHolder holds.
           ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;

            if (holder != null)
            {
                if ((holder.thumbnail != null))
                {
                    // Uses the same folder prefix as getPhotoPath, but the file name comes from
                    // the index-file array.
                    String photoAssetPath = "Gallery147049/gallery_786687_645423_147049/" + this.photoFiles[position];
                    BitmapDrawable image;
                    BitmapLoadTask task = new BitmapLoadTask(holder.thumbnail, photoAssetPath);
                    // Holders are recycled, so the tag is overwritten with the path this view now
                    // expects before the load starts.
                    holder.thumbnail.setTag(photoAssetPath);
                    // The task created above is handed to the loader together with the path; when
                    // the result is null, the drawable is not set here.
                    image = imageLoader.loadBitmap(photoAssetPath, task);

                    if (image != null)
                    {
                        holder.thumbnail.setImageDrawable(image);
                        // The image arrived at once, so the pending-path tag is cleared.
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        public final int getItemCount()
		{
			return this.photoFiles.length;
		}

        /**
         * Static, so it reads the outer class's static flags canSetWallpaper and canShare
         * directly.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
            private ItemClickListener clickListener;
			ImageView thumbnail = null;

            public ThumbnailViewHolder(View v, int itemSize, ItemClickListener clickListener)
            {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                // A context menu is only attached when at least one of its actions is available.
                if ((canSetWallpaper) || (canShare))
                {
                    v.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null)
                {
                    // Gives the thumbnail fixed square LayoutParams of itemSize by itemSize, so
                    // every cell has the same size in the grid.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            public final void onClick(View v)
            {

                if (this.clickListener != null)
                {
                    // The position passed to the listener is the current adapter position at the
                    // moment of the click.
                    int position = getAdapterPosition();
                    this.clickListener.onItemClicked(position);
                }
            }

            /**
             * The group id encodes the action (1 for wallpaper, 3 for share) and the item id
             * carries the adapter position; onContextItemSelected decodes both.
             */
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Non-static inner class, so it reads and clears the activity's wallpaperSetPending flag. It
     * shows the success toast once for each time the flag was set, ignoring wallpaper changes this
     * activity did not start.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        public final void onReceive(Context context, Intent intent)
        {
            if (Gallery147049.this.wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery147049.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Because themeColor starts out as Color.WHITE, onCreate replaces it with ThemeHelper's color.
     */
    int themeColor = Color.WHITE;
	private int pendingIndex = -1;
	/**
	 * Set to true just before a direct setStream call; it is cleared either by
	 * WallpaperSetReceiver after the toast or on an IOException.
	 */
	private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new Gallery147049.WallpaperSetReceiver();
    /**
     * itemSize and spanCount stay 0 until onCreate computes them from the display.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;

    private Uri copyAssetToGallery(int position, boolean useWallpaperName) {
        File destination = null;
        String photoPath = this.getPhotoPath(position);
        if(photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if(photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot and starts at the last dot, e.g. "photo.v2.jpg"
                // gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // With useWallpaperName the base name becomes "wallpaper" but the asset's
                // extension is kept, e.g. "x.png" -> "wallpaper.png".
                if(useWallpaperName) {
                    if(fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File directory;
                // getExternalStoragePublicDirectory exists from API 8; older devices build the
                // same Pictures path by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bat-man Lego Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bat-man Lego Wallpapers");
                }

                if(!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }

                String absolutePath = directory.getAbsolutePath();
                if(absolutePath != null) {
                    absolutePath = uniqueFileName(absolutePath, fileName, extension);
                }

                Uri fileUri;
                if(absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if(fileUri != null) {
                        String filePath = fileUri.getPath();
                        destination = new File(filePath);
                    }
                } else {
                    fileUri = null;
                }

                if(destination != null) {
                    try {
                        Resources resources = this.getResources();
                        AssetManager assets = resources.getAssets();
                        AssetFileDescriptor descriptor = assets.openFd(photoPath);
                        copyAsset(descriptor, destination);
                        // Scanning indexes the new file in MediaStore; setPhotoAsWallpaper then
                        // looks the file up there by its path.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        this.sendBroadcast(scanIntent);
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On copy failure the partial file is removed and no URI is returned.
                        destination.delete();
                        return null;
                    }
                }

                // Only reached when no destination could be built, so the URI returned has not
                // been written.
                return fileUri;
            }
        }

        return null;
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        // append an increasing number until the name is free
        for(; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into file in 8192-byte chunks until read returns -1, then closes both
     * streams.
     */
    private static void copyAsset(AssetFileDescriptor fileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInput = null;
        BufferedOutputStream bufferedOutput = null;
        // copied marks a complete read. On failure the finally block closes whatever was opened;
        // on success it skips closing and the block after the try closes the streams instead.
        boolean copied = false;

        try {
            byte[] byteBuffer = new byte[8192];
            bufferedInput = new BufferedInputStream(fileDescriptor.createInputStream());
            bufferedOutput = new BufferedOutputStream(new FileOutputStream(file));

            while(true) {
                int byteCount = bufferedInput.read(byteBuffer);
                if(byteCount == -1) {
                    copied = true;
                    break;
                }

                bufferedOutput.write(byteBuffer, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // only clean up here when the copy did not finish
            if(!copied) {
                try {
                    if(bufferedInput != null) {
                        bufferedInput.close();
                    }

                    if(bufferedOutput != null) {
                        bufferedOutput.close();
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }
        }

        try {
            // Only reached after a successful loop, so both streams were opened.
            bufferedInput.close();
            bufferedOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

	/**
	 * Builds the asset path for position from the full-size file array, under the same folder the
	 * thumbnails use; position has to be within that array. Callers treat an empty result as no
	 * photo.
	 */
	private String getPhotoPath(int position)
	{
		String path = "";
		String[] photos = this.getResources().getStringArray(R.array.Gallery147049_photo_files);
		if (photos[position] != "")
		{
            path = "Gallery147049/gallery_786687_645423_147049/"+photos[position];
		}
        return path;
    }

    /**
     * Uses one of two routes. Old devices without wallpaper stream support get the asset streamed
     * straight to WallpaperManager. Otherwise the photo is copied to the gallery, resolved to a
     * MediaStore content URI, and handed to an attach-data chooser.
     */
    private void setPhotoAsWallpaper(int index) {
        String photoPath;
        if(canSetWallpaper) {
            // The direct stream route is taken only below API 9 and only when DeviceHelper reports
            // no wallpaper stream support.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.supportsWallpaperStream()) {
                photoPath = this.getPhotoPath(index);
                if(photoPath != "") {
                    try {
                        this.wallpaperSetPending = true;
                        Resources resources = this.getResources();
                        AssetManager assets = resources.getAssets();
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream stream = assets.open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if(canSetWallpaper) {
                photoPath = this.getPhotoPath(index);
                if(photoPath != "") {
                    // canSetWallpaper is true on this path, so the copy is named "wallpaper" with
                    // the asset's extension.
                    Uri fileUri = this.copyAssetToGallery(index, canSetWallpaper);
                    Uri contentUri = null;
                    if(fileUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    ContentResolver resolver = this.getContentResolver();
                    Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = new String[]{"_id"};
                    String selection = "_data=? ";
                    String[] selectionArgs = new String[]{absolutePath};
                    // Looks up an existing MediaStore row whose _data equals the copied file's
                    // absolute path.
                    Cursor cursor = resolver.query(imagesUri, projection, selection, selectionArgs, null);
                    if(cursor != null && cursor.moveToFirst()) {
                        int idColumn = cursor.getColumnIndex("_id");
                        int id = cursor.getInt(idColumn);
                        // An existing row gives a URI such as EXTERNAL_CONTENT_URI + "/42" for id
                        // 42.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if(file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    // The cursor is closed whichever branch ran, including when no row matched.
                    if(cursor != null) {
                        cursor.close();
                    }

                    if(contentUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The receiving app needs read and write grants on the MediaStore URI to
                        // use the image.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String chooserTitle = this.getString(R.string.set_as_chooser_title);
                        Intent chooser = Intent.createChooser(attachIntent, chooserTitle);
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();

                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (DeviceHelper.hasChooserSupport()) {
                                DeviceHelper.openChooserSettings(this);
                            } else {
                                try {
                                    //Second try
                                    if (photoPath != "") {
                                        try {
                                            this.wallpaperSetPending = true;
                                            Resources resources = this.getResources();
                                            AssetManager assets = resources.getAssets();
                                            try (InputStream stream = assets.open(photoPath)) {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException e1)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void onItemClicked(int positionInParent) {

        try {
            Class contentActivityClass = Class.forName("com.renravex.batlegowallpaper.Gallery147049_Content");
            Intent contentIntent = new Intent(this, contentActivityClass);
            // CLEAR_TOP brings an existing instance of the content activity to the front instead
            // of stacking a new one.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", positionInParent);
            Navigator.navigate(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery147049_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key.
        return parentChecker.check(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the menu built in onCreateContextMenu: the item id is the photo position and the
     * group id is the action. Returns true for the actions it handles.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean wasHandled = true;
        int index = menuItem.getItemId();
        // NO_POSITION comes from a holder with no adapter position; leave it to the superclass.
        if (index == RecyclerView.NO_POSITION)
        {
            wasHandled = super.onContextItemSelected(menuItem);
        }
        else
        {
            switch(menuItem.getGroupId())
            {
                case 1:
                    if (canSetWallpaper)
                    {
                        // The position is stored before the permission check, so the wallpaper can
                        // still be set after an asynchronous grant.
                        this.pendingRequestCode = 2;
                        this.selectedPosition = index;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // If a rationale is due, a dialog explains the request, and only the
                            // OK button asks for permission; Cancel leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    public final void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Uses pendingRequestCode, which is 2 here, so the
                                                // result reaches the case 2 branch of
                                                // onRequestPermissionsResult.
                                                ActivityCompat.requestPermissions(Gallery147049.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery147049.this.pendingRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                        else
                        {
                            // Permission is already held, so the wallpaper is set at once.
                            this.setPhotoAsWallpaper(this.selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    Intent intent = null;
                    if (canShare)
                    {
                        String photoPath;
                        if (canShare)
                        {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            photoPath = getPhotoPath(index);

                            if (photoPath != "")
                            {

                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.renravex.batlegowallpaper.provider.FileAssetProvider"+'/'+photoPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                            else
                            {
                                intent = null;
                            }
                        }
                        if (intent != null)
                        {
                            // Only started when a non-empty photo path produced a chooser.
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    wasHandled = super.onContextItemSelected(menuItem);
            }
        }

        return wasHandled;
    }


    /**
     * Registers the wallpaper receiver, sizes the grid cells from the display, attaches the
     * adapter, and shows the banner ad.
     */
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(this.wallpaperChangeReceiver, wallpaperChangedFilter);
        if (this.themeColor == Color.WHITE)
        {
            this.themeColor = ThemeHelper.getThemeColor(this);
        }
        setToolbarTitle(R.string.Gallery147049_activity_title);

        this.recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side. For a 1000x1600 display this gives min(333,
            // 533) = 333, and 1000 / 333 = 3 columns.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemSize;
            // Rounds the column count up when the width does not divide evenly: 3 < 1000 / 333.0 ≈
            // 3.003, so 4 columns.
            if (this.spanCount < (double)display.getWidth() / (double)this.itemSize) this.spanCount++;
            // Recomputes the cell size so the columns fill the width exactly: 1000 / 4 = 250 px.
            this.itemSize = display.getWidth() / this.spanCount;
            recyclerView.setHasFixedSize(true);
            switch (this.layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);

                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            this.adapter = new PhotoAdapter(this, this.itemSize, this);
            if (this.layoutType == 1)
            {
                // The spacing decoration is only added for the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(this.adapter);
        }
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The banner is requested whether or not the recycler was found.
        AdManager.showBanner(this, adLayout);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy()
    {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangeReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here; on a grant it resumes the wallpaper action for
     * selectedPosition, and a denial does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setPhotoAsWallpaper(this.selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies the layout in which onCreate looks up R.id.recycler and R.id.contentAdLayout.
     */
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }
}
