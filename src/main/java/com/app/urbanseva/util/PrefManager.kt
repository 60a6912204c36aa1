/*
 * Reads and writes typed values in the private urban_seva SharedPreferences file. Writes use
 * apply, so they update memory at once and reach disk in the background.
 */
package com.app.urbanseva.util

import android.content.Context
import android.content.SharedPreferences

class PrefManager(mContext: Context) {

    private val sharedPreferences : SharedPreferences
    init {
        sharedPreferences = mContext.getSharedPreferences(AppConstants.SHARED_PREF_NAME,Context.MODE_PRIVATE)
    }

    fun setStringValue(name: String, value: String){
        sharedPreferences.edit().putString(name, value).apply()
    }

    fun getStringValue(name: String): String?{
        // A missing key reads as an empty string rather than null.
        return sharedPreferences.getString(name,"")
    }

    fun setBooleanValue(name: String, value: Boolean){
        sharedPreferences.edit().putBoolean(name, value).apply()
    }

    fun getBooleanValue(name: String): Boolean?{
        // A missing boolean reads as true here, while isPermissionAsked defaults to false.
        return sharedPreferences.getBoolean(name,true)
    }

    fun setPermissionAsked(name : String, value :Boolean){
        sharedPreferences.edit().putBoolean(name, value).apply()
    }

    fun isPermissionAsked(name : String) : Boolean{
       return sharedPreferences.getBoolean(name, false)
    }

}
