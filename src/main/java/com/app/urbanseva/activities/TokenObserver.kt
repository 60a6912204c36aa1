package com.app.urbanseva.activities

import androidx.lifecycle.Observer
import com.app.urbanseva.util.Studio

internal object TokenObserver : Observer<String> {

    override fun onChanged(t: String?) {
        Studio.log("TESTINGG Token:- ",t)
    }
}
