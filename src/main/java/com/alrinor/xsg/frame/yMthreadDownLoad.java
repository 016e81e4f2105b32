/*
 * Downloads one URL into a local file on a background thread, resumes from progress stored through
 * yDBHelper, and reports state to mFileBean.mHandler as Message codes. startDownLoad checks the
 * network first, then getLocalData reconciles the file on disk with the database record. A
 * complete record ends with NO_DOWN, a partial one resumes from its offsets, and no record leads
 * to a request that learns the content length. A ranged GET streams chunks into a
 * RandomAccessFile, updating the shared mFileBean and posting DOWN_LOAD_OK after each chunk; a
 * pause through isInterrupt or an IOException saves progress through updateDb.
 */
package com.alrinor.xsg.frame;

import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class yMthreadDownLoad
{
    /**
     * Sent after each chunk, when resuming from a stored record, and after an IOException once a
     * size is known, so on its own it does not mean the file is finished.
     */
    public static final int DOWN_LOAD_OK = 1001;// 下载成功
    public static final int DOWN_LOAD_ERROR = 1002;// 下载失败
    /**
     * Sent only when the record's mCompleteSize equals a positive mFileSize and the file exists on
     * disk.
     */
    public static final int NO_DOWN = 1003;// 无需下载
    /**
     * Sent from the caller's thread before any download thread starts, with no mFileBean attached.
     */
    public static final int NO_NET = 1004;// 无网络

    // 下载文件信息
    private yFileBean mFileBean;
    // 数据库
    private yDBHelper mDBHelper;

    /**
     * The bean reference is kept and changed by the download thread, so the handler receives this
     * same object in every message.
     */
    public yMthreadDownLoad(yFileBean nFileBean) {
        mFileBean = nFileBean;
        mDBHelper = yDBHelper.getInstanceOfDBHelper(nFileBean.mContext);
    }

    public void startDownLoad() {
        if (yUtils.getNetWorkType(mFileBean.mContext) == yUtils.TYPE_NO) {
            Message message = new Message();
            message.what = NO_NET;
            mFileBean.mHandler.sendMessage(message);
        }
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Non-null only when both the record and the file exist; otherwise
                        // whichever half is left is removed and a fresh download follows.
                        yFileBean nLocalFileBean = getLocalData();
                        URL url = new URL(mFileBean.mUrl);
                        // mCompleteSize > 0 stops a zero-length record from counting as finished:
                        // size 0 with 0 completed falls through to the download path.
                        if (nLocalFileBean != null
                                && nLocalFileBean.mFileSize == nLocalFileBean.mCompleteSize
                                && nLocalFileBean.mCompleteSize > 0) {// 已全部下载完毕
                            mFileBean.mStartPos = nLocalFileBean.mStartPos;
                            mFileBean.mEndPos = nLocalFileBean.mEndPos;
                            mFileBean.mCompleteSize = nLocalFileBean.mCompleteSize;
                            mFileBean.mFileSize = nLocalFileBean.mFileSize;

                            // 通知已下载完毕
                            Message message = new Message();
                            message.what = NO_DOWN;
                            message.obj = mFileBean;
                            mFileBean.mHandler.sendMessage(message);
                        }
                        else {
                            // A partial record restores the offsets and reports the saved progress
                            // at once, so the handler sees it before any new bytes arrive.
                            if (nLocalFileBean != null) {
                                
                                mFileBean.mFileSize = nLocalFileBean.mFileSize;
                                mFileBean.mStartPos = nLocalFileBean.mStartPos;
                                mFileBean.mEndPos = nLocalFileBean.mEndPos;
                                mFileBean.mCompleteSize = nLocalFileBean.mCompleteSize;
                                Message message = new Message();
                                message.what = DOWN_LOAD_OK;
                                message.obj = mFileBean;
                                mFileBean.mHandler.sendMessage(message);
                            }
                            else {
                                // 获取文件大小
                                HttpURLConnection connection = (HttpURLConnection) url
                                        .openConnection();
                                connection.setConnectTimeout(mFileBean.mTimeOut);
                                connection.setRequestMethod("GET");
                                connection.connect();
                                // A pause during the size probe returns without sending a message
                                // or writing to the database.
                                if (mFileBean.isInterrupt) {
                                    connection.disconnect();
                                    return;
                                }
                                // This first connection is used only to read the length; it is
                                // closed, and a second, ranged connection does the transfer.
                                mFileBean.mFileSize = connection.getContentLength();
                                connection.disconnect();
                                // An unknown length (-1) is reset to 0 so the catch block reports
                                // DOWN_LOAD_ERROR instead of saving progress.
                                if (mFileBean.mFileSize < 0) {
                                    mFileBean.mFileSize = 0;
                                    throw new IOException("Content length unknown");
                                }
                                mFileBean.mStartPos = 0;
                                mFileBean.mEndPos = mFileBean.mFileSize;
                                mFileBean.mCompleteSize = 0;
                            }

                            HttpURLConnection connection = (HttpURLConnection) url
                                    .openConnection();
                            connection.setConnectTimeout(mFileBean.mTimeOut);
                            connection.setRequestMethod("GET");
                            // The resume offset is the start plus the bytes already done: start 0
                            // with 400 of 1000 completed asks for "bytes=400-1000".
                            connection.setRequestProperty(
                                    "Range",
                                    "bytes=" + (mFileBean.mStartPos + mFileBean.mCompleteSize) + "-"
                                            + mFileBean.mEndPos);
                            connection.connect();
                            if (mFileBean.isInterrupt) {
                                connection.disconnect();
                                return;
                            }
                            // mSavePath is the directory created here; the file itself is opened
                            // at mSaveFullPath, and "rwd" mode writes every change to its content
                            // synchronously to storage.
                            File file = new File(mFileBean.mSavePath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            RandomAccessFile threadFile = new RandomAccessFile(
                                    mFileBean.mSaveFullPath, "rwd");
                            InputStream inputStream = null;
                            try {
                                // Seeks to the offset the Range header asked for, or to the start
                                // when the server sends the whole body, so the received bytes land
                                // in place.
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    mFileBean.mStartPos = 0;
                                    mFileBean.mCompleteSize = 0;
                                }
                                threadFile.seek(mFileBean.mStartPos + mFileBean.mCompleteSize);
                                inputStream = connection.getInputStream();

                                // 缓冲区至少 1 字节，否则 read 一直返回 0
                                byte[] buffer = new byte[Math.max(mFileBean.mFileSize / 50, 1)];

                                int length = -1;
                                while ((length = inputStream.read(buffer)) != -1) {
                                    threadFile.write(buffer, 0, length);
                                    mFileBean.mCompleteSize += length;
                                    // Interruption is checked after each write, so the chunk just
                                    // written is counted and saved before returning; the finally
                                    // block still closes the stream, file and connection.
                                    if (mFileBean.isInterrupt) {// 暂停
                                        updateDb(mFileBean);
                                        return;
                                    }
                                    else {// 下载中
                                        Message message = new Message();
                                        message.what = DOWN_LOAD_OK;
                                        message.obj = mFileBean;
                                        mFileBean.mHandler.sendMessage(message);
                                    }

                                }
                                // On normal completion progress is saved but no extra message is
                                // sent; the last DOWN_LOAD_OK from the loop already carries the
                                // final mCompleteSize.
                                updateDb(mFileBean);
                            } finally {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                threadFile.close();
                                connection.disconnect();
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If mFileSize is still 0 (no stored size and no content length) the
                        // failure is reported as an error; otherwise the bytes written so far are
                        // saved for a later resume.
                        if (mFileBean.mFileSize == 0) {
                            Message message = new Message();
                            message.what = DOWN_LOAD_ERROR;
                            message.obj = mFileBean;
                            mFileBean.mHandler.sendMessage(message);
                        }
                        else {// 下载中断，保存进度
                            updateDb(mFileBean);

                            Message message = new Message();
                            message.what = DOWN_LOAD_OK;
                            message.obj = mFileBean;
                            mFileBean.mHandler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Opens and closes the database around this single update, so callers need no open connection
     * of their own.
     */
    private void updateDb(yFileBean nFileBean) {
        mDBHelper.openDataBase();
        mDBHelper.updateFile(nFileBean);
        mDBHelper.closeDataBase();
    }

    /**
     * There are four cases: file and record both present return the record, a file without a
     * record is deleted, a record without a file is deleted, and if neither exists null is
     * returned. The database is closed on both return paths.
     */
    public yFileBean getLocalData() {
        File localFile = new File(mFileBean.mSaveFullPath);
        mDBHelper.openDataBase();
        yFileBean localFileBean = mDBHelper.getFileByUrl(mFileBean.mUrl);
        if (localFile.exists()) {
            if (localFileBean != null) {
             
                mDBHelper.closeDataBase();
                return localFileBean;
            }

            yUtils.deleteFile(mFileBean.mSaveFullPath);

        }
        else {
            if (localFileBean != null) {

                mDBHelper.deleteFileByUrl(mFileBean.mUrl);
            }
        }

        mDBHelper.closeDataBase();
        return null;
    }
}
