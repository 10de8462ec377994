package com.evdanix.reportcrash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：捕获未处理的异常，把设备信息和异常堆栈写入崩溃报告文件，
 * 打开崩溃信息页面（MainActivity，以 "crash" 传入报告内容），再交给系统原有的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化：记下系统默认的处理器，并把本类设为未捕获异常的处理器
     */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String report = buildReport(thread, ex);
        File file = saveReport(report);
        if (file != null) {
            Log.e(TAG, "crash report saved to " + file.getAbsolutePath());
        }
        showCrashScreen(report);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 报告内容：时间、应用版本、设备信息、线程名和完整的异常堆栈
     */
    private String buildReport(Thread thread, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append('\n');
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append("brand=").append(Build.BRAND).append('\n');
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("release=").append(Build.VERSION.RELEASE).append('\n');
        sb.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString());
        return sb.toString();
    }

    /**
     * 写入 应用外部文件目录（无则内部文件目录）/crash/crash-时间.log
     */
    private File saveReport(String report) {
        File root = mContext.getExternalFilesDir(null);
        if (root == null) {
            root = mContext.getFilesDir();
        }
        File dir = new File(root, "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        File file = new File(dir, "crash-" + time + ".log");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(report.getBytes("UTF-8"));
            return file;
        } catch (Exception e) {
            Log.e(TAG, "write crash report failed", e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void showCrashScreen(String report) {
        try {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("crash", report);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "open crash screen failed", e);
        }
    }
}
