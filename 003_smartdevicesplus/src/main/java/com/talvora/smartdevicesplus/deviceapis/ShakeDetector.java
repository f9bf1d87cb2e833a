package com.talvora.smartdevicesplus.deviceapis;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Creates a shake detector by instantiating it with the current context. The detector
 * registers the accelerometer sensor for detecting the shake event and listens for updates in the movements of the
 * device. This detector detects a shake by comparing the acceleration to a threshold value of {@value #SHAKE_THRESHOLD_GRAVITY}
 * A shake is discarded if it is detected within {@value #SHAKE_SLOP_TIME_MS} after the previous shake. The shake count
 * is reset when no shake was detected within {@value #SHAKE_COUNT_RESET_TIME_MS} after the previous shake.
 *
 */
public class ShakeDetector implements SensorEventListener {
  /**
   * Threshold in units of g; a device at rest reads about 1, so e.g. 2.7 requires roughly 26.5
   * m/s² total acceleration.
   */
  private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
  /**
   * Shakes closer together than this to the last counted shake are ignored, so one physical shake
   * producing many samples fires onShake once.
   */
  private static final int SHAKE_SLOP_TIME_MS = 500;
  /**
   * A gap longer than this since the last counted shake starts the count again from zero.
   */
  private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

  private Context context;
  private SensorManager sensorManager;
  private ShakeListener listener;
  private long lastShakeTime;
  private int shakeCount;

  /**
   * Registration happens immediately, so construction throws UnsupportedOperationException on
   * devices without sensors or an accelerometer.
   */
  public ShakeDetector(Context context) {
    this.context = context;
    registerSensor();
  }

  /**
   * Registers the accelerometer sensor to be able to detect shakes
   */
  public void registerSensor() {

    // Looked up again on every call; calling this twice registers the same listener again with the
    // manager.
    sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager == null)
      throw new UnsupportedOperationException("Sensors not supported");

    boolean supported = false;
    // registerListener returns false when the default accelerometer is absent or cannot be
    // registered.
    supported = sensorManager.registerListener(
      this,
      sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      SensorManager.SENSOR_DELAY_GAME
    );

    if (!supported) {
      // This basically means the listener does not support this sensor on the device, so unregister
      sensorManager.unregisterListener(
        this,
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
      );
      throw new UnsupportedOperationException("Accelerometer not supported");
    }
  }

  /**
   * Unregisters the accelerometer sensor so that no further movements are delivered; call
   * registerSensor to start listening again.
   */
  public void unregisterSensor() {
    if (sensorManager != null)
      sensorManager.unregisterListener(this);
  }

  public void setOnShakeListener(ShakeListener listener) {
    this.listener = listener;
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // do nothing on accuracy change
  }

  /**
   * Detects a shake movement by comparing with a predefined threshold acceleration.
   *
   * @param event Sensor event to provide acceleration values
   */
  public void onSensorChanged(SensorEvent event) {
    // Samples arriving before setOnShakeListener are dropped entirely and do not update the shake timing
    // or count.
    if (this.listener == null) // no listener registered
      return;

    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];

    // Dividing each axis by standard gravity makes the magnitude below comparable to the g-based
    // threshold.
    float gX = x / SensorManager.GRAVITY_EARTH;
    float gY = y / SensorManager.GRAVITY_EARTH;
    float gZ = z / SensorManager.GRAVITY_EARTH;

    // gForce will be close to 1 when there is no movement.
    float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

    if (gForce > SHAKE_THRESHOLD_GRAVITY) {
      long now = System.currentTimeMillis();

      // With lastShakeTime at 0 initially, the first shake always passes this check and resets the
      // count below.
      if (lastShakeTime + SHAKE_SLOP_TIME_MS > now)
        return;

      if (lastShakeTime + SHAKE_COUNT_RESET_TIME_MS < now)
        shakeCount = 0;

      // Only counted shakes move the window; rejected samples inside the slop time do not extend
      // it.
      lastShakeTime = now;
      shakeCount++;
      listener.onShake();
    }
  }

  public interface ShakeListener {
    public void onShake();
  }
}
