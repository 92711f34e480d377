/*
 * One object serves WallpapersActivity in three roles: Volley success listener for the categories
 * request, Volley error listener, and callback for the detail screen's result. The categories
 * response is saved to shared preferences and then parsed into the activity's category list. The
 * error path clears the loading state and shows the list view again. The result path takes the
 * updated item JSON written by WallpaperSetTask and swaps it into the adapter and into the cached
 * page that holds it. It finishes the activity when the result asks to remove ads.
 */
package app.wallpaper2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calroro.background.WallpapersActivity;
import com.calroro.entity.CategoriesResponse;
import com.calroro.entity.WallpaperItem;
import com.calroro.entity.WallpapersResponse;
import com.google.gson.Gson;
import com.theme.redmagic8.computer.theme.R;

import java.net.URLEncoder;
import java.util.List;

// Handles the wallpaper detail result and the categories request for WallpapersActivity
public final class WallpapersResultHandler implements ActivityResultCallback, Response.Listener<String>, Response.ErrorListener {
    public final WallpapersActivity activity;

    public WallpapersResultHandler(WallpapersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        WallpapersActivity activity = this.activity;
        try {
            android.content.SharedPreferences prefs = activity.getSharedPreferences("categories_prefs", android.content.Context.MODE_PRIVATE);
            // The raw response is saved before parsing, so it is kept even when parsing fails or
            // the success flag is false; apply writes asynchronously.
            prefs.edit().putString("stock_categories_data", response).apply();
            Gson gson = new Gson();
            CategoriesResponse categoriesResponse = gson.fromJson(response, CategoriesResponse.class);
            if (categoriesResponse != null && categoriesResponse.success && categoriesResponse.data != null) {
                activity.updateCategories(categoriesResponse.data.stockWallpapers);
            }
        } catch (Exception e) {
            // A parse failure is only logged, and the categories shown stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        WallpapersActivity activity = this.activity;
        // Resets loading and shows the list again even though no new page arrived.
        activity.loading = false;
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
        if (activity.wallpapersView != null) activity.wallpapersView.setVisibility(View.VISIBLE);
        Toast.makeText(activity.activity, R.string.failed_to_load_wallpapers, Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        int resultCode = activityResult.getResultCode();
        Intent data = activityResult.getData();
        
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            String updatedJson = data.getStringExtra("updated_item_json");
            WallpapersActivity activity = this.activity;
            if (updatedJson != null && activity.wallpapersAdapter != null) {
                Gson gson = new Gson();
                WallpaperItem updatedItem = gson.fromJson(updatedJson, WallpaperItem.class);
                List<WallpaperItem> wallpapers = activity.wallpapersAdapter.items;
                
                if (updatedItem != null && updatedItem.id != null) {
                    // Matches by id and stops at the first hit; an item that is not in the list
                    // leaves the adapter unchanged.
                    for (int j = 0; j < wallpapers.size(); j++) {
                        if (wallpapers.get(j).id.equals(updatedItem.id)) {
                            wallpapers.set(j, updatedItem);
                            activity.wallpapersAdapter.notifyItemChanged(j);
                            break;
                        }
                    }
                }

                // Patch the cached pages so the updated item survives a reload
                if (updatedItem != null && updatedItem.id != null) {
                    pages:
                    for (int k = 0; k < activity.offset; k += 20) {
                        String baseUrl = "https://api.catalog.example/stock-wallpapers-api?limit=20&offset=" + k;
                        if (!activity.selectedCategory.equalsIgnoreCase("All")) {
                            String cat = activity.selectedCategory;
                            try {
                                // If encoding fails, the raw category name goes into the URL.
                                cat = URLEncoder.encode(cat, "UTF-8");
                            } catch (Exception ignored) {
                            }
                            baseUrl += "&category=" + cat;
                        }
                        
                        String key = WallpapersActivity.buildCacheKey(k, baseUrl, activity.selectedCategory);
                        String cachedResponse = activity.getCachedResponse(key);
                        
                        if (cachedResponse != null) {
                            try {
                                Gson g = new Gson();
                                WallpapersResponse cached = g.fromJson(cachedResponse, WallpapersResponse.class);
                                if (cached != null && cached.data != null) {
                                    for (int m = 0; m < cached.data.size(); m++) {
                                        if (cached.data.get(m).id.equals(updatedItem.id)) {
                                            cached.data.set(m, updatedItem);
                                            activity.cacheResponse(key, g.toJson(cached));
                                            // Only the first cached page that contains the item is
                                            // rewritten, and the labeled break ends the page loop
                                            // there; pages missing from the cache or failing to
                                            // parse are skipped.
                                            break pages;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            
            // Checked whether or not an item was updated; the detail result intent is passed up
            // unchanged before finishing.
            if (data.getBooleanExtra("isRemoveAds", false)) {
                activity.setResult(android.app.Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    }
}
