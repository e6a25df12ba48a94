/*
 * Checks the gamepad screen's writes to the robot socket. A press sends a letter and a release
 * sends a run of s. More s arrive as time passes while the screen is shown. The sound and light
 * buttons toggle, the slider sends its value, and the connection icon follows the socket. Each
 * test opens the screen with Robot.connect's socket already in BluetoothConnectionManager and then
 * drains what start-up wrote, so later reads hold only the bytes from the steps under test.
 * Touches go through dispatchTouchEvent and then a main-looper idle, so listeners and anything
 * they post have run before the socket is read.
 */
package com.example.rfsrobotics.view

import android.bluetooth.BluetoothSocket
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import com.example.rfsrobotics.R

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GamepadActivityTest {
    private lateinit var socket: BluetoothSocket
    private lateinit var controller: ActivityController<GamepadActivity>
    private lateinit var activity: GamepadActivity

    @Before
    fun openConnected() {
        socket = Robot.connect()
        controller = Robolectric.buildActivity(GamepadActivity::class.java).setup()
        activity = controller.get()
        // Throws away the bytes written during start-up, so each test reads only its own.
        Robot.received(socket)
    }

    @After
    fun forgetSocket() {
        BluetoothConnectionManager.bluetoothSocket = null
    }

    private fun touch(id: Int, action: Int) {
        // Only the action changes between calls; the position and the times are all zero.
        activity.findViewById<View>(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun image(id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun eachButtonSendsItsLetterWhenPressedAndStopWhenReleased() {
        val buttons = listOf(
            R.id.upButton to "f", R.id.downButton to "w", R.id.leftButton to "l", R.id.rightButton to "r",
            R.id.triangleButton to "t", R.id.squareButton to "q", R.id.circleButton to "p", R.id.crossButton to "x"
        )
        for ((button, letter) in buttons) {
            touch(button, MotionEvent.ACTION_DOWN)
            assertEquals(letter, Robot.received(socket))
            touch(button, MotionEvent.ACTION_UP)
            // A release may send one or more s, so the pattern accepts any run of them.
            assertTrue(Robot.received(socket).matches(Regex("s+")))
        }
        // With no button held, 300 ms of looper time yields three more s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("sss", Robot.received(socket))
    }

    @Test
    fun cancelledTouchStopsTheRobotAndFreesTheButtons() {
        touch(R.id.upButton, MotionEvent.ACTION_DOWN)
        assertEquals("f", Robot.received(socket))
        // A cancel is handled like a release, and the next button still responds afterwards, so no
        // press is left held.
        touch(R.id.upButton, MotionEvent.ACTION_CANCEL)
        assertTrue(Robot.received(socket).matches(Regex("s+")))
        touch(R.id.leftButton, MotionEvent.ACTION_DOWN)
        assertEquals("l", Robot.received(socket))
    }

    @Test
    fun stopLoopAndConnectionCheckRunAgainWhenTheScreenComesBack() {
        // While the screen is stopped nothing is written at all, even after 300 ms.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("", Robot.received(socket))

        controller.restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // After restart and resume the s come back: three within 250 ms.
        assertEquals("sss", Robot.received(socket))
        socket.close()
        // Half a second of looper time is enough for the closed socket to show on the icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(R.drawable.disconnect, image(R.id.connectionIcon))
    }

    @Test
    fun soundAndLightButtonsToggleOnAndOff() {
        touch(R.id.soundButton, MotionEvent.ACTION_DOWN)
        touch(R.id.soundButton, MotionEvent.ACTION_UP)
        // Only the start of the read is checked, since s may follow the toggle letter; the first
        // tap sends U and the second sends u.
        assertTrue(Robot.received(socket).startsWith("Us"))
        assertEquals(R.drawable.oval_blue, image(R.id.img_sound))
        touch(R.id.soundButton, MotionEvent.ACTION_DOWN)
        touch(R.id.soundButton, MotionEvent.ACTION_UP)
        assertTrue(Robot.received(socket).startsWith("us"))
        assertEquals(R.drawable.oval_cornflower_blue, image(R.id.img_sound))

        touch(R.id.lightButton, MotionEvent.ACTION_DOWN)
        touch(R.id.lightButton, MotionEvent.ACTION_UP)
        assertTrue(Robot.received(socket).startsWith("Vs"))
        assertEquals(R.drawable.oval_yellowlight, image(R.id.img_light))
    }

    @Test
    fun sliderSendsItsValueWhenLetGoAndLeavesTheButtonsFree() {
        val slider = activity.findViewById<SeekBar>(R.id.rangeSlider)
        slider.progress = 5
        // Setting progress is not a drag, so the end of tracking is delivered straight to the
        // slider's listener.
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Robot.received(socket).startsWith("5s"))

        // A button press right after the slider still gets through, so the slider leaves the
        // buttons usable.
        touch(R.id.plusButton, MotionEvent.ACTION_DOWN)
        touch(R.id.plusButton, MotionEvent.ACTION_UP)
        assertTrue(Robot.received(socket).startsWith("+s"))
    }

    @Test
    fun connectionIconFollowsTheSocketAndOpensTheBluetoothScreen() {
        assertEquals(R.drawable.connect, image(R.id.connectionIcon))
        socket.close()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(R.drawable.disconnect, image(R.id.connectionIcon))

        activity.findViewById<View>(R.id.connectionIcon).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BluetoothActivity::class.java.name, started.component?.className)
        // With the socket closed, the icon opens the Bluetooth screen with IS_CONNECTED set to
        // false.
        assertEquals(false, started.extras?.get("IS_CONNECTED"))
    }
}
