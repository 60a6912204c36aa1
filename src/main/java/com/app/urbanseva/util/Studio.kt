/*
 * Writes debug log lines, and a null message is logged as the text null.
 */
package com.app.urbanseva.util

import android.util.Log

class Studio {

    companion object{

        fun log(tag: String, message: String?){
            Log.d(tag, message.toString())
        }

    }

}
