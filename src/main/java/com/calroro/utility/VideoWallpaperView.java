/*
 * Plays a muted video from a URI through MediaPlayer onto this TextureView's surface, scaled to
 * fill the view with a center crop. A URL set before the surface exists is only stored;
 * onSurfaceTextureAvailable then starts playback, while a URL set afterward starts at once. Each
 * playVideo call releases any previous player and Surface before creating new ones, and stopVideo
 * frees both when the surface is destroyed or the view is detached. The listener is notified after
 * the prepared player has started.
 */
package com.calroro.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import widgets.VideoStartedListener;

public class VideoWallpaperView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface videoSurface;
    private String videoUrl;
    /**
     * Applied to every new player and to the same-URL restart.
     */
    private boolean isLooping = true;

    public VideoWallpaperView(Context context) {
        super(context);
        init();
    }

    public VideoWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoWallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    private VideoStartedListener onVideoStartedListener;

    public void setOnVideoStartedListener(VideoStartedListener listener) {
        onVideoStartedListener = listener;
    }

    public void setVideoUrl(String url) {
        setVideoUrl(url, true);
    }

    /**
     * Setting the same URL while a player exists restarts it from the beginning without loading
     * the source again; any failure is printed and ignored.
     */
    public void setVideoUrl(String url, boolean looping) {
        // Only restart if the URL actually changed
        if (url != null && url.equals(videoUrl) && mediaPlayer != null) {
            // URL is the same and player exists. Update loop state and restart from the beginning.
            this.isLooping = looping;
            try {
                mediaPlayer.setLooping(isLooping);
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        this.videoUrl = url;
        this.isLooping = looping;
        // Without a surface, the URL waits until onSurfaceTextureAvailable.
        if (isAvailable()) {
            playVideo();
        }
    }

    private void playVideo() {
        // A null or empty URL returns before any release, so an earlier player is left as it is.
        if (videoUrl == null || videoUrl.isEmpty()) return;

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getContext(), Uri.parse(videoUrl));
            
            SurfaceTexture surface = getSurfaceTexture();
            // If there is no surface texture, the player gets no output surface.
            if (surface != null) {
                if (videoSurface != null) videoSurface.release();
                videoSurface = new Surface(surface);
                mediaPlayer.setSurface(videoSurface);
            }
            
            mediaPlayer.setLooping(isLooping);
            mediaPlayer.setVolume(0f, 0f); // Muted

            // Center-crop example: a 1920×1080 video in a 1080×1920 view gives ratios of 1.78 and
            // 0.56. The x scale becomes 1920 × 1.78 / 1080 ≈ 3.16 about the center, restoring the
            // video's aspect so that it fills the height and crops the sides.
            mediaPlayer.setOnPreparedListener(mp -> {
                // Center Crop behavior logic
                float videoWidth = mp.getVideoWidth();
                float videoHeight = mp.getVideoHeight();
                float viewWidth = (float) getWidth();
                float viewHeight = (float) getHeight();

                Matrix matrix = new Matrix();
                float scaleX = videoWidth / videoHeight;
                float scaleY = viewWidth / viewHeight;
                
                if (scaleX > scaleY) {
                    // Video is wider than view
                    float complement = getHeight() * scaleX / getWidth();
                    matrix.setScale(complement, 1f, getWidth() / 2f, getHeight() / 2f);
                } else {
                    // Video is taller than view
                    float complement = getWidth() / scaleX / getHeight();
                    matrix.setScale(1f, complement, getWidth() / 2f, getHeight() / 2f);
                }
                setTransform(matrix);
                
                mp.start();
                if (onVideoStartedListener != null) onVideoStartedListener.onVideoStarted();
            });
            
            // Preparation runs asynchronously; scaling and start happen only in the prepared
            // listener.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        playVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopVideo();
        // Returning true leaves the release of the SurfaceTexture to the view.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }

    /**
     * Can be called more than once: nulling the fields makes later calls no-ops and makes
     * playVideo build a new player.
     */
    public void stopVideo() {
        if (mediaPlayer != null) {
            try {
                // stop is refused while the player is idle, preparing or in error; release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopVideo();
    }
}
