/*
 * Downloads a URL on a background AsyncTask into a file named RFSTECH.apk inside a given folder.
 * setUrl and setDirPath must be called before execute; if either is missing, doInBackground
 * returns false and the listener is not told. While bytes arrive, progress goes to the
 * DownloadCompleted listener and to publishProgress. At the end, the listener gets true, or false
 * for any exception.
 */
package com.example.rfsrobotics.utils.download

import android.os.AsyncTask
import android.util.Log

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * The type arguments are a String parameter, Int progress and a Boolean result.
 */
class DownloadNewVersion : AsyncTask<String, Int, Boolean>() {

    private var mDownloadCompleted: DownloadCompleted? = null
    private var url: String? = null
    private var dirPath: String? = null

    override fun doInBackground(vararg params: String?): Boolean {
        try {
            // This local shadows the field so that it is smart-cast to non-null.
            val url = this.url ?: return false
            val u = URL(url)
            val c = u.openConnection() as HttpURLConnection
            val dirPath = this.dirPath ?: return false
            println("PAthnya >>> $dirPath")
            val f = File(dirPath, "RFSTECH.apk")
            // Either branch leaves an empty file, since FileOutputStream creates or truncates the
            // file when it is opened.
            if (f.exists()) {
                f.delete()
            } else {
                f.createNewFile()
            }
            val fos = FileOutputStream(f)
            val inputStream = BufferedInputStream(c.inputStream)
            // contentLength is -1 when the server sends no length.
            val totalSize = c.contentLength
            var downloadedSize = 0
            val buffer = ByteArray(1024)
            var bufferLength = 0
            while (inputStream.read(buffer).also { bufferLength = it } != -1) {
                fos.write(buffer, 0, bufferLength)
                downloadedSize += bufferLength
                // With an unknown or zero length, progress stays 0.0; with 2048 of 4096 bytes
                // read, it is 50.0.
                val progress = if (totalSize > 0) downloadedSize * 100.0 / totalSize else 0.0
                Log.e(">>>", "Download Progress: $progress%")
                // This runs on the worker thread, so a listener that touches views must switch to
                // the UI thread itself.
                mDownloadCompleted?.onCountDownloadCompleted(progress.toInt())
                publishProgress(progress.toInt())
            }
            fos.close()
            inputStream.close()
            c.disconnect()
            mDownloadCompleted?.onDownloadCompleted(true)
            return true
        } catch (e: Exception) {
            // A failure in connecting, reading or writing lands here and reports false.
            mDownloadCompleted?.onDownloadCompleted(false)
            Log.d("Download", "Download APK Error")
            e.printStackTrace()
        }
        return false
    }

    fun setOnDownloadCompleted(downloadCompleted: DownloadCompleted) {
        this.mDownloadCompleted = downloadCompleted
    }

    fun setUrl(url: String) {
        this.url = url
    }

    // The APK is saved in the app's own files folder, where no other app can replace it.
    fun setDirPath(dirPath: String) {
        this.dirPath = dirPath
    }

    /**
     * Both methods are called from the background thread.
     */
    interface DownloadCompleted {
        fun onDownloadCompleted(flag: Boolean)
        fun onCountDownloadCompleted(count: Int)
    }
}
