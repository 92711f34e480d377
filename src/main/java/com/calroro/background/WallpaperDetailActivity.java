/*
 * Shows one wallpaper in a preview mode picked from intent flags: parallax layers, video, 3D
 * model, or a plain image. The item comes either from a Gson-serialised WallpaperItem or from
 * separate intent extras. fetchDetails posts the id to an endpoint chosen by the stock flag and
 * the mode, and hands the response to WallpaperCallback. An interstitial ad loads at creation
 * unless ads are removed, and showAdAndFinish shows it before leaving. finish returns the item to
 * the caller as JSON when hasUpdatedItem is set.
 */
package com.calroro.background;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calroro.activities.HomeActivity;
import com.calroro.entity.WallpaperItem;
import com.calroro.utility.ParallaxView;
import com.calroro.utility.ThreeDWallpaperView;
import com.calroro.utility.VideoWallpaperView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.theme.redmagic8.computer.theme.R;

import display.DisplayCutoutHelper;
import util.SizeUtils;

import app.callbacks.AdLoadCallback;
import app.callbacks.WallpaperAdCallback;
import app.wallpaper.WallpaperCallback;
import app.wallpaper2.AuthJsonRequest;
import app.wallpaper2.DetailActionListener;
import app.wallpaper2.ParallaxImageTarget;

import androidx.appcompat.app.AppCompatActivity;

public class WallpaperDetailActivity extends AppCompatActivity {

    public String imageUrl;
    public String itemTitle;
    public String wallpaperId;
    public String itemJson;
    public WallpaperItem item;
    public ImageView previewImage;
    public ParallaxView parallaxView;
    public VideoWallpaperView videoView;
    public ThreeDWallpaperView threeDView;
    public ProgressBar progressBar;
    public boolean isParallax;
    public boolean isVideo;
    public boolean is3D;
    public TextView titleView;
    public TextView metaView;
    public TextView fixedOption;
    public TextView scrollableOption;
    /**
     * Defaults to true; setToggle keeps this flag in step with which option gets the selected
     * background.
     */
    public boolean isFixedSelected = true;
    public Button applyButton;
    public ImageView shareButton;
    public int screenWidth;
    public int screenHeight;
    public InterstitialAd interstitialAd;

    /**
     * Static, so one flag is shared by every instance of this activity instead of being reset for
     * each launch; finish only reads it.
     */
    public static boolean hasUpdatedItem;

    @Override
    public final void finish() {
        // The result is set only when the flag is up and the item has an id. Otherwise nothing is
        // set here, and the caller gets the platform default of RESULT_CANCELED.
        if (hasUpdatedItem && item != null && item.id != null) {
            android.content.Intent resultIntent = new android.content.Intent();
            // The whole item goes back as Gson JSON, with its id as a separate extra so the caller
            // can match it without parsing.
            resultIntent.putExtra("updated_item_json", new Gson().toJson(item));
            resultIntent.putExtra("wallpaper_id", item.id);
            setResult(android.app.Activity.RESULT_OK, resultIntent);
        }
        super.finish();
    }

