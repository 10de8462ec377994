/*
 * Helpers for image storage through MediaStore. saveToPicDir inserts a new image row, writes the
 * compressed bitmap into it, resolves the row's file path through getRealFilePath, and on API 26
 * and above asks the media scanner to index the file via sendBroadcastToPic. getAppPath builds the
 * app's folder path under external storage.
 */
package com.evdanix.video.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.OutputStream

object VideoFileUtils {

    /**
     * Finds the file path behind an image content uri and passes it to MediaScannerConnection. If
     * the query returns no cursor, it uses the uri's own path.
     */
    private fun sendBroadcastToPic(context: Context, imageUri: Uri) {
        val cursor = context.contentResolver.query(
            imageUri,
            arrayOf(MediaStore.Images.Media.DATA),
            null,
            null,
            null
        )
        val imagePath: String
        if (cursor == null) {
            imagePath = imageUri.path!!
        } else {
            cursor.moveToFirst()
            imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            cursor.close()
        }
        MediaScannerConnection.scanFile(context, arrayOf(imagePath), null, null)
    }

    /**
     * Builds external storage root + "/Android/data/" + package name. The package name comes from
     * ApplicationsHelper's context, not from a caller.
     */
    fun getAppPath():String{
        val dataPath:String = Environment.getExternalStorageDirectory().absolutePath
        val str = "$dataPath${File.separator}Android/data/${ApplicationsHelper.context().packageName}"
        return str
    }

    /**
     * Returns the uri path when there is no scheme or a file scheme. For a content scheme it
     * returns the DATA column of the first row. It returns null for a null uri, any other scheme,
     * an empty result or a missing column.
     */
    fun getRealFilePath(context: Context, uri: Uri?): String? {

        if ( null == uri ) return null

        val scheme = uri.scheme

        var data: String? = null

        if ( scheme == null )

            data = uri.path

        else if ( ContentResolver.SCHEME_FILE == scheme ) {

            data = uri.path

        } else if ( ContentResolver.SCHEME_CONTENT == scheme ) {

            val cursor = context.contentResolver.query( uri, arrayOf( MediaStore.Images.ImageColumns.DATA ), null, null, null )

            if ( null != cursor ) {

                if ( cursor.moveToFirst() ) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    // getColumnIndex gives -1 when the column is absent, which leaves data null.
                    if ( index > -1 ) {
                        data = cursor.getString( index )
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * Saves the bitmap as a new MediaStore image and returns its file path, or "" when writing
     * fails. A bitmap with alpha is stored as PNG and one without as JPEG, both at quality 100.
     * The file is named after the current epoch millis, for example "<millis>.png" with MIME type
     * "image/png".
     */
    fun saveToPicDir(context: Context, bitmap: Bitmap): String? {
        //设置保存参数到ContentValues中
        val contentValues = ContentValues()
        //设置文件名
        val hasAlpha = bitmap.hasAlpha()
        val imgPath_suffix = if (hasAlpha) "png" else "jpeg"
        val compressFormat =
            if (hasAlpha) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val time = System.currentTimeMillis()
        val displayName = "$time.$imgPath_suffix"
        contentValues.put(MediaStore.Images.Media.TITLE, displayName)
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, "描述文件")
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/$imgPath_suffix")

        var outPutStream: OutputStream? = null
        //设置内容uri
        val insertUri = context.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        // Any exception lands here, including a null insertUri hitting the non-null assertion, and
        // the result becomes "".
        val realFilePath = try {
            //设置输出流并保存
            outPutStream = context.contentResolver.openOutputStream(insertUri!!)
            bitmap.compress(compressFormat, 100, outPutStream)
            getRealFilePath(context, insertUri)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        } finally {
            // Runs on success and failure alike, so any stream that was opened is flushed and
            // closed.
            outPutStream?.let {
                    it.flush()
                    it.close()
            }
        }
        // The scan is requested only on API 26 and above, and only when the insert produced a uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (insertUri != null) {
                sendBroadcastToPic(context, insertUri)
            }
        }
        return realFilePath
    }

}
