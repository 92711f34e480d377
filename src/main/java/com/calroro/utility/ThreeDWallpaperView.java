/*
 * Shows a 3D model full screen inside a WebView by building an HTML page around a model-viewer
 * element, with a progress bar and a top-right switch layered above it. setModel either loads a
 * freshly built page or, when the model, background and modes are unchanged and the page has
 * loaded, only pushes new camera values by script. In non-interactive mode, rotation-vector or
 * gyroscope events become smoothed pitch and roll values between -1 and 1. updateCameraOrbit
 * scales these by the offset limits and adds them to the baseline orbit. The switch stores its
 * state in default shared preferences and re-runs setModel with the stored camera distance.
 */
package com.calroro.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import java.util.Locale;
import java.util.Objects;

import widgets.CameraStateCallback;
import widgets.ModelPageClient;
import widgets.ModelWebView;

public class ThreeDWallpaperView extends FrameLayout implements SensorEventListener {
    private static final String TAG = "ThreeDWallpaperView";
    private WebView webView;
    private ProgressBar progressBar;
    private Switch customSettingsToggle;
    /**
     * Compared by setModel with the new arguments to choose between a full page load and a
     * script-only update; reset to null when an empty model clears the page.
     */
    private String currentModelUrl = null;
    private String currentBackgroundUrl = null;
    
    private boolean useAsBackground = false;
    private boolean isInteractive = false;
    /**
     * Only markPageLoaded sets this true; it is reset before every full load and on an empty
     * model, and while false, updateCameraOrbit and resume send nothing to the page.
     */
    private boolean isPageLoaded = false;
    /**
     * What resume re-applies; this is the baseline orbit from setModel, not the sensor-adjusted
     * one, so resuming returns the camera to its baseline.
     */
    private String lastOrbitApplied = null;
    private String lastFovApplied = null;
    private String lastScaleApplied = null;
    private String lastTargetApplied = null;
    
    /**
     * Smoothed tilt values clamped to -1..1; updateCameraOrbit multiplies them by the offset
     * limits in degrees.
     */
    private float pitch = 0;
    private float roll = 0;
    /**
     * -1000 marks that no reference tilt has been taken yet; the first rotation-vector event after
     * a reset stores its angles here, and later tilt is measured relative to them.
     */
    private float initialDevicePitch = -1000;
    private float initialDeviceRoll = -1000;
    
    // Last applied values, used to skip redundant camera updates
    private float lastAppliedYaw = -1000;
    /**
     * The -1000 and empty-string starting values cannot match real values, so the first
     * updateCameraOrbit call after the page loads always sends an orbit.
     */
    private float lastAppliedPitch = -1000;
    private String lastAppliedRadius = "";
    
    // Baseline camera position
    private float baselineYaw = 0;      // Horizontal orbit angle (degrees)
    private float baselinePitch = 75;   // Vertical orbit angle (degrees)
    private String baselineRadius = "auto"; // Zoom level
    
    // Field of view, rotation limits and sensitivity
    private String currentFOV = "auto";
    /**
     * Degrees of orbit change at full tilt: a roll of 1 with the default 15 moves the yaw 15
     * degrees from the baseline.
     */
    private float maxYawOffset = 15;    // Max horizontal rotation offset (degrees)
    private float maxPitchOffset = 15;  // Max vertical rotation offset (degrees)
    /**
     * Divides the 30-degree span used to normalise rotation-vector tilt and scales gyroscope
     * rates; setGyroSensitivity keeps it at 0.1 or above.
     */
    private float gyroSensitivity = 2.0f;
    private static final float DEBUG_TEST_DISTANCE = 0; 

