/*
 * Drives a gamepad screen that turns touches on the on-screen buttons, plus and minus keys and a
 * slider into short text commands written to a Bluetooth socket taken from
 * BluetoothConnectionManager. One Handler runs two loops on the main thread: a keep-alive that
 * writes "s" every 100 ms while no movement button is held, and a check every 500 ms that switches
 * the connection icon to disconnected. handleButtonPress keeps a single-press lock in
 * isButtonPressed and currentButton, so a second button is ignored while another is held. Movement
 * and shape commands stop the keep-alive on press; release writes "s" and starts it again. Each
 * sent command that has a known label is added to the front of outPutListTerminal.
 */
package com.example.rfsrobotics.view

import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.example.rfsrobotics.R

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GamepadActivity : AppCompatActivity() {

    /**
     * Taken once in onCreate; every write, the connection checks and displayResponESP read this
     * field, so a socket swapped later in the manager is not seen here.
     */
    private var socket: BluetoothSocket? = null
    /**
     * Mirrors the last result of updateConnectionIcon and is what the connection icon passes to
     * BluetoothActivity as IS_CONNECTED.
     */
    private var isConnected: Boolean = false
    /**
     * Last slider progress. startDefaultCommandLoop also reads it: while it is a single digit,
     * each call clears the press lock.
     */
    private var sliderValue: Float = 0f
    // The one Handler of both loops and the button sends, so their runnables can always be removed
    // through this field.
    private var handler: Handler? = Handler()
    private lateinit var lightButton: FrameLayout
    private lateinit var soundButton: FrameLayout
    private lateinit var llSound: LinearLayout
    private lateinit var rlTerminalFull: RelativeLayout
    private lateinit var llCloseFullScreen: LinearLayout
    private lateinit var cvTerminal: CardView
    private lateinit var sliderPlusMinus: SeekBar
    private lateinit var imgSound: ImageView
    private lateinit var imgLight: ImageView
    private lateinit var imgFullScreen: ImageView
    private lateinit var imgCloseFullScreen: ImageView
    /**
     * Together with isButtonPressed, this is the single-press lock; it holds the command of the
     * button being held, or null when none is held.
     */
    private var currentButton: String? = null
    private var isButtonPressed: Boolean = false
    private var currentToast: Toast? = null
    private var isDefaultCommandRunning: Boolean = false
    private var eventSliderPlusMinus: MotionEvent? = null
    private var defaultCommandRunnable: Runnable? = null
    private var sendCommandRunnable: Runnable? = null
    private var connectionCheckRunnable: Runnable? = null
    private var textView1: TextView? = null
    private var textView2: TextView? = null
    private var textView3: TextView? = null
    private var textView4: TextView? = null
    private var textView5: TextView? = null
    private var textView6: TextView? = null
    /**
     * True means the next sound press sends "U" and false means "u"; the flag flips on each press.
     * isActiveLightButton does the same for "V" and "v".
     */
    private var isActiveSoundButton: Boolean = true
    private var isActiveLightButton: Boolean = true
    /**
     * Newest entry first: every writer inserts at index 0.
     */
    val outPutListTerminal: MutableList<String> = mutableListOf()


    /**
     * All views are looked up before any listener is attached. Button listeners exist only if the
     * socket was connected at creation time, but both loops are started in either branch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_gamepad)

        // Tombol kembali ke MainActivity
        val backButton = findViewById<ImageView>(R.id.backButton)
        backButton.setOnClickListener {
            val intentToMain = Intent(this, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP brings back a MainActivity already on the back stack
            // instead of stacking a new one, and finish() removes this screen.
            intentToMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intentToMain)
            finish()
        }

        // Ambil socket dari BluetoothConnectionManager
        socket = BluetoothConnectionManager.bluetoothSocket

        // berfungsi untuk Ambil referensi ImageView koneksi
        val connectionIcon = findViewById<ImageView>(R.id.connectionIcon)

        // Perbarui ikon awal
        updateConnectionIcon(socket, connectionIcon)

        // Navigasi ke BluetoothActivity
        connectionIcon.setOnClickListener {
            val bundle = Bundle()
            // isConnected is whatever updateConnectionIcon last wrote, from onCreate or the 500 ms
            // check, not a fresh read of the socket.
            bundle.putBoolean("IS_CONNECTED", isConnected)  // Kirim data koneksi
            val intentToBluetoothSetup = Intent(this, BluetoothActivity::class.java)
            intentToBluetoothSetup.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intentToBluetoothSetup.putExtras(bundle)
            startActivity(intentToBluetoothSetup)
            finish()
        }

        textView1 = findViewById(R.id.tv_0)
        textView2 = findViewById(R.id.tv_1)
        textView3 = findViewById(R.id.tv_2)
        textView4 = findViewById(R.id.tv_3)
        textView5 = findViewById(R.id.tv_4)
        textView6 = findViewById(R.id.tv_5)

        // Ambil referensi tombol gamepad
        val upButton = findViewById<FrameLayout>(R.id.upButton)
        val downButton = findViewById<FrameLayout>(R.id.downButton)
        val leftButton = findViewById<FrameLayout>(R.id.leftButton)
        val rightButton = findViewById<FrameLayout>(R.id.rightButton)
        val triangleButton = findViewById<FrameLayout>(R.id.triangleButton)
        val squareButton = findViewById<FrameLayout>(R.id.squareButton)
        val circleButton = findViewById<FrameLayout>(R.id.circleButton)
        val crossButton = findViewById<FrameLayout>(R.id.crossButton)
        soundButton = findViewById<FrameLayout>(R.id.soundButton)
        lightButton = findViewById<FrameLayout>(R.id.lightButton)
        val plusButton = findViewById<FrameLayout>(R.id.plusButton)
        val minusButton = findViewById<FrameLayout>(R.id.minusButton)
        sliderPlusMinus = findViewById(R.id.rangeSlider)
        imgSound = findViewById<ImageView>(R.id.img_sound)
        imgLight = findViewById<ImageView>(R.id.img_light)
        imgCloseFullScreen = findViewById<ImageView>(R.id.img_close_full_screen)
        rlTerminalFull = findViewById(R.id.rl_terminal_full)
        llSound = findViewById(R.id.llSounds)
        llCloseFullScreen = findViewById(R.id.ll_close_full_screen)
        cvTerminal = findViewById(R.id.cv_terminal)
        imgFullScreen = findViewById(R.id.img_full_screen)

        // The close action is wired in both branches, but the open action at imgFullScreen is
        // wired only when connected.
        imgCloseFullScreen.setOnClickListener {
            rlTerminalFull.visibility = View.GONE
            llCloseFullScreen.visibility = View.GONE
            llSound.visibility = View.VISIBLE
            cvTerminal.visibility = View.VISIBLE
        }

        // Without a connected socket, the slider is disabled and no gamepad button gets a touch
        // listener, so those buttons send nothing for the life of this activity.
        if (socket?.isConnected == true) {
            Log.d("command", "Command ditekan, nilai: Masuk")
            sliderPlusMinus.isEnabled = true
            // Each lambda returns true to consume ACTION_DOWN; Android delivers the later
            // ACTION_UP or ACTION_CANCEL of a gesture only to a view that consumed its down event,
            // and the release path depends on that.
            upButton.setOnTouchListener { _, event -> handleButtonPress(event, "f"); true }
            downButton.setOnTouchListener { _, event -> handleButtonPress(event, "w"); true }
            leftButton.setOnTouchListener { _, event -> handleButtonPress(event, "l"); true }
            rightButton.setOnTouchListener { _, event -> handleButtonPress(event, "r"); true }
            triangleButton.setOnTouchListener { _, event -> handleButtonPress(event, "t"); true }
            squareButton.setOnTouchListener { _, event -> handleButtonPress(event, "q"); true }
            circleButton.setOnTouchListener { _, event -> handleButtonPress(event, "p"); true }
            crossButton.setOnTouchListener { _, event -> handleButtonPress(event, "x"); true }
            // Use SOUNDER
            soundButton.setOnTouchListener { _, event ->
                handleButtonPress(
                    event,
                    if (isActiveSoundButton) "U" else "u"
                )
                true
            }
            lightButton.setOnTouchListener { _, event ->
                handleButtonPress(
                    event,
                    if (isActiveLightButton) "V" else "v"
                )
                true
            }

            imgFullScreen.setOnClickListener {
                rlTerminalFull.visibility = View.VISIBLE
                llCloseFullScreen.visibility = View.VISIBLE
                llSound.visibility = View.GONE
                cvTerminal.visibility = View.GONE
            }

        sliderPlusMinus.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Log.d("SeekBar", "Nilai berubah: $progress")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                Log.d("SeekBar", "Mulai geser")
            }

            // Only the end of a drag sends anything; progress changes while dragging are only
            // logged.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                Log.d("SeekBar", "Selesai geser")
                val progress = seekBar?.progress ?: 0
                sliderValue = progress.toFloat()

                // Simulasikan MotionEvent
                val downTime = SystemClock.uptimeMillis()
                val eventTime = downTime
                val x = sliderPlusMinus.x
                val y = sliderPlusMinus.y

                // A synthetic ACTION_DOWN at the slider's position is built because
                // handleButtonPress reads only event.action. No matching ACTION_UP is made, since
                // the digit path writes its own "s" on press.
                val event = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    x,
                    y,
                    0
                )

                // Panggil handleButtonPress
                handleButtonPress(event, sliderValue.toInt().toString())
            }
        })
        plusButton.setOnTouchListener { _, event -> handleButtonPress(event, "+"); true }
        minusButton.setOnTouchListener { _, event -> handleButtonPress(event, "-"); true }
        startDefaultCommandLoop()
        startConnectionCheckLoop()
    } else {
            sliderPlusMinus.isEnabled = false
            Log.d("command", "Command ditekan, nilai: gagal")
            startDefaultCommandLoop()
            startConnectionCheckLoop()
        }
    }

    /**
     * Both stops are repeat-safe: stopDefaultCommandLoop does nothing once its flag is false, and
     * removing an already removed runnable has no effect. onStop running after onPause is
     * therefore harmless.
     */
    override fun onPause() {
        super.onPause()
        stopDefaultCommandLoop() // Hentikan loop saat aktivitas dijeda
        stopConnectionCheckLoop()  // Hentikan loop connection check
    }

    override fun onStop() {
        super.onStop()
        stopDefaultCommandLoop() // Hentikan loop saat aktivitas berhenti
        stopConnectionCheckLoop()  // Hentikan loop connection check
    }

    // Both loops start again when the screen comes back. The check loop is stopped first, so the
    // one that onCreate started is not left running beside the new one.
    override fun onResume() {
        // The default loop needs no stop first, because startDefaultCommandLoop returns early
        // while isDefaultCommandRunning is true.
        super.onResume()
        stopConnectionCheckLoop()
        startDefaultCommandLoop()
        startConnectionCheckLoop()
    }

    /**
     * defaultCommandRunnable is set whenever the flag is true, since startDefaultCommandLoop sets
     * both together, so the non-null assertion only runs when a runnable exists.
     */
    private fun stopDefaultCommandLoop() {
        if (isDefaultCommandRunning) {
            handler?.removeCallbacks(defaultCommandRunnable!!)
            isDefaultCommandRunning = false
        }
    }

    /**
     * Each call replaces connectionCheckRunnable. Only the newest one can be removed through
     * stopConnectionCheckLoop, which is why callers stop before starting again.
     */
    private fun startConnectionCheckLoop() {
        connectionCheckRunnable = object : Runnable {
            // The icon is updated only when disconnected, so this loop can switch the icon to
            // disconnected but never back to connected. updateConnectionIcon then also stops the
            // keep-alive. With no socket at start, the keep-alive posted first runs once before
            // this check stops it.
            override fun run() {
                // Periksa status koneksi dan perbarui ikon langsung
                if (socket == null || !socket!!.isConnected) {
                    // ImageView yang menampilkan status koneksi
                    val connectionIcon = findViewById<ImageView>(R.id.connectionIcon)
                    updateConnectionIcon(socket, connectionIcon)
                }

                // Ulangi pemanggilan setiap 0,5 detik
                handler?.postDelayed(this, 500)
            }
        }
        handler?.post(connectionCheckRunnable!!)
    }

    private fun stopConnectionCheckLoop() {
        connectionCheckRunnable?.let { handler?.removeCallbacks(it) }
    }

    /**
     * Movement and shape letters use the runnable path below, held until release. "+", "-", sound,
     * light and single-digit slider values are sent on press together with an immediate "s".
     * IOException from the writes is caught at the nearest try, and the outer catch shows the same
     * toast.
     */
    private fun handleButtonPress(event: MotionEvent, command: String) {
        try {
            // Lock check: while "f" is held, a press of "l" returns here. Lowercase comparison
            // lets the sound release carrying "u" still match a held "U".
            if (isButtonPressed && currentButton?.lowercase() != command.lowercase()) {
                Log.d("command", "Command ditekan, nilai: $command >>>> $currentButton")
                return
            }

            // Tombol selain +, -, sound, light dan nilai slider dikirim lewat sendCommandRunnable
            if (command != "+" && command != "-" && command.lowercase() != "u" && command.lowercase() != "v" &&
                !listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9").contains(command)
            ) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (isButtonPressed && currentButton != command) {
                            return
                        }
                        // Hentikan loop default command
                        if (isDefaultCommandRunning) {
                            // Stopping the keep-alive before the command is queued keeps an "s"
                            // from the 100 ms loop from being written between this press and its
                            // release.
                            handler?.removeCallbacks(defaultCommandRunnable!!)
                            isDefaultCommandRunning = false
                        }
                        isButtonPressed = true
                        currentButton = command

                        // Kirim perintah lewat handler
                        // The runnable is posted once, so a held button sends its character a
                        // single time, not repeatedly.
                        sendCommandRunnable = object : Runnable {
                            override fun run() {
                                try {
                                    socket?.outputStream?.write(command.toByteArray())
                                    displayPrintTerminalHardCode(command)
                                } catch (e: IOException) {
                                    showToast("Error sending $command command")
                                }
                            }
                        }

                        handler?.post(sendCommandRunnable!!)
                    }

                    // A cancelled touch, as when the window loses focus, ends the press too.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        isButtonPressed = false
                        currentButton = null
                        // If ACTION_UP arrives with no earlier ACTION_DOWN on this path,
                        // sendCommandRunnable is still null and this assertion throws.
                        handler?.removeCallbacks(sendCommandRunnable!!)
                        try {
                            socket?.outputStream?.write("s".toByteArray())
                        } catch (e: IOException) { }
                        startDefaultCommandLoop()
                    }
                }
                return
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.d("command", "Command ditekan, nilai: $command )")
                    // Mengatur state button sound
                    if (command.lowercase() == "u") {
                        if (isActiveSoundButton) {
                            imgSound.setImageResource(R.drawable.oval_blue)
                            isActiveSoundButton = false
                        } else {
                            isActiveSoundButton = true
                            imgSound.setImageResource(R.drawable.oval_cornflower_blue)
                        }
                    }
                    if (command.lowercase() == "v") {
                        if (isActiveLightButton) {
                            imgLight.setImageResource(R.drawable.oval_yellowlight)
                            isActiveLightButton = false
                        } else {
                            isActiveLightButton = true
                            imgLight.setImageResource(R.drawable.oval_cornflower_blue)
                        }
                    }

                    if (isButtonPressed && currentButton?.lowercase() != command.lowercase()) {
                        return
                    }
                    Log.d("command", "Command ditekan, nilai IF: $command )")
                    // Hentikan loop default command
                    if (isDefaultCommandRunning) {
                        handler?.removeCallbacks(defaultCommandRunnable!!)
                        isDefaultCommandRunning = false
                    }
                    isButtonPressed = true
                    currentButton = command
                    // Sent directly instead of posted: the command is written, and "s" follows
                    // right away in the same call, so these keys act as one-shot pulses.
                    try {
                        socket?.outputStream?.write(command.toByteArray())
                        displayPrintTerminalHardCode(command)
                    } catch (e: IOException) {
                        showToast("Error sending $command command")
                    }

                    try {
                        socket?.outputStream?.write("s".toByteArray())
                    } catch (e: IOException) { }
                    // With a single-digit sliderValue, which includes the starting 0, this call
                    // clears the lock just set. The next button can then be pressed without
                    // waiting for this release.
                    startDefaultCommandLoop()
                }

                // Only ACTION_UP is handled on this path. A cancelled touch leaves the lock as the
                // down event set it, until a later call to startDefaultCommandLoop clears it.
                MotionEvent.ACTION_UP -> {
                    isButtonPressed = false
                    currentButton = null
                    Log.d("command", "Command ditekan, nilai: Up $isButtonPressed =>>> $currentButton")
                    try {
                        socket?.outputStream?.write("s".toByteArray())
                    } catch (e: IOException) { }
                    startDefaultCommandLoop()
                }
            }
        } catch (e: IOException) {
            showToast("Error sending $command command")
        }
    }

    /**
     * The early return guard keeps a second runnable from being chained onto the handler, so the
     * keep-alive never doubles its 100 ms rate.
     */
    private fun startDefaultCommandLoop() {
        // Mulai loop default command hanya jika belum berjalan
        if (!isDefaultCommandRunning) {
            isDefaultCommandRunning = true
            defaultCommandRunnable = object : Runnable {
                override fun run() {
                    try {
                        socket?.outputStream?.write("s".toByteArray())
                    } catch (e: IOException) {
                    }
                    // Writes go through the safe-call chain, so with a null socket each tick does
                    // nothing but reschedule itself.
                    handler?.postDelayed(this, 100)
                }
            }
            handler?.post(defaultCommandRunnable!!)
        }
        // sliderValue.toInt() as text is in the list only for 0 to 9. In that case every call,
        // including the release paths, resets the press lock.
        if ((listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")).contains(sliderValue.toInt().toString())) {
            isButtonPressed = false
            currentButton = null
        }
    }

    /**
     * Only the twelve letters below produce an entry. "+", "-" and slider digits are sent without
     * any terminal line.
     */
    private fun displayPrintTerminalHardCode(command: String) {
        when (command) {
            "U" -> {
                val terminal = "\$RFS: Sound On"
                outPutListTerminal.add(0, terminal)
            }

            "V" -> {
                val terminal = "\$RFS: Light On"
                outPutListTerminal.add(0, terminal)
            }

            "u" -> {
                val terminal = "\$RFS: Sound Off"
                outPutListTerminal.add(0, terminal)
            }

            "v" -> {
                val terminal = "\$RFS: Light Off"
                outPutListTerminal.add(0, terminal)
            }

            "f" -> {
              val terminal = "\$RFS: UP"
              outPutListTerminal.add(0, terminal)
            }

            "w" -> {
              val terminal = "\$RFS: DOWN"
              outPutListTerminal.add(0, terminal)
            }

            "l" -> {
                val terminal = "\$RFS: Left"
                outPutListTerminal.add(0, terminal)

            }

            "r" -> {
                val terminal = "\$RFS: Right"
                outPutListTerminal.add(0, terminal)
            }

            "t" -> {
                val terminal = "\$RFS: Triangle"
                outPutListTerminal.add(0, terminal)
            }

            "q" -> {
                val terminal = "\$RFS: Square"
                outPutListTerminal.add(0, terminal)
            }

            "p" -> {
                val terminal = "\$RFS: Circle"
                outPutListTerminal.add(0, terminal)
            }

            "x" -> {
                val terminal = "\$RFS: Cross"
                outPutListTerminal.add(0, terminal)
            }
        }
    }

    /**
     * Runs the read on the IO dispatcher, while every change to outPutListTerminal is switched
     * back to the main thread through withContext.
     */
    private fun displayResponESP() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                Log.d("ESP32", "Coroutine dimulai")

                // Tambahkan indikator "Menunggu data..." ke UI terminal
                withContext(Dispatchers.Main) {
                    outPutListTerminal.add(0, "\$Android: ${getString(R.string.waiting_for_data_from_esp32)}")
                }

                // The waiting line has already been added when these checks return early, so the
                // list keeps it with no closing timeout line.
                if (socket == null) {
                    Log.e("ESP32", "Socket belum terkoneksi")
                    return@launch
                }

                if (!(socket!!.isConnected)) {
                    Log.e("ESP32", "Socket belum terkoneksi")
                    return@launch
                }

                val inputStream = socket!!.inputStream
                val buffer = ByteArray(1024)
                var bytesRead = 0
                var responseFromESP32: String? = null
                val startWaitTime = System.currentTimeMillis()
                val timeout = 5000L // 5 detik timeout

                // Loop untuk membaca data dari InputStream
                while (System.currentTimeMillis() - startWaitTime < timeout) {
                    if (inputStream.available() > 0) {
                        bytesRead = inputStream.read(buffer)
                        if (bytesRead > 0) {
                            // Decoded as UTF-8.
                            responseFromESP32 = String(buffer, 0, bytesRead)
                            break
                        }
                    }
                    delay(60) // Penundaan untuk mengurangi penggunaan CPU
                }

                // Mengembalikan ke thread utama untuk memperbarui UI
                withContext(Dispatchers.Main) {
                    // Exactly one closing line is added after the waiting line: the received text,
                    // or the timeout message when nothing arrived within the 5 seconds.
                    if (responseFromESP32 != null) {
                        Log.d("ESP32 Response", responseFromESP32)
                        outPutListTerminal.add(0, "\$RFS: $responseFromESP32")
                    } else {
                        Log.e("ESP32", "Timeout: Tidak ada data diterima")
                        outPutListTerminal.add(0, "\$RFS Timeout: ${getString(R.string.no_data_received_from_esp32)}")
                    }
                }
            } catch (e: Exception) {
                Log.e("ESP32", "Error saat membaca data", e)
                // Mengembalikan ke thread utama untuk memperbarui UI
                withContext(Dispatchers.Main) {
                    outPutListTerminal.add(0, "Error saat membaca data: ${e.message}")
                }
            }
        }
    }

    /**
     * The parameter shadows the field, so the result depends only on the socket passed in. Callers
     * pass the field itself.
     */
    private fun updateConnectionIcon(socket: BluetoothSocket?, connectionIcon: ImageView) {
        if (socket != null && socket.isConnected) {
            isConnected = true
            connectionIcon.setImageResource(R.drawable.connect)  // Ikon koneksi berhasil
        } else {
            isConnected = false
            connectionIcon.setImageResource(R.drawable.disconnect)  // Ikon koneksi gagal
            // Losing the connection also stops the keep-alive; it restarts only through
            // startDefaultCommandLoop, on resume or after a press.
            stopDefaultCommandLoop()
        }
    }

    private fun showToast(message: String) {
        // Hapus toast sebelumnya jika ada
        currentToast?.cancel()
        // Buat toast baru
        currentToast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        // Tampilkan toast baru
        currentToast?.show()
    }
}
