/*
 * Shows a grid of wallpapers fetched page by page from a catalog API, with a horizontal category
 * strip above it. onCreate builds the views and a single-thread executor, shows categories saved
 * in preferences, requests fresh categories, then calls loadWallpapers for the selected category.
 * loadWallpapers first checks a time-limited SharedPreferences cache through getCachedResponse. A
 * hit is handed to WallpapersPageTask on the executor; a miss goes out as a Volley request tagged
 * so that onDestroy can cancel it. cacheResponse writes entries in the same key-plus-timestamp
 * format that getCachedResponse reads.
 */
package com.calroro.background;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.calroro.activities.HomeActivity;
import com.calroro.entity.CategoriesResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.theme.redmagic8.computer.theme.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AdLoadCallback;

import app.launcher.CategoryAdapter;

import app.wallpaper.WallpaperCallback;

import app.wallpaper2.WallpaperAdapter;
import app.wallpaper2.WallpapersResultHandler;
import app.wallpaper2.WallpapersResponseListener;
import app.wallpaper2.WallpapersClickListener;
import app.wallpaper2.AuthHeaderRequest;
import app.wallpaper2.LongTimeoutRequest;
import app.wallpaper2.WallpapersPageTask;
import app.wallpaper2.WallpapersScrollListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.UrlUtils;

import androidx.core.view.WindowCompat;

public class WallpapersActivity extends AppCompatActivity {
   /**
    * Handed to WallpaperAdapter in onCreate; final so this field keeps naming the list given
    * there.
    */
   public final ArrayList wallpapers = new ArrayList();
   public WallpaperAdapter wallpapersAdapter;
   public ArrayList categories = new ArrayList();
   public CategoryAdapter categoriesAdapter;
   /**
    * Page offset used in both the request URL and the cache key; nothing in this class changes it
    * from 0.
    */
   public int offset = 0;
   /**
    * Set by loadWallpapers to block overlapping loads; this class never sets it back to false.
    */
   public boolean loading = false;
   public boolean fetchDone = false;
   /**
    * Default category, replaced by the "category" intent extra if present and re-cased by
    * updateCategories to match the server's spelling.
    */
   public String selectedCategory = "zte";
   public ActivityResultLauncher resultLauncher;
   public WallpapersActivity activity;
   public RecyclerView wallpapersView;
   public RecyclerView categoriesView;
   public ProgressBar progressBar;
   public RequestQueue requestQueue;
   public ExecutorService executor;
   public InterstitialAd interstitialAd;
   /**
    * Bound to the main looper; onDestroy drops anything still queued on it.
    */
   public final Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * The URL already carries offset and category, so the key repeats them around the URL's hash,
    * e.g. offset 20 and "All" give "cache_<hash>_All_offset_20".
    */
   public static String buildCacheKey(int pageOffset, String url, String category) {
      return "cache_" + url.hashCode() + "_" + category + "_offset_" + pageOffset;
   }

   @Override
   public final boolean onSupportNavigateUp() {
      this.getOnBackPressedDispatcher().onBackPressed();
      return true;
   }

   /**
    * silent keeps the current grid visible instead of swapping it for the progress bar.
    */
   public final void loadWallpapers(String category, boolean silent) {
      // A call made while a load is running is ignored, not queued.
      if (!this.loading) {
         this.loading = true;
         String url = UrlUtils.append(this.offset, "https://api.catalog.example/stock-wallpapers-api?limit=20&offset=");
         // "All" in any case means no category filter, so the parameter is left off.
         if (!category.equalsIgnoreCase("All")) {
            String encodedCategory;
            try {
               encodedCategory = URLEncoder.encode(category, "UTF-8");
            } catch (Exception e) {
               encodedCategory = category;
            }

            url = url + "&category=" + encodedCategory;
         }

         if (!silent) {
            if (this.progressBar != null) {
               this.progressBar.setVisibility(View.VISIBLE);
            }

            if (this.wallpapersView != null) {
               this.wallpapersView.setVisibility(View.GONE);
            }
         }

         // The key is built from the final URL, so each category and offset gets its own entry.
         String cacheKey = buildCacheKey(this.offset, url, category);
         String cachedResponse = this.getCachedResponse(cacheKey);
         // On a miss the queue is fetched lazily and a request is sent. On a hit the page is
         // parsed off the main thread, but only while the executor exists and is not shut down;
         // after onDestroy a cached page is silently dropped.
         if (cachedResponse == null) {
            if (this.requestQueue == null) {
               this.requestQueue = LauncherApp.queueFor(this);
            }

            Request<String> request = new AuthHeaderRequest(Request.Method.GET, url, new WallpapersResponseListener(this, cacheKey, silent), new WallpapersResultHandler(this));
            // The shared tag lets onDestroy cancel this request together with the categories
            // request.
            request.setTag("WallpapersActivityRequest");
            this.requestQueue.add(request);
         } else if(executor != null && !executor.isShutdown()) executor.execute( new WallpapersPageTask(this, cachedResponse, silent));
      }

   }

