package com.example.rfsrobotics.view

import android.annotation.SuppressLint
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

import com.example.rfsrobotics.R

import java.io.IOException

class SwitchesActivity : AppCompatActivity() {
    private lateinit var sharedPreferences: SharedPreferences
    @SuppressLint("MissingInflatedId")
    private lateinit var connectionIcon: ImageView  // Ensure connectionIcon is lateinit
    private var isConnected: Boolean = false
    private val handler = Handler()
    private val bluetoothStatusCheckRunnable = object : Runnable {
        override fun run() {
            // Get the Bluetooth socket from BluetoothConnectionManager
            val socket = BluetoothConnectionManager.bluetoothSocket
            // If the socket is null or not connected, turn off all switches
            if (socket == null || !socket.isConnected) {
                // Clearing the switches fires their change listeners, so each one tries to send
                // its off command and saves false again.
                setAllSwitchesOff()
            }
            // Update the connection icon
            updateConnectionIcon(socket, connectionIcon)
            // Reposts itself, so the check repeats every 1000 ms until onPause removes it.
            handler.postDelayed(this, 1000) // Check every second
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_switches)

        // Initialize SharedPreferences
        sharedPreferences = getSharedPreferences("SwitchPreferences", MODE_PRIVATE)

        // backButton
        val backButton = findViewById<ImageView>(R.id.backButton)

        // Back Button Listener
        backButton.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new
            // one; finish removes this screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
        }

        // navigation bar bluetooth icon
        connectionIcon = findViewById(R.id.connectionIcon)

        //on click of connection icon start bluetooth device connection activity
        connectionIcon.setOnClickListener {
            val bundle = Bundle()
            // Passes the current link state so the Bluetooth screen can start with it; the flag is
            // only refreshed by updateConnectionIcon.
            bundle.putBoolean("IS_CONNECTED", isConnected)
            val intent = Intent(this, BluetoothActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        }

        // Get the Bluetooth socket from BluetoothConnectionManager
        val socket = BluetoothConnectionManager.bluetoothSocket

        //update the connection icon
        updateConnectionIcon(socket, connectionIcon)

        // Find the switch views
        val switch1 = findViewById<Switch>(R.id.switch1Button)
        val switch2 = findViewById<Switch>(R.id.switch2Button)
        val switch3 = findViewById<Switch>(R.id.switch3Button)
        val switch4 = findViewById<Switch>(R.id.switch4Button)
        val switch5 = findViewById<Switch>(R.id.switch5Button)

        // Restore switch states from SharedPreferences
        restoreSwitchStates(switch1, "switch1State")
        restoreSwitchStates(switch2, "switch2State")
        restoreSwitchStates(switch3, "switch3State")
        restoreSwitchStates(switch4, "switch4State")
        restoreSwitchStates(switch5, "switch5State")

        // Set listeners for each switch for command transmission
        switch1.setOnCheckedChangeListener { _, isChecked ->
            handleSwitchChange(socket, switch1, "H", "h", "switch1State", isChecked) }

        // Each listener keeps the socket read in onCreate, so a connection made later is not seen
        // here until the activity is recreated.
        switch2.setOnCheckedChangeListener { _, isChecked ->
            handleSwitchChange(socket, switch2, "J", "j", "switch2State", isChecked) }

        switch3.setOnCheckedChangeListener { _, isChecked ->
            handleSwitchChange(socket, switch3, "K", "k", "switch3State", isChecked) }

        switch4.setOnCheckedChangeListener { _, isChecked ->
            handleSwitchChange(socket, switch4, "M", "m", "switch4State", isChecked) }

        switch5.setOnCheckedChangeListener { _, isChecked ->
            handleSwitchChange(socket, switch5, "N", "n", "switch5State", isChecked) }
        // Start periodic Bluetooth connection checks
        handler.post(bluetoothStatusCheckRunnable)

    }

    override fun onResume() {
        super.onResume()
        // Resume checking connection status
        handler.post(bluetoothStatusCheckRunnable)
    }

    override fun onPause() {
        super.onPause()
        // Stop checking connection status when not visible
        handler.removeCallbacks(bluetoothStatusCheckRunnable)
    }

    //handles the bluetooth device on and off command as per switch state
    private fun handleSwitchChange(
        socket: BluetoothSocket?,
        switch: Switch,
        onCommand: String,
        offCommand: String,
        prefKey: String,
        isChecked: Boolean
    ) {
        val command = if (isChecked) onCommand else offCommand
        if (socket != null && socket.isConnected) {
            sendCommand(socket, command)  // Send the corresponding command
        } else {
            Toast.makeText(this, "Bluetooth not connected. No command sent.", Toast.LENGTH_SHORT).show()
        }
        // Save the current state to SharedPreferences
        val editor = sharedPreferences.edit()
        editor.putBoolean(prefKey, isChecked)
        editor.apply()
    }

    //sending commands to bluetooth device as per switch state
    private fun sendCommand(socket: BluetoothSocket, command: String) {
        try {
            val outputStream = socket.outputStream
            // Sends one command letter as UTF-8 bytes; uppercase is on, lowercase is off.
            outputStream.write(command.toByteArray())
        } catch (e: IOException) {
            // A failed write only shows a toast; the switch and saved state keep the new value.
            Toast.makeText(this, "Error sending $command command", Toast.LENGTH_SHORT).show()
        }
    }

    //updating bluetooth device connection icon
    private fun updateConnectionIcon(socket: BluetoothSocket?, connectionIcon: ImageView) {
        val iconResId = if (socket != null && socket.isConnected) {
            R.drawable.connect
        } else {
            R.drawable.disconnect
        }
        // Kept in step with the icon so the connection icon click reports the same state that is
        // shown.
        isConnected = socket != null && socket.isConnected
        connectionIcon.setImageResource(iconResId)
    }

    // Restore the switch state from SharedPreferences based on the key
    private fun restoreSwitchStates(switch: Switch, key: String) {
        // A key never saved reads as false, so every switch starts off on first run.
        val isChecked = sharedPreferences.getBoolean(key, false)
        switch.isChecked = isChecked
    }

    // Function to set all switches to OFF
    private fun setAllSwitchesOff() {
        val switch1 = findViewById<Switch>(R.id.switch1Button)
        val switch2 = findViewById<Switch>(R.id.switch2Button)
        val switch3 = findViewById<Switch>(R.id.switch3Button)
        val switch4 = findViewById<Switch>(R.id.switch4Button)
        val switch5 = findViewById<Switch>(R.id.switch5Button)

        // Set all switches to OFF
        switch1.isChecked = false
        switch2.isChecked = false
        switch3.isChecked = false
        switch4.isChecked = false
        switch5.isChecked = false
        // Update the state in shared preferences
        val editor = sharedPreferences.edit()
        editor.putBoolean("switch1State", false)
        editor.putBoolean("switch2State", false)
        editor.putBoolean("switch3State", false)
        editor.putBoolean("switch4State", false)
        editor.putBoolean("switch5State", false)
        // apply writes to disk in the background; the in-memory values change at once.
        editor.apply()
    }

    //on device back button call
    override fun onBackPressed() {
        val socket = BluetoothConnectionManager.bluetoothSocket
        // Refreshes the icon before leaving so isConnected matches the current socket.
        updateConnectionIcon(socket, connectionIcon)
        super.onBackPressed()

    }
}
