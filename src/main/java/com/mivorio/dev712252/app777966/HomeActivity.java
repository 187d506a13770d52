/*
 * Home screen built on MivorioActivity. The base onCreate inflates R.layout.home through
 * setContentView(), and this onCreate then wires three buttons to this listener. onClick routes
 * each tap by view id to the gallery, the archive or the store link, and the other overrides
 * answer the base class's hooks.
 */
package com.mivorio.dev712252.app777966;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: opens the photo gallery, the HTML archive and the store link.
 */
public class HomeActivity extends MivorioActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.openGallery).setOnClickListener(this);
		findViewById(R.id.openArchive).setOnClickListener(this);
		findViewById(R.id.openStore).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// An id that matches none of the three buttons is ignored.
		int id = view.getId();
		if (id == R.id.openGallery) {
			startActivity(new Intent(this, Gallery143931.class));
		} else if (id == R.id.openArchive) {
			startActivity(new Intent(this, Html83183.class));
		} else if (id == R.id.openStore) {
			new Market240970().runIntent(this);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.home);
	}

	/**
	 * False keeps the action bar's up arrow off, because the base passes this value to
	 * setDisplayHomeAsUpEnabled.
	 */
	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Home";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
}
