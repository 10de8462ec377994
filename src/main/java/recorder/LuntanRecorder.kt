package recorder

import android.content.Context
import android.media.MediaRecorder
import java.io.File

/**
 * Records the microphone into an AAC file at outputPath: start() begins, stop() ends and keeps the
 * file. A recorder is used for one take.
 */
class LuntanRecorder(private val outputPath: String?, private val context: Context?) {
    private var mediaRecorder: MediaRecorder? = null

    fun start() {
        val path = outputPath ?: return
        File(path).parentFile?.mkdirs()
        val r = MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(path)
            r.prepare()
            r.start()
            mediaRecorder = r
        } catch (e: Exception) {
            e.printStackTrace()
            r.release()
        }
    }

    fun stop() {
        val r = mediaRecorder ?: return
        mediaRecorder = null
        try {
            r.stop()
        } catch (e: RuntimeException) {
            // stop() right after start() has no data to write; the file is left as it is.
            e.printStackTrace()
        } finally {
            r.release()
        }
    }
}
