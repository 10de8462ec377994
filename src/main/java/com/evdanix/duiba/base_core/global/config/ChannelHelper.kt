/*
 * Reads the distribution channel through ChannelReader, logs it, and falls back to "debug" when
 * the reader returns null or an empty string.
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context
import android.text.TextUtils
import android.util.Log

import oaid.ChannelReader

class ChannelHelper {

    companion object {
        val CHANNEL_TEST = "debug"
    }

    fun getChannel(context: Context): String? {
        var channel = ChannelReader.channel(context)
        Log.d("ChannelHelper", "channel = $channel")
        if (TextUtils.isEmpty(channel)) {
            channel = CHANNEL_TEST
        }
        return channel
    }
}
