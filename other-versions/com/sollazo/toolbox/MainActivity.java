/*
 * Main settings screen: a tabbed ViewPager, a navigation drawer whose menu mirrors the pages, and
 * a banner ad. selectPage keeps the drawer's checked item, the action bar title and the pager on
 * the same index. Back closes an open drawer first, then may show a rate dialog, and only then
 * leaves. The ad view is paused, resumed and destroyed along with the activity, and the drawer
 * toggle receives configuration and menu events.
 */
package com.sollazo.toolbox;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;

import adapter.MainPagerAdapter;
import database.AppController;
import utils.AdHelper;
import utils.Prefs;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    android.support.v7.app.ActionBar actionBar;
    /**
     * originalTitle keeps the activity title from startup; currentTitle follows the selected page.
     */
    CharSequence originalTitle;
    CharSequence currentTitle;

    private AdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adHelper = new AdHelper(MainActivity.this);
        adHelper.loadAd();

        // Captured before setupActionBar so the title from the manifest is kept before any page
        // title replaces it.
        currentTitle = originalTitle = getTitle();

        setupActionBar();

        navigationView = (NavigationView) findViewById(R.id.navigationView);
        if (navigationView != null) {
            setupNavigationView();
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        setupViewPager();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Built only after drawerLayout is found, because the toggle needs that layout; syncState
        // then aligns its icon with the drawer's current state.
        drawerToggle = new MainDrawerToggle(this, MainActivity.this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.a(drawerToggle);

        drawerToggle.syncState();

        // Opens on the first page so the menu check, title and pager start in agreement.
        selectPage(0);
    }

    /**
     * pageToShow must be a valid index for the drawer menu, MainPagerAdapter.TITLES and the pager;
     * getItem on the menu fails for an index outside it.
     */
    private void selectPage(int pageToShow) {

        navigationView.getMenu().getItem(pageToShow).setChecked(true);

        currentTitle = MainPagerAdapter.TITLES[pageToShow];

        actionBar.setTitle(currentTitle);

        viewPager.setCurrentItem(pageToShow);

        // Closes the start-side drawer after a selection.
        drawerLayout.closeDrawer(Gravity.START);

    }

    private void setupNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
    }

    private void setupViewPager() {
        MainPagerAdapter adapter = new MainPagerAdapter(MainActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // A limit equal to the page count keeps every page's fragment alive instead of rebuilding
        // pages when the user swipes away.
        viewPager.setOffscreenPageLimit(MainPagerAdapter.PAGE_COUNT);
        viewPager.b(new PagerPageChangeListener(this, adapter));
    }

    private void setupActionBar() {
        actionBar = getSupportActionBar();
        actionBar.a(true);
        actionBar.a(true);
    }

    /**
     * Order of handling: an open drawer is only closed; otherwise the rate dialog appears if prefs
     * allow it, and the activity is left only when no dialog is due.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else{
            final Prefs mPrefs = new Prefs(MainActivity.this);
            // While shouldShowRateDialog holds, back never finishes the activity; leaving depends
            // on the dialog's button listeners.
            if(mPrefs.shouldShowRateDialog()){
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogAppCompatStyle);
                mBuilder.setTitle("Rate app 5 star").setMessage("If ToolBox is an good app. Can you rate app 5 star? Thank you so much!")
                        .setPositiveButton("RATE NOW", new RateNowClickListener(this, mPrefs))
                        .setNegativeButton("DON'T SHOW", new RateDontShowClickListener(this, mPrefs))
                        .setNeutralButton("LATER", new RateLaterClickListener(this));
                mBuilder.show();
            }else {
                super.onBackPressed();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets first claim on the item (such as the home button); other items
        // fall through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        drawerToggle.syncState();
    }


    @Override
    protected void onDestroy() {
        ((AppController) getApplicationContext()).getCache().clear();
        // adHelper is set in onCreate, so the null checks here and in onPause and onResume only
        // matter if creation stopped early.
        if (adHelper != null) {
            adHelper.getAdView().destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHelper != null) {
            adHelper.getAdView().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.getAdView().resume();
        }
    }


}
