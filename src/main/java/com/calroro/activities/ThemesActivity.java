package com.calroro.activities;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.launcher.FragmentTabAdapter;
import androidx.appcompat.app.AppCompatActivity;
import app.callbacks.ThemesBackCallback;
import app.callbacks.ThemesPageChangeListener;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import ui.theme.ThemeListFragment;
import listeners.NavListener;
import listeners.ThemeClickListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.theme.redmagic8.computer.theme.R;

import java.util.ArrayList;

/**
 * Screen with four catalog tabs in a ViewPager. The order the fragments are added sets each tab's
 * index: 0 themes, 1 lock screens, 2 apps, 3 control centers. The "tab_pos" extra and the title
 * choice below both rely on that order.
 */
public class ThemesActivity extends AppCompatActivity {
    public BottomNavigationView bottomNavigation;
    public ViewPager viewPager;
    public MenuItem selectedMenuItem;
    public Menu menu;
    public TextView titleView;
    public final NavListener navListener = new NavListener(13,this);
    public final ThemesBackCallback backCallback = new ThemesBackCallback(this, 2);
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        // If inflating the layout throws, the user gets a toast and the activity finishes. The
        // early return keeps the later findViewById calls from running against a missing layout.
        try{
            setContentView(R.layout.theme_activity);
        }catch(Exception e)
        {
            Toast.makeText(this,R.string.something_went_wrong,Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        android.view.Window window = getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(true);

        titleView = findViewById(R.id.tv_title);

        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this,backCallback);
        // "tab_pos" defaults to 0, the themes tab. It is passed straight to setCurrentItem as the
        // page index.
        int startIndex = getIntent().getIntExtra("tab_pos",0);

        findViewById(R.id.iv_back).setOnClickListener(new ThemeClickListener(3,this));

        // Initializing the ViewPager Object

        viewPager = findViewById(R.id.pager);
        // Initializing Bottom Navigation view
         bottomNavigation = findViewById(R.id.navigation);
        // Initializing Menu Object (required to
        // modify menu items)

        // changing item icon color depending on the item state
        bottomNavigation.setItemIconTintList(ContextCompat.getColorStateList(this, R.color.bottom_nav_color));

        // All four items start with their "normal" icons. The tint list set above colours them by
        // selection state.
        menu = bottomNavigation.getMenu();
        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_normal);
        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
        menu.findItem(R.id.control_center_menu).setIcon(R.drawable.ic_control_center_normal);

        // listener
        bottomNavigation.setOnItemSelectedListener(navListener);

        // adding on page change listener
        viewPager.addOnPageChangeListener(new ThemesPageChangeListener(this));
        // getActiveNetworkInfo() returns null when no network is active. Being offline only shows
        // a toast; the tabs are still built and attached.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            Toast.makeText(this, R.string.internet_unavailable, Toast.LENGTH_LONG).show();
        }

        ViewPager vp = viewPager;

        // Creating the adapter
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());

        // List of fragment
        ArrayList<Fragment> fragments = tabAdapter.fragments;

        {
            // Creating a new fragment
            Fragment themeFragment = new ThemeListFragment();
            
            // Creating a bundle to pass data to fragment
            Bundle bundle = new Bundle();
            // Each tab gets a "url" endpoint and a "screen" key. All four tabs use the same
            // fragment class and differ only in these arguments.
            bundle.putString("url", "https://api.catalog.example/store-themes-api");
            bundle.putString("screen", "themeMarket");
            
            // Setting arguments to fragment
            themeFragment.setArguments(bundle);

            // Adding the fragment to the list
            fragments.add(themeFragment);
        }

        {
            // Creating a new fragment
            Fragment lockFragment = new ThemeListFragment();
            
            // Creating a bundle to pass data to fragment
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://api.catalog.example/lock-screens-api");
            bundle.putString("screen", "lockMarket");
            
            // Setting arguments to fragment
            lockFragment.setArguments(bundle);

            // Adding the fragment to the list
            fragments.add(lockFragment);
        }

        {
            // Creating a new fragment
            Fragment appsFragment = new ThemeListFragment();
            
            // Creating a bundle to pass data to fragment
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://api.catalog.example/apps-api");
            bundle.putString("screen", "appsMarket");
            
            // Setting arguments to fragment
            appsFragment.setArguments(bundle);

            // Adding the fragment to the list
            fragments.add(appsFragment);
        }

        {
            // Creating a new fragment
            Fragment controlsFragment = new ThemeListFragment();
            
            // Creating a bundle to pass data to fragment
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://api.catalog.example/control-centers-api");
            bundle.putString("screen", "controlsMarket");
            
            // Setting arguments to fragment
            controlsFragment.setArguments(bundle);

            // Adding the fragment to the list
            fragments.add(controlsFragment);
        }

        // Adding adapter to pager
        vp.setAdapter(tabAdapter);

        // With four pages, a limit of 3 keeps every page alive once it has been created, so
        // switching tabs does not rebuild the fragments.
        vp.setOffscreenPageLimit(3);

        // setting the current tab with the intent we got
        vp.setCurrentItem(startIndex);
        // The title follows startIndex: 1, 2 and 3 get their own titles, and every other value,
        // including 0 and any out-of-range number, shows the themes title.
        titleView.setText(startIndex==1? R.string.lock_screen:startIndex==2?R.string.apps:startIndex==3?R.string.control_center:R.string.themes);
    }

}
