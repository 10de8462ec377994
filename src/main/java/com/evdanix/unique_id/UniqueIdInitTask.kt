package com.evdanix.unique_id

object UniqueIdInitTask : Runnable {
    override fun run() {
        IdBackupManager.restoreBackup()
    }
}
