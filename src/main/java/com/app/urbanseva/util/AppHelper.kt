/*
 * Static helpers: a Play Services check that may show a resolution dialog, a formatted current
 * timestamp, and a random integer used as a stored notification's id.
 */
package com.app.urbanseva.util

import android.content.Context
import android.text.format.DateFormat

import com.app.urbanseva.activities.MainActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import java.util.Calendar
import java.util.Random

class AppHelper {

    companion object{

        fun isGooglePlayServiceAvailable(context: Context){

            val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            val status: Int = googleApiAvailability.isGooglePlayServicesAvailable(context)
            if (status != ConnectionResult.SUCCESS) {
                if (googleApiAvailability.isUserResolvableError(status)) {
                    // The cast throws unless the context is a MainActivity; the dialog is shown
                    // only for errors the user can resolve.
                    googleApiAvailability.getErrorDialog(context as MainActivity,  status, 2404).show()
                }
            }

        }

        fun getCurrentTime():String {
            val timeFormat = "dd-MMM hh:mm aaa"
            val calendar = Calendar.getInstance()
            val time = DateFormat.format(timeFormat, calendar.time) as String
            Studio.log("TESTINGG ", "Time = $time")
            return time
        }

        fun getRandomNo(): Int {
            val random = Random()
            // nextInt(Int.MAX_VALUE - 999) returns 0 to Int.MAX_VALUE - 1000, so adding 999 gives
            // 999 to Int.MAX_VALUE - 1 without overflow.
            return random.nextInt(Int.MAX_VALUE - 999) + 999
        }

    }

}
