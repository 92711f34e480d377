/*
 * Draws three stacked bitmap layers that shift with device tilt to give a depth effect. Layers and
 * per-layer factors come from XML attributes or setters. Sensors are looked up once in init,
 * listened to only while the view is attached, and each reading updates the shared pitch and roll
 * fields, kept in [-1, 1], then requests a redraw. onDraw turns pitch and roll into pixel offsets
 * scaled by each factor, and drawBitmapParam enlarges each layer past the view bounds so the shift
 * never uncovers its edges.
 */
package com.calroro.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import com.theme.redmagic8.computer.theme.R;

public class ParallaxView extends View implements SensorEventListener {

    // Bitmaps
    private Bitmap backImage;
    private Bitmap middleImage;
    private Bitmap topImage;

    // Factors
    private float backFactor = -0.5f;
    private float middleFactor = 0.5f;
    private float topFactor = 1.1f;

    // Sensors
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    private Sensor gyroSensor;
    /**
     * Smoothed tilt values that onDraw multiplies by 15% of the view size.
     */
    private float pitch = 0f;
    private float roll = 0f;

    // Buffers for rotation vector conversion
    private float[] rotationMatrix = new float[9];
    private float[] orientationValues = new float[3];

    public ParallaxView(Context context) {
        super(context);
        init(context, null);
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ParallaxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With no attributes, as in the code-only constructor, the bitmaps stay null until
        // setBitmaps and the default factors remain.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView);
            // A resource id of 0 means the attribute is absent, so that layer stays null and
            // drawBitmapParam skips it.
            int backId = a.getResourceId(R.styleable.ParallaxView_backImage, 0);
            int middleId = a.getResourceId(R.styleable.ParallaxView_middleImage, 0);
            int topId = a.getResourceId(R.styleable.ParallaxView_topImage, 0);
            backFactor = a.getFloat(R.styleable.ParallaxView_backFactor, backFactor);
            middleFactor = a.getFloat(R.styleable.ParallaxView_middleFactor, middleFactor);
            topFactor = a.getFloat(R.styleable.ParallaxView_topFactor, topFactor);

            if (backId != 0) backImage = BitmapFactory.decodeResource(getResources(), backId);
            if (middleId != 0) middleImage = BitmapFactory.decodeResource(getResources(), middleId);
            if (topId != 0) topImage = BitmapFactory.decodeResource(getResources(), topId);
            // The TypedArray is handed back once all values are read and must not be used after
            // this.
            a.recycle();
        }

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // The rotation vector sensor is preferred and the gyroscope is looked up only when it
            // is missing, so at most one of the two fields is non-null.
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (rotationSensor == null) {
                gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
        }
    }

    public void setBitmaps(Bitmap back, Bitmap middle, Bitmap top) {
        backImage = back;
        middleImage = middle;
        topImage = top;
        invalidate();
    }

    public void setFactors(float back, float middle, float top) {
        backFactor = back;
        middleFactor = middle;
        topFactor = top;
        invalidate();
    }

    public void setBackFactor(float backFactor) {
        this.backFactor = backFactor;
        invalidate();
    }

    public void setMiddleFactor(float middleFactor) {
        this.middleFactor = middleFactor;
        invalidate();
    }

    public void setTopFactor(float topFactor) {
        this.topFactor = topFactor;
        invalidate();
    }

    public float getBackFactor() {
        return backFactor;
    }

    public float getMiddleFactor() {
        return middleFactor;
    }

    public float getTopFactor() {
        return topFactor;
    }

    /**
     * Returns null before layout has given the view a size; otherwise it renders the layers at
     * their centered positions into a new ARGB_8888 bitmap.
     */
    public Bitmap getSnapshotBitmap() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Layers drawn centered, without parallax offset
        drawBitmapParam(c, backImage, 0, 0, backFactor);
        drawBitmapParam(c, middleImage, 0, 0, middleFactor);
        drawBitmapParam(c, topImage, 0, 0, topFactor);
        return b;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // With roll 0.5 on a 1000-pixel-wide view, moveX is 75; the top layer (1.1) then shifts
        // 82.5 pixels, and the back layer (-0.5) shifts 37.5 pixels the other way.
        float moveX = roll * (w * 0.15f);
        float moveY = pitch * (h * 0.15f);

        drawBitmapParam(canvas, backImage, moveX * backFactor, moveY * backFactor,  backFactor);
        drawBitmapParam(canvas, middleImage, moveX * middleFactor, moveY * middleFactor, middleFactor);
        drawBitmapParam(canvas, topImage, moveX * topFactor, moveY * topFactor, topFactor);
    }

    /**
     * Draw bitmap so that it fills the view (center-crop) enlarged by a margin
     * that grows with the layer's factor, then shift it by the given offset.
     */
    private void drawBitmapParam(Canvas canvas, Bitmap bitmap, float moveX, float moveY, float zRatio) {
        if (bitmap == null) return;
        int w = getWidth();
        int h = getHeight();
        // This is the margin per side as a fraction of the view size. A factor of 1.1 gives 0.05 +
        // 0.165 = 0.215, which is larger than the biggest offset onDraw can apply (0.15 * 1.1 =
        // 0.165), so a shifted layer still covers the view.
        float scaleBuffer = 0.05f + Math.abs(zRatio) * 0.15f;
        float extraW = w * scaleBuffer;
        float extraH = h * scaleBuffer;

        float scaleX = (w + extraW * 2) / (float) bitmap.getWidth();
        float scaleY = (h + extraH * 2) / (float) bitmap.getHeight();
        // Taking the larger scale makes both dimensions at least as big as the enlarged target,
        // cropping the other axis instead of leaving gaps.
        float scale = Math.max(scaleX, scaleY);

        float scaledW = bitmap.getWidth() * scale;
        float scaledH = bitmap.getHeight() * scale;

        Matrix m = new Matrix();
        m.postScale(scale, scale);
        // Centering leaves equal overflow on both sides before the parallax offset is added.
        float transX = (w - scaledW) / 2f + moveX;
        float transY = (h - scaledH) / 2f + moveY;
        m.postTranslate(transX, transY);

        canvas.drawBitmap(bitmap, m, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sensorManager != null) {
            // Registration follows the choice made in init; with neither sensor, pitch and roll
            // stay 0 and the layers stay centered.
            if (rotationSensor != null) {
                sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
            } else if (gyroSensor != null) {
                sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops sensor events from reaching a view that is off-screen.
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationValues);

            // orientationValues[0] = yaw, [1] = pitch, [2] = roll
            float p = (float) Math.toDegrees(orientationValues[1]) / 45f;
            float r = (float) Math.toDegrees(orientationValues[2]) / 45f;

            // clamp
            p = Math.max(-1f, Math.min(1f, p));
            r = Math.max(-1f, Math.min(1f, r));

            // smoothing
            pitch = p * 0.2f + pitch * 0.8f;
            roll = r * 0.2f + roll * 0.8f;

            invalidate();
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // fallback using gyroscope
            float rx = event.values[0];
            float ry = event.values[1];
            // low-pass the angular rates into a pseudo-tilt
            pitch = pitch * 0.95f + rx * 0.05f;
            roll = roll * 0.95f + ry * 0.05f;
            pitch = Math.max(-1f, Math.min(1f, pitch));
            roll  = Math.max(-1f, Math.min(1f, roll));
            invalidate();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
    }
}
