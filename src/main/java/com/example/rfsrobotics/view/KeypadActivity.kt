/*
 * Shows a keypad whose sixteen buttons each write a one-character command to the Bluetooth socket
 * shared through BluetoothConnectionManager. A handler runnable checks socket.isConnected every
 * second to update the connection icon and the isConnected flag. The icon click passes that flag
 * on to BluetoothActivity. onPause stops the checks and onResume starts them again.
 */
package com.example.rfsrobotics.view

import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

import com.example.rfsrobotics.R

import java.io.IOException

class KeypadActivity : AppCompatActivity() {

    private lateinit var connectionIcon: ImageView
    private var isConnected: Boolean = false
    /**
     * A Handler built without a looper uses the thread that builds it, which is the main thread
     * here, so the runnable may touch views.
     */
    private val handler = Handler()
    /**
     * The socket is read once, when the activity is constructed, so a later change in the manager
     * is not seen by this instance.
     */
    private var socket: BluetoothSocket? = BluetoothConnectionManager.bluetoothSocket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_keypad)

        connectionIcon = findViewById(R.id.connectionIcon)

        val backButton = findViewById<ImageView>(R.id.backButton)
        backButton.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java).apply {
                // These flags bring an existing MainActivity forward, clear activities above it,
                // and finish closes this one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)
            finish()
        }

        connectionIcon.setOnClickListener {
            val bundle = Bundle().apply {
                // The flag is the result of the last check, and it stays false when there is no
                // socket.
                putBoolean("IS_CONNECTED", isConnected)
            }
            val intent = Intent(this, BluetoothActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtras(bundle)
            }
            startActivity(intent)
            finish()
        }

        // Initial update of the connection icon
        socket?.let { updateConnectionIcon(it, connectionIcon) }

        setupButtonListeners()

        // Start the periodic Bluetooth status check
        handler.post(bluetoothStatusCheckRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Start the runnable when the activity is resumed
        handler.post(bluetoothStatusCheckRunnable)
    }

    override fun onPause() {
        super.onPause()
        // Stop the runnable when the activity is paused
        handler.removeCallbacks(bluetoothStatusCheckRunnable)
    }

    private fun setupButtonListeners() {
        val buttons = listOf(
            R.id.oneButton to "1",
            R.id.twoButton to "2",
            R.id.threeButton to "3",
            R.id.fourButton to "4",
            R.id.fiveButton to "5",
            R.id.sixButton to "6",
            R.id.sevenButton to "7",
            R.id.eightButton to "8",
            R.id.nineButton to "9",
            R.id.zeroButton to "0",
            R.id.aButton to "a",
            R.id.bButton to "b",
            R.id.cButton to "c",
            R.id.dButton to "d",
            R.id.asteriskButton to "*",
            R.id.hashtagButton to "#"
        )

        buttons.forEach { (buttonId, command) ->
            findViewById<FrameLayout>(buttonId).setOnClickListener { sendCommand(command) }
        }
    }

    private fun sendCommand(command: String) {
        try {
            // Each command is a single ASCII character, so one byte is written, for example "#"
            // becomes 0x23. With a null socket, nothing is sent and no message is shown.
            socket?.outputStream?.write(command.toByteArray())
        } catch (e: IOException) {
            Toast.makeText(this, "Error sending $command command", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateConnectionIcon(socket: BluetoothSocket, connectionIcon: ImageView) {
        val iconResId = if (socket.isConnected) R.drawable.connect else R.drawable.disconnect
        isConnected = socket.isConnected
        connectionIcon.setImageResource(iconResId)
    }

    /**
     * This property is initialized when the activity is constructed, so it already exists when
     * onCreate posts it.
     */
    private val bluetoothStatusCheckRunnable = object : Runnable {
        override fun run() {
            socket?.let { updateConnectionIcon(it, connectionIcon) }
            // Each run schedules the next one, and the chain ends only when onPause removes its
            // callbacks.
            handler.postDelayed(this, 1000) // Schedule the next execution after 1 second
        }
    }

    /**
     * The icon is refreshed once more before the default back handling runs.
     */
    override fun onBackPressed() {
        // Update the connection icon before handling the back press
        socket?.let { updateConnectionIcon(it, connectionIcon) }
        super.onBackPressed()
    }
}
