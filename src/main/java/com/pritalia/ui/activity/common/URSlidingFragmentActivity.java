package com.pritalia.ui.activity.common;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.pritalia.R;
import com.pritalia.ui.URScreenComponent;
import com.pritalia.ui.utils.ScreenUtils;

/**
 * Activité à menu glissant servant de base à ContainerActivity : son layout principal, la barre
 * d'action (titre, retour ou menu, recherche).
 */
public abstract class URSlidingFragmentActivity extends SlidingFragmentActivity implements URScreenComponent {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The sliding menu is created by super, so it must run before the content view is set.
		super.onCreate(savedInstanceState);
		ScreenUtils.initLayout(this);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows the screen's title, and the up arrow when the screen was pushed over another one
	 * (backTitle set); otherwise Home opens the menu. A null title (the menu's own) leaves the bar
	 * as the screen set it.
	 */
	public void configureActionBar(String title, String backTitle) {
		ActionBar actionBar = getActionBar();
		if (actionBar == null || title == null) {
			return;
		}
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(backTitle != null);
	}

	@Override
	public abstract int getMainLayoutId();
}
