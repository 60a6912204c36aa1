/*
 * Raises the activity's progress count by one every 80 ms until it reaches 98, then stops. Each
 * step posts to the handler, which updates the splash progress bar and shows the slow-internet
 * text once the count is 95 or more. Starting from 0, this takes about 98 × 80 ms ≈ 7.8 s.
 */
package com.app.urbanseva.activities

import android.os.Handler
import android.view.View
import android.widget.TextView
import com.app.urbanseva.R

internal class ProgressRunnable(private val activity: MainActivity, private val handler: Handler) :
    Runnable {
    override fun run() {

        while (activity.progressCount < 98) {
            activity.progressCount += 1

            // The count is read when the posted block runs, not when it is posted, so the bar may
            // show a later value than this step.
            handler.post(Runnable { // Update the progress level
                if (activity.progressCount >= 95) {
                    activity.findViewById<TextView>(R.id.tvSlowInternet)
                        .visibility = View.VISIBLE
                }
                activity.splashProgress.progress = activity.progressCount
            })

            try {
                Thread.sleep(80)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }


}
