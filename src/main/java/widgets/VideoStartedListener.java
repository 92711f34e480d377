/*
 * Callback interface with a single no-argument method, onVideoStarted, which carries no data.
 */
package widgets;

/** Told when the video wallpaper starts playing. */
public interface VideoStartedListener {
    void onVideoStarted();
}
