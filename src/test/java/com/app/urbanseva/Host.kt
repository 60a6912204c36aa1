package com.app.urbanseva

import android.os.Looper
import com.app.urbanseva.activities.MainActivity
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part that Robolectric leaves out: Firebase's start-up, and time for the app's threads. */
object Host {

    fun startMainActivity(): MainActivity {
        // MainActivity asks Firebase for a token in onCreate, so the default app must exist before
        // setup().
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper until [done] holds or [millis] have passed; tells whether it holds. */
    fun runUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        // Deadline in nanoseconds: the default 10_000 ms gives 10_000_000_000 ns.
        val end = System.nanoTime() + millis * 1_000_000
        while (!done() && System.nanoTime() < end) {
            // The sleep lets background threads advance. idle() then runs whatever they posted to
            // the main looper.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Checked again so a condition met during the last idle still counts.
        return done()
    }

}
