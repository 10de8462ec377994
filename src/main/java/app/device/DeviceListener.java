package app.device;

import com.google.android.exoplayer2.device.DeviceInfo;

/** A listener to be notified of device info and device volume changes. */
@Deprecated
public interface DeviceListener {

  /** Called whenever the {@link DeviceInfo} changed. */
  void onDeviceInfoChanged(DeviceInfo deviceInfo);

  /** Called whenever the device volume or mute state changed. */
  void onDeviceVolumeChanged(int volume, boolean muted);

}
