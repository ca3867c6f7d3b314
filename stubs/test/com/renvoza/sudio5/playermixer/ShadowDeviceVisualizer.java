// The host's stand-in for the device's Visualizer: Robolectric's own answers no capture size
// range and a capture rate of 0; this one answers as a device does.
package com.renvoza.sudio5.playermixer;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class ShadowDeviceVisualizer extends ShadowVisualizer {

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] { 128, 1024 };
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		// In milliHertz, so 20000 is 20 captures a second.
		return 20000;
	}
}
