/*
 * Checks MainActivity under Robolectric through the Host helpers: the splash and WebView setup,
 * the splash progress and slow-internet notice, permission granting on the UI thread, the one-time
 * permission request, the Play services error dialog, and the logged token failure. Each test
 * starts a fresh activity and drives the main looper by hand wherever background work has to post
 * results.
 */
package com.app.urbanseva

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebView
import android.widget.TextView
import com.app.urbanseva.util.AppConstants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun splashStaysUntilTheConfiguredPageHasLoaded() {
        val activity = Host.startMainActivity()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val splash = activity.findViewById<View>(R.id.splash)

        assertEquals(View.VISIBLE, splash.visibility)
        assertEquals(activity.getString(R.string.web_url), shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        shadowOf(webView).webViewClient.onPageFinished(webView, activity.getString(R.string.web_url))
        assertEquals(View.GONE, splash.visibility)
    }

    @Test
    fun splashProgressShowsSlowInternetNoticeAndStopsAt98() {
        val activity = Host.startMainActivity()
        val notice = activity.findViewById<TextView>(R.id.tvSlowInternet)

        assertTrue(Host.runUntil { activity.splashProgress.progress > 0 })
        assertEquals(View.GONE, notice.visibility)

        // Jumping the count to 90 skips the slow climb; the test then expects the bar to settle at
        // 98 and show the notice.
        activity.progressCount = 90
        assertTrue(Host.runUntil { activity.splashProgress.progress == 98 })
        assertEquals(View.VISIBLE, notice.visibility)
        // Runs the looper another half second with no exit condition, to show that the count does
        // not go past 98.
        Host.runUntil(500) { false }
        assertEquals(98, activity.progressCount)
    }

    @Test
    fun pagePermissionRequestIsGrantedOnTheUiThread() {
        val activity = Host.startMainActivity()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val asked = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        var granted: Array<String>? = null
        val request = object : PermissionRequest() {
            override fun getOrigin() = Uri.EMPTY
            override fun getResources() = asked
            override fun deny() {}
            override fun grant(resources: Array<String>) {
                if (Looper.myLooper() == Looper.getMainLooper()) granted = resources
            }
        }

        // The callback runs on a worker thread that is joined, so any grant must have been posted
        // to the main looper rather than run inline, and granted stays null until the looper is
        // idled.
        Thread { shadowOf(webView).webChromeClient.onPermissionRequest(request) }.apply { start() }.join()
        assertNull(granted)

        assertTrue(Host.runUntil { granted != null })
        assertArrayEquals(asked, granted)
    }

    @Test
    fun cameraAndMicrophoneAreAskedForOnlyOnTheFirstStart() {
        val first = shadowOf(Host.startMainActivity()).lastRequestedPermission
        assertEquals(AppConstants.PERMISSION_REQUEST_CODE, first.requestCode)
        assertArrayEquals(
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            first.requestedPermissions
        )

        // The second start in the same test sees the stored flag, so no request is made.
        assertNull(shadowOf(Host.startMainActivity()).lastRequestedPermission)
    }

    @Test
    fun missingPlayServicesShowTheErrorDialog() {
        Host.startMainActivity()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Robolectric has no Play services, so the availability check is expected to show its
        // error dialog.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.contains("Google Play services"))
    }

    @Test
    fun failedTokenRequestIsLoggedAndTheAppKeepsRunning() {
        val activity = Host.startMainActivity()

        assertTrue(Host.runUntil {
            // Under Robolectric the token request is expected to fail; the tag includes the
            // trailing space the repository uses.
            ShadowLog.getLogsForTag("TESTINGG ").any { it.msg.startsWith("Token request failed") }
        })
        assertFalse(activity.isFinishing)
    }

}
