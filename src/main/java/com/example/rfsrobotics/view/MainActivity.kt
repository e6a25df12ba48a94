/*
 * Builds the home screen's card navigation and runs the update check. On a first start it shows a
 * loading dialog tagged "loading", sends the installed versionName through MainActivityViewModel
 * and observes the answer. An answer with isUpdate set opens a dialog whose positive button
 * downloads the APK with DownloadNewVersion into the app's files folder and then hands it to the
 * system installer through a FileProvider URI. The pairing card reads BluetoothConnectionManager's
 * shared socket so the Bluetooth screen knows whether the link is still up.
 */
package com.example.rfsrobotics.view

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.example.rfsrobotics.R
import com.example.rfsrobotics.model.version.VersionRequest
import com.example.rfsrobotics.model.version.VersionResponse
import com.example.rfsrobotics.utils.dialogs.DialogUpdateVersion
import com.example.rfsrobotics.utils.download.DownloadNewVersion
import com.example.rfsrobotics.utils.helper.ProgressHelper
import com.example.rfsrobotics.utils.loading.LoadingDialog
import com.example.rfsrobotics.viewmodel.MainActivityViewModel.MainActivityViewModel

import java.io.File

/**
 * The home screen: one card for each screen, and the update check when it starts.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_main)

        // BluetoothActivity disconnects the remembered device when it opens without IS_CONNECTED.
        findViewById<CardView>(R.id.pairBluetoothCard).setOnClickListener {
            val socket = BluetoothConnectionManager.bluetoothSocket
            val intent = Intent(this, BluetoothActivity::class.java)
            // This is false when no socket was ever set or when it has dropped; the && stops
            // before isConnected is read on a null socket.
            intent.putExtra("IS_CONNECTED", socket != null && socket.isConnected)
            startActivity(intent)
        }

        // Each pair holds a card id and the screen it opens; these cards start a plain Intent with
        // no extras, unlike the pairing card.
        val cards = listOf(
            R.id.gamepadCard to GamepadActivity::class.java,
            R.id.keypadCard to KeypadActivity::class.java,
            R.id.ledCard to LedActivity::class.java,
            R.id.switchesCard to SwitchesActivity::class.java
        )
        cards.forEach { (cardId, screen) ->
            findViewById<CardView>(cardId).setOnClickListener { startActivity(Intent(this, screen)) }
        }

        // savedInstanceState is null only on a first start, so a rotation neither sends a second
        // request nor stacks a second loading dialog.
        checkVersion(savedInstanceState == null)
    }

    // A recreated screen gets its loading dialog back from the fragment manager, and the check that
    // is under way from the ViewModel.
    private fun checkVersion(firstStart: Boolean) {
        val viewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        val answer = if (firstStart) {
            LoadingDialog(getString(R.string.loading_message)).show(supportFragmentManager, "loading")
            // A null versionName is sent as an empty string rather than stopping the request.
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            viewModel.postVersion(VersionRequest(versionName))
        } else {
            viewModel.serviceVersion
        }
        // The answer is null when the call failed; the home screen then stays as it is.
        answer?.observe(this) { response ->
            (supportFragmentManager.findFragmentByTag("loading") as? DialogFragment)?.dismiss()
            // isUpdate alone decides whether the dialog appears; latestVersion is only shown, e.g.
            // an answer of 1.1 gives the message "Version 1.1".
            if (response != null && response.isUpdate) {
                // Only the positive button gets an action; the negative one is given just its
                // label.
                DialogUpdateVersion.showDialog(
                    this,
                    getString(R.string.update_available),
                    "Version ${response.latestVersion}",
                    getString(R.string.update),
                    getString(R.string.later),
                    onPositiveClick = { downloadNewVersion(response) }
                )
            }
        }
    }

    private fun downloadNewVersion(response: VersionResponse) {
        val progressHelper = ProgressHelper(this)
        progressHelper.show()
        val download = DownloadNewVersion()
        download.setUrl(response.url)
        // This is the app's internal files folder, the same one installNewVersion reads the APK
        // back from.
        download.setDirPath(filesDir.path)
        download.setOnDownloadCompleted(object : DownloadNewVersion.DownloadCompleted {
            override fun onCountDownloadCompleted(count: Int) {
                progressHelper.updateProgress(count)
            }

            // Both callbacks come from the download's background thread.
            override fun onDownloadCompleted(flag: Boolean) {
                // Hiding the progress and starting the installer both touch the UI, so they are
                // posted to the main thread.
                runOnUiThread {
                    progressHelper.hide()
                    if (flag) {
                        installNewVersion()
                    } else {
                        Toast.makeText(this@MainActivity, "Download failed", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
        // Completion comes back only through the listener set above, so the listener has to be in
        // place before this call.
        download.execute()
    }

    // DownloadNewVersion saves the APK as RFSTECH.apk in the app's files folder.
    private fun installNewVersion() {
        val apk = File(filesDir, "RFSTECH.apk")
        // The authority is the package name plus ".provider"; getUriForFile fails if no
        // FileProvider with that authority covers the file.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // The read grant lets the installer open the content URI, and NEW_TASK starts the
        // installer in its own task.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
