/*
 * Checks the home screen's five cards: each click starts its screen. The pairing card's
 * IS_CONNECTED extra is true while Robot's connected socket is in place and false once
 * BluetoothConnectionManager.bluetoothSocket is null. The socket is cleared after the test because
 * it lives in a shared object.
 */
package com.example.rfsrobotics.view

import android.view.View

import com.example.rfsrobotics.R

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun forgetSocket() {
        BluetoothConnectionManager.bluetoothSocket = null
    }

    @Test
    fun eachCardStartsItsScreenAndPairingCardPassesTheConnection() {
        Robot.connect()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cards = listOf(
            R.id.pairBluetoothCard to BluetoothActivity::class.java,
            R.id.gamepadCard to GamepadActivity::class.java,
            R.id.keypadCard to KeypadActivity::class.java,
            R.id.ledCard to LedActivity::class.java,
            R.id.switchesCard to SwitchesActivity::class.java
        )
        // nextStartedActivity is read right after each click, so the results line up with the
        // cards in order.
        val started = cards.map { (card, _) ->
            activity.findViewById<View>(card).performClick()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(cards.map { it.second.name }, started.map { it.component?.className })
        assertEquals(true, started[0].extras?.get("IS_CONNECTED"))

        BluetoothConnectionManager.bluetoothSocket = null
        activity.findViewById<View>(R.id.pairBluetoothCard).performClick()
        assertEquals(false, shadowOf(activity).nextStartedActivity.extras?.get("IS_CONNECTED"))
    }
}
