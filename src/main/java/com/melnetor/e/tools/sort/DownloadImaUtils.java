/*
 * Downloads a zip archive from a URL into the app's private data folder, extracts it there, and
 * reports a fixed icon folder path through a callback. getFileImg resolves the paths with
 * initData, then DownloadTask fetches the file on a background thread. Its onPostExecute opens the
 * archive on the main thread and starts ZipExtractorTask, whose onPostExecute calls the callback.
 * The tasks hand work on through shared fields (mFile, zipFile, flagStatus, the folders), so
 * overlapping calls on one instance share that state, and copy moves the bytes for both the
 * download and each extracted entry.
 */
package com.melnetor.e.tools.sort;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.newhttp.ProgressHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DownloadImaUtils {

    private final String TAG = "DownloadImaUtils";
    private File mFile;

    /**
     * 当作缓存路径使用
     * 下载路径
     */
    private String mDownloadDir = "";
    /**
     * 最终路径
     */
    private String mUnzipDir = "";
    private URL mUrl;
    /**
     * 下载的文件名
     */
    private String mFileName;
    /**
     * zip资源
     */
    private ZipFile zipFile;
    /**
     * 结果回调
     */
    private getBitmap getBitmap;
    /**
     * 返回图片路径
     */
    public interface getBitmap {
        /**
         * Receives the extracted folder path, or null on failure; it is called on the main thread.
         */
        void setBitmap(String filePath);
    }

    /**
     * 最后解压的文件名
     */
    private String mLastEntryName;
    /**
     * Chooses the reported folder: "2" gives icon2/icon and any other value gives icon/icon; each
     * getFileImg call overwrites it.
     */
    private String flagStatus = "2";

    /**
     * 初始化数据
     */
    public void initData(Context context, String path) {
        try {
            // Both folders resolve to the same place, <data dir>/data/<package name>, so the
            // archive is downloaded into the folder it is extracted into.
            mDownloadDir = Environment.getDataDirectory() + "/data/" + context.getPackageName();
            mUnzipDir = Environment.getDataDirectory() + "/data/" + context.getPackageName();
            mUrl = new URL(path);
            // URL.getFile keeps the query, so a URL whose path and query are /a/icons.zip?v=1
            // yields the name "icons.zip?v=1".
            mFileName = new File(mUrl.getFile()).getName();
            File out = new File(mDownloadDir);
            mFile = new File(out.getPath(), mFileName);
            Log.e(TAG, "out=" + mDownloadDir + ", name=" + mFileName+",mUrl.getFile()="+mUrl.getFile());
            if (!out.exists()) {
                out.mkdirs();
            }
            if (mFile.exists()) {
                Log.e(TAG, "存在");
            } else {
                Log.e(TAG, "不存在");
            }
        } catch (Exception e) {
            // Any failure here, such as a malformed path, leaves mUrl null, which getFileImg
            // checks before starting the download.
            e.printStackTrace();
            mUrl = null;
        }
    }

    /**
     * Runs download, then extraction, then the callback, in that order. setGetBitmap must be
     * called before extraction finishes. A path that is no URL, a failed download or a failed
     * extraction reports null.
     */
    public void getFileImg(Context context, String path,String flagStatus) {
        // Stored before the tasks start because ZipExtractorTask reads it later, on the main
        // thread.
        this.flagStatus=flagStatus;
        initData(context, path);
        if (mUrl == null) {
            getBitmap.setBitmap(null);
            return;
        }
        // download runs off the main thread, and onPostExecute then runs on the main thread.
        new DownloadTask().execute();

    }


    /**
     * 下载任务
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Long> {
        @Override
        protected Long doInBackground(Void... params) {
            return download();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            ProgressHelper.hide();
            // The byte count from download is not checked; success is judged by whether the saved
            // file opens as a zip.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and later, entry names are decoded as GBK instead of the default
                    // UTF-8, so Chinese names stay readable.
                    zipFile = new ZipFile(mDownloadDir + "/" + mFileName, Charset.forName("gbk"));//创建ZipFile实例，防止中文乱码
                } else {
                    zipFile = new ZipFile(mDownloadDir + "/" + mFileName);//创建ZipFile实例
                }
                if (zipFile != null) {
                    // unzip closes zipFile when it finishes, so each run opens a fresh ZipFile
                    // here.
                    new ZipExtractorTask().execute();
                } else {
                    ToaskUtils.showToast("请刷新当前页面");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Reached when the saved file is missing, for example after download deleted it,
                // or when it is not a valid zip.
                getBitmap.setBitmap(null);
            }
        }

        /**
         * 下载数据  缓存到本地
         */
        private long download() {
            long result = 0;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) mUrl.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If getting the response stream throws, for example on an HTTP error status, the
            // partly written file is deleted, so opening it in onPostExecute fails and the
            // callback receives null.
            try (FileOutputStream fileOutputStream = new FileOutputStream(mFile)) {
                result = copy(connection.getInputStream(), fileOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
                mFile.delete();
            } finally {
                connection.disconnect();
            }
            return result;
        }

    }

    private class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
        @Override
        protected Long doInBackground(Void... params) {
            return unzip();
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            Log.e("分解完毕分解完毕", "分解完毕");
            String parentPath;
            if("2".equals(flagStatus)){
                parentPath=mUnzipDir + "/icon2/icon";
            }else{
                parentPath=mUnzipDir + "/icon/icon";
            }
            // The reported path is fixed by flagStatus, not taken from the archive's entries. It
            // is delivered on the main thread; a failed extraction reports null.
            getBitmap.setBitmap(result < 0 ? null : parentPath);
        }
    }


    /**
     * Copies input to output through 8 KB buffers and returns the number of bytes moved. Both
     * streams are closed before it returns, so callers must not reuse them. A read or write error
     * is printed, and the count reached so far is returned.
     */
    private int copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[1024 * 8];
        BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 8);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 1024 * 8)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 解压
     */
    private long unzip() {
        // Writes every file entry under mUnzipDir, keeping each entry's relative path, and returns
        // the total bytes written, or -1 if the archive could not be read. Directory entries are
        // skipped because their folders are created from the file paths.
        long result = 0;
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            if (entries != null) {
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // Recorded before the containment check, so it can name an entry that is then
                    // skipped.
                    mLastEntryName=entry.getName();
                    File file = new File(mUnzipDir, entry.getName());
                    // 跳过解压目录之外的条目
                    if (!file.getCanonicalPath().startsWith(new File(mUnzipDir).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (!file.getParentFile().exists()) {//如果目录不存在就创建
                        Log.e(TAG, "make=" + file.getParentFile().getAbsolutePath());
                        file.getParentFile().mkdirs();
                    }
                    file.exists();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // Adds up the bytes of each entry: entries of 100 and 250 bytes give a result
                    // of 350.
                    result += copy(zipFile.getInputStream(entry), fileOutputStream);
                    fileOutputStream.close();
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
            result = -1;
        } catch (IOException e) {
            e.printStackTrace();
            result = -1;
        } finally {
            try {
                // Because of this close, a zipFile serves only one extraction.
                zipFile.close();//关闭
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Sums the declared uncompressed sizes of all entries, leaving out entries whose size is
     * unknown, which report -1.
     */
    private long getOriginalSize(ZipFile file) {
        Enumeration<? extends ZipEntry> entries = file.entries();
        long result = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.getSize() >= 0)
                result += entry.getSize();
        }
        return result;
    }

    /**
     * Must be set before getFileImg, because an invalid path calls the callback at once, on the
     * calling thread.
     */
    public void setGetBitmap(DownloadImaUtils.getBitmap getBitmap) {
        this.getBitmap = getBitmap;
    }
}
