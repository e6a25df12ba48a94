/*
 * Shows an LED image that the user taps to switch a Bluetooth-connected LED on or off, using the
 * shared socket held by BluetoothConnectionManager. Each tap flips the image, records the new
 * state in the image's tag, sends a one-letter command and saves "on" or "off" under "ledState" in
 * private preferences. That saved value is read back on creation to restore the image. While the
 * activity is resumed, a handler loop re-checks the socket every second, forcing the LED off when
 * the link drops and updating the connection icon.
 */
package com.example.rfsrobotics.view

import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.example.rfsrobotics.R
import java.io.IOException

class LedActivity : AppCompatActivity() {
    private lateinit var connectionIcon: ImageView
    private lateinit var led: ImageView
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Mirrors the socket state from the latest updateConnectionIcon call and is passed to
     * BluetoothActivity as "IS_CONNECTED".
     */
    private var isConnected: Boolean = false
    /**
     * Bound to the thread that creates the activity, so the runnable's view updates run on the UI
     * thread.
     */
    private val handler = Handler()

    // Checks the connection every second and switches the LED off when it is lost
    private val bluetoothStatusCheckRunnable = object : Runnable {
        override fun run() {
            val bluetoothSocket = BluetoothConnectionManager.bluetoothSocket
            if (bluetoothSocket == null || !bluetoothSocket.isConnected) {
                led.setImageResource(R.drawable.light_off)
                led.tag = "light_off"
                val editor = sharedPreferences.edit()
                editor.putString("ledState", "off")
                editor.apply()
            }
            updateConnectionIcon(bluetoothSocket, connectionIcon)
            // Re-posts itself to keep polling; onPause removes the pending callback to stop the
            // loop.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_led)

        connectionIcon = findViewById(R.id.connectionIcon)
        led = findViewById(R.id.ledImage)
        sharedPreferences = getSharedPreferences("LED_Preferences", MODE_PRIVATE)
        val backButton = findViewById<ImageView>(R.id.backButton)

        backButton.setOnClickListener {
            val homeIntent = Intent(this, MainActivity::class.java)
            // Brings an existing MainActivity back to the front rather than stacking a new one,
            // and finish() drops this screen.
            homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(homeIntent)
            finish()
        }

        connectionIcon.setOnClickListener {
            val bundle = Bundle().apply {
                putBoolean("IS_CONNECTED", isConnected)
            }
            val intent = Intent(this, BluetoothActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtras(bundle)
            }
            startActivity(intent)
            finish()
        }

        val bluetoothSocket = BluetoothConnectionManager.bluetoothSocket
        updateConnectionIcon(bluetoothSocket, connectionIcon)

        // With no saved value the default "off" applies, so the first launch shows the LED off.
        val savedLedState = sharedPreferences.getString("ledState", "off")
        if (savedLedState == "on") {
            led.setImageResource(R.drawable.light_on)
            led.tag = "light_on"
        } else {
            led.setImageResource(R.drawable.light_off)
            led.tag = "light_off"
        }

        // The tap listener is attached only if the socket is connected at creation, and it keeps
        // that same socket, so a link made later does not enable tapping until the activity is
        // created again.
        if (bluetoothSocket != null && bluetoothSocket.isConnected) {
            // "i" switches the LED on, "g" switches it off
            led.setOnClickListener {
                // The tag, not preferences, decides which way a tap toggles.
                if (led.tag == "light_off") {
                    led.setImageResource(R.drawable.light_on)
                    led.tag = "light_on"
                    // The image and tag have already changed before the send, so a failed write
                    // still leaves the screen showing "on".
                    sendCommand(bluetoothSocket, "i")
                    val editor = sharedPreferences.edit()
                    editor.putString("ledState", "on")
                    editor.apply()
                } else {
                    led.setImageResource(R.drawable.light_off)
                    led.tag = "light_off"
                    sendCommand(bluetoothSocket, "g")
                    val editor = sharedPreferences.edit()
                    editor.putString("ledState", "off")
                    editor.apply()
                }
            }
        }

        handler.post(bluetoothStatusCheckRunnable)
    }

    override fun onResume() {
        super.onResume()
        handler.post(bluetoothStatusCheckRunnable)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(bluetoothStatusCheckRunnable)
    }

    private fun sendCommand(bluetoothSocket: BluetoothSocket, command: String) {
        try {
            val outputStream = bluetoothSocket.outputStream
            // Each command is a single ASCII letter, so one byte goes out per tap.
            outputStream.write(command.toByteArray())
        } catch (e: IOException) {
            // Only a toast reports the failure; the saved state written just after this call still
            // changes.
            Toast.makeText(this, "Error sending $command command", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets both the icon and isConnected from one null-and-connected check, so the icon and the
     * flag passed to BluetoothActivity stay in step.
     */
    private fun updateConnectionIcon(bluetoothSocket: BluetoothSocket?, connectionIcon: ImageView) {
        val iconResId = if (bluetoothSocket != null && bluetoothSocket.isConnected) {
            R.drawable.connect
        } else {
            R.drawable.disconnect
        }
        if (bluetoothSocket != null && bluetoothSocket.isConnected) {
            isConnected = true
        } else {
            isConnected = false
        }
        connectionIcon.setImageResource(iconResId)
    }

    override fun onBackPressed() {
        val bluetoothSocket = BluetoothConnectionManager.bluetoothSocket
        // Refreshes isConnected and the icon from the current socket before the default back
        // handling closes the screen.
        updateConnectionIcon(bluetoothSocket, connectionIcon)
        super.onBackPressed()
    }
}