    public final void fetchDetails() {
        // Without an id there is nothing to ask for, so no request is sent.
        if (wallpaperId == null || wallpaperId.isEmpty()) {
            return;
        }

        String url = "https://api.catalog.example/wallpaper-download";
        // Non-stock items always use the download endpoint, whatever the mode. Stock items pick an
        // endpoint by mode, with parallax ahead of video and video ahead of 3D. For example,
        // is_stock with both isParallax and isVideo set goes to the parallax endpoint.
        boolean isStock = getIntent().getBooleanExtra("is_stock", false);
        if (isStock) {
            if (isParallax) {
                url = "https://api.catalog.example/parallax-wallpapers-api";
            } else if (isVideo) {
                url = "https://api.catalog.example/video-wallpapers-api";
            } else if (is3D) {
                url = "https://api.catalog.example/threed-wallpapers-api";
            } else {
                url = "https://api.catalog.example/stock-wallpapers-api";
            }
        }

        try {
            org.json.JSONObject body = new org.json.JSONObject();
            // Stock endpoints take the id under "id"; the download endpoint takes it under
            // "wallpaper_id".
            if (isStock) {
                body.put("id", wallpaperId);
            } else {
                body.put("wallpaper_id", wallpaperId);
            }

            AuthJsonRequest jsonRequest = new AuthJsonRequest(com.android.volley.Request.Method.POST, url, body, new WallpaperCallback(this),new WallpaperCallback(7));

            // Uses the app's shared queue, or a fresh queue if the application instance is not set
            // yet.
            LauncherApp.queueFor(this).add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void showAdAndFinish() {
        // While no ad has been assigned, or ads are removed, the activity finishes at once. In the
        // ad branch this method does not call finish itself.
        if (interstitialAd != null && !HomeActivity.adsRemoved) {
            interstitialAd.setFullScreenContentCallback(new WallpaperAdCallback(1,this));
            interstitialAd.show(this);
        } else {
            finish();
        }
    }

    /**
     * Stores the choice and gives the selected background to exactly one option, clearing the
     * other with resource 0, which means no background.
     */
    public final void setToggle(boolean fixed) {
        isFixedSelected = fixed;
        if (fixed) {
            scrollableOption.setBackgroundResource(R.drawable.bg_wallpaper_toggle_selected);
            fixedOption.setBackgroundResource(0);
        } else {
            fixedOption.setBackgroundResource(R.drawable.bg_wallpaper_toggle_selected);
            scrollableOption.setBackgroundResource(0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_wallpaper_detail);

        // Display cutout modes exist only from API 28, so older devices skip this step.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            DisplayCutoutHelper.applyCutoutMode(layoutParams);
        }

        previewImage = findViewById(R.id.iv_wallpaper_preview);
        parallaxView = findViewById(R.id.parallax_view);
        videoView = findViewById(R.id.video_wallpaper_view);
        threeDView = findViewById(R.id.threed_wallpaper_view);
        titleView = findViewById(R.id.tv_wallpaper_title);
        metaView = findViewById(R.id.tv_wallpaper_meta);
        applyButton = findViewById(R.id.btn_apply);
        shareButton = findViewById(R.id.iv_share);
        progressBar = findViewById(R.id.progressBarDetail);
        ImageView backButton = findViewById(R.id.iv_back_detail);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        // getRealMetrics includes the system bar areas, so these are the full physical screen
        // dimensions.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        fixedOption = findViewById(R.id.tv_option_fixed);
        scrollableOption = findViewById(R.id.tv_option_scrollable);

        // The number passed to DetailActionListener tells apart the five click targets wired up in
        // this method.
        fixedOption.setOnClickListener(new DetailActionListener(this, 0x0));
        scrollableOption.setOnClickListener(new DetailActionListener(this, 0x1));

        itemJson = getIntent().getStringExtra("item_json");
        isParallax = getIntent().getBooleanExtra("is_parallax", false);
        isVideo = getIntent().getBooleanExtra("is_video", false);
        is3D = getIntent().getBooleanExtra("is_3d", false);

        // With item_json the whole item is parsed at once. Otherwise a new item is built from
        // single extras, with defaults where an extra is absent: back -0.5, middle 0.5, top 1.1,
        // camera distance 0, yaw and pitch offsets 15.
        if (itemJson != null) {
            try {
                item = new com.google.gson.Gson().fromJson(itemJson, WallpaperItem.class);
                imageUrl = item.imageUrl;
                itemTitle = item.title;
                wallpaperId = item.id;
                // The size and download-count line is filled only on the JSON path; the extras
                // path leaves the layout's own text.
                metaView.setText(getString(R.string.stats_format, SizeUtils.format(item.fileSize), String.valueOf(item.downloadCount)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageUrl = getIntent().getStringExtra("url");
            itemTitle = getIntent().getStringExtra("title");
            wallpaperId = getIntent().getStringExtra("wallpaper_id");
            item = new WallpaperItem();
            item.id = wallpaperId;
            item.title = itemTitle;
            item.imageUrl = imageUrl;
            item.backFactor = getIntent().getFloatExtra("back_factor", -0.5f);
            item.middleFactor = getIntent().getFloatExtra("middle_factor", 0.5f);
            item.topFactor = getIntent().getFloatExtra("top_factor", 1.1f);
            item.backgroundUrl = getIntent().getStringExtra("background_url");
            item.cameraDistance = getIntent().getFloatExtra("camera_distance", 0f);
            item.maxYawOffset = getIntent().getIntExtra("max_yaw_offset", 15);
            item.maxPitchOffset = getIntent().getIntExtra("max_pitch_offset", 15);
        }

        if (itemTitle != null) {
            titleView.setText(itemTitle);
        }

        // Each mode needs both its flag and its data, checked in the order parallax, video, 3D,
        // then plain image. For example, is_parallax with a null backUrl falls through to the
        // later checks. The extras path never sets backUrl, so the parallax preview needs
        // item_json.
        if (isParallax && item != null && item.backUrl != null) {
            previewImage.setVisibility(View.GONE);
            parallaxView.setVisibility(View.VISIBLE);
            if (videoView != null)
                videoView.setVisibility(View.GONE);
            findViewById(R.id.ll_wallpaper_toggle).setVisibility(View.GONE);

            if (item != null) {
                // The three layer slots and the one-element counter are shared arrays, so all
                // three Glide targets write into the same state, each at its own index.
                final Bitmap[] layers = new Bitmap[3];
                final int[] loaded = {0};
                String[] urls = { item.backUrl, item.middleUrl, item.topUrl };
                for (int i = 0; i < 3; i++) {
                    final int index = i;
                    Glide.with(WallpaperDetailActivity.this)
                            .asBitmap()
                            .load(urls[i])
                            .into(new ParallaxImageTarget(this, layers, index, loaded));
                }
            }
        } else if (isVideo && item != null) {
            // Fallback chain: videoUrl, then fileUrl, then imageUrl. If all three are null, the
            // image and parallax views are hidden anyway and the video view is left as it was.
            String videoUrl = item.videoUrl;
            if (videoUrl == null) {
                videoUrl = item.fileUrl;
            }
            if (videoUrl == null) {
                videoUrl = item.imageUrl;
            }
            previewImage.setVisibility(View.GONE);
            parallaxView.setVisibility(View.GONE);
            if (videoView != null && videoUrl != null) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoUrl(videoUrl);
            }
            findViewById(R.id.ll_wallpaper_toggle).setVisibility(View.GONE);
        } else if (is3D && item != null && item.modelUrl != null) {
            previewImage.setVisibility(View.GONE);
            parallaxView.setVisibility(View.GONE);
            if (videoView != null)
                videoView.setVisibility(View.GONE);
            if (threeDView != null) {
                threeDView.setVisibility(View.VISIBLE);
                threeDView.setModel(
                    item.modelUrl,
                    item.backgroundUrl,
                    false,
                    item.cameraDistance,
                    item.useAsBackground,
                    item.maxYawOffset,
                    item.maxPitchOffset,
                    item.cameraAzimuth,
                    item.cameraPolar
                );
            }
            // The fixed/scrollable toggle is hidden in the parallax, video and 3D modes; only the
            // plain image preview keeps it.
            findViewById(R.id.ll_wallpaper_toggle).setVisibility(View.GONE);
        } else if (imageUrl != null) {
            Glide.with(WallpaperDetailActivity.this)
                    .load(imageUrl)
                    .into(previewImage);
            parallaxView.setVisibility(View.GONE);
            if (videoView != null)
                videoView.setVisibility(View.GONE);
            if (threeDView != null)
                threeDView.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new DetailActionListener(this, 0x2));
        applyButton.setOnClickListener(new DetailActionListener(this, 0x3));
        findViewById(R.id.iv_share).setOnClickListener(new DetailActionListener(this, 0x4));

        // The ad loads only when ads are not removed. Until something assigns interstitialAd it
        // stays null, and showAdAndFinish then finishes directly.
        if (!HomeActivity.adsRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getString(R.string.ads_interstitial), adRequest, new AdLoadCallback(this,1));
        }
    }
}
