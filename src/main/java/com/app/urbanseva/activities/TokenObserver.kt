/*
 * As a LiveData observer, logs each token value it receives, including null.
 */
package com.app.urbanseva.activities

import androidx.lifecycle.Observer
import com.app.urbanseva.util.Studio

internal object TokenObserver : Observer<String> {

    override fun onChanged(token: String?) {
        Studio.log("TESTINGG Token:- ",token)
    }
}
