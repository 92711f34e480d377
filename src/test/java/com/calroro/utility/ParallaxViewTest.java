/*
 * Checks ParallaxView under Robolectric: its layers and factors come from XML attributes or from a
 * layout, and it listens to the rotation-vector sensor or else the gyroscope. A sensor event moves
 * each layer's bitmap by an expected amount, and detaching the view drops its listener. draw
 * records the translation of every drawBitmap matrix, and assertShift compares two such recordings
 * taken around one event sent through the shadow sensor manager.
 */
package com.calroro.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.hardware.*;
import android.view.ViewGroup;
import com.theme.redmagic8.computer.theme.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ParallaxViewTest {
  final Activity a = Robolectric.setupActivity(Activity.class);
  /**
   * The shadow of this activity's sensor manager, so sensors added in a test are ones the view can
   * find when it is attached.
   */
  final ShadowSensorManager sm = shadowOf(a.getSystemService(SensorManager.class));

  /**
   * Returns the x and y translation of each drawBitmap call, two floats per drawn layer in draw
   * order, so a skipped layer adds nothing and the list length counts drawn layers.
   */
  static List<Float> draw(ParallaxView v) {
    List<Float> out = new ArrayList<>();
    v.onDraw(new Canvas() {
      @Override public void drawBitmap(Bitmap b, Matrix m, Paint p) {
        float[] f = new float[9];
        m.getValues(f);
        out.addAll(Arrays.asList(f[Matrix.MTRANS_X], f[Matrix.MTRANS_Y]));
      }
    });
    return out;
  }

  /** Sends the event; checks each layer's shift. */
  void assertShift(ParallaxView v, Sensor sensor, float[] values, float... xy) {
    List<Float> before = draw(v);
    sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    List<Float> after = draw(v);
    assertEquals(xy.length, after.size());
    // Compares differences, not positions, so each layer's resting offset doesn't matter; the
    // tolerance is 0.01 pixels.
    for (int i = 0; i < xy.length; i++) assertEquals(xy[i], after.get(i) - before.get(i), 0.01);
  }

  @Test
  public void layersFromAttrsRotationTiltAndSnapshot() {
    Sensor rot = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
    sm.addSensor(rot);
    sm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
    ParallaxView v = new ParallaxView(a, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.backImage, "@drawable/theme_normal")
        .addAttribute(R.attr.middleImage, "@drawable/lock_normal")
        .addAttribute(R.attr.topImage, "@drawable/apps_normal")
        .addAttribute(R.attr.topFactor, "2.0").build());
    assertNull(v.getSnapshotBitmap()); // no size yet
    a.setContentView(v);
    v.layout(0, 0, 400, 800);
    assertTrue(sm.hasListener(v, rot)); // rotation vector preferred over the gyro
    // 45 deg about x: pitch -0.2 after smoothing; y shift = -0.2 * 0.15 * 800 * factor
    float s = (float) Math.sin(Math.PI / 8), c = (float) Math.cos(Math.PI / 8);
    // -0.2 * 0.15 * 800 is -24, so the y shifts 12, -12 and -48 match factors -0.5, 0.5 and the
    // topFactor attribute's 2.0; x stays 0 because a turn about x gives no roll.
    assertShift(v, rot, new float[] {s, 0, 0, c}, 0, 12, 0, -12, 0, -48);
    assertEquals(800, v.getSnapshotBitmap().getHeight());
  }

  @Test
  public void layoutDefaultsGyroFallbackAndDetach() {
    Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    sm.addSensor(gyro);
    a.setContentView(R.layout.activity_wallpaper_detail);
    ParallaxView v = a.findViewById(R.id.parallax_view);
    // These -0.5 and 0.5 match the back and middle factors that the first test's shifts imply.
    assertArrayEquals(new float[] {-0.5f, 0.5f, 1.1f},
        new float[] {v.getBackFactor(), v.getMiddleFactor(), v.getTopFactor()}, 0);
    assertTrue(sm.hasListener(v, gyro));
    Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    v.setBitmaps(b, b, null); // no top layer: skipped
    v.layout(0, 0, 400, 800);
    // rates 30, -30: pseudo-tilt clamped to pitch 1, roll -1
    assertShift(v, gyro, new float[] {30, -30, 0}, 30, -60, -30, 60);
    ((ViewGroup) v.getParent()).removeView(v);
    // Removing the view from its parent detaches it, and no listener of it remains.
    assertFalse(sm.hasListener(v));
  }
}
