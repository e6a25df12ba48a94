/*
 * Shows a platform alert with a required positive button and an optional negative button, each
 * running its caller's callback if one was given.
 */
package com.example.rfsrobotics.utils.dialogs

import android.app.AlertDialog
import android.content.Context

object DialogUpdateVersion {

    fun showDialog(
        context: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String?,
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null
    ) {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ ->
                onPositiveClick?.invoke()
            }

        // A null label leaves only the positive button.
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText) { _, _ ->
                onNegativeClick?.invoke()
            }
        }

        // With cancelable false, the back key and outside taps do not close the dialog, so the
        // buttons are the only way out.
        builder.setCancelable(false).show()
    }
}
