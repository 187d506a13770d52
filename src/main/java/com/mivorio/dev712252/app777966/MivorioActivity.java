/*
 * Template base for the app's screens: subclasses answer the abstract hooks, and onCreate uses
 * them in a fixed order. That order is theme overrides, super.onCreate, the subclass's content
 * view and then the action bar. Up navigation later uses the first entry of
 * getParentClassNamesArray.
 */
package com.mivorio.dev712252.app777966;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base activity of the app's screens: applies the detail theme overrides, sets the content view,
 * shows the action bar with an up arrow, and handles up navigation to the parent activity.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Compares the app's theme name (R.string.app_theme) with a given one.
	 */
	public static class ThemeHelper {
		public boolean isTheme(Activity activity, String themeName) {
			return activity.getString(R.string.app_theme).equals(themeName);
		}
	}

	protected abstract void setContentView();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style has to be applied before super.onCreate so that the overrides are in the theme
		// when views are inflated.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		// This is null when the theme has no action bar, and then the toolbar hooks are never
		// consulted.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			try {
				// The array must hold at least one class name. CLEAR_TOP reuses a running instance
				// of the parent and removes the screens above it.
				Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// The up press counts as handled even when the class could not be loaded.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
