/*
 * Creates a fresh screen-bright wake lock on each call and stores it statically. It turns the
 * screen on when acquired, releases itself after 5,000 ms, and leaves the screen on briefly after
 * release.
 */
package com.zenvera.btle.service;

import android.content.Context;
import android.os.PowerManager;

import com.zenvera.btle.utils.Utils;

class PushWakeLock {
  private static PowerManager.WakeLock sCpuWakeLock;
  static void acquireCpuWakeLock(Context context) {
    Utils.Log("PushWakeLock", "Acquiring cpu wake lock");
    
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      sCpuWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "I'm your father");
    sCpuWakeLock.acquire(5000);
  }
}
