/*
 * Runs MainActivity under Robolectric and prints the splash progress, the slow-internet notice,
 * the loaded URL, whether the splash hides after a simulated page load, and any dialog shown. It
 * asserts nothing and only reports.
 */
package com.app.urbanseva

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the app as a device would, with Robolectric as the host, and prints what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val activity = Host.startMainActivity()
        // Waits for progress 98, where the splash tests expect it to stop; the wait's result is
        // ignored, so a timeout still prints.
        Host.runUntil { activity.progressCount >= 98 }
        val slow = activity.findViewById<TextView>(R.id.tvSlowInternet)
        println("Splash progress: ${activity.splashProgress.progress}%")
        if (slow.visibility == View.VISIBLE) println("Notice: ${slow.text}")
        val webView = activity.findViewById<WebView>(R.id.webView)
        val url = shadowOf(webView).lastLoadedUrl
        println("WebView asked for: $url")
        // Robolectric loads no real page, so the finish callback is called by hand.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        println("Splash gone after the page load: ${activity.findViewById<View>(R.id.splash).visibility == View.GONE}")
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("Dialog on screen: ${dialog.findViewById<TextView>(android.R.id.message)?.text}")
        }
    }

}