   public final String getCachedResponse(String cacheKey) {
      try {
         SharedPreferences prefs = this.getSharedPreferences("store_api_cache", Context.MODE_PRIVATE);
         // A missing timestamp reads as 0 and counts as no cache. An entry saved at T is returned
         // up to T+299999 ms and ignored from T+300000. Stale entries are not deleted, only
         // skipped.
         long timestamp = prefs.getLong(cacheKey.concat("_timestamp"), 0L);
         // Cached responses are used for five minutes
         if (timestamp > 0L && System.currentTimeMillis() - timestamp < 300000L) {
            return prefs.getString(cacheKey, null);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * The body and its timestamp go through one editor, so apply() commits them together and
    * asynchronously; failures are only logged.
    */
   public final void cacheResponse(String cacheKey, String response) {
      try {
         SharedPreferences.Editor editor = this.getSharedPreferences("store_api_cache", Context.MODE_PRIVATE).edit();
         editor.putString(cacheKey, response);
         editor.putLong(cacheKey.concat("_timestamp"), System.currentTimeMillis());
         editor.apply();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Null or empty lists are ignored, which leaves the current strip unchanged.
    */
   public final void updateCategories(List cloudCategories) {
      if (cloudCategories != null && !cloudCategories.isEmpty()) {
         ArrayList newCategories = new ArrayList(cloudCategories);
         // "All" is forced to the front unless it is already first; an "All" elsewhere in the list
         // stays and a second one is added at index 0.
         if (!((String)newCategories.get(0)).equalsIgnoreCase("All")) {
            newCategories.add(0, "All");
         }

         // An identical list skips rebuilding the adapter, so repeated identical responses cause
         // no redraw.
         if (this.categories == null || !this.categories.equals(newCategories)) {
            this.categories = newCategories;
            if (this.categoriesView != null) {
               if (!this.categories.isEmpty()) {
                  this.categoriesAdapter = new CategoryAdapter(this.activity, this.categories, new WallpapersResultHandler(this));
                  int selectedIndex = -1;

                  // Case-insensitive match: a selected "nature" against ["All", "Nature"] gives
                  // index 1 and selectedCategory becomes "Nature".
                  for(int i = 0; i < this.categories.size(); ++i) {
                     if (((String)this.categories.get(i)).equalsIgnoreCase(this.selectedCategory)) {
                        selectedIndex = i;
                        this.selectedCategory = (String)this.categories.get(i);
                        break;
                     }
                  }

                  this.categoriesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                  this.categoriesView.setAdapter(this.categoriesAdapter);
                  this.categoriesView.setVisibility(View.VISIBLE);
                  // Both the old and the new position are notified so that both items redraw their
                  // highlight; the strip then scrolls to the selection.
                  if (selectedIndex != -1) {
                     CategoryAdapter adapter = this.categoriesAdapter;
                     int previousPosition = adapter.selectedPosition;
                     adapter.selectedPosition = selectedIndex;
                     adapter.notifyItemChanged(previousPosition);
                     adapter.notifyItemChanged(adapter.selectedPosition);
                     this.categoriesView.scrollToPosition(selectedIndex);
                  }
               } else {
                  this.categoriesView.setVisibility(View.GONE);
               }

            }
         }
      }
   }

   @Override
   public final void onDestroy() {
      // Pending main-thread work, in-flight requests, executor tasks and the ad callback are all
      // released before super.onDestroy().
      this.mainHandler.removeCallbacksAndMessages(null);
      if (this.requestQueue != null) {
         this.requestQueue.cancelAll("WallpapersActivityRequest");
         this.requestQueue = null;
      }

      if (this.executor != null) {
         // shutdownNow interrupts a running page task; loadWallpapers then skips cache hits
         // because the field is null.
         this.executor.shutdownNow();
         this.executor = null;
      }

      if (this.interstitialAd != null) {
         // Clearing the full-screen callback before dropping the ad keeps it from calling back
         // into this activity.
         this.interstitialAd.setFullScreenContentCallback(null);
         this.interstitialAd = null;
      }

      super.onDestroy();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EdgeToEdge.enable(this);
      this.setContentView(R.layout.wallpapers_fragment_layout);
      this.activity = this;
      // Created before loadWallpapers runs at the end of onCreate, so the first cache hit has an
      // executor to run on.
      this.executor = Executors.newSingleThreadExecutor();
      Window window = this.getWindow();
      View insetsRoot = window.getDecorView();
      // Light status bars means dark status icons.
      WindowCompat.getInsetsController(window, insetsRoot).setAppearanceLightStatusBars(true);
      ImageView backBtn = this.findViewById(R.id.iv_back_btn);
      backBtn.setOnClickListener(new WallpapersClickListener(this,0));
      this.wallpapersView = this.findViewById(R.id.rv_wallpapers);
      this.categoriesView = this.findViewById(R.id.rv_categories);
      this.progressBar = this.findViewById(R.id.pbLoader);
      int columns = this.getResources().getInteger(R.integer.no_of_columns);
      LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);
      this.wallpapersView.setLayoutManager(gridLayoutManager);
      this.wallpapersView.setHasFixedSize(true);
      // Keeps about three rows of views cached and prefetches one row, both scaled by the column
      // count.
      this.wallpapersView.setItemViewCacheSize(columns * 3);
      gridLayoutManager.setInitialPrefetchItemCount(columns);
      this.wallpapersAdapter = new WallpaperAdapter(this, this.wallpapers);
      this.wallpapersView.setAdapter(this.wallpapersAdapter);
      final Intent i = this.getIntent();
      // The intent extra must be read before the first load and before updateCategories, which
      // both use selectedCategory.
      if (i.hasExtra("category")) {
         this.selectedCategory = i.getStringExtra("category");
      }

      // WallpapersResultHandler is reused as the activity-result callback, the adapter listener,
      // the category callback and a Volley listener.
      this.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WallpapersResultHandler(this));
      this.wallpapersAdapter.listener = new WallpapersResultHandler(this);
      this.wallpapersView.addOnScrollListener(new WallpapersScrollListener(1, this, gridLayoutManager));
      View moreApps = this.findViewById(R.id.btn_more_apps);
      moreApps.setOnClickListener(new WallpapersClickListener(this,1));
      // The interstitial is only requested while ads are not removed.
      if (!HomeActivity.adsRemoved) {
         InterstitialAd.load(this, this.getString(R.string.ads_interstitial), new AdRequest.Builder().build(), new AdLoadCallback(this, 2));
      }

      // Categories saved earlier are shown at once; bad JSON is logged and the strip stays empty
      // until the network reply.
      SharedPreferences prefs = this.getSharedPreferences("categories_prefs", Context.MODE_PRIVATE);
      String categoriesJson = prefs.getString("stock_categories_data", null);
      if (categoriesJson != null) {
         try {
            CategoriesResponse catResponse = new Gson().fromJson(categoriesJson, CategoriesResponse.class);
            if (catResponse != null && catResponse.success && catResponse.data != null) {
               this.updateCategories(catResponse.data.stockWallpapers);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if (this.requestQueue == null) {
         this.requestQueue = LauncherApp.queueFor(this);
      }

      // The fresh categories request shares the activity tag, so it is cancelled with the
      // wallpaper requests.
      Request<String> categoriesRequest = new LongTimeoutRequest(Request.Method.GET, "https://api.catalog.example/categories-api?section=stock_wallpapers", new WallpapersResultHandler(this), new WallpaperCallback(8));
      categoriesRequest.setTag("WallpapersActivityRequest");
      this.requestQueue.add(categoriesRequest);
      // The first page loads non-silently, showing the progress bar in place of the grid.
      this.loadWallpapers(this.selectedCategory, false);
   }
}
