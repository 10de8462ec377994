package com.evdanix.unique_id

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import okio.buffer
import okio.sink
import okio.source

object IdBackupManager {
    private val tag: String = IdBackupManager::class.java.simpleName
    private var prefsName = "unique_id"
    private var prefsKey = "MSA_SUPPORT"
    private var deviceIdFileName = ".deviceId"
    private val commonBackupDirsOnESD = arrayListOf("/Duia/files", "/", "/Tencent", "/alipay")
    private val specificBackupDirsOnAppData = arrayListOf("/",
        "/Tencent/MicroMsg",
        "/Tencent/MobileQQ",
        "/alipay/com.eg.android.AlipayGphone")

    fun writeFile(file: File, content: String) {
        try {
            if (file.exists()) {
                file.delete()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            val sink = file.sink().buffer()
            sink.writeUtf8(content)
            sink.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun md5(signString: String, isUpperCase: Boolean): String {
        try {
            val instance = MessageDigest.getInstance("MD5")
            return instance.digest(signString.toByteArray()).bytesToHex(isUpperCase)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun ByteArray.bytesToHex(upperCase: Boolean): String {
        val md5str = StringBuffer()
        for (b in this) {
            var digital = b.toInt()
            if (digital < 0) {
                digital += 256
            }
            if (digital < 16) {
                md5str.append("0")
            }
            md5str.append(Integer.toHexString(digital))
        }
        return if (upperCase) md5str.toString().uppercase() else md5str.toString().lowercase()
    }

    fun isMsaSupport(): Boolean {
        val application = AppContextProvider.getContext()
        val sharedPreferences = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(prefsKey, true)
    }

    fun setMsaSupport(support: Boolean) {
        val application = AppContextProvider.getContext()
        application.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit().putBoolean(prefsKey, support).apply()
    }

    fun signContent(content: String): String = (content + "SIGNATURE_SALT_PLACEHOLDER").md5()

    // A backup record is "id,signature"
    fun appendSignature(content: String): String = content + "," + signContent(content)


    fun isValidRecord(content: String): Boolean {
        val parts = content.split(",")
        return parts.size == 2 && signContent(parts[0]) == parts[1]
    }

    // Directories whose backup file is missing or invalid
    fun findBackupDirs(): List<File> {
        val backupDir = mutableListOf<File>()
        try {
            val searchDirs = getCandidateDirs()
            searchDirs.forEach {
                val backupFile = File(it, deviceIdFileName)
                if (backupFile.isDirectory) {
                    backupFile.delete()
                    backupDir.add(it)
                } else {
                    val backupContent = readFileText(backupFile)
                    if (backupContent.isNullOrEmpty() || !isValidRecord(backupContent)) {
                        backupDir.add(it)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "检测备份异常\n${e.message}")
        }
        return backupDir
    }

    fun getCandidateDirs(): List<File> {
        val backupDirs = mutableListOf<File>()
        val context = AppContextProvider.getContext()
        backupDirs.add(context.filesDir)
        Environment.getExternalStorageDirectory().absolutePath.also {
            val sdPath = it + File.separator
            commonBackupDirsOnESD.forEach { dir ->
                backupDirs.add(File(sdPath, dir))
            }
            // Non-empty directories contribute their sub-directories instead of themselves
            specificBackupDirsOnAppData.forEach { dir ->
                val backupFile = File(sdPath, dir)
                val containsSubDirs = backupFile.exists()
                        && backupFile.list()?.isNotEmpty() == true
                if (containsSubDirs) {
                    backupFile.listFiles()?.forEach { subFile ->
                        if (subFile.isDirectory) {
                            backupDirs.add(subFile)
                        }
                    }
                } else {
                    backupDirs.add(backupFile)
                }
            }
        }
        return backupDirs
    }

    fun saveToDirs(content: String, saveDirs: List<File> = getCandidateDirs()) {
        saveDirs.forEach {
            try {
                if (!it.exists()) {
                    it.mkdirs()
                }
                val backupFile = File(it, deviceIdFileName)
                writeFile(backupFile, content)
            } catch (_: Exception) {
            }
        }
    }

    fun readFileText(file: File): String? {
        val content = StringBuffer()
        if (!file.exists()) {
            return ""
        }
        if (file.isDirectory) {
            return ""
        }
        try {
            val source = file.source().buffer()
            var lineTxt: String?
            while (source.readUtf8Line().also { lineTxt = it } != null) {
                content.append(lineTxt)
            }
            source.close()
            return content.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

    fun readBackupId(): String {
        val searchDirs = getCandidateDirs()
        searchDirs.forEach {
            val backupFile = File(it, deviceIdFileName)
            val backupContent = readFileText(backupFile)
            backupContent?.also { txt -> Log.i(tag, it.absolutePath + " = " + txt) }
            if (backupContent != null && isValidRecord(backupContent)) {
                return backupContent.split(",")[0]
            }
        }
        return ""
    }

    fun restoreBackup() {
        try {
            val backupDir = findBackupDirs()
            if (backupDir.isEmpty()) {
                return
            }
            val backupId = readBackupId()
            if (backupId.isNotEmpty()) {
                saveToDirs(appendSignature(backupId), backupDir)
            }
        } catch (e: Exception) {
            Log.e(tag, "恢复备份异常\n${e.message}")
        }
    }

}
