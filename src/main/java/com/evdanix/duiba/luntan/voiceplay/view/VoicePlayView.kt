/*
 * Callbacks for the voice-play view: share info arrives wrapped in BaseModle, and the bitmap may
 * be null.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import app.ui.base.BaseView
import app.h5.CommandShareInfo

interface VoicePlayView : BaseView {

    fun onInfoLoaded(info: BaseModle<CommandShareInfo>)

    fun onBitmapLoaded(bitmap: Bitmap?)
}
