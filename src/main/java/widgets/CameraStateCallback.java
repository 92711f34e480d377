/*
 * Callback interface with a single no-argument method, onResult.
 */
package widgets;

/** Told when the 3D view has read its camera state. */
public interface CameraStateCallback {
    void onResult();
}
