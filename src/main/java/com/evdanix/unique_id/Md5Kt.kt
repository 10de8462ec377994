package com.evdanix.unique_id

fun String.md5(isUpperCase: Boolean = false) =
    IdBackupManager.run { md5(this@md5, isUpperCase) }
