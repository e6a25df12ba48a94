/*
 * Checks what the keypad, LED and switches screens write to the robot's socket, and how those
 * screens keep and lose their state. Each test starts with Robot.connect, which puts a connected
 * socket into BluetoothConnectionManager, and ends by clearing that socket. Robot.received reads
 * whatever is waiting in the socket's output sink, so each call returns only the bytes written
 * since the previous call. A dropped connection is made by closing the socket and then advancing
 * the main looper by a second.
 */
package com.example.rfsrobotics.view

import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Switch

import com.example.rfsrobotics.R

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * The keypad, LED and switches screens with the robot connected.
 */
@RunWith(RobolectricTestRunner::class)
class ControlScreensTest {
    private lateinit var socket: BluetoothSocket

    @Before
    fun connect() {
        socket = Robot.connect()
    }

    @After
    fun forgetSocket() {
        BluetoothConnectionManager.bluetoothSocket = null
    }

    private fun switches(activity: SwitchesActivity) = listOf(
        R.id.switch1Button, R.id.switch2Button, R.id.switch3Button, R.id.switch4Button, R.id.switch5Button
    ).map { activity.findViewById<Switch>(it) }

    private fun ledImage(activity: LedActivity) =
        shadowOf(activity.findViewById<ImageView>(R.id.ledImage).drawable).createdFromResId

    private fun dropConnection() {
        socket.close()
        // Advancing the main looper by a second lets work posted with a delay run after the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun keypadKeysSendTheirCharacters() {
        val activity = Robolectric.buildActivity(KeypadActivity::class.java).setup().get()
        val keys = listOf(
            R.id.oneButton, R.id.twoButton, R.id.threeButton, R.id.fourButton, R.id.fiveButton, R.id.sixButton,
            R.id.sevenButton, R.id.eightButton, R.id.nineButton, R.id.zeroButton, R.id.aButton, R.id.bButton,
            R.id.cButton, R.id.dButton, R.id.asteriskButton, R.id.hashtagButton
        )
        // Keys are clicked in the same order as the expected string, one character each, 16 in
        // all.
        keys.forEach { activity.findViewById<View>(it).performClick() }
        assertEquals("1234567890abcd*#", Robot.received(socket))
    }

    @Test
    fun ledTapsSendOnAndOffAndTheStateIsKept() {
        val activity = Robolectric.buildActivity(LedActivity::class.java).setup().get()
        val led = activity.findViewById<View>(R.id.ledImage)
        led.performClick()
        assertEquals("i", Robot.received(socket))
        assertEquals(R.drawable.light_on, ledImage(activity))

        // A second LedActivity still shows the LED as on, so the state outlives the activity that
        // set it.
        val reopened = Robolectric.buildActivity(LedActivity::class.java).setup().get()
        assertEquals(R.drawable.light_on, ledImage(reopened))

        // The first activity's view is tapped again, so it is that activity's state that toggles
        // back to off.
        led.performClick()
        assertEquals("g", Robot.received(socket))
        assertEquals(R.drawable.light_off, ledImage(activity))
    }

    @Test
    fun ledGoesOffWhenTheConnectionDrops() {
        val activity = Robolectric.buildActivity(LedActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ledImage).performClick()
        dropConnection()
        assertEquals(R.drawable.light_off, ledImage(activity))
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("LED_Preferences", Context.MODE_PRIVATE)
        // After the drop, "off" is also stored under ledState in LED_Preferences.
        assertEquals("off", prefs.getString("ledState", null))
    }

    @Test
    fun switchesSendOnAndOffAndTheirStatesAreKept() {
        val activity = Robolectric.buildActivity(SwitchesActivity::class.java).setup().get()
        // Setting isChecked fires each switch's change listener, so one capital letter is sent per
        // switch, in order.
        switches(activity).forEach { it.isChecked = true }
        assertEquals("HJKMN", Robot.received(socket))

        val reopened = Robolectric.buildActivity(SwitchesActivity::class.java).setup().get()
        // Every switch state carries over into a new activity instance.
        assertTrue(switches(reopened).all { it.isChecked })

        switches(activity).forEach { it.isChecked = false }
        // Turning the switches off sends the same letters in lower case.
        assertEquals("hjkmn", Robot.received(socket))
    }

    @Test
    fun switchesTurnOffWhenTheConnectionDrops() {
        val activity = Robolectric.buildActivity(SwitchesActivity::class.java).setup().get()
        switches(activity).forEach { it.isChecked = true }
        dropConnection()
        assertTrue(switches(activity).none { it.isChecked })
    }
}
