package com.example.rfsrobotics.utils.loading

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.example.rfsrobotics.R

class LoadingDialog(message: String = "Loading...") : DialogFragment() {

    // The message is kept in the arguments, which the fragment manager hands back to the
    // no-argument instance that it creates when the screen is recreated.
    init {
        arguments = Bundle().apply { putString("message", message) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_loading)
        isCancelable = false // Prevent dismissal by back or tapping outside

        // Reading from the arguments rather than the constructor value keeps the text after
        // recreation. A missing key leaves the text empty.
        dialog.findViewById<TextView>(R.id.loading_message)?.text = requireArguments().getString("message")

        // Removes the default window background so that only the layout's own drawing shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
