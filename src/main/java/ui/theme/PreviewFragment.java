/*
 * Shows a theme preview: a ViewPager of wallpaper pages and an apply button, both faded in once
 * the view exists. The button's click is handled by ThemeClickListener, built with kind 4 and this
 * fragment. When the arguments carry action "apply_theme", that click is fired programmatically
 * right after setup, so opening the fragment with this argument applies the theme with no user
 * input.
 */
package ui.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.theme.redmagic8.computer.theme.R;

import app.launcher.WallpaperPagerAdapter;

import listeners.ThemeClickListener;

public class PreviewFragment extends Fragment {
    public View applyButton;
    public Animation fadeAnimation;
    public FragmentActivity host;
    public ViewPager pager;

    public PreviewFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.preview_fragment_layout, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // host is null when getActivity() is. The getSystemService, getResources and getAssets calls
        // below would then throw.
        this.host = getActivity();
        this.applyButton = view.findViewById(R.id.apply);
        this.pager = view.findViewById(R.id.viewpager);
        this.fadeAnimation = AnimationUtils.loadAnimation(this.host, R.anim.icon_fade_in);
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter();
        adapter.inflater = (LayoutInflater) this.host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pager.setAdapter(adapter);
        this.pager.setCurrentItem(0);
        // Converts 10 dp to pixels: densityDpi / 160 is the density factor, so at 480 dpi the
        // margin is 480 / 160 * 10 = 30 px.
        this.pager.setPageMargin((int) ((float) this.host.getResources().getDisplayMetrics().densityDpi / 160.0f * 10.0f));
        // The button and the pager share the same fade-in Animation instance.
        this.applyButton.setVisibility(View.VISIBLE);
        this.applyButton.startAnimation(this.fadeAnimation);
        this.pager.setVisibility(View.VISIBLE);
        this.pager.startAnimation(this.fadeAnimation);
        Typeface.createFromAsset(this.host.getAssets(), "SamsungSharpSansBd.ttf");
        this.applyButton.setOnClickListener(new ThemeClickListener(4, this));
        // getArguments() must be non-null here, so the fragment has to be created with an argument
        // bundle. A missing "action" key defaults to "" and no click is performed.
        if (getArguments().getString("action", "").equals("apply_theme")) {
            this.applyButton.performClick();
        }
    }

}
