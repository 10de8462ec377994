package com.evdanix.duiba.base_core.kt.ext

import android.media.MediaPlayer
import kotlin.properties.Delegates

/**
 * MediaPlayer播放器拓展
 */

var MediaPlayer.url:String by Delegates.notNull()
