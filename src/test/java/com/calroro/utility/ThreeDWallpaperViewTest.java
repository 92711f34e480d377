/*
 * Checks ThreeDWallpaperView, whose first three children are a WebView, a progress view and a
 * switch. setModel loads an HTML page whose model tag carries the URLs and the camera orbit, and
 * once the page has finished, rotation-vector readings become cameraOrbit scripts. The switch
 * state is kept in the default shared preferences, and with interactive set the test sees no
 * script from tilt. getCameraState asks the page for its camera and passes the reply on to a
 * callback.
 */
package com.calroro.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ThreeDWallpaperViewTest {
  static final String MODEL = "https://x/m.glb";
  final Activity a = Robolectric.setupActivity(Activity.class);
  final ThreeDWallpaperView v = new ThreeDWallpaperView(a);
  /**
   * Child 0 is cast to WebView, and its shadow records loaded data and evaluated scripts.
   */
  final ShadowWebView web = shadowOf((WebView) v.getChildAt(0));

  /**
   * A rotation-vector event for a turn of rad about x: the quaternion's x part is sin(rad/2) and
   * its scalar part is cos(rad/2).
   */
  static SensorEvent tilt(double rad) {
    return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        .setValues(new float[] {(float) Math.sin(rad / 2), 0, 0, (float) Math.cos(rad / 2)}).build();
  }

  /**
   * Checks only the last evaluated script, and only by substring.
   */
  void assertOrbit(String orbit) {
    assertTrue(web.getLastEvaluatedJavascript().contains("cameraOrbit = '" + orbit + "'"));
  }

  @Test
  public void modelPageThenTiltOrbitsCamera() {
    // Makes later loads call the WebViewClient's start and finish callbacks, which run when the
    // main looper is idled.
    web.performSuccessfulPageLoadClientCallbacks();
    // The skybox URL holds a double quote, which must come out as &quot; inside the HTML
    // attribute; interactive is false, so there is no camera-controls attribute.
    v.setModel(MODEL, "https://x/s\".jpg", false);
    String html = web.getLastLoadDataWithBaseURL().data;
    assertTrue(html.contains("src=\"" + MODEL + "\""));
    assertTrue(html.contains("skybox-image=\"https://x/s&quot;.jpg\""));
    // Before any tilt, the orbit starts at 0 deg and 75 deg with an auto distance.
    assertTrue(html.contains("camera-orbit=\"0.0deg 75.0deg auto\""));
    assertFalse(html.contains("camera-controls"));
    View progress = v.getChildAt(1);
    assertEquals(View.VISIBLE, progress.getVisibility());
    v.onSensorChanged(tilt(0)); // the reference reading; page not loaded: no script
    assertNull(web.getLastEvaluatedJavascript());
    shadowOf(Looper.getMainLooper()).idle(); // page finished
    assertEquals(View.GONE, progress.getVisibility());
    v.onSensorChanged(tilt(0));
    assertOrbit("0.0deg 75.0deg auto");
    // 75 + 0.2 * 15 = 78: the smoothed pitch magnitude times 15 is added to the second angle.
    v.onSensorChanged(tilt(Math.PI / 4)); // 45 deg: pitch -1, smoothed -0.2, orbit 75 + 0.2 * 15
    assertOrbit("0.0deg 78.0deg auto");
  }

  @Test
  public void customSettingsSwitchInPrefsInteractiveIgnoresTilt() {
    android.content.SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
    Switch s = (Switch) v.getChildAt(2);
    // Nothing is stored yet, so the switch reads as on.
    assertTrue(s.isChecked()); // on by default
    web.performSuccessfulPageLoadClientCallbacks();
    v.setModel(MODEL, null, true);
    assertEquals(View.VISIBLE, s.getVisibility());
    assertTrue(web.getLastLoadDataWithBaseURL().data.contains("camera-controls"));
    shadowOf(Looper.getMainLooper()).idle();
    // The distance is saved before the switch flips, so the re-apply reads 2.0 and writes it as
    // 2.0m.
    p.edit().putFloat("threed_camera_distance", 2f).commit();
    s.setChecked(false);
    assertFalse(p.getBoolean("threed_custom_settings_enabled", true));
    assertOrbit("0.0deg 75.0deg 2.0m"); // re-applied in place with the saved distance
    String js = web.getLastEvaluatedJavascript();
    v.onSensorChanged(tilt(Math.PI / 4));
    // assertSame on the script string shows that no new script ran for this tilt.
    assertSame(js, web.getLastEvaluatedJavascript());
    // A new view reads the stored false, so its switch starts off.
    assertFalse(((Switch) new ThreeDWallpaperView(a).getChildAt(2)).isChecked());
  }

  @Test
  public void cameraStateReachesCallback() {
    int[] calls = {0};
    // The counter is an array so that the lambda can change it.
    v.getCameraState(() -> calls[0]++);
    assertTrue(web.getLastEvaluatedJavascript().contains("viewer.getCameraOrbit()"));
    // A reply that is a JSON string of three '|'-separated parts and a reply of null both reach
    // the callback, so the count is 2.
    web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"0deg 75deg 2m|45deg|0m 0m 0m\"");
    web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
    assertEquals(2, calls[0]);
  }
}
