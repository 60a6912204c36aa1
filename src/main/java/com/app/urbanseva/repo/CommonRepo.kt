/*
 * Asks Firebase for the instance token and returns the LiveData at once. The value arrives later
 * from the completion listener; if the request fails, it stays unset and the failure is only
 * logged.
 */
package com.app.urbanseva.repo

import androidx.lifecycle.MutableLiveData

import com.app.urbanseva.util.Studio
import com.google.firebase.iid.FirebaseInstanceId

class CommonRepo {

    fun fetchFirebaseTokenId(): MutableLiveData<String> {
        val token = MutableLiveData<String>()
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                token.value = task.result?.token
            } else {
                Studio.log("TESTINGG ", "Token request failed: " + task.exception)
            }
        }
        return token
    }

}
