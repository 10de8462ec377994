/*
 * Requests the device's OAID through MdidSdkHelper when an instance is constructed, unless
 * IdBackupManager already marks MSA as unsupported. The SDK reports back through OnSupport, which
 * may arrive after construction, so oaid is only meaningful after that callback has run.
 * returnCode carries the init result from initSdk to OnSupport. Both paths can clear the shared
 * MSA-support flag, which makes every later instance skip the SDK.
 */
package com.evdanix.unique_id

import android.text.TextUtils
import android.util.Log

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

import java.util.Locale

class OaidListener : IIdentifierListener {
    /**
     * Stays 0 when init is skipped. OnSupport checks it before keeping any id.
     */
    private var returnCode = 0

    private val tag: String = OaidListener::class.java.simpleName
    /**
     * Empty until OnSupport accepts an id.
     */
    var oaid = ""
        private set

    init {
        // tag and oaid are declared above this block, so they are already initialized when initSdk
        // logs and passes this as the listener.
        initSdk()
    }

    private fun initSdk() {
        if (!IdBackupManager.isMsaSupport()) {
            Log.d(tag, "抛出过异常，已被设定为不支持的厂商，不再进行OAID的获取")
            return
        }
        Log.d(tag, "MSA init start time = " + System.currentTimeMillis())
        returnCode = MdidSdkHelper.InitSdk(AppContextProvider.getContext(), true, this)
        Log.d(tag, "MSA init end time = " + System.currentTimeMillis())
        Log.d(tag, "MSA InitSdk returnCode = $returnCode")
        // Any nonzero code other than the async one turns MSA support off, so later instances
        // return early at the check above.
        if (returnCode != 0 && returnCode != 1008614) {
            IdBackupManager.setMsaSupport(false)
        }
        // This block only logs. All state changes come from the check above.
        when (returnCode) {
            1008611 -> {
                Log.d(tag, "MSA InitSdk Error:不支持的设备厂商")
            }
            1008612 -> {
                Log.d(tag, "MSA InitSdk Error:不支持的设备")
            }
            1008613 -> {
                Log.d(tag, "MSA InitSdk Error:加载配置文件出错")
            }
            1008614 -> {
                Log.d(tag, "MSA InitSdk Error:获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程")
            }
            1008615 -> Log.d(tag, "MSA InitSdk Error:反射调用出错")
            0 -> Log.d(tag, "MSA InitSdk Success:初始化成功，结果会同步返回")
            else -> Log.d(tag, "MSA InitSdk Error:未知的错误")
        }
    }

    /**
     * Sdk 获取结果回调后将调用此方法
     */
    override fun OnSupport(b: Boolean, idSupplier: IdSupplier?) {
        Log.d(tag, "MSA init complete time = " + System.currentTimeMillis() + "\nisSupport = " + b + " OAID = " + idSupplier?.oaid)
        // A negative result clears the shared flag too, so later instances return early from
        // initSdk.
        if (!b) {
            IdBackupManager.setMsaSupport(false)
        }
        // The id is kept only when support is reported, the supplier and id are non-empty, and
        // init returned 0 or the async code.
        if (b && idSupplier != null && !TextUtils.isEmpty(idSupplier.oaid) && (returnCode == 0 || returnCode == 1008614)) {
            oaid = idSupplier.oaid
            // A literal unknown in any case, for example UNKNOWN, counts as no id. Locale.ROOT
            // keeps the lowercasing independent of the device language.
            if (oaid.lowercase(Locale.ROOT) == "unknown") {
                oaid = ""
            }
        }
    }
}
