package com.evdanix.unique_id

import android.app.Application
import android.util.Log

class DuiaUniqueID private constructor() {
    private var uniqueId = ""
    private val tag = DuiaUniqueID::class.java.simpleName
    private var initialized = false

    val generateUniqueId: String
        get() {
            uniqueId = IDCreator.instance.resolveId()
            return uniqueId
        }

    val uniqueID: String
        get() {
            if (!initialized) {
                Log.e(tag, "请先调用DuiaUniqueID.INSTANCE.init()")
                return ""
            }
            // Prefer a signed backup on disk before creating a new id
            if (uniqueId.isEmpty()) {
                uniqueId = IdBackupManager.readBackupId()
                Log.d(tag, "getUniqueID from file")
            }
            if (uniqueId.isEmpty()) {
                uniqueId = generateUniqueId
                Log.d(tag, "getUniqueID createID")
            }
            Log.d(tag, "getUniqueID mUniqueID = $uniqueId")
            return uniqueId
        }

    fun init(application: Application) {
        if (!initialized) {
            initialized = true
            AppContextProvider.getApplicationHelper().init(application)
            UniqueIdInitTask.run()
        }
    }

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DuiaUniqueID() }
        val instance: DuiaUniqueID
            get() = lazyInstance.value
    }
}
