package com.example.rfsrobotics.view

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket

import org.robolectric.Shadows.shadowOf

import java.util.UUID

/**
 * The robot for the tests: an RFCOMM socket connected through Robolectric's Bluetooth shadows,
 * handed to the app as BluetoothConnectionManager.bluetoothSocket.
 */
object Robot {
    val SERIAL_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    fun connect(): BluetoothSocket {
        // This is the same address that BluetoothActivityTest bonds as the robot.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        val socket = device.createRfcommSocketToServiceRecord(SERIAL_UUID)
        socket.connect()
        BluetoothConnectionManager.bluetoothSocket = socket
        return socket
    }

    /** All that the app has written to the socket so far. */
    fun received(socket: BluetoothSocket): String {
        // Reading drains the sink, so a second call returns only what was written since the first.
        val sink = shadowOf(socket).outputStreamSink
        val bytes = ByteArray(sink.available())
        sink.read(bytes)
        return String(bytes)
    }
}
