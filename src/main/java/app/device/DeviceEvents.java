package app.device;

import com.google.android.exoplayer2.device.DeviceInfo;

/** Default handlers for {@link DeviceListener} events that do nothing. */
public final class DeviceEvents {

  /** Handles a {@link DeviceInfo} change; does nothing. */
  public static void notifyDeviceInfoChanged(DeviceListener listener, DeviceInfo deviceInfo) {}

  /** Handles a device volume or mute state change; does nothing. */
  public static void notifyDeviceVolumeChanged(DeviceListener listener, int volume, boolean muted) {}
}
