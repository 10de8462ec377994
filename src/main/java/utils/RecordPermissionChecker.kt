package utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Tells whether the microphone can really be recorded from: some systems grant RECORD_AUDIO on
 * paper but refuse the device, so a short AudioRecord start is tried.
 */
object RecordPermissionChecker {

    @JvmStatic
    fun hasRecordAudioPermission(): Boolean {
        val rate = 44100
        val size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        if (size <= 0) {
            return false
        }
        var record: AudioRecord? = null
        return try {
            record = AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
            if (record.state != AudioRecord.STATE_INITIALIZED) {
                false
            } else {
                record.startRecording()
                val recording = record.recordingState == AudioRecord.RECORDSTATE_RECORDING
                record.stop()
                recording
            }
        } catch (e: Exception) {
            false
        } finally {
            record?.release()
        }
    }
}
