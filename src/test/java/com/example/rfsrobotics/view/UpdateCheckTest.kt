/*
 * Runs MainActivity's update check against a real HTTP server started as a separate Java process,
 * with MainActivityRepository.baseUrl pointed at the port that server reports. Three cases are
 * covered. With a latest version of 1.1, the dialog leads to a download that must match the served
 * APK byte for byte, followed by an install intent. With 1.0, no dialog appears. With a socket
 * that listens but never answers, the loading dialog cannot be closed with back until the call
 * fails.
 */
package com.example.rfsrobotics.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.TextView

import com.example.rfsrobotics.R
import com.example.rfsrobotics.repository.MainActivityRepository

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

import java.io.File
import java.net.ServerSocket
import kotlin.random.Random

/**
 * The update check against stubs/VersionServer.java on this machine. The app is version 1.0.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private var server: Process? = null
    /**
     * The 50,000 random bytes give the served file content that only an exact download reproduces.
     */
    private val apk = File.createTempFile("served", ".apk").apply { writeBytes(Random.nextBytes(50_000)) }

    @After
    fun stopServer() {
        server?.destroy()
        apk.delete()
    }

    private fun startServer(latestVersion: String) {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/VersionServer.java", "0", latestVersion, apk.path).start()
        server = process
        val port = process.inputStream.bufferedReader().readLine().substringAfterLast(':').trimEnd('/')
        MainActivityRepository.baseUrl = "http://127.0.0.1:$port/"
    }

    /**
     * Polls every 50 ms for up to ten seconds, running the main looper between polls, and fails if
     * the condition still does not hold.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    private fun startAndAwaitCheck(
        controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    ): MainActivity {
        val activity = controller.get()
        // The loading fragment is gone only after the answer has arrived and MainActivity has
        // dismissed it.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("loading") == null }
        // getShownDialogs still lists dialogs after they close, so its first entry is the loading
        // dialog, which can be inspected here.
        val loading = ShadowDialog.getShownDialogs().first()
        assertEquals("Checking for updates…", loading.findViewById<TextView>(R.id.loading_message).text)
        assertFalse(loading.isShowing)
        return activity
    }

    @Test
    fun olderVersionIsOfferedTheUpdateWhichDownloadsAndInstallsTheServedApk() {
        startServer("1.1")
        // A Download folder is created in external storage so the last assertion can show the APK
        // was not saved there.
        val downloads = File(Environment.getExternalStorageDirectory(), "Download")
        downloads.mkdirs()
        val activity = startAndAwaitCheck()

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Update available", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.example.rfsrobotics.provider", install.data?.authority)
        // The saved file must equal the served bytes exactly.
        assertArrayEquals(apk.readBytes(), File(activity.filesDir, "RFSTECH.apk").readBytes())
        assertFalse(File(downloads, "RFSTECH.apk").exists())
    }

    @Test
    fun currentVersionGetsNoDialog() {
        startServer("1.0")
        startAndAwaitCheck()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun loadingDialogStaysUntilTheFailedCallClosesIt() {
        val silent = ServerSocket(0)
        // A bound ServerSocket that never accepts leaves the request waiting, so the check stays
        // pending.
        MainActivityRepository.baseUrl = "http://127.0.0.1:${silent.localPort}/"
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Pressing back on the loading dialog must not close it while the check is still pending.
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Closing the socket makes the pending call fail. The dialog must then close without an
        // update dialog appearing and without the activity finishing.
        silent.close()
        val activity = startAndAwaitCheck(controller)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(activity.isFinishing)
    }
}
