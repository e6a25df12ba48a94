/*
 * Wraps one non-cancelable AppCompat dialog, built once from progress_layout, which shows a
 * progress bar and a percentage label for the given activity. show and hide check isShowing, so
 * repeated calls do nothing. updateProgress can be called from any thread because it posts to the
 * UI thread. resetProgress sets the views directly, so it must run on the UI thread.
 */
package com.example.rfsrobotics.utils.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.example.rfsrobotics.R

class ProgressHelper(private val activity: AppCompatActivity) {

    private val dialog: AlertDialog
    private val progressBar: ProgressBar
    private val progressText: TextView
    /**
     * This is declared above init, so it is inflated before init looks up its children.
     */
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.progress_layout, null)

    init {
        progressBar = view.findViewById(R.id.progressBar)
        progressText = view.findViewById(R.id.progressText)

        val builder = AlertDialog.Builder(activity).apply {
            setView(view)
            setCancelable(false)
        }
        dialog = builder.create()
    }

    fun show() {
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun hide() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun updateProgress(progress: Int) {
        activity.runOnUiThread {
            progressBar.progress = progress
            // For progress 42, the label shows the downloaded string, a space, then 42%.
            progressText.text = "${activity.getString(R.string.downloaded)} $progress%"
        }
    }

    fun resetProgress() {
        // Reset progress bar and text to initial state
        progressBar.progress = 0
        // Unlike updateProgress, this text has no downloaded label before the number.
        progressText.text = "0%"
    }
}
