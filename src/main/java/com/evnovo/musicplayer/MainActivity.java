/*
 * Runs the main screen, which holds two pager-and-tab pairs: a popular part with a local and a
 * world chart fragment, and a search part with one search fragment. Only one pair is visible at a
 * time. Switching between them hides one pair and detaches or reattaches fragments in fragment
 * transactions. The toolbar search view feeds typed text to QuerySuggestionTask and stores a
 * submitted query in the static searchKeyword before the search part is rebuilt. Search results
 * are held in static lists, and the static searchKeyword lets a recreated activity restore its
 * state. When VideoPlayerService is running, the activity binds to it so that back presses and
 * keyboard height reach the player.
 */
package com.evnovo.musicplayer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import android.widget.TextView;

import com.evnovo.musicplayer.adapter.SectionsPageAdapter;
import com.evnovo.musicplayer.adapter.SuggestionListArrayAdapter;
import com.evnovo.musicplayer.fragments.LocalPopularFragment;
import com.evnovo.musicplayer.fragments.SearchFragment;
import com.evnovo.musicplayer.fragments.WorldPopularFragment;
import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.service.FullScreenVideoPlayer;
import com.evnovo.musicplayer.service.VideoPlayerService;
import com.evnovo.musicplayer.task.QuerySuggestionTask;
import com.evnovo.musicplayer.utility.MusicRepoActivityParameterEnum;
import com.evnovo.musicplayer.utility.MusicRepoFragmentEnum;
import com.evnovo.musicplayer.utility.RemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the navigation drawer's item listener, which onCreate registers on the
 * NavigationView.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Each part has its own adapter and fragment list, filled by setupViewPager and
     * setupViewPagerForSearch; the adapter for the visible part is the one onResume reattaches.
     */
    private SectionsPageAdapter adapterForPopularPart;
    private SectionsPageAdapter adapterForSearchPart;
    private ViewPager mViewPagerForPopularPart;
    private ViewPager mViewPagerForSearchPart;
    private TabLayout tabLayoutForPopularPart;
    private TabLayout tabLayoutForSearchPart;

    private SearchView searchView;
    private MenuItem backBtnItem;
    private MenuItem searchMenuItem;
    /**
     * Static backing list for the suggestion adapter; a new list is created each time the options
     * menu is built, and it is cleared when leaving the search part.
     */
    private static ArrayList<String> suggestionList;
    private SuggestionListArrayAdapter adapter;
    private LocalPopularFragment localPopularFragment;
    private WorldPopularFragment worldPopularFragment;
    private SearchFragment searchFragment;

    //Check if view is scrolled when keyboard opens
    public static MainActivity context;
    /**
     * Set in onCreateOptionsMenu; KeyboardOpenListener measures the visible display frame of its
     * decor view.
     */
    private Window rootWindow;
    /**
     * Last keyboard height in pixels; updated only when a measurement passes the open-keyboard
     * threshold.
     */
    private int activeKeyboardHeight = 0;

    /**
     * Static, so held results outlive this activity instance; a non-null keyword list makes
     * onCreate open on the search part.
     */
    private static ArrayList<VideoItem> searchedLocalPopularVideoItems;
    private static ArrayList<VideoItem> searchedWorldPopularVideoItems;
    private static ArrayList<VideoItem> searchedWithKeywordVideoItems;
    /**
     * Read and written only through isSearchOnYoutube and setSearchOnYoutube.
     */
    private boolean searchOnYoutube = false;

    /**
     * Set by serviceConnection and usable only while isServiceBound is true.
     */
    private VideoPlayerService videoPlayerService;
    private boolean isServiceBound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        //Context
        context = this;

        //Init Remoteconfig
        RemoteConfig.init(context);

        //Init fragments
        localPopularFragment = new LocalPopularFragment();
        worldPopularFragment = new WorldPopularFragment();
        searchFragment = new SearchFragment();

        //Init PagerAdapters
        adapterForPopularPart = new SectionsPageAdapter(getSupportFragmentManager());
        // Both adapters share the support fragment manager, so both parts' fragments live in the
        // same manager and onPause sees all of them.
        adapterForSearchPart = new SectionsPageAdapter(getSupportFragmentManager());

        mViewPagerForPopularPart = (ViewPager) findViewById(R.id.view_pager_for_popular_part);
        // Adds the local chart at tab index 0 and the world chart at index 1; onCreate relies on
        // this order when it selects tab 1.
        setupViewPager(mViewPagerForPopularPart);

        tabLayoutForPopularPart = (TabLayout) findViewById(R.id.tabsForPopularPart);
        tabLayoutForPopularPart.setupWithViewPager(mViewPagerForPopularPart);

        mViewPagerForSearchPart = (ViewPager) findViewById(R.id.view_pager_for_search_part);
        setupViewPagerForSearch(mViewPagerForSearchPart);

        tabLayoutForSearchPart = (TabLayout) findViewById(R.id.tabsForSearchPart);
        tabLayoutForSearchPart.setupWithViewPager(mViewPagerForSearchPart);

        String selectedFragment = getIntent().getStringExtra(
                MusicRepoActivityParameterEnum.selectedFragment.name());
        // The search part wins when keyword results are still held from an earlier instance or the
        // intent asks for the search fragment. Otherwise the popular part shows, and the world tab
        // is selected when the extra names worldPopular.
        if (searchedWithKeywordVideoItems != null ||
                (selectedFragment != null && selectedFragment.equals(MusicRepoFragmentEnum.search.name()))) {
            mViewPagerForPopularPart.setVisibility(View.GONE);
            tabLayoutForPopularPart.setVisibility(View.GONE);
        } else {
            mViewPagerForSearchPart.setVisibility(View.GONE);
            tabLayoutForSearchPart.setVisibility(View.GONE);
            if (selectedFragment != null && selectedFragment.equals(MusicRepoFragmentEnum.worldPopular.name())) {
                tabLayoutForPopularPart.getTabAt(1).select();
            }
        }

        // Binds only to a service that is already running, because bindVideoPlayerService passes
        // no auto-create flag.
        if (isServiceRunning(VideoPlayerService.class)) {
            bindVideoPlayerService();
        }
    }

    /**
     * Runs after onCreate, so the tab layouts it uses already exist. Sets up the hidden back item,
     * the search view with its suggestion dropdown, keyboard listeners and query listeners, and
     * restores a stored query into an expanded search view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        backBtnItem = menu.findItem(R.id.back_to_popular_btn);
        // The back item reuses onBackPressed, which, with the search part visible, returns to the
        // popular part, then hides itself.
        backBtnItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onBackPressed();
                backBtnItem.setVisible(false);
                return true;
            }
        });
        // Stays hidden until a query is submitted or restored.
        backBtnItem.setVisible(false);

        //get the search item from the menu
        searchMenuItem = menu.findItem(R.id.menu_main);
        //get all the search configuration
        searchView = (SearchView) searchMenuItem.getActionView();
        // The adapter is bound to this new list instance, so later clears of suggestionList act on
        // the list it displays.
        suggestionList = new ArrayList<String>();
        adapter = new SuggestionListArrayAdapter(
                this,
                R.layout.query_suggestion_list_item,
                R.id.query_suggestion_textView_Item,
                suggestionList
        );

        try {
            // Finds the search view's internal text field by the platform id name. A threshold of
            // 1 shows the dropdown after one typed character. If the lookup or cast fails, the
            // exception is swallowed and the search works without suggestions.
            int id = getResources().getIdentifier("android:id/search_src_text", null, null);
            AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);
            textView.setThreshold(1);
            textView.setAdapter(adapter);
        } catch (Exception e) {
            //Do nothing
        }

        //Check if keyboard is open or not
        rootWindow = getWindow();
        // Each tab layout's view tree observer gets a listener, and every layout pass of that tree
        // calls it.
        tabLayoutForPopularPart.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOpenListener());
        tabLayoutForSearchPart.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOpenListener());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("submitCalled", "afterSetQuery");
                // Drops the results of the previous query, and searchKeyword is set before
                // showSearchPart rebuilds the search pager.
                setSearchedWithKeywordVideoItems(null);
                searchKeyword = query;
                showSearchPart();
                // Taking focus off the search view dismisses the soft keyboard.
                searchView.clearFocus();
                backBtnItem.setVisible(true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text starts no task, so the dropdown keeps its last entries. Each
                // keystroke needs a new task object, since an AsyncTask executes only once.
                if (newText.length() > 0) {
                    new QuerySuggestionTask(MainActivity.this).execute(newText);
                }
                return true;
            }
        });

        // A keyword kept in the static field, for example from before the activity was recreated,
        // is put back without submitting it again.
        if (searchKeyword != null && searchKeyword.trim().length() > 0) {
            searchView.onActionViewExpanded();
            searchView.setQuery(searchKeyword, false);
            searchView.clearFocus();
            backBtnItem.setVisible(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when a connection exists; the flag is reset either way, because
        // onServiceDisconnected is not called on unbind.
        if (isServiceBound) {
            unbindService(serviceConnection);
        }
        isServiceBound = false;
    }

    /**
     * A fragment whose view is not created yet reads the chart itself in onCreateView.
     */
    public void loadMostPopularChartTr() {
        // The null check covers calls made before onCreate has built the fragments.
        if (localPopularFragment != null && localPopularFragment.getView() != null) {
            localPopularFragment.getPopularVideos();
        }
    }

    public void loadMostPopularChartUs() {
        // Same rule as for the local chart: with no view yet, nothing happens here.
        if (worldPopularFragment != null && worldPopularFragment.getView() != null) {
            worldPopularFragment.getPopularVideos();
        }
    }

    public void suggestionListItemOnClick(View v) {
        // Submits the clicked row's text with setQuery(..., true), so onQueryTextSubmit handles it
        // just like a typed query.
        String clickedSuggestion = ((TextView) v).getText().toString();
        Log.d("clickedTextView", clickedSuggestion);
        searchView.setQuery(clickedSuggestion, true);
    }

    /*
       Update suggestion list, set adapter by suggestionList on searchView
     */
    public void updateSearchViewSuggestionsAdapter(ArrayList<String> suggestionList) {
        // A null argument leaves the dropdown unchanged, and an empty list clears it. The
        // parameter shadows the static field of the same name, and the adapter's own backing list
        // is what gets cleared and refilled.
        if (suggestionList != null) {
            adapter.clear();
            adapter.addAll(suggestionList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each submitted query calls this. It detaches the popular fragments if that part was showing,
     * or the search fragment if a search was already showing, so the search fragment's view is
     * recreated when the pager adds it again.
     */
    private void showSearchPart() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (tabLayoutForPopularPart.getVisibility() == View.VISIBLE) {
            fragmentTransaction = fragmentTransaction
                    .detach(localPopularFragment)
                    .detach(worldPopularFragment);
        }
        mViewPagerForPopularPart.setVisibility(View.GONE);
        tabLayoutForPopularPart.setVisibility(View.GONE);
        // Empties the search adapter, so setupViewPagerForSearch below starts from an empty
        // fragment list.
        adapterForSearchPart.clearAll();
        if (tabLayoutForSearchPart.getVisibility() == View.VISIBLE && searchFragment.isAdded()) {
            fragmentTransaction.detach(searchFragment);
        }
        mViewPagerForSearchPart.setVisibility(View.VISIBLE);
        tabLayoutForSearchPart.setVisibility(View.VISIBLE);
        // The detaches run now, before the pager attaches the search fragment again.
        fragmentTransaction.commitNow();
        //Set view for search part
        setupViewPagerForSearch(mViewPagerForSearchPart);
    }

    /**
     * Detaches the search fragment if it was showing, then detaches and reattaches both chart
     * fragments in the same transaction so their views are rebuilt. Unlike showSearchPart it uses
     * commit, so the transaction runs later on the main thread.
     */
    private void showPopularPart() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (tabLayoutForSearchPart.getVisibility() == View.VISIBLE) {
            fragmentTransaction = fragmentTransaction.detach(searchFragment);
        }
        mViewPagerForSearchPart.setVisibility(View.GONE);
        tabLayoutForSearchPart.setVisibility(View.GONE);
        mViewPagerForPopularPart.setVisibility(View.VISIBLE);
        tabLayoutForPopularPart.setVisibility(View.VISIBLE);
        // Collapsing the action view closes the expanded search field in the toolbar.
        searchMenuItem.collapseActionView();
        if (localPopularFragment.isAdded()) {
            fragmentTransaction = fragmentTransaction.detach(localPopularFragment);
        }
        if (worldPopularFragment.isAdded()) {
            fragmentTransaction = fragmentTransaction.detach(worldPopularFragment);
        }
        fragmentTransaction.attach(localPopularFragment)
                .attach(worldPopularFragment)
                .commit();
    }

    private void setupViewPager(ViewPager viewPager) {
        // The local tab is titled with the device's default country, for example "United States"
        // for an en_US locale.
        adapterForPopularPart.addFragment(localPopularFragment, Locale.getDefault().getDisplayCountry().toString());
        adapterForPopularPart.addFragment(worldPopularFragment, getApplicationContext().getString(R.string.world_list_tab));
        adapterForPopularPart.notifyDataSetChanged();
        viewPager.setAdapter(adapterForPopularPart);
    }

    /**
     * Called from onCreate and again from each showSearchPart, which clears the adapter first.
     * Setting the adapter again makes the pager rebuild its pages.
     */
    @SuppressLint("NewApi")
    private void setupViewPagerForSearch(ViewPager viewPager) {
        adapterForSearchPart.addFragment(searchFragment, getApplicationContext().getString(R.string.search_list_tab));
        adapterForSearchPart.notifyDataSetChanged();
        viewPager.setAdapter(adapterForSearchPart);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back presses are handled in priority order: close the open drawer; otherwise shrink the
        // player when the bound service shows its back button; otherwise leave the search part;
        // otherwise fall back to the default behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (isServiceRunning(VideoPlayerService.class) && isServiceBound &&
                videoPlayerService.isBackButtonVisible()) {
            videoPlayerService.shrinkPlayerOnBackPressed();
        } else if (tabLayoutForSearchPart.getVisibility() == View.VISIBLE) {
            backBtnItem.setVisible(false);
            // Clears all search state so the popular part starts fresh. With searchKeyword at
            // null, onCreateOptionsMenu restores no query, and with no keyword results, onCreate
            // opens on the popular part.
            suggestionList.clear();
            searchView.setQuery("", false);
            searchView.setIconified(true);
            setSearchedWithKeywordVideoItems(null);
            searchKeyword = null;
            showPopularPart();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every choice closes the drawer afterwards, and returning true marks the item as
        // selected.
        int id = item.getItemId();
        if (id == R.id.nav_search) {
            expandSearchView();
        } else if (id == R.id.nav_rate) {
            goMarketToRate();
        } else if (id == R.id.nav_share) {
            shareMarketLink();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_main) {
            // Consumes the search item's click; all other items fall through to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void shareMarketLink() {
        // Builds the store web link from this package's name and passes it as the format argument
        // of share_text before opening a share chooser for plain text.
        String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
        ShareCompat.IntentBuilder
                .from(this)
                .setType("text/plain")
                .setSubject(getResources().getString(R.string.title_share))
                .setText(getResources().getString(R.string.share_text, url))
                .startChooser();
    }

    //Start the playstore for go to rate
    private void goMarketToRate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String packageName = getPackageName();
        // Uses the market: scheme with this package's name to open the store's details page.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        startActivity(intent);
    }

    public void expandSearchView() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        searchView.setIconified(false);
    }

    public void collapseSearchView() {
        // Only clears focus and leaves the view expanded. searchView is null until the options
        // menu has been created.
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * Last submitted query, static so it outlives the activity instance. It is cleared when
     * leaving the search part and restored into the search view by onCreateOptionsMenu.
     */
    private static String searchKeyword;

    /**
     * These static accessors store and return list references as given; null clears a value.
     */
    public static void setSearchedLocalPopularVideoItems(ArrayList<VideoItem> searchedItems) {
        searchedLocalPopularVideoItems = searchedItems;
    }

    public static ArrayList<VideoItem> getSearchedLocalPopularVideoItems() {
        return searchedLocalPopularVideoItems;
    }

    public static void setSearchedWorldPopularVideoItems(ArrayList<VideoItem> searchedItems) {
        searchedWorldPopularVideoItems = searchedItems;
    }

    public static ArrayList<VideoItem> getSearchedWorldPopularVideoItems() {
        return searchedWorldPopularVideoItems;
    }

    /**
     * A non-null value here makes the next onCreate open on the search part.
     */
    public static void setSearchedWithKeywordVideoItems(ArrayList<VideoItem> searchedItems) {
        searchedWithKeywordVideoItems = searchedItems;
    }

    public static ArrayList<VideoItem> getSearchedWithKeywordVideoItems() {
        return searchedWithKeywordVideoItems;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause detached the fragments of the part that is shown; they are attached again.
        SectionsPageAdapter shownAdapter = tabLayoutForSearchPart.getVisibility() == View.VISIBLE
                ? adapterForSearchPart : adapterForPopularPart;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Attaches only fragments that are detached, so fragments that stayed attached are left
        // untouched in the same transaction.
        for (int i = 0; i < shownAdapter.getCount(); i++) {
            if (shownAdapter.getItem(i).isDetached()) {
                fragmentTransaction.attach(shownAdapter.getItem(i));
            }
        }
        fragmentTransaction.commit();
        // Runs on every resume, so the permission dialog appears again, for example after the user
        // returns from overlay settings without granting it. The offline dialog can also appear
        // again.
        checkDrawOverlayPermission();
        checkInternetConnection(this);
    }

    /*
     *Open videoPopup
     */
    public void openVideoPopup(VideoItem videoItem) {
        // A popup that is already playing is closed and unbound before the service is started with
        // the new item.
        if (isServiceRunning(VideoPlayerService.class) && isServiceBound) {
            videoPlayerService.closePopup();
            unbindService(serviceConnection);
        }
        Intent musicPlayerIntent = new Intent(this, VideoPlayerService.class);
        musicPlayerIntent.putExtra("videoItem", videoItem);
        musicPlayerIntent.setAction("com.evnovo.musicplayer.action.playingweb");
        // startService creates the service if needed; the bind that follows uses no auto-create
        // flag, so it relies on this call.
        startService(musicPlayerIntent);
        bindVideoPlayerService();
    }

    private boolean isServiceRunning(Class<VideoPlayerService> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Compares each running service's class name with the given class; Integer.MAX_VALUE asks
        // for no limit on the list length.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to the service's own binder class to reach the service instance
            // directly.
            VideoPlayerService.ServiceBinder binder = (VideoPlayerService.ServiceBinder) service;
            videoPlayerService = binder.getService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection to the service is lost, not on unbindService.
            isServiceBound = false;
        }
    };

    //Listener fro detect if keyboard is open or not
    private class KeyboardOpenListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Acts only when the player service is bound and not in full-screen mode. The covered
         * height is the decor view's bottom minus the visible frame's bottom.
         */
        @Override
        public void onGlobalLayout() {
            if (isServiceRunning(VideoPlayerService.class) && isServiceBound &&
                    !videoPlayerService.isFullScreenModOn()) {
                Rect r = new Rect();
                View view = rootWindow.getDecorView();
                view.getWindowVisibleDisplayFrame(r);

                DisplayMetrics metrics = view.getResources().getDisplayMetrics();
                int heightDiff = view.getBottom() - r.bottom;
                // A height difference above 100dp means the keyboard is open
                float threshold = 100.f * metrics.density;
                boolean hasKeyboard = (heightDiff > (int) threshold);

                if (hasKeyboard) {
                    activeKeyboardHeight = heightDiff;
                    videoPlayerService.moveWindowForKeyboard(activeKeyboardHeight);
                }
            }
        }
    }

    private void bindVideoPlayerService() {
        Intent bindingIntent = new Intent(this, VideoPlayerService.class);
        // Flag 0 means binding never creates the service, so it connects only while the service is
        // already running.
        bindService(bindingIntent, serviceConnection, 0);
    }

    //For overlay permission
    private final static int DRAW_OVERLAY_REQUEST_CODE = 0;

    @SuppressLint("NewApi")
    private void checkDrawOverlayPermission() {
        // Below API 23 there is no runtime overlay check, so no dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getApplicationContext().getString(R.string.overlay_permission_message));
                // A non-cancelable dialog forces a choice: open this package's overlay settings,
                // or finish the activity.
                builder.setCancelable(false);
                builder
                        .setPositiveButton(getApplicationContext().getString(R.string.overlay_permission_go_to_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, DRAW_OVERLAY_REQUEST_CODE);
                            }
                        });
                builder
                        .setNegativeButton(getApplicationContext().getString(R.string.overlay_permission_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Dialog buttons exist only after show(), so the text colours are set afterwards.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.rgb(255, 140, 0));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.rgb(211, 211, 211));
            }
        }
    }

    /**
     * Shows a dismissable error dialog when there is no active connected network. Any exception
     * while checking counts as offline.
     */
    public void checkInternetConnection(Context context) {
        boolean connected = false;
        try {
            // The passed context supplies the connectivity service, while the dialog is built on
            // this activity.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline.
            connected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!connected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getApplicationContext().getString(R.string.internet_connection_error));
            builder.setCancelable(true);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Points the field at the first SearchFragment the manager holds, which can differ from
        // the instance created in onCreate after fragments are restored. Later detach and attach
        // calls then act on the instance the manager knows.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof SearchFragment) {
                searchFragment = (SearchFragment) f;
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // When no full-screen player exists, every added fragment is detached on pause, and
        // onResume reattaches only those of the visible part. While a full-screen player exists,
        // the fragments stay attached.
        if (FullScreenVideoPlayer.getFullScreenVideoPlayer() == null) {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.isAdded()) {
                    fragmentTransaction.detach(fragment);
                }
            }
            fragmentTransaction.commit();
        }
        super.onPause();
    }

    public String getSearchKeyword() {
        // Returns the static query, which is null after leaving the search part.
        return searchKeyword;
    }

    public boolean isSearchOnYoutube() {
        return searchOnYoutube;
    }

    public void setSearchOnYoutube(boolean searchOnYoutube) {
        this.searchOnYoutube = searchOnYoutube;
    }
}
