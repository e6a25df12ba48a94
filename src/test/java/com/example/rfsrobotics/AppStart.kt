/*
 * Starts the launcher activity inside Robolectric and waits until no DialogFragment remains,
 * giving up after ten seconds. It then prints every visible, non-blank text and draws the
 * activity's window into a PNG, with any dialog that is still showing drawn centred on top. The
 * activity class is looked up from the launch intent at run time, so it follows whatever the
 * manifest declares.
 */
package com.example.rfsrobotics

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

import java.io.File

/**
 * The start command's runner (scripts/start.sh), not a test: it starts the manifest's launcher
 * activity in Robolectric, the app's host here, lets its start-up settle, prints the texts on the
 * screen and saves a screenshot as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The !! ends the run at once if the manifest declares no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()

        // The update check runs in the background; its loading dialog closes when it is answered.
        val end = System.currentTimeMillis() + 10_000
        // The sleep lets the background request advance in real time, and idle() then runs what it
        // posted to the main looper, such as the dismissal of the loading dialog.
        do {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        } while (System.currentTimeMillis() < end &&
            (activity as FragmentActivity).supportFragmentManager.fragments.any { it is DialogFragment })

        val decor = activity.window.decorView
        // Only a dialog that is still showing is kept; a dismissed one could otherwise still be
        // the latest.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        println("Screen: ${screen.simpleName}")
        printTexts(decor)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        if (dialog != null) {
            println("Dialog:")
            printTexts(dialog)
            // The dialog's window is drawn on its own, so the canvas is shifted to centre it. For
            // example, a 1080x1920 screen and a 900x400 dialog give an offset of 90, 760.
            canvas.translate((decor.width - dialog.width) / 2f, (decor.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // The walk stops at any view that is not VISIBLE, so nothing inside a gone or invisible
        // subtree is printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
