/*
 * Shows a grid of photo thumbnails loaded from bundled assets and lets the user open, share or set
 * each photo as wallpaper. PhotoAdapter builds one square cell per entry of a thumbnail name
 * array. A tap starts the detail activity with the cell's position. A long press builds a context
 * menu whose item id is that position. onContextItemSelected decodes the menu item and, for
 * wallpaper, passes through the storage permission flow and then setAsWallpaper. setAsWallpaper
 * exports the full asset to public storage and offers it to other apps, or writes it straight
 * through WallpaperManager. A wallpaper-changed receiver, live between onCreate and onDestroy,
 * shows the success toast only while wallpaperPending is set.
 */
package com.mivorio.dev712252.app777966;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import java.io.OutputStream;

/**
 * Mivorio custom activity Gallery143931.
 */
public class Gallery143931
        extends MivorioActivity
{
	// Theme helper
	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

	/**
	 * -1 means not yet loaded; onCreate fills it from LayoutHelper only while it is still -1.
	 */
	int adsMode = -1;
	PhotoAdapter adapter;

	private int unusedIndex = -1;
	/**
	 * Set to 2 just before any permission request, which is the value onRequestPermissionsResult
	 * matches.
	 */
	int permissionRequestCode;
	/**
	 * Holds the adapter position across the asynchronous permission request, so the grant callback
	 * knows which photo to use.
	 */
	private int pendingItemId;
	/**
	 * True only from just before WallpaperManager.setStream until the change broadcast arrives or
	 * the stream fails, so wallpaper changes made elsewhere stay silent.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
	/**
	 * Computed once per instance; it gates the context menu listener, the menu entry and
	 * setAsWallpaper itself.
	 */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean canShare = true;
	/**
	 * Both stay 0 until onCreate measures the display; holders created before that would get
	 * zero-sized thumbnails.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing; 0 or any other value gives a vertical list.
	 */
	private int layoutMode = 1;

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recycler;

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Binds each position to an asset path built from the thumbnail name array. Thumbnails come
	 * from ImageCache when already loaded, and otherwise from the ImageLoadTask handed to it.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private Context context;
		private ImageCache imageCache = null;
		String[] fileNames;
		int fileNamesRes = R.array.Gallery143931_photo_index_files;
		/**
		 * Initialised from the enclosing activity before the constructor body runs, so the
		 * constructor can read the array through it.
		 */
		Resources resources = getResources();

		public PhotoAdapter(Context context) {
			super();
			fileNames = resources.getStringArray(fileNamesRes);
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
			if (holder == null || holder.thumbnail == null) return;

			String photoAssetPath = "Gallery143931/gallery_777966_712252_143931/" + fileNames[position];
			ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoAssetPath);
			// The tag records which asset this recycled view expects. It is set before the cache
			// lookup and cleared only when a cached drawable is applied at once, so a tag still
			// present marks a cell left to the load task.
			holder.thumbnail.setTag(photoAssetPath);

			BitmapDrawable cachedDrawable = imageCache.loadDrawable(photoAssetPath, task);
			if (cachedDrawable != null) {
				holder.thumbnail.setImageDrawable(cachedDrawable);
				holder.thumbnail.setTag(null);
			}
		}

		@Override
		public int getItemCount() {
			return fileNames.length;
		}

		public final class ThumbnailViewHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			public ThumbnailViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				// Without either action no listener is attached, so a long press opens no menu at
				// all.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}

			@Override
			public void onClick(View view) {
				int position = this.getAdapterPosition();
				// Call detail activity for selected index position
				try {
					// The detail activity is resolved by name at run time; if the class is
					// missing, the tap does nothing.
					Class detailClass = Class.forName("com.mivorio.dev712252.app777966.Gallery143931_Content");
					Intent intent = new Intent(Gallery143931.this, detailClass);
					// If the detail activity already runs in this task, the activities above it
					// are cleared instead of another copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					ContentLauncher.start(Gallery143931.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo info)
			{
				// The item id carries the adapter position and the group id selects the action (1
				// wallpaper, 3 share); onContextItemSelected decodes both.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (canShare)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}

	/**
	 * Copies the full-size asset into a subfolder of public Pictures under a name that does not
	 * yet exist, asks the media scanner to index it, and returns its file Uri, or null when there
	 * is no asset. With fullImage the base name becomes "wallpaper" plus the asset's extension, so
	 * an asset ending in ".png" is written as wallpaper.png, or wallpaper1.png if that exists.
	 */
	private Uri exportImageToGallery(int position, boolean fullImage) {
		String assetPath = getAssetPath(position);
		if (assetPath == "")
			return null;

		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null)
			return null;

		String outputPath = null;
		String defaultUriName = assetUri.getLastPathSegment();
		String defaultExtension = defaultUriName.substring(defaultUriName.lastIndexOf("."));
		String uriName = null;
		String extension = null;
		if (fullImage) {
			if (defaultUriName != null && !"".equals(defaultUriName)) {
				uriName = "wallpaper";
				extension = defaultUriName.substring(defaultUriName.lastIndexOf("."));
			} else {
				uriName = "wallpaper";
				extension = ".jpg";
			}
		} else {
			if (defaultUriName != null && !"".equals(defaultUriName))	{
				uriName = defaultUriName;
				extension = defaultExtension;
			} else {
				uriName = "image";
				extension = ".jpg";
			}
		}

		File fullOutputPath;
		// getExternalStoragePublicDirectory exists only from API 8, so older devices build the
		// same Pictures path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			fullOutputPath = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator + "Naruto Walpaper + Puzzle Game");
		} else {
			fullOutputPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
					File.separator + "Naruto Walpaper + Puzzle Game");
		}
		if (!fullOutputPath.exists())
			fullOutputPath.mkdirs();

		outputPath = fullOutputPath.getAbsolutePath();
		if (outputPath != null)
			outputPath = uniqueFileUri(outputPath, uriName, extension);

		Uri outputUri = null;
		File outputFile = null;
		if (outputPath != null)	{
			outputUri = Uri.parse(outputPath);
			if (outputUri != null)
				outputFile =  new File(outputUri.getPath());
		}

		if (outputFile != null) {
			try {
				AssetFileDescriptor afd;
				// openFd works only on assets stored uncompressed in the package; on a compressed
				// one it throws an IOException and the catch below removes the empty output file.
				afd = getResources().getAssets().openFd(assetPath);
				copyAssetToFile(afd, outputFile);
				// Scanning makes the new file appear in the media store, where setAsWallpaper then
				// looks it up by path.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
				sendBroadcast(mediaScanIntent);
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is removed, so it is neither scanned nor offered.
				outputFile.delete();
			}
		}

		return outputUri;
	}

	/**
	 * Reads the full-size name array, not the adapter's thumbnail array, so both arrays must list
	 * the same photos in the same order. An empty entry yields "", which callers treat as "no
	 * photo".
	 */
	private String getAssetPath(int position) {
		String[] fileNames = getResources().getStringArray(R.array.Gallery143931_photo_files);
		if (!"".equals(fileNames[position]))
			return "Gallery143931/gallery_777966_712252_143931/" + fileNames[position];
		else
			return "";
	}

	private static String uniqueFileUri(String path, String name, String extension)	{
		String uniqueName = name + extension;
		File file = new File(path, uniqueName);
		int i = 0;
		while (file.exists()) {
			i++;
			uniqueName = name + i + extension;
			file = new File(path, uniqueName);
		}
		return "file://" + path + File.separator + uniqueName;
	}

	/**
	 * Streams the asset in 8 KB chunks and rethrows read, write or close errors after logging
	 * them, so the caller can delete a partial file. Closing the buffered output stream also
	 * flushes its last bytes.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
		byte[] buffer = new byte[8192];
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Takes one of two routes. On Gingerbread and later, or when WallpaperSupport reports a set-as
	 * chooser, the photo is exported, given a media store Uri and offered through an attach-data
	 * chooser. Otherwise the asset stream goes straight to WallpaperManager.
	 */
	private void setAsWallpaper(int position) {
		if (!canSetWallpaper)
			return;

		Uri uri = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasSetAsChooser()) {
			if (canSetWallpaper) {
				String assetPath = getAssetPath(position);
				if (assetPath == "")
					return;
				Uri exportedUri = exportImageToGallery(position, canSetWallpaper);
				File file = new File(exportedUri.getPath());
				String path = file.getAbsolutePath();
				// Selects the media store row whose DATA column equals the exported file's
				// absolute path.
				String whereClause = MediaStore.Images.Media.DATA + "=? ";
				String[] pathArgs = new String[] { path };
				ContentValues contentValues = null;
				// First, try to find an existing media store entry
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, whereClause, pathArgs, null);
				// An existing row gives a content Uri made from its id, e.g. id 42 becomes the
				// images URI plus "/42". Without a row, one is inserted for the file, provided the
				// file was written.
				if (cursor != null && cursor.moveToFirst()) {
					int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
					int id = cursor.getInt(idColumn);
					uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else if (file.exists()) {
					contentValues = new ContentValues();
					contentValues.put(MediaStore.Images.Media.DATA, path);
					uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				}
				if (cursor != null)
					cursor.close();

				if (uri != null) {
					// Start an 'Attach photo as' action.
					int extraFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");

					String mimeType = "image/*";
					intent.putExtra("mimeType", mimeType);
					intent.addFlags(extraFlags);

					Intent alternatives = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					alternatives.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(alternatives);
					} catch (ActivityNotFoundException e) {
						// No activity handles the chooser; set the wallpaper another way
						if (WallpaperSupport.hasAlternateHandler()) {
							WallpaperSupport.openAlternateHandler(Gallery143931.this);
						}
						else {
							try {
								// Set before setStream so that the wallpaper-changed broadcast
								// that follows produces the success toast; the catch clears it, so
								// a failed write reports failure instead.
								wallpaperPending = true;

								AssetManager assetManager = getResources().getAssets();
								InputStream ims = null;
								try {
									// get input stream
									ims = assetManager.open(assetPath);
									// set it as wallpaper using WallpaperManager
									final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
									wallpaperManager.setStream(ims);
									getActivityTitleForAnalytics();
								} catch(IOException ex) {
									// Failed to read wallpaper stream from the asset
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								} finally {
									try {
										if (ims != null)
											ims.close();
									} catch (IOException ignored) {
									}
								}
							} catch (NullPointerException e2) {
							}
						}
					}
				}
			}
		} else { // Set the wallpaper directly from the asset stream
			// Used when no chooser route exists; the same pending-flag handling as the fallback
			// above applies.
			String assetPath = getAssetPath(position);
			if (assetPath == "")
				return;
			wallpaperPending = true;

			AssetManager assetManager = getResources().getAssets();
			InputStream ims = null;
			try {
				// get input stream
				ims = assetManager.open(assetPath);
				// set it as wallpaper using WallpaperManager
				final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				wallpaperManager.setStream(ims);
				getActivityTitleForAnalytics();
			} catch(IOException ex) {
				// Failed to read wallpaper stream from the asset
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			} finally {
				try {
					if (ims != null)
						ims.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the success toast can appear only
		// while this activity exists.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, intentFilter);

		if (adsMode == -1)
			adsMode = LayoutHelper.getAdsMode(this);

		// Set activity title from app strings
		setToolbarTitle(R.string.Gallery143931_activity_title);

		recycler = findViewById(R.id.recycler);
		if (recycler != null) {
			// Calculate the optimal thumbnail size
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Starts from a third of the shorter side, then rounds the column count up so the
			// cells fill the width exactly. For 1080x1920: 360, 3 columns, 360 px cells. For
			// 1000x1500: 333, 1000/333 = 3 < 3.003, so 4 columns of 250 px.
			int defaultThumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = (display.getWidth() / defaultThumbnailSize);
			if (columnCount < ((double) display.getWidth() / defaultThumbnailSize))
				columnCount++;
			// thumbnailSize has to be set before the adapter below creates holders, because each
			// holder sizes its square at construction time.
			thumbnailSize = display.getWidth() / columnCount;
			recycler.setHasFixedSize(true);

			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recycler.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this);
			// Spacing is added only in grid mode.
			if (layoutMode == 1) {
				RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(this, 4.0f);
				recycler.addItemDecoration(itemDecoration);
			}
			recycler.setAdapter(adapter);
		}

		// Load content ad banner
		AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerType.CONTENT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isParentReachable() {
		// The parent activity counts as reachable only when themeHelper reports the "material"
		// theme.
		return themeHelper.isTheme(this, "material");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed type label reported to analytics for this screen.
		return "Photo Index";
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// Use custom or default activity name as activity title for analytics
		return getString(R.string.Gallery143931_activity_title);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// The id is the adapter position stored by onCreateContextMenu.
		final int itemId = menuItem.getItemId();

		// RecyclerView.NO_POSITION comes from an unbound holder and is left to the superclass.
		if (itemId == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(menuItem);
		}

		switch (menuItem.getGroupId()) {
			case 1:
				// set as wallpaper
				if (canSetWallpaper) {
					// The position is kept in a field because, without the permission, the grant
					// arrives later through onRequestPermissionsResult.
					permissionRequestCode = 2;
					pendingItemId = itemId;
					if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Permission is not granted
					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String msg = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery143931.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
										break;

									default:
										break;
								}
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(msg).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
					}
					} else {
						// Permission has already been granted
						setAsWallpaper(pendingItemId);
					}

					break;
				}
				break;

			// No menu entries use group 2, so it is consumed without action.
			case 2:
				break;

			case 3:
				// share the image with others
				if (canShare) {
					Intent shareIntent = null;
					if (canShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetPath = getAssetPath(itemId);
						if (assetPath == "")
							return true;

						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev712252.app777966.provider.FileAssetProvider/" + assetPath));

						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				// Groups this menu does not define go to the superclass.
				return super.onContextItemSelected(menuItem);
		}

		// True tells the framework the selection was consumed.
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	/**
	 * @return An array of parent activity class names
	 */
	@Override
	public String[] getParentClassNamesArray()
	{
		// Names come from a string resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

		/**
		 * Only the first grant result is checked, since exactly one permission is requested under
		 * code 2; a denial leaves the photo unset with no message.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode,
											   String permissions[], int[] grantResults) {
			switch (requestCode) {
				case 2:

					if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

						setAsWallpaper(pendingItemId);

					}
					break;
				default:
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			}
		}

}
