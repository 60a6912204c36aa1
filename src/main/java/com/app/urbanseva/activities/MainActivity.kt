/*
 * Shows a splash over a WebView that loads the configured URL, and hides the splash when a page
 * finishes. onCreate starts splash progress on a worker thread with a main-looper Handler, checks
 * Play services, observes the Firebase token, asks once for camera and microphone, and routes page
 * permission requests to the UI thread.
 */
package com.app.urbanseva.activities

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import com.app.urbanseva.R
import com.app.urbanseva.util.AppConstants
import com.app.urbanseva.util.AppHelper
import com.app.urbanseva.util.PrefManager
import com.app.urbanseva.viewmodels.NotificationViewModel

class MainActivity : AppCompatActivity() {

    var progressCount = 0
    lateinit var splashProgress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        splashProgress = findViewById(R.id.splashProgress)
        // The handler is bound to the main looper, so anything the worker thread posts through it
        // runs on the UI thread.
        Thread(ProgressRunnable(this, Handler(Looper.getMainLooper()))).start()

        AppHelper.isGooglePlayServiceAvailable(this)

        ViewModelProviders.of(this).get(NotificationViewModel::class.java)
            .getFirebaseToken().observe(this, TokenObserver)

        val prefs = PrefManager(this)
        // The flag is set right after asking, whatever the answer, so the system prompt appears
        // only on the first start.
        if (!prefs.isPermissionAsked(AppConstants.IS_PERMISSION_ASKED)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                AppConstants.PERMISSION_REQUEST_CODE
            )
            prefs.setPermissionAsked(AppConstants.IS_PERMISSION_ASKED, true)
        }

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Any finished page, including an error page, hides the splash, and nothing shows
                // it again.
                findViewById<View>(R.id.splash).visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest?) {
                // onPermissionRequest may be called off the UI thread, so the grant is posted
                // there.
                runOnUiThread(PermissionGrantRunnable(request))
            }
        }
        webView.loadUrl(getString(R.string.web_url))
    }

}
