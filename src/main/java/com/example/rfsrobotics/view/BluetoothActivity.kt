/*
 * Lists paired and discovered Bluetooth devices in a ListView and lets the user connect to or
 * disconnect from one over an RFCOMM socket. onCreate restores the last connected device by
 * matching its saved address against the bonded devices, and onResume checks permissions and the
 * adapter state before filling deviceList. Row taps and each row's pair button both go to
 * connectToDevice or disconnectDevice, which do the blocking socket work on a background Thread
 * and report back through runOnUiThread. The open socket lives in
 * BluetoothConnectionManager.bluetoothSocket, while connectedDevice and the saved address decide
 * which row shows Unpair; an ACL-disconnected receiver clears all three when the remote side
 * drops.
 */
package com.example.rfsrobotics.view

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.rfsrobotics.R
import java.io.IOException

class BluetoothActivity : AppCompatActivity() {

    private lateinit var bluetoothAdapter: BluetoothAdapter
    private lateinit var deviceListAdapter: DeviceListAdapter
    private val deviceList = mutableListOf<BluetoothDevice>()
    /**
     * Request codes passed to requestPermissions and startActivityForResult; onActivityResult
     * reacts only to REQUEST_ENABLE_BT.
     */
    private val REQUEST_PERMISSIONS = 1
    private val REQUEST_ENABLE_BT = 2
    /**
     * Starts as true, but onCreate replaces it with the IS_CONNECTED extra, or false when there
     * are no extras. While it is false, getView disconnects the remembered device when drawing its
     * row. A successful connect sets it back to true.
     */
    private var isConnected = true
    /**
     * Holds the address of the connected device under PREF_CONNECTED_DEVICE in the private
     * BluetoothPrefs file, so the Unpair state survives the activity being recreated.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private val PREFS_NAME = "BluetoothPrefs"
    private val PREF_CONNECTED_DEVICE = "connected_device"
    /**
     * The device whose row shows Unpair. It is set on a successful connect and cleared by
     * disconnectDevice or the ACL-disconnect receiver. Comparisons with == use BluetoothDevice
     * equality, which compares addresses.
     */
    private var connectedDevice: BluetoothDevice? = null
    /**
     * Shared guard for connectToDevice and disconnectDevice, so only one socket operation starts
     * at a time. It is set on the UI thread and cleared in the worker thread's finally block.
     */
    private var  isConnecting= false


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_bluetooth)

        // Bundle.getBoolean already gives false for a missing key; the elvis only covers the case
        // where the intent carries no extras at all.
        isConnected = intent.extras?.getBoolean("IS_CONNECTED")?:false

        println("Printss >>> $isConnected")

        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            // CLEAR_TOP together with SINGLE_TOP returns to an existing MainActivity instead of
            // stacking a new one, and finish removes this screen from the back stack.
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
        }

        val deviceListView = findViewById<ListView>(R.id.deviceList)
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)

        deviceListAdapter = DeviceListAdapter()
        deviceListView.adapter = deviceListAdapter

        // Restoring connectedDevice here lets the adapter show Unpair on its row. A saved address
        // that is no longer among the bonded devices leaves connectedDevice null.
        val connectedDeviceAddress = sharedPreferences.getString(PREF_CONNECTED_DEVICE, null)
        if (connectedDeviceAddress != null) {
            for (device in bluetoothAdapter.bondedDevices) {
                if (device.address == connectedDeviceAddress) {
                    connectedDevice = device
                    break
                }
            }
        }

        // Tapping a row toggles it: the remembered device is disconnected and any other device is
        // connected. The row's pair button does the same through getView.
        deviceListView.setOnItemClickListener { _, _, position, _ ->
            val device = deviceList[position]
            if (device == connectedDevice) {
                disconnectDevice()
            } else {
                connectToDevice(device)
            }
        }

        setupReceiver()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Bluetooth enabled", Toast.LENGTH_SHORT).show()
                scanDevices()
                listPairedDevices()
            } else {
                finish()
                Toast.makeText(this, "Bluetooth not enabled", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Appends each bonded device that is not already in deviceList. contains relies on address
     * equality, so calling this again on every resume adds no duplicates. From Android 12 (S),
     * reading bondedDevices needs BLUETOOTH_CONNECT, so without it the method asks for permissions
     * instead of listing.
     */
    private fun listPairedDevices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                for (device in bluetoothAdapter.bondedDevices) {
                    if (!deviceList.contains(device)) {
                        deviceList.add(device)
                        deviceListAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                Toast.makeText(this, "Bluetooth permissions required", Toast.LENGTH_SHORT).show()
                requestBluetoothPermissions()
            }
        } else {
            for (device in bluetoothAdapter.bondedDevices) {
                if (!deviceList.contains(device)) {
                    deviceList.add(device)
                    deviceListAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Starts an inquiry and registers discoveryReceiver for ACTION_FOUND. Each reported device
     * that is not already listed is appended to deviceList, so the list grows as devices answer.
     */
    private fun scanDevices() {
        if (checkPermission(Manifest.permission.BLUETOOTH_SCAN)) {
            bluetoothAdapter.startDiscovery()
            val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
            // The discovery receiver has its own field, made once and unregistered in onDestroy.
            if (!::discoveryReceiver.isInitialized) discoveryReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                            device?.let {
                                if (!deviceList.contains(it)) {
                                    deviceList.add(it)
                                    // The refresh is posted to the main looper. Because onReceive
                                    // of a receiver registered without a handler already runs on
                                    // the main thread, the post only delays the redraw until after
                                    // onReceive returns.
                                    Handler(mainLooper).post {
                                        deviceListAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(this@BluetoothActivity, "Bluetooth permission not granted", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                        device?.let {
                            if (!deviceList.contains(it)) {
                                deviceList.add(it)
                                Handler(mainLooper).post {
                                    deviceListAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
            registerReceiver(discoveryReceiver, filter)
        } else {
            Toast.makeText(this, "Bluetooth scan permission required", Toast.LENGTH_SHORT).show()
            requestBluetoothPermissions()
        }
    }

    /**
     * Opens an RFCOMM socket to the first service UUID the device has cached. A device with no
     * cached UUIDs fails with "UUID not found for device". Both SDK branches do the same work; the
     * S branch first checks BLUETOOTH_CONNECT.
     */
    private fun connectToDevice(device: BluetoothDevice) {

        if (isConnecting) {
            Toast.makeText(this, "Please wait, a connection operation is in progress.", Toast.LENGTH_SHORT).show()
            return
        }

        isConnecting = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                // Only one socket is kept. While the stored socket is connected, no second device
                // can be connected until the first is unpaired. isConnecting is reset before
                // returning so later taps still work.
                if (BluetoothConnectionManager.bluetoothSocket?.isConnected == true) {
                    Toast.makeText(
                        this,
                        "Already connected to ${connectedDevice?.name}",
                        Toast.LENGTH_SHORT
                    ).show()
                    isConnecting = false
                    return
                }
                val deviceListView: ListView = findViewById(R.id.deviceList)
                // A row is found through the device address that getView sets as its pair button's
                // tag. A row scrolled off screen gives null, and the ?. calls then skip the
                // spinner and label updates.
                val relativeLayout = deviceListView.findViewWithTag<RelativeLayout>(device.address)
                val progressBar = relativeLayout?.findViewById<ProgressBar>(R.id.progressBar)
                val pairButtonText = relativeLayout?.findViewById<TextView>(R.id.pairButtonText)

                progressBar?.visibility = View.VISIBLE
                pairButtonText?.visibility = View.GONE
                Thread {
                    try {
                        // uuids comes from an earlier service discovery and may be null or empty;
                        // either case throws, and the catch below turns the throw into the failure
                        // toast.
                        val uuid = device.uuids?.firstOrNull()?.uuid ?: throw IOException("UUID not found for device")
                        val bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid)
                        // connect() blocks until the link is up or fails, which is why this runs
                        // on its own thread rather than the UI thread. A failed socket is closed.
                        try {
                            bluetoothSocket.connect()
                        } catch (e: Exception) {
                            bluetoothSocket.close()
                            throw e
                        }

                        // The socket is published, the device remembered and its address saved on
                        // the worker thread before the UI update is posted. This way the adapter
                        // refresh already sees the new connectedDevice and draws Unpair.
                        BluetoothConnectionManager.bluetoothSocket = bluetoothSocket
                        connectedDevice = device
                        sharedPreferences.edit().putString(PREF_CONNECTED_DEVICE, device.address).apply()
                        runOnUiThread {
                            Toast.makeText(this, "Connected to ${device.name}", Toast.LENGTH_SHORT).show()
                            progressBar?.visibility = View.GONE
                            pairButtonText?.visibility = View.VISIBLE
                            pairButtonText?.text = "Unpair"
                            isConnected = true
                            deviceListAdapter.notifyDataSetChanged()
                        }

                    } catch (e: Exception) {
                        runOnUiThread {
                            Toast.makeText(this, "Connection failed: ${e.message}", Toast.LENGTH_SHORT).show()
                            progressBar?.visibility = View.GONE
                            pairButtonText?.visibility = View.VISIBLE
                            pairButtonText?.text = "Pair"
                        }
                    } finally {
                        isConnecting = false
                    }
                }.start()
            } else {
                Toast.makeText(this, "Bluetooth connect permission not granted", Toast.LENGTH_SHORT).show()
                requestBluetoothPermissions()
            }
        } else {
            if (BluetoothConnectionManager.bluetoothSocket?.isConnected == true) {
                Toast.makeText(
                    this,
                    "Already connected to ${connectedDevice?.name}",
                    Toast.LENGTH_SHORT
                ).show()
                isConnecting = false
                return
            }

            // Same sequence as the S branch above, without the permission check.
            val deviceListView: ListView = findViewById(R.id.deviceList)
            val relativeLayout = deviceListView.findViewWithTag<RelativeLayout>(device.address)
            val progressBar = relativeLayout?.findViewById<ProgressBar>(R.id.progressBar)
            val pairButtonText = relativeLayout?.findViewById<TextView>(R.id.pairButtonText)

            progressBar?.visibility = View.VISIBLE
            pairButtonText?.visibility = View.GONE
            Thread {
                try {
                    val uuid = device.uuids?.firstOrNull()?.uuid ?: throw IOException("UUID not found for device")
                    val bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid)
                    try {
                        bluetoothSocket.connect()
                    } catch (e: Exception) {
                        bluetoothSocket.close()
                        throw e
                    }

                    BluetoothConnectionManager.bluetoothSocket = bluetoothSocket
                    connectedDevice = device
                    sharedPreferences.edit().putString(PREF_CONNECTED_DEVICE, device.address).apply()

                    runOnUiThread {
                        Toast.makeText(this, "Connected to ${device.name}", Toast.LENGTH_SHORT).show()
                        progressBar?.visibility = View.GONE
                        pairButtonText?.visibility = View.VISIBLE
                        pairButtonText?.text = "Unpair"
                        isConnected = true
                        deviceListAdapter.notifyDataSetChanged()
                    }

                } catch (e: Exception) {
                    runOnUiThread {
                        Toast.makeText(this, "Connection failed: ${e.message}", Toast.LENGTH_SHORT).show()
                        progressBar?.visibility = View.GONE
                        pairButtonText?.visibility = View.VISIBLE
                        pairButtonText?.text = "Pair"
                    }
                } finally {
                    isConnecting = false
                }
            }.start()
        }
    }

    /**
     * Closes and drops the shared socket, forgets connectedDevice and deletes the saved address,
     * all on a worker thread. If close throws, the fields below it keep their values and the row
     * shows Unpair again.
     */
    private fun disconnectDevice() {

        if (isConnecting) {
            Toast.makeText(this, "Please wait, a disconnection operation is in progress.", Toast.LENGTH_SHORT).show()
            return
        }

        isConnecting = true

        val deviceListView: ListView = findViewById(R.id.deviceList)
        // The row is looked up by connectedDevice's address here, before the worker thread clears
        // connectedDevice.
        val relativeLayout = deviceListView.findViewWithTag<RelativeLayout>(connectedDevice?.address)
        val progressBar = relativeLayout?.findViewById<ProgressBar>(R.id.progressBar)
        val pairButtonText = relativeLayout?.findViewById<TextView>(R.id.pairButtonText)

        progressBar?.visibility = View.VISIBLE
        pairButtonText?.visibility = View.GONE

        Thread {
            try {
                BluetoothConnectionManager.bluetoothSocket?.close()
                BluetoothConnectionManager.bluetoothSocket = null
                connectedDevice = null
                sharedPreferences.edit().remove(PREF_CONNECTED_DEVICE).apply()

                runOnUiThread {

                    // The toast shows only when isConnected is true. A disconnect started from
                    // getView while the screen was opened with IS_CONNECTED false therefore shows
                    // no toast.
                    if(isConnected){
                        Toast.makeText(this, "Disconnected", Toast.LENGTH_SHORT).show()
                    }

                    progressBar?.visibility = View.GONE
                    pairButtonText?.visibility = View.VISIBLE
                    pairButtonText?.text = "Pair"
                    deviceListAdapter.notifyDataSetChanged()
                }

            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "Disconnection failed: ${e.message}", Toast.LENGTH_SHORT).show()
                    progressBar?.visibility = View.GONE
                    pairButtonText?.visibility = View.VISIBLE
                    pairButtonText?.text = "Unpair"
                }
            } finally {
                isConnecting = false
            }
        }.start()
    }

    // The disconnect receiver is made once, so the registrations of onCreate and onResume name the
    // same receiver and onPause's unregisterReceiver removes both.
    private fun setupReceiver() {
        // Clears the same state as disconnectDevice when the remote drops the ACL link. It does
        // this synchronously on the main thread and only for the remembered device; disconnects of
        // other devices are ignored.
        if (!::receiver.isInitialized) receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                device?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                            if (it == connectedDevice) {
                                Toast.makeText(context, "${it.name} disconnected", Toast.LENGTH_SHORT).show()
                                BluetoothConnectionManager.bluetoothSocket?.close()
                                BluetoothConnectionManager.bluetoothSocket = null
                                connectedDevice = null
                                sharedPreferences.edit().remove(PREF_CONNECTED_DEVICE).apply()
                                deviceListAdapter.notifyDataSetChanged()
                            }
                        } else {
                            Toast.makeText(context, "Bluetooth permission not granted", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (it == connectedDevice) {
                            Toast.makeText(context, "${it.name} disconnected", Toast.LENGTH_SHORT).show()
                            BluetoothConnectionManager.bluetoothSocket?.close()
                            BluetoothConnectionManager.bluetoothSocket = null
                            connectedDevice = null
                            sharedPreferences.edit().remove(PREF_CONNECTED_DEVICE).apply()
                            deviceListAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        val filter = IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(receiver, filter)
    }

    private lateinit var receiver: BroadcastReceiver
    private lateinit var discoveryReceiver: BroadcastReceiver

    /**
     * When every permission in hasBluetoothPermissions is granted, the adapter state is checked
     * and the bonded devices are listed. Discovery starts only after the enable request returns OK
     * in onActivityResult. On S and later, a missing permission only triggers a request; below S,
     * the bonded devices are listed anyway.
     */
    override fun onResume() {
        super.onResume()
        // The receiver is registered again on every resume because onPause unregisters it.
        setupReceiver()
        if (!hasBluetoothPermissions()) {

            println("Print >>>> 1 ")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                println("Print >>>> 2 ")

                requestBluetoothPermissions()
            }else{

                println("Print >>>> 3 ")

                listPairedDevices()
            }
        } else {
            println("Print >>>> 4 ")
            // Check if Bluetooth is active
            checkBluetoothActive()
            listPairedDevices()
        }
    }

    /**
     * Acts only when the adapter is off. With BLUETOOTH_ADMIN and BLUETOOTH_CONNECT granted, it
     * asks the system to turn Bluetooth on, and onActivityResult handles the answer. Otherwise, S
     * and later only show a toast, while older versions show a non-cancelable dialog whose Ok
     * closes this screen.
     */
    private fun checkBluetoothActive() {
        if (!bluetoothAdapter.isEnabled) {
            if (checkPermission(Manifest.permission.BLUETOOTH_ADMIN) && checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                try {
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
                } catch (e: SecurityException) {
                    Log.e("Bluetooth", "Permission error", e)
                    Toast.makeText(this, "Bluetooth permission not granted", Toast.LENGTH_SHORT).show()
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Toast.makeText(this, "Bluetooth permissions are required to enable Bluetooth", Toast.LENGTH_SHORT).show()
                }else{
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage("To enjoy this feature, please enable your Bluetooth")
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                    val alert = builder.create()
                    alert.show()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; each resume registers the receiver again before
        // the next pause removes it.
        unregisterReceiver(receiver)
    }

    /**
     * discoveryReceiver exists only once scanDevices has run, hence the isInitialized check before
     * unregistering.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::discoveryReceiver.isInitialized) unregisterReceiver(discoveryReceiver)
    }

    /**
     * True only if all four permissions are granted. requestBluetoothPermissions asks for just
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
     */
    private fun hasBluetoothPermissions(): Boolean {
        val permissions = arrayOf(
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )
        return permissions.all { checkPermission(it) }
    }

    private fun requestBluetoothPermissions() {
        ActivityCompat.requestPermissions(this, arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        ), REQUEST_PERMISSIONS)
    }

    private fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Reads deviceList directly, so each change to the list must be followed by
     * notifyDataSetChanged. The item id is simply the position.
     */
    private inner class DeviceListAdapter : BaseAdapter() {
        override fun getCount(): Int = deviceList.size

        override fun getItem(position: Int): Any = deviceList[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled rows are reused, so each view property set below is set again for every
            // position, not only on first inflation.
            val view = convertView ?: layoutInflater.inflate(R.layout.device_list, parent, false)
            val device = deviceList[position]
            val deviceName = view.findViewById<TextView>(R.id.deviceName)
            val deviceIcon = view.findViewById<ImageView>(R.id.deviceIcon)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                    deviceName.text = device.name ?: "Unknown Device"
                } else {
                    deviceName.text = "Permission not granted"
                }
            } else {
                deviceName.text = device.name ?: "Unknown Device"
            }

            deviceIcon.setImageResource(R.drawable.microchip)

            val pairButton = view.findViewById<RelativeLayout>(R.id.pairButton)
            val pairButtonText = view.findViewById<TextView>(R.id.pairButtonText)
            val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

            // This address tag is what connectToDevice and disconnectDevice pass to
            // findViewWithTag to reach this row's spinner and label.
            pairButton.tag = device.address
            println("Printss >>> aaa $isConnected")
            // When the screen was opened with IS_CONNECTED false, drawing the remembered device's
            // row starts a disconnect. Further draws during that disconnect hit the isConnecting
            // guard and show its "Please wait" toast.
            if (!isConnected) {
                println("Printss >>> bbb $isConnected")
                if (device == connectedDevice) {
                    disconnectDevice()
                }
            }

            // Both branches hide the spinner and show the label. A redraw after
            // notifyDataSetChanged therefore clears any spinner left by a finished operation, and
            // only the Pair or Unpair text differs.
            if (device == connectedDevice) {
                pairButtonText.text = "Unpair"
                progressBar.visibility = View.GONE
                pairButtonText.visibility = View.VISIBLE
            } else {
                pairButtonText.text = "Pair"
                progressBar.visibility = View.GONE
                pairButtonText.visibility = View.VISIBLE
            }

            // A new listener is set on every bind so it captures this position's device, not the
            // device a recycled view showed before.
            pairButton.setOnClickListener {
                if (device == connectedDevice) {
                    disconnectDevice()
                } else {
                    connectToDevice(device)
                }
            }

            return view
        }

    }

}
