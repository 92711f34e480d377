/*
 * Checks VideoWallpaperView, a texture view that plays one video URL through a MediaPlayer, which
 * it creates only once its surface exists. The shadow media player's create listener records each
 * player and gives it a 1600x900 video, so the test can follow the player through its start, a
 * restart with the same URL, a change of URL and the surface being destroyed.
 */
package com.calroro.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.app.Activity;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Looper;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperViewTest {
  @Test
  public void playsMutedLoopingCentreCropped() {
    Activity a = Robolectric.setupActivity(Activity.class);
    List<MediaPlayer> players = new ArrayList<>();
    // Every data source reports a 5000 ms duration with no preparation delay, so prepare completes
    // when the looper is idled.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    ShadowMediaPlayer.setCreateListener((mp, sh) -> {
      players.add(mp);
      ReflectionHelpers.setField(sh, "videoWidth", 1600);
      ReflectionHelpers.setField(sh, "videoHeight", 900);
    });
    VideoWallpaperView v = new VideoWallpaperView(a);
    a.setContentView(v);
    Object[] heard = {null};
    // Records the player's state when the listener fires, which shows that it is called after
    // start.
    v.setOnVideoStartedListener(() -> heard[0] = shadowOf(players.get(0)).getState());
    v.setVideoUrl("https://x/a.mp4");
    assertTrue(players.isEmpty()); // no surface yet
    // Robolectric doesn't create the surface here, so the test calls the listener directly.
    v.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1, 1); // as the system does
    shadowOf(Looper.getMainLooper()).idle();
    MediaPlayer mp = players.get(0);
    assertEquals(STARTED, heard[0]);
    assertTrue(mp.isLooping());
    assertEquals(0f, shadowOf(mp).getLeftVolume() + shadowOf(mp).getRightVolume(), 0);
    float[] m = new float[9];
    v.getTransform(null).getValues(m); // 16:9 video, taller view: widened
    // A centre crop keeps the full height and widens x until the width fits 16:9 at that height,
    // so scale x is height * 16 / 9 / width.
    assertEquals(v.getHeight() * 16f / 9 / v.getWidth(), m[Matrix.MSCALE_X], 1e-3);
    assertEquals(1f, m[Matrix.MSCALE_Y], 0);
    mp.pause();
    // The added false turns looping off, as the next checks show.
    v.setVideoUrl("https://x/a.mp4", false); // same URL: same player, restarted
    assertEquals(STARTED, shadowOf(mp).getState());
    assertFalse(mp.isLooping());
    v.setVideoUrl("https://x/b.mp4");
    // The new URL takes effect when the surface becomes available again, and then the old player
    // ends.
    v.onSurfaceTextureAvailable(null, 1, 1);
    assertEquals(END, shadowOf(mp).getState()); // old player released
    v.onSurfaceTextureDestroyed(null);
    // Destroying the surface releases the second player too.
    assertEquals(END, shadowOf(players.get(1)).getState());
  }
}
