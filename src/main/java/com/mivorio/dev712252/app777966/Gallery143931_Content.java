/*
 * Shows a swipeable, one-photo-per-page viewer whose images are asset files listed in a
 * string-array resource, with titles and captions taken from parallel arrays at the same index.
 * PhotoPagerAdapter builds a PhotoViewerFragment per position and keeps weak references so the
 * activity can reach live pages. A single captionsVisible flag is held here, saved across
 * recreation, handed to new pages and pushed to existing ones on scroll, page change and the
 * captions menu toggle. Setting a wallpaper runs permission check, then export of the asset to the
 * public Pictures folder, then a MediaStore lookup or insert, then an "attach data" chooser, with
 * a direct WallpaperManager write as fallback. Sharing sends a content URI built from the asset
 * path.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery143931_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static and shared by every instance; only isParentReachable uses it.
	 */
	static final private MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int currentIndex = -1;

	/**
	 * When true, onCreate opens the pager at the "index_position" intent extra instead of the
	 * first page.
	 */
	private boolean restoreIndexFromIntent = true;
	/**
	 * Fixed when the activity is constructed; it gates the context menu entry, the options menu
	 * item and all of setWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	/**
	 * Starting caption state on a fresh launch; while false, onCreateOptionsMenu also removes the
	 * captions toggle.
	 */
	private boolean captionsDefault = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Set only by setWallpaperFromAsset, so wallpaper-changed broadcasts caused by other apps or
	 * by the chooser path show no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Copied into each new fragment by getItem and saved under "CaptionState".
	 */
	private boolean captionsVisible = captionsDefault;
	private ImageCache imageCache = null;
	/**
	 * Set to 2 before the rationale dialog can request permission; onRequestPermissionsResult
	 * handles only code 2.
	 */
	private int permissionRequestCode;


	/**
	 * Item count and contents come from resource arrays on every call, so the arrays are the
	 * single source of truth for pages.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Weak so this map never keeps a destroyed fragment alive; entries are cleared, not
		 * removed, and may hold null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if(ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount()
		{
			Resources r = getResources();
			// getItem indexes titles and captions by the same position, so those arrays must be at
			// least this long.
			return r.getStringArray(R.array.Gallery143931_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			PhotoViewerFragment fragment = null;
			Resources r = getResources();
			if (r != null)
			{
				String[] files = r.getStringArray(R.array.Gallery143931_photo_files);

				String[] titles = r.getStringArray(R.array.Gallery143931_photo_titles);
				String[] captions = r.getStringArray(R.array.Gallery143931_photo_captions);
				if (files != null && titles != null && captions != null) {
					// Example: if files[position] is "p.jpg", the page loads asset
					// "Gallery143931/gallery_777966_712252_143931/p.jpg"; getPhotoAssetPath builds
					// the same prefix.
					fragment =
						PhotoViewerFragment.newInstance("Gallery143931/gallery_777966_712252_143931/" + files[position], titles[position], captions[position], captionsVisible, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass may hand back a fragment restored by the FragmentManager without
			// calling getItem, so the reference is recorded here to cover both cases.
			Object obj = super.instantiateItem(container, position);
			if(obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if(ref != null) {
					ref.clear();
				}
				// Any earlier reference for this position is cleared first, leaving one live entry
				// per position.
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Example: a direct wallpaper write sets the flag, the system broadcasts the change,
			// one toast appears and the flag resets, so later changes stay silent.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery143931_activity_title);

		if(savedInstanceState != null)
		{
			// A saved bundle lacking the key falls back to true, while a fresh start uses
			// captionsDefault.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}

		// Must be assigned before the adapter exists, because getItem hands imageCache to every
		// new page.
		imageCache = ImageCache.getInstance(this);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; these two calls must stay paired or the
		// receiver leaks or the unregister throws.
		registerReceiver(wallpaperChangeReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; at a display density of 2.0 this
		// gives 32px.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if(restoreIndexFromIntent)
		{
			Bundle extras = getIntent().getExtras();
			int index = -1;
			if(extras != null) {
				index = extras.getInt("index_position", -1);
			}
			// -1 is the "no extra" sentinel, which leaves the pager on page 0.
			if(index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		AdManager.showBanner(this,
			findViewById(R.id.contentAdLayout),
			AdSettings.BannerType.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group ids 1 and 3 are what onContextItemSelected switches on; item ids are all 0.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		if(savedInstanceState != null)
		{
			// The key must match the one read in onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
		{
			// Reads the same key with the same true default as onCreate.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	// Copies the photo asset into the public pictures folder and returns its file URI.
	private Uri exportPhotoToPictures(int position, boolean forWallpaper)
	{
		Uri resultUri = null;
		File resultFile = null;
		String assetPath = getPhotoAssetPath(position);
		String uniqueFileName = "";
		String extension = "";
		if (assetPath != "")
		{
			Uri uri = Uri.parse(assetPath);
			if (uri != null)
			{
				String assetFileName = uri.getLastPathSegment();
				// Takes the text from the last dot onward, e.g. "p.png" gives ".png".
				extension = assetFileName.substring(assetFileName.lastIndexOf("."));

				if (forWallpaper)
				{
					if (assetFileName != null && !"".equals(assetFileName))
					{
						// Wallpaper exports share the base name "wallpaper", so uniqueFilePath
						// numbers repeats as wallpaper1, wallpaper2 and so on.
						uniqueFileName = "wallpaper";
						extension = assetFileName.substring(assetFileName.lastIndexOf("."));
					}
					else
					{
						uniqueFileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if (assetFileName != null && !"".equals(assetFileName))
					{
						uniqueFileName = assetFileName;
					}
					else
					{
						uniqueFileName = "image";
						extension = ".jpg";
					}
				}

				File destDir;
				// Devices at API 8 or higher use the platform's public Pictures directory; older
				// ones build the same path by hand under external storage.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Naruto Walpaper + Puzzle Game");
				}
				else
				{
					destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Naruto Walpaper + Puzzle Game");
				}

				if (!destDir.exists())
				{
					// Creates every missing parent as well.
					destDir.mkdirs();
				}
				String filePath = destDir.getAbsolutePath();
				if(filePath != null) {
					filePath = uniqueFilePath(filePath, uniqueFileName, extension);
				}
				if(filePath != null)
				{
					resultUri = Uri.parse(filePath);
					if(resultUri != null)
						resultFile = new File(resultUri.getPath());
				}
			}

			if (resultFile != null)
			{
				AssetFileDescriptor assetFileDescriptor;
				try
				{
					assetFileDescriptor = getResources().getAssets().openFd(assetPath);
					copyAssetToFile(assetFileDescriptor, resultFile);

					// Asks the media scanner to index the new file so galleries and the MediaStore
					// query in setWallpaper can see it.
					final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
					sendBroadcast(intent);
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
					// A partial copy is removed, so it is neither scanned nor offered.
					resultFile.delete();
				}
			}
		}
		return resultUri;
	}

	// Appends a counter to the base name until no file with that name exists.
	private static String uniqueFilePath(String dirPath, String baseName, String extension)
	{
		String fileName = baseName + extension;
		File file = new File(dirPath, fileName);
		int counter = 0;
		while (file.exists())
		{
			counter++;
			fileName = baseName + counter + extension;
			file = new File(dirPath, fileName);
		}
		return "file://" + dirPath + File.separator + fileName;
	}

	/**
	 * Copies the asset's bytes in 8 KB chunks and rethrows any read, write or close error to the
	 * caller after logging it.
	 */
	private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			int read;
			// read returns -1 at end of stream, and only the count actually read is written, so
			// the last short chunk is copied exactly.
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Runs setWallpaper at once when write access is already granted; otherwise it requests it,
	 * after a rationale dialog if the system asks for one, and the grant is handled in
	 * onRequestPermissionsResult.
	 */
	private void checkStoragePermissionThenSetWallpaper()
	{
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						// Only the positive button requests permission; cancel just dismisses, and
						// no wallpaper is set.
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery143931_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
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
			setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// grantResults is empty when the request is interrupted, so the length check comes
				// before reading the first result.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private void setWallpaper(int position)
	{
		Uri contentUri = null;
		if (wallpaperEnabled)
		{
			// Below API 9, and without a "set as" chooser, the asset is written straight to the
			// wallpaper.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasSetAsChooser())
			{
				String assetPath = getPhotoAssetPath(position);
				if (assetPath != "")
				{
					setWallpaperFromAsset(assetPath);
				}
			}
			else if (wallpaperEnabled)
			{
				String assetPath = getPhotoAssetPath(position);
				if (assetPath != "")
				{
					// Exports a copy into Pictures so another app can be given a MediaStore
					// content URI for it rather than an asset path.
					Uri fileUri = exportPhotoToPictures(position, wallpaperEnabled);
					File file = new File(fileUri.getPath());
					String absolutePath = file.getAbsolutePath();
					// Looks for an existing MediaStore row whose _data column equals the exported
					// file's path.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
					if (cursor != null && cursor.moveToFirst())
					{
						int id = cursor.getInt(cursor.getColumnIndex("_id"));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (file.exists())
					{
						ContentValues values = new ContentValues();
						values.put("_data", absolutePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null)
					{
						cursor.close();
					}
					if (contentUri != null)
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets the app the user picks open the image through the content URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try
						{
							startActivity(chooser);
						}
						catch (ActivityNotFoundException e)
						{
							if (WallpaperSupport.hasAlternateHandler())
							{
								WallpaperSupport.openAlternateHandler(this);
							}
							else
							{
								try
								{
									if (assetPath != "")
									{
										setWallpaperFromAsset(assetPath);
									}
								}
								catch (NullPointerException ignored)
								{
								}
							}
						}
					}
				}
			}
		}
	}

	private void setWallpaperFromAsset(String assetPath)
	{
		try
		{
			// Set before setStream so the wallpaper-changed broadcast finds it true; the catch
			// resets it so a failed write leaves no stale toast.
			wallpaperPending = true;
			InputStream stream = getResources().getAssets().open(assetPath);
			try
			{
				WallpaperManager.getInstance(this).setStream(stream);
			}
			finally
			{
				stream.close();
			}
			getActivityTitleForAnalytics();
		}
		catch (IOException e)
		{
			wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns null when sharing is off or the position has no file, otherwise a chooser wrapping
	 * an ACTION_SEND with the asset path appended to the provider URI.
	 */
	private Intent createShareIntent(int position)
	{
		Intent chooser = null;
		if (shareEnabled)
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/jpeg");
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "")
			{
				sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("content://com.mivorio.dev712252.app777966.provider.FileAssetProvider/" + assetPath));
			}
			else
			{
				sendIntent = null;
			}
			if (sendIntent != null)
			{
				chooser = Intent.createChooser(sendIntent, getString(R.string.share_using));
			}
		}
		return chooser;
	}

	private String getPhotoAssetPath(int position)
	{
		// Returns "" for a negative or too-large position or an empty entry; e.g. position 5 with
		// three files gives "".
		String[] files = getResources().getStringArray(R.array.Gallery143931_photo_files);
		return position >= 0 && position < files.length && !"".equals(files[position])
			? "Gallery143931/gallery_777966_712252_143931/" + files[position] : "";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;
		int position = pager.getCurrentItem();
		if (position != -1)
		{
			// Group 1 is wallpaper and group 3 is share, matching the ids added in
			// onCreateContextMenu.
			switch (item.getGroupId())
			{
				case 1:		// Set as Wallpaper
					if (wallpaperEnabled) {
						checkStoragePermissionThenSetWallpaper();
					}
					result = true;
					break;
				case 2:		// Save
					result = true;
					break;
				case 3:		// Share
					if (shareEnabled)
					{
						Intent shareIntent = createShareIntent(position);
						if (shareIntent != null)
							startActivity(shareIntent);
					}
					result = true;
					break;
				default:
					result = super.onContextItemSelected(item);
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null)
		{
			if(!captionsDefault)
			{
				// Without captions enabled by default there is no toggle, so captionsVisible keeps
				// its starting value.
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled)
		{
			// Added in code with id R.id.share so onOptionsItemSelected routes it to the share
			// chooser.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch (item.getItemId())
		{
			case R.id.captions:
				// Flips the shared flag, animates the visible page, then updates every other live
				// page without animation through the weak references, creating no fragments for
				// pages not in memory.
				captionsVisible = !captionsVisible;
				int currentIndex = pager.getCurrentItem();
				setFragmentCaptionState(currentIndex, captionsVisible, true);
				for(int n = 0; n < pagerAdapter.getCount(); n++)
				{
					// Use the cached fragments directly instead of instantiating them.
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(n);
					Fragment f = null;
					if(ref != null) {
						f = ref.get();
					}
					PhotoViewerFragment pvf = (PhotoViewerFragment) f;
					if(n != currentIndex)
					{
						if (pvf != null) {
							pvf.setCaptionsVisible(captionsVisible, false);
						}
					}
				}
				result = true;
				break;
			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				result = true;
				break;
			case R.id.set_as_wallpaper:
				checkStoragePermissionThenSetWallpaper();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void setFragmentCaptionState(int position, boolean visible, boolean animate)
	{
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			// instantiateItem returns the existing fragment for the position when there is one, so
			// this mostly reaches live pages.
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (fragment != null)
			{
				fragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While dragging, both the current page and the next one sliding in get the current
		// caption state, so no stale state shows during the swipe.
		setFragmentCaptionState(position, captionsVisible, false);
		setFragmentCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Reset on every page change, before the newly selected page gets its caption state.
		pager.cachedImageView = null;
		setFragmentCaptionState(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery143931_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		// The parent is reachable only when the "material" theme is active.
		return themeHelper.isTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected int getDetailOverridesResId() {
		int resId =  super.getDetailOverridesResId();
		// Swaps each unpinned detail style for its pinned variant and leaves any other style as
		// the superclass chose it.
		if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}
}