    private SensorManager sensorManager;
    private Sensor rotationSensor, gyroSensor;
    /**
     * Reused for every rotation-vector event, so sensor callbacks allocate no arrays.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientationValues = new float[3];

    public ThreeDWallpaperView(Context context) { super(context); init(); }
    public ThreeDWallpaperView(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public ThreeDWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    // Accessors used by the web view and its client
    public static boolean isInteractiveMode(ThreeDWallpaperView view) { return view.isInteractive; }
    public static ProgressBar getProgressBar(ThreeDWallpaperView view) { return view.progressBar; }
    public static void markPageLoaded(ThreeDWallpaperView view) { view.isPageLoaded = true; }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        webView = new ModelWebView(this, getContext());
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        
        // Enable hardware acceleration & Smoothness
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setEnableSmoothTransition(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ModelPageClient(2, this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(getContext());
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.gravity = android.view.Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        // Hidden until setModel starts a full page load.
        progressBar.setVisibility(View.GONE);
        addView(progressBar);

        // Settings toggle switch
        customSettingsToggle = new Switch(getContext());
        customSettingsToggle.setText("Custom Settings");
        customSettingsToggle.setTextColor(Color.WHITE);
        
        // Custom switch color: Green (#4CAF50) when checked, Gray (#9E9E9E) when unchecked
        int[][] states = new int[][] {
            new int[] { android.R.attr.state_checked },
            new int[] { }
        };
        int[] thumbColors = new int[] {
            Color.parseColor("#4CAF50"), // Green when ON
            Color.parseColor("#F1F1F1")  // Light Gray when OFF
        };
        int[] trackColors = new int[] {
            Color.parseColor("#A5D6A7"), // Light Green track when ON
            Color.parseColor("#9E9E9E")  // Dark Gray track when OFF
        };
        customSettingsToggle.setThumbTintList(new ColorStateList(states, thumbColors));
        customSettingsToggle.setTrackTintList(new ColorStateList(states, trackColors));
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = android.view.Gravity.END | android.view.Gravity.TOP;
        float densityLocal = getResources().getDisplayMetrics().density;
        toggleParams.setMargins(0, (int)(40 * densityLocal), (int)(20 * densityLocal), 0); // Top-right
        customSettingsToggle.setLayoutParams(toggleParams);
        customSettingsToggle.setVisibility(View.GONE);
        Context context = getContext();
        // With no stored preference, or no context, the switch starts checked.
        boolean saved = true;
        if (context != null) {
            saved = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("threed_custom_settings_enabled", true);
        }
        customSettingsToggle.setChecked(saved);
        // Registered after setChecked so that restoring the saved state does not trigger a save or
        // a model reload.
        customSettingsToggle.setOnCheckedChangeListener(this::onCustomSettingsChecked);
        addView(customSettingsToggle);

        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            // The gyroscope is looked up only when there is no rotation-vector sensor, so at most
            // one of the two is registered in onAttachedToWindow.
            if (rotationSensor == null) gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    
    /**
     * Saves the new switch state, then, if a model is showing, calls setModel again with the
     * current values and the stored camera distance; with nothing else changed and the page
     * loaded, this takes the script-only path.
     */
    private void onCustomSettingsChecked(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("threed_custom_settings_enabled", isChecked)
                    .apply();
        }
        if (currentModelUrl != null) {
            setModel(
                    currentModelUrl,
                    currentBackgroundUrl,
                    isInteractive,
                    getCameraDistanceForSettings(),
                    useAsBackground,
                    maxYawOffset,
                    maxPitchOffset,
                    baselineYaw,
                    baselinePitch
            );
        }
    }
    
    /**
     * Returns 0 when no distance is stored or there is no context; setModel treats 0 as an
     * automatic radius.
     */
    private float getCameraDistanceForSettings() {
        Context context = getContext();
        if (context == null) return 0f;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getFloat("threed_camera_distance", 0f);
    }
    
    /**
     * Parse initialOrbit string and extract horizontal/vertical angles
     * Expected format: "0deg 75deg 2.8m" or similar
     */
    private void parseInitialOrbit(String initialOrbit) {
        // Null or empty input restores the defaults of yaw 0, pitch 75 and radius auto.
        if (initialOrbit == null || initialOrbit.isEmpty()) {
            baselineYaw = 0;
            baselinePitch = 75;
            baselineRadius = "auto";
            return;
        }
        
        try {
            // Split by spaces or commas
            String[] parts = initialOrbit.trim().split("[\\s,]+");
            // With fewer than two parts, all three baseline values keep their previous values; a
            // third part is stored as the radius without any check.
            if (parts.length >= 2) {
                // Parse horizontal angle (first value)
                baselineYaw = parseOrbitValue(parts[0]);
                // Parse vertical angle (second value)
                baselinePitch = parseOrbitValue(parts[1]);
                // Radius if available
                if (parts.length >= 3) {
                    baselineRadius = parts[2];
                } else {
                    baselineRadius = "auto";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Parse a single orbit value (handles deg, rad, or plain numbers)
     */
    private float parseOrbitValue(String value) {
        try {
            // For example, "30deg" gives 30, "1.5rad" gives about 85.9, and "75" gives 75; any
            // text that does not parse gives 0.
            if (value.contains("deg")) {
                return Float.parseFloat(value.replace("deg", "").trim());
            } else if (value.contains("rad")) {
                float radians = Float.parseFloat(value.replace("rad", "").trim());
                return (float) Math.toDegrees(radians);
            } else {
                return Float.parseFloat(value.trim());
            }
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Update camera orbit based on device motion
     * baseline + (sensor * -maxOffset)
     */
    private void updateCameraOrbit() {
        // Worked example: with baselinePitch 75, maxPitchOffset 15 and pitch 0.1, the pitch sent
        // is 75 + 0.1 × -15 = 73.5 degrees; the sign means a positive tilt lowers the angle.
        if (webView == null || !isPageLoaded) return;
        
        float yaw = baselineYaw + (roll * -maxYawOffset);
        float pitchOffset = baselinePitch + (pitch * -maxPitchOffset);
        
        // Skip update if values haven't changed significantly (0.1 deg)
        if (baselineRadius.equals(lastAppliedRadius) &&
            Math.abs(yaw - lastAppliedYaw) < 0.1f & 
            Math.abs(pitchOffset - lastAppliedPitch) < 0.1f) {
            return;
        }
        
        lastAppliedYaw = yaw;
        lastAppliedPitch = pitchOffset;
        lastAppliedRadius = baselineRadius;

        // Float concatenation always uses a period as the decimal point, so the orbit string stays
        // valid in any locale.
        String cameraOrbit = yaw + "deg " + pitchOffset + "deg " + baselineRadius;
        
        String script = "var viewer = document.getElementById('viewer'); " +
                       "if(viewer) { viewer.cameraOrbit = '" + cameraOrbit + "'; }";
        webView.evaluateJavascript(script, null);
    }

    /**
     * Reads orbit, field of view and target from the page; the callback always runs exactly once,
     * either at once when there is no web view or after the script returns.
     */
    public void getCameraState(CameraStateCallback callback) {
        if (webView == null) {
            callback.onResult();
            return;
        }
        String script =
                "(function() { " +
                "  var viewer = document.getElementById('viewer'); " +
                "  if(viewer && typeof viewer.getCameraOrbit === 'function') { " +
                "    var target = 'auto auto auto'; " +
                "    if (typeof viewer.getCameraTarget === 'function') { target = viewer.getCameraTarget().toString(); } " +
                "    return viewer.getCameraOrbit().toString() + '|' + viewer.getFieldOfView() + 'deg|' + target; " +
                "  } " +
                "  return ''; " +
                "})()";
        webView.evaluateJavascript(script, value -> parseCameraState(callback, value));
    }
    
    /**
     * Parses the camera state string returned by getCameraState.
     */
    public static void parseCameraState(CameraStateCallback callback, String value) {
        applyCameraStateResult(callback, value);
    }
    
    private static void applyCameraStateResult(CameraStateCallback callback, String value) {
        // Every branch calls the callback once, whatever shape the page's answer has.
        if (value == null || value.equals("null") || value.isEmpty()) {
            callback.onResult();
            return;
        }
        // format: "orbit|fov|target"
        String[] fullParts = value.replace("\"", "").split("\\|");
        if (fullParts.length >= 3) {
            String currentRadius = fullParts[0];
            String currentTarget = fullParts[2];
            String currentFOV = fullParts[1];
            callback.onResult();
        } else if (fullParts.length == 2) {
            String currentRadius = fullParts[0];
            String currentFOV = fullParts[1];
            callback.onResult();
        } else if (fullParts.length == 1) {
            String currentRadius = fullParts[0];
            callback.onResult();
        } else {
            callback.onResult();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sensorManager != null) {
            // SENSOR_DELAY_GAME gives frequent updates; listening is tied to window attachment so
            // sensors stop when the view leaves the window.
            if (rotationSensor != null) sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
            else if (gyroSensor != null) sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters this listener from every sensor at once, whichever one was registered.
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // In interactive mode the page's drag controls move the camera, so sensor input is
        // ignored.
        if (isInteractive) return;
        boolean isLandscape;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // getOrientation fills azimuth, pitch and roll in radians into orientationValues; only
            // the pitch at index 1 and the roll at index 2 are used.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationValues);
            // Pitch is rotation around X axis (front/back tilt)
            // Roll is rotation around Y axis (left/right tilt)
            float signedPitchDegrees = (float) Math.toDegrees(orientationValues[1]);
            float signedRollDegrees = (float) Math.toDegrees(orientationValues[2]); 
            
            float pitchDegreesValue = signedPitchDegrees;
            float rollDegreesValue = signedRollDegrees;

            // In landscape the device axes are turned relative to the screen, so the two tilts
            // swap roles and the old pitch changes sign to keep the orbit moving with the visible
            // tilt direction.
            if (isLandscape) {
                // Mapping for Landscape:
                // Device Roll (left/right tilt) -> pitch (vertical orbit)
                // Negated Device Pitch (forward/back tilt) -> roll (horizontal orbit)
                float originalPitch = pitchDegreesValue;
                pitchDegreesValue = signedRollDegrees;
                rollDegreesValue = -originalPitch;
            } else {
                // Normal Portrait
                pitchDegreesValue = signedPitchDegrees;
                rollDegreesValue = signedRollDegrees;
            }
            
            // The first reading after a reset becomes the neutral position, so the model starts at
            // its baseline however the device is held.
            if (initialDevicePitch == -1000) { 
                initialDevicePitch = pitchDegreesValue; 
                initialDeviceRoll = rollDegreesValue; 
            }
            
            // Calculate target offsets (normalized -1.0 to 1.0)
            float targetPitch = Math.max(-1f, Math.min(1f, (pitchDegreesValue - initialDevicePitch) / (30.0f / gyroSensitivity)));
            float targetRoll = Math.max(-1f, Math.min(1f, (rollDegreesValue - initialDeviceRoll) / (30.0f / gyroSensitivity)));
            
            // Smoothly transition current values toward targets (Lerp)
            float alpha = 0.2f;
            pitch = pitch * (1f - alpha) + targetPitch * alpha;
            roll = roll * (1f - alpha) + targetRoll * alpha;
            
            // Update the 3D view
            updateCameraOrbit();
            
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Gyroscope rates are angular velocities, not angles, so each event decays the current
            // value by 0.95 and adds the scaled rate; with sensitivity 2, a rate of 1 from rest
            // gives 0.1, and the value drifts back toward 0 when the device is still.
            float alpha = 0.95f, sensitivity = 0.05f * gyroSensitivity;
            float targetPitch = pitch * alpha + (isLandscape ? event.values[1] : event.values[0]) * sensitivity;
            float targetRoll = roll * alpha + (isLandscape ? -event.values[0] : event.values[1]) * sensitivity;
            
            // Map gyro output to our pitch/roll range
            pitch = targetPitch;
            roll = targetRoll;
            // Clamped after the update so that sustained rotation cannot push the orbit past the
            // offset limits.
            pitch = Math.max(-1f, Math.min(1f, pitch));
            roll = Math.max(-1f, Math.min(1f, roll));
            
            updateCameraOrbit();
        }
    }
    
    /**
     * Re-sends the last baseline camera values without reloading the page; nothing happens before
     * a page has loaded or setModel has recorded an orbit.
     */
    public void resume() {
        // Only re-apply if we have an active 3D model and settings
        if (isPageLoaded && lastOrbitApplied != null) {
            String script = "(function() {" +
                "  var v = document.getElementById('viewer');" +
                "  if (!v) return;" +
                "  if (" + (lastScaleApplied != null) + ") v.style.transform = '" + lastScaleApplied + "';" +
                "  v.cameraOrbit = '" + lastOrbitApplied + "';" +
                "  v.cameraTarget = '" + (lastTargetApplied != null ? lastTargetApplied : "auto auto auto") + "';" +
                "  v.fieldOfView = '" + lastFovApplied + "';" +
                "  v.jumpCameraToGoal();" +
                "})()";
            webView.evaluateJavascript(script, null);
        }
    }
    
    /**
     * Values below 0.1 are raised to 0.1, so the divisor 30 / sensitivity never exceeds 300
     * degrees and never divides by zero.
     */
    public void setGyroSensitivity(float sensitivity) { this.gyroSensitivity = Math.max(0.1f, sensitivity); }
    
    /**
     * Set the 3D model to be displayed
     * @param modelPath URL or path of the 3D model
     * @param backgroundImage URL of background image (null for transparent)
     * @param interactive true for drag-to-rotate, false for gyroscope-based tilt
     * @param cameraDistance camera distance in meters (0 or less for auto)
     * @param useAsBackground true to set background CSS, false to use model-viewer attributes
     * @param yawOffset rotation left/right range
     * @param pitchOffset rotation up/down range
     * @param baselineYawOverride baseline horizontal orbit angle (degrees)
     * @param baselinePitchOverride baseline vertical orbit angle (degrees)
     */
    public void setModel(String modelPath, String backgroundImage, boolean interactive, float cameraDistance, boolean useAsBackground, float yawOffset, float pitchOffset, float baselineYawOverride, float baselinePitchOverride) {
        // The change check uses the old mode, so it must run before isInteractive is overwritten
        // below.
        boolean interactiveChanged = this.isInteractive != interactive;
        
        // Show/hide settings toggle based on interactive mode
        if (customSettingsToggle != null) {
            // The switch is shown only in interactive mode.
            customSettingsToggle.setVisibility(interactive ? View.VISIBLE : View.GONE);
        }
        
        // Leaving interactive mode clears the reference tilt so the next rotation-vector event
        // takes a new one.
        if (interactiveChanged && !interactive) {
            initialDevicePitch = -1000; initialDeviceRoll = -1000;
        }

        // Zero or negative offsets fall back to 15 degrees.
        maxYawOffset = yawOffset > 0 ? yawOffset : 15f;
        maxPitchOffset = pitchOffset > 0 ? pitchOffset : 15f;

        // The field of view is always set to 45deg here.
        String currentFov = "45deg";
        this.currentFOV = currentFov;
        // Skip full HTML reload if model/settings haven't changed
        boolean modelChanged = modelPath == null || !modelPath.equals(currentModelUrl) || 
                               !Objects.equals(backgroundImage, currentBackgroundUrl) || 
                               isInteractive != interactive || 
                               useAsBackground != this.useAsBackground ||
                               !isPageLoaded;

        currentModelUrl = modelPath;
        currentBackgroundUrl = backgroundImage;
        isInteractive = interactive;
        this.useAsBackground = useAsBackground;

        // An empty model blanks the page and clears the stored URLs, so the next non-empty model
        // always gets a full load.
        if (modelPath == null || modelPath.isEmpty()) {
            webView.loadUrl("about:blank");
            progressBar.setVisibility(View.GONE);
            isPageLoaded = false;
            currentModelUrl = null;
            currentBackgroundUrl = null;
            return;
        }

        // Camera orbit from the baseline angles
        String cameraOrbit = baselineYawOverride + "deg " + baselinePitchOverride + "deg auto";
        // Example: overrides 0 and 75 give "0.0deg 75.0deg auto", so the baseline becomes yaw 0,
        // pitch 75 and radius auto before any distance is applied.
        parseInitialOrbit(cameraOrbit);
        // With a distance of 2.5 the radius becomes "2.5m" and the orbit becomes "0.0deg 75.0deg
        // 2.5m"; zero or less keeps auto.
        if (cameraDistance > 0) {
            baselineRadius = cameraDistance + "m";
            try {
                String[] parts = cameraOrbit.trim().split("[\\s,]+");
                if (parts.length >= 2) {
                    cameraOrbit = parts[0] + " " + parts[1] + " " + baselineRadius;
                }
            } catch (Exception e) {
            }
        }

        String backgroundCss = "";
        String backgroundAttributes = "";
        // The literal text "null" counts as no background, in the same way as null or empty.
        if (backgroundImage != null && !backgroundImage.isEmpty() && !backgroundImage.equalsIgnoreCase("null")) {
            if (useAsBackground) {
                // As CSS the image covers the page body behind the model; otherwise the same URL
                // is used as the model-viewer skybox and environment image.
                backgroundCss = "background-image: url('" + escapeCssString(backgroundImage) + "'); background-size: cover; background-position: center;";
            } else {
                String escapedBackground = escapeHtmlAttribute(backgroundImage);
                backgroundAttributes = "skybox-image=\"" + escapedBackground + "\" environment-image=\"" + escapedBackground + "\"";
            }
        }
        
        String interactionPrompt = "none";
        // Drag controls are added only in interactive mode; otherwise only the sensors move the
        // camera.
        String cameraControls = isInteractive ? "camera-controls" : "";

        // Pre-calculate camera bounds
        String minZoom, maxZoom;
        // The bounds are 0.3 and 20 times the distance: 2.5 gives 0.750m to 50.000m. Locale.US
        // keeps a period as the decimal separator, since a comma would break the CSS length.
        if (cameraDistance > 0) {
            minZoom = String.format(Locale.US, "%.3fm", cameraDistance * 0.3f);
            maxZoom = String.format(Locale.US, "%.3fm", cameraDistance * 20.0f);
        } else {
            minZoom = "0.3m";
            maxZoom = "15m";
        }

        // Track current state
        this.lastOrbitApplied = cameraOrbit;
        this.lastFovApplied = currentFov;
        this.lastTargetApplied = "auto auto auto";
        this.lastScaleApplied = "scale(1)";


        if (modelChanged) {
            isPageLoaded = false;
            progressBar.setVisibility(View.VISIBLE);

            // Full HTML reload for first time or model/background change
            StringBuilder html = new StringBuilder();
            html.append("<!DOCTYPE html>\n");
            html.append("<html>\n");
            html.append("<head>\n");
            html.append("  <meta charset=\"utf-8\">\n");
            html.append("  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=0\">\n");
            html.append("  <style>\n");
            html.append("    * { margin: 0; padding: 0; box-sizing: border-box; }\n");
            html.append("    body { margin: 0; overflow: hidden; background-color: transparent; ").append(backgroundCss).append(" }\n");
            html.append("    model-viewer { width: 100vw; height: 100vh; transform: scale(1); transform-origin: center center; }\n");
            html.append("  </style>\n");
            html.append("  <script type=\"module\" src=\"https://ajax.googleapis.com/ajax/libs/model-viewer/3.4.0/model-viewer.min.js\"></script>\n");
            html.append("</head>\n");
            html.append("<body>\n");
            html.append("  <model-viewer id=\"viewer\"\n");
            html.append("    src=\"").append(escapeHtmlAttribute(modelPath)).append("\"\n");
            html.append("    alt=\"3D Model\"\n");
            html.append("    ").append(cameraControls).append("\n");
            html.append("    ").append(backgroundAttributes).append("\n");
            html.append("    interaction-prompt=\"").append(interactionPrompt).append("\"\n");
            html.append("    shadow-intensity=\"1\"\n");
            html.append("    zoom-sensitivity=\"0.3\"\n");
            html.append("    camera-orbit=\"").append(cameraOrbit).append("\"\n");
            html.append("    camera-target=\"auto auto auto\"\n");
            html.append("    field-of-view=\"").append(currentFov).append("\"\n");
            html.append("    min-field-of-view=\"10deg\"\n");
            html.append("    max-field-of-view=\"100deg\"\n");
            html.append("    min-camera-orbit=\"auto auto ").append(minZoom).append("\"\n");
            html.append("    max-camera-orbit=\"auto auto ").append(maxZoom).append("\"\n");
            html.append("  ></model-viewer>\n");
            html.append("  <script>\n");
            html.append("    var viewer = document.getElementById('viewer');\n");
            html.append("    function applyCamera() {\n");
            html.append("      viewer.cameraOrbit = '").append(cameraOrbit).append("';\n");
            html.append("      viewer.cameraTarget = 'auto auto auto';\n");
            html.append("      viewer.fieldOfView = '").append(currentFov).append("';\n");
            html.append("      viewer.jumpCameraToGoal();\n");
            html.append("    }\n");
            // The camera is applied on load and again after 100 and 500 ms, so later changes made
            // while the model settles are overwritten by these values.
            html.append("    viewer.addEventListener('load', function() {\n");
            html.append("      applyCamera();\n");
            html.append("      setTimeout(applyCamera, 100);\n");
            html.append("      setTimeout(applyCamera, 500);\n");
            html.append("    });\n");
            html.append("  </script>\n");
            html.append("</body>\n");
            html.append("</html>");

            // Passing false clears the in-memory cache but leaves cached files on disk.
            webView.clearCache(false);
            webView.loadDataWithBaseURL("https://api.wallpaper.example/", html.toString(), "text/html", "UTF-8", null);
        } else {
            // Lightweight update without HTML reload & flicker
            String script = "(function() {" +
                "  var v = document.getElementById('viewer');" +
                "  if (!v) return;" +
                "  v.style.transform = 'scale(1)';" +
                "  v.cameraOrbit = '" + cameraOrbit + "';" +
                "  v.cameraTarget = 'auto auto auto';" +
                "  v.fieldOfView = '" + currentFov + "';" +
                "  v.jumpCameraToGoal();" +
                "})()";
            webView.evaluateJavascript(script, null);
        }
    }

    /**
     * Keeps the current offset limits, including those from setRotationLimits, with automatic
     * distance, skybox background and a baseline of 0 and 75 degrees.
     */
    public void setModel(String modelPath, String backgroundImage, boolean interactive) {
        setModel(modelPath, backgroundImage, interactive, 0, false, maxYawOffset, maxPitchOffset, 0f, 75f);
    }

    /**
     * Replaces the five characters that could end or break a quoted attribute with entities, so a
     * URL stays inside its double-quoted src or skybox attribute.
     */
    private static String escapeHtmlAttribute(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Uses CSS hex escapes ending in a space: an apostrophe becomes "\27 " and a newline becomes
     * "\a ", so the URL cannot close the single-quoted url() value.
     */
    private static String escapeCssString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x7F) {
                sb.append('\\').append(Integer.toHexString(c)).append(' ');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    
    /**
     * These values are not checked; the short setModel keeps them, while the full setModel
     * replaces them with its arguments and uses 15 for any value of zero or less.
     */
    public void setRotationLimits(float horizontal, float vertical) { this.maxYawOffset = horizontal; this.maxPitchOffset = vertical; }
}
