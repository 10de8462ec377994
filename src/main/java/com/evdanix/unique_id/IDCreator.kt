package com.evdanix.unique_id

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.DeviceUtils
import java.io.FileReader
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.Reader
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.UUID

class IDCreator private constructor() {
    private val tag = IDCreator::class.java.simpleName
    private val defaultAndroidId = "ffffffffffffffff"
    private val defaultMac = "020000000000"

    private val deviceId2: String
        get() {
            var deviceID = ""
            try {
                val application = AppContextProvider.getContext()
                val tManager = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val device = tManager.deviceId
                if (!TextUtils.isEmpty(device)) {
                    deviceID = device
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return deviceID
        }
    private val macAddress: String
        get() {
            val macAddress = readWlan0Address()
            val hardwareAddress = readWlan0HardwareAddress()
            if (!macAddress.isNullOrEmpty() && defaultMac != macAddress) {
                return macAddress
            }
            return if (hardwareAddress.isNotEmpty() && defaultMac != hardwareAddress) {
                hardwareAddress
            } else ""
        }

    // Falls back to the eth0 address when wlan0 yields nothing
    private fun readWlan0Address(): String? {
        val macSerial = try {
            val pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ")
            try {
                LineNumberReader(InputStreamReader(pp.inputStream)).use { ir ->
                    ir.readLine().trim { it <= ' ' }
                }
            } finally {
                pp.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        if (macSerial.isEmpty()) {
            try {
                return readFileContent("/sys/class/net/eth0/address")
                    .uppercase().substring(0, 17).replace(":", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return macSerial.replace(":".toRegex(), "")
    }

    private fun readWlan0HardwareAddress(): String = try {
        Collections.list(NetworkInterface.getNetworkInterfaces()).forEach {
            if (it.name.equals("wlan0", ignoreCase = true)) {
                val mac = it.hardwareAddress ?: return defaultMac
                val buf = StringBuilder()
                for (aMac in mac) buf.append(String.format("%02X:", aMac))
                if (buf.isNotEmpty()) buf.deleteCharAt(buf.length - 1)
                return buf.toString().uppercase().replace(":", "")
            }
        }
        defaultMac
    } catch (e: Exception) {
        e.printStackTrace()
        defaultMac
    }

    private val vendorId: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val vendor = DeviceUtils.getManufacturer()?.lowercase(Locale.getDefault())
            if ("huawei" != vendor) {
                OaidListener().oaid
            } else ""
        } else ""

    private val buildCustomId: String
        get() {
            val uuid = generateUuid()
            val ssaid = androidId
            val macAddress = macAddress
            val currentTimeMillis = System.nanoTime()
            Log.d(tag, "uuid=$uuid ssaid=$ssaid mac=$macAddress time=$currentTimeMillis")
            val sb = StringBuilder()
            sb.append(uuid).append(ssaid).append(macAddress).append(currentTimeMillis)
            return sb.toString().md5()
        }

    private val androidId: String
        get() {
            var id: String? = ""
            try {
                val application = AppContextProvider.getContext()
                id = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
            }
            return if (id.isNullOrEmpty()) {
                defaultAndroidId
            } else id
        }

    private fun generateUuid(): String = UUID.randomUUID().toString().replace("-", "")

    private fun readFileContent(path: String): String = FileReader(path).run {
        readAll(this).apply {
            close()
        }
    }

    private fun readAll(reader: Reader): String {
        val content = StringBuilder()
        val buff = CharArray(4096)
        var nread = reader.read(buff)
        while (nread >= 0) {
            content.append(buff, 0, nread)
            nread = reader.read(buff)
        }
        return content.toString()
    }

    // Tries the IMEI first, then MAC or OAID, and finally a self-made id
    fun resolveId(): String {
        var oid = deviceId2
        if (oid.isEmpty()) {
            oid = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                vendorId
            } else {
                macAddress.ifEmpty { vendorId }
            }
        }
        if (oid.isEmpty()) {
            Log.d(tag, "使用 自造id")
            oid = buildCustomId
        }
        Log.d(tag, "id=$oid")
        Runnable {
            IdBackupManager.saveToDirs(
                IdBackupManager.appendSignature(oid)
            )
        }.run()
        return oid
    }

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IDCreator() }
        val instance: IDCreator
            get() = lazyInstance.value
    }
}
