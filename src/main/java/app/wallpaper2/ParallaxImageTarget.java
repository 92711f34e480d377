/*
 * Acts as the Glide target for one layer of a three-layer parallax wallpaper. Several targets
 * share one bitmap array and one single-element counter array. Each target stores its bitmap at
 * its own index and increments the counter. The delivery that brings the count to three passes
 * slots 0, 1 and 2 to the parallax view, together with the item's back, middle and top factors.
 */
package app.wallpaper2;

import android.graphics.Bitmap;

import com.calroro.background.WallpaperDetailActivity;
import com.calroro.entity.WallpaperItem;

import errors.Failures;

public final class ParallaxImageTarget extends com.bumptech.glide.request.target.BaseTarget<Bitmap> {
    public final Bitmap[] bitmaps;
    public final int[] counter;
    public final int index;
    public final WallpaperDetailActivity activity;

    public ParallaxImageTarget(WallpaperDetailActivity wallpaperDetailActivity, Bitmap[] layers, int i, int[] loadedCount) {
        this.bitmaps = layers;
        this.index = i;
        this.counter = loadedCount;
        this.activity = wallpaperDetailActivity;
    }

    /**
     * No size callback is ever held, because getSize answers at once, so there is nothing to
     * remove.
     */
    @Override
    public final void removeCallback(com.bumptech.glide.request.target.SizeReadyCallback callback) {
    }

    /**
     * 保存加载完成的图层；三个图层都加载后交给视差视图。
     *
     * @param bitmap 加载完成的{@link Bitmap}。
     */
    @Override
    public final void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        this.bitmaps[this.index] = bitmap;
        this.counter[0] = this.counter[0] + 1;
        // The test is for exactly three, so only the third delivery hands the layers over; a later
        // delivery just overwrites its slot.
        if (this.counter[0] == 3) {
            WallpaperDetailActivity wallpaperDetailActivity = this.activity;
            wallpaperDetailActivity.parallaxView.setBitmaps(this.bitmaps[0], this.bitmaps[1], this.bitmaps[2]);
            WallpaperItem wallpaperItem = wallpaperDetailActivity.item;
            wallpaperDetailActivity.parallaxView.setFactors(wallpaperItem.backFactor, wallpaperItem.middleFactor, wallpaperItem.topFactor);
        }
    }

    /**
     * 以原始尺寸回报目标大小。
     */
    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
        // Glide's SIZE_ORIGINAL is Integer.MIN_VALUE, which this check accepts, so the layer is
        // loaded at its full size.
        if (com.bumptech.glide.util.Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            return;
        }
        Failures.fail("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648, either provide dimensions in the constructor or call override()");
    }
}
