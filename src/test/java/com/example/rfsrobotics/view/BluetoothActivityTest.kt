/*
 * Drives BluetoothActivity against Robolectric's Bluetooth shadows. Before each test one bonded
 * device named "RFS Robot" is set up on an enabled adapter. After each test the shared socket in
 * BluetoothConnectionManager is cleared, so no connection leaks into the next test. The tests
 * cover the following: taps connect and then disconnect; the address is written to and removed
 * from the "BluetoothPrefs" file; a dropped link, or an opening without IS_CONNECTED, releases the
 * socket; switching Bluetooth on lists found devices; and missing permissions are requested.
 */
package com.example.rfsrobotics.view

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.ParcelUuid
import android.widget.ListView
import android.widget.TextView

import com.example.rfsrobotics.R

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private lateinit var robot: BluetoothDevice

    @Before
    fun bondRobot() {
        // This is the same address Robot.connect uses, so a socket from Robot belongs to this
        // bonded device.
        robot = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(robot).setName("RFS Robot")
        // The device advertises Robot.SERIAL_UUID, the UUID Robot.connect opens its socket with.
        shadowOf(robot).setUuids(arrayOf(ParcelUuid(Robot.SERIAL_UUID)))
        shadowOf(adapter).setBondedDevices(setOf(robot))
        shadowOf(adapter).setEnabled(true)
    }

    @After
    fun forgetSocket() {
        // The socket lives in a shared object that outlives each activity and each test, so it is
        // reset here.
        BluetoothConnectionManager.bluetoothSocket = null
    }

    /**
     * Grants both the older and the newer Bluetooth permission pairs.
     */
    private fun grantAll() = shadowOf(app).grantPermissions(
        Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
    )

    /**
     * A null argument leaves IS_CONNECTED out of the intent altogether instead of sending false.
     */
    private fun open(isConnected: Boolean? = null): BluetoothActivity {
        val intent = Intent(app, BluetoothActivity::class.java)
        isConnected?.let { intent.putExtra("IS_CONNECTED", it) }
        return Robolectric.buildActivity(BluetoothActivity::class.java, intent).setup().get()
    }

    /**
     * With one bonded device, the first child of the list is its only row.
     */
    private fun row(activity: BluetoothActivity) = activity.findViewById<ListView>(R.id.deviceList).getChildAt(0)

    private fun label(activity: BluetoothActivity) = row(activity).findViewById<TextView>(R.id.pairButtonText).text

    private fun savedAddress() =
        app.getSharedPreferences("BluetoothPrefs", Context.MODE_PRIVATE).getString("connected_device", null)

    /**
     * Polls every 20 ms for up to five seconds, running the main looper between polls so
     * background work can post its results. It then idles once more and fails if the condition
     * still does not hold.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    @Test
    fun tapConnectsTheListedRobotAndTapAgainDisconnectsIt() {
        grantAll()
        val activity = open()
        val list = activity.findViewById<ListView>(R.id.deviceList)
        assertEquals("RFS Robot", row(activity).findViewById<TextView>(R.id.deviceName).text)
        assertEquals("Pair", label(activity))

        list.performItemClick(row(activity), 0, 0)
        // The test waits instead of asserting at once, since the socket and the label may change
        // after the click has returned.
        waitUntil { BluetoothConnectionManager.bluetoothSocket?.isConnected == true && label(activity) == "Unpair" }
        assertEquals(robot.address, savedAddress())

        val socket = BluetoothConnectionManager.bluetoothSocket!!
        list.performItemClick(row(activity), 0, 0)
        waitUntil { BluetoothConnectionManager.bluetoothSocket == null && label(activity) == "Pair" }
        // The earlier reference is kept to show that the socket was really closed, not just
        // forgotten.
        assertTrue(!socket.isConnected)
        assertNull(savedAddress())

        activity.findViewById<android.view.View>(R.id.backButton).performClick()
        // The back button is expected to start MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun dropOfTheConnectedRobotClearsTheSocket() {
        grantAll()
        val activity = open()
        row(activity).findViewById<android.view.View>(R.id.pairButton).performClick()
        waitUntil { BluetoothConnectionManager.bluetoothSocket != null && label(activity) == "Unpair" }

        // This ACL disconnect broadcast for the robot acts as the link dropping; the screen has to
        // clear both the socket and the saved address in response.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, robot))
        waitUntil { BluetoothConnectionManager.bluetoothSocket == null && label(activity) == "Pair" }
        assertNull(savedAddress())
    }

    @Test
    fun rememberedRobotStaysConnectedOnlyWhenOpenedAsConnected() {
        grantAll()
        // A socket that is connected before the screen opens, with its address already saved, is
        // the state a visit back from the home screen would find.
        val socket = Robot.connect()
        app.getSharedPreferences("BluetoothPrefs", Context.MODE_PRIVATE).edit()
            .putString("connected_device", robot.address).commit()

        // When opened with IS_CONNECTED true, the screen must keep the very same socket object.
        val connected = open(isConnected = true)
        assertEquals("Unpair", label(connected))
        assertSame(socket, BluetoothConnectionManager.bluetoothSocket)

        // This second screen is opened without the extra, so it closes the remembered connection.
        val notConnected = open()
        waitUntil { BluetoothConnectionManager.bluetoothSocket == null && label(notConnected) == "Pair" }
        assertTrue(!socket.isConnected)
        assertNull(savedAddress())
    }

    @Test
    fun switchingBluetoothOnListsFoundDevicesAndNoReceiverOutlivesTheScreen() {
        grantAll()
        // With Bluetooth off at start, the screen asks to enable it through ACTION_REQUEST_ENABLE.
        shadowOf(adapter).setEnabled(false)
        val controller = Robolectric.buildActivity(BluetoothActivity::class.java).setup()
        val activity = controller.get()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)

        // The result arrives between pause and resume, the order in which it comes when the system
        // prompt closes.
        controller.pause()
        shadowOf(adapter).setEnabled(true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        controller.resume()
        val found = adapter.getRemoteDevice("66:77:88:99:AA:BB")
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found))
        shadowOf(Looper.getMainLooper()).idle()
        // The bonded robot comes first in the list adapter and the found device second.
        assertEquals(listOf(robot, found), (0 until 2).map { activity.findViewById<ListView>(R.id.deviceList).adapter.getItem(it) })

        controller.pause().stop().destroy()
        // Receivers are matched by class-name prefix, which also catches BluetoothActivity's inner
        // and anonymous receiver classes.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver.javaClass.name.startsWith(BluetoothActivity::class.java.name) })
    }

    @Test
    fun withoutConnectPermissionTheScreenAsksForIt() {
        // grantAll is not called, so no permission is held; the request must name SCAN and then
        // CONNECT, in that order.
        val activity = open()
        assertArrayEquals(
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
            shadowOf(activity).lastRequestedPermission.requestedPermissions
        )
    }
}
