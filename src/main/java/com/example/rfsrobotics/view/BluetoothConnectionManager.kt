/*
 * Holds one process-wide Bluetooth socket and one listener so that activities can share a
 * connection. updateBluetoothConnection stores the socket first and then notifies the listener.
 */
package com.example.rfsrobotics.view

import android.bluetooth.BluetoothSocket

object BluetoothConnectionManager {
    var bluetoothSocket: BluetoothSocket? = null

    private var bluetoothConnectionListener: BluetoothConnectionListener? = null

    /**
     * A new listener replaces the previous one, and null removes it.
     */
    fun setBluetoothConnectionListener(listener: BluetoothConnectionListener?) {
        this.bluetoothConnectionListener = listener
    }

    fun updateBluetoothConnection(socket: BluetoothSocket?) {
        this.bluetoothSocket = socket
        // Notify listener when Bluetooth connection changes
        bluetoothConnectionListener?.onBluetoothConnectionChanged(socket)
    }

    interface BluetoothConnectionListener {
        /**
         * A null socket is passed through as given.
         */
        fun onBluetoothConnectionChanged(socket: BluetoothSocket?)
    }
}
