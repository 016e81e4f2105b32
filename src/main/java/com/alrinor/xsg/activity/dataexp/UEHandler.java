/*
 * Process-wide handler for uncaught exceptions. It renders the stack trace to a string, clears the
 * image cache, the activity stack and the image-loading service, and reports the trace through
 * ActionLogUtils. It then appends the trace to one of two log files on external storage and kills
 * the process. It never passes the exception on to another handler.
 */
package com.alrinor.xsg.activity.dataexp;

import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.ActivityStack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 全局内存，异常处理器，主要处理未捕获的异常
 */
public class UEHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String errorInfo = null;
        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        try {
            // The trace is written into an in-memory buffer so it can be logged and saved as one
            // string. If this fails, errorInfo stays null, and that null is what gets logged and
            // saved.
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            ex.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            errorInfo = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ClearApp();
        ex.printStackTrace();
        ActionLogUtils.appError(true, errorInfo);

        // Thread id 1 is treated as the main thread and its trace goes to MainThreadError.log. Any
        // other thread's trace is appended to UnMainThreadError.log.
        if (thread.getId() != 1) {
            // 非主线程
            yUtils.saveStrToSD(Constant.F_SDCARD+"/vanclxsg/cache/", "UnMainThreadError.log", true, errorInfo);
        } else {
            // 主线程
            yUtils.saveStrToSD(Constant.F_SDCARD+"/vanclxsg/cache/", "MainThreadError.log", true, errorInfo);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * @Description: 清除缓存
     * @return：void
     */
    public void ClearApp() {
        yImageCache.clearCache();
        ActivityStack.clearActivity();
        GuidPageActivityGroup.context.endLoadImageService();
    }

}
