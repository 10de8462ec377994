/*
 * Finds the name of a running process by pid in ActivityManager's runningAppProcesses. That name
 * is then compared with the package name to decide whether the pid is the app's main process.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.app.ActivityManager
import android.app.Application
import android.content.Context

/**
 * 根据进程号获取进程名
 *
 * @param processId 进程号
 * @return 如果找到返回进程名，否则返回空字符串
 */
fun Application.processNameByProcessId(processId: Int): String {
    var processName = ""
    //Returns this context's main activity manager
    val activityManager = this.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processInfoList = activityManager.runningAppProcesses
    // With no matching pid the result stays "", so thisProcessIsMain returns false.
    for (rapInfo in processInfoList){
        if (processId == rapInfo.pid) {
            processName = rapInfo.processName
            break
        }
    }
    return processName
}

/**
 * 通过进程ID来判断当前进程是否为app主进程
 */
fun Application.thisProcessIsMain(processId:Int): Boolean{
    val currentProcessName = this.processNameByProcessId(processId)
    // Processes declared with android:process get names such as "package:remote", so they do not
    // match.
    if (currentProcessName == this.applicationContext.packageName) {
        //主进程
        return true
    }
    return false
}
