/*
 * Compile-time constants in a companion object: the preferences file name, the preference keys and
 * the request codes.
 */
package com.app.urbanseva.util

class AppConstants {

    companion object{

        const val SHARED_PREF_NAME  = "urban_seva"
        const val IS_PERMISSION_ASKED  = "isPermissionAsked"
        const val IS_FIRST_TIME  = "is_first_time"

        const val PERMISSION_REQUEST_CODE = 101
        const val PERMISSION_REQUEST_CODE_CAMERA = 102
        const val REQUEST_CODE_DOC_UPLOAD = 501
        const val REQUEST_CODE_CAPTURE_PIC = 502

    }

}
