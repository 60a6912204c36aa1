/*
 * When run on Lollipop or later, grants the web page's permission request for every resource it
 * asked for.
 */
package com.app.urbanseva.activities

import android.os.Build
import android.webkit.PermissionRequest

internal class PermissionGrantRunnable(private val request: PermissionRequest?) :
    Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            request!!.grant(request.resources)
        }
    }
}
