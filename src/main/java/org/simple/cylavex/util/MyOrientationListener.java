/*
 * Wraps the orientation sensor. start registers this object with the SensorManager at UI rate, and
 * stop unregisters it. Each reading's heading goes to the listener from setOnOrientationListener
 * only when it differs from the previous reading by more than one degree. onSensorChanged calls
 * that listener without a null check, so setOnOrientationListener has to come before start.
 */
package org.simple.cylavex.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器: reports the compass heading (degrees, 0-360 clockwise) to its listener.
 */
public class MyOrientationListener implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Heading of the previous reading, starting at 0. It is updated on every reading, even one
	 * that is not passed on, so the threshold compares consecutive readings: a slow drift of 0.5
	 * degree per event is never reported.
	 */
	private float lastX;
	private OnOrientationListener onOrientationListener;

	public MyOrientationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	// 开始监听
	public void start() {
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// 没有方向传感器时 registerListener 返回 false, 不回调
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	// 停止监听
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// 方向变化超过1度才回调
			if (Math.abs(x - lastX) > 1.0) {
				onOrientationListener.onOrientationChanged(x);
			}
			lastX = x;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
