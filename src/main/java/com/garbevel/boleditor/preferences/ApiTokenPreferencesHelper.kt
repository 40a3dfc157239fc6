/*
 * Keeps one token string in app-private shared preferences, written by set and read back by get.
 */
package com.garbevel.boleditor.preferences

import android.content.Context

class ApiTokenPreferencesHelper (context: Context) {

    private val preferences =      context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    fun set(token: String) {
        val editor = preferences.edit()

        editor.putString(SP_TOKEN_KEY, token)
        // apply updates the in-memory copy at once and writes to disk in the background.
        editor.apply()
    }

    fun get(): String? {
        // Gives the empty string when nothing was saved.
        return preferences.getString(SP_TOKEN_KEY, "")
    }

    fun isEmpty(field: String?): Boolean {
        println(field)
        return  (field == null || field.isEmpty())
    }

    private companion object {
        @Deprecated("Should be a local string xml")
        const val SP_NAME = "bolApiToken"

        @Deprecated("Should be a local string xml")
        const val SP_TOKEN_KEY = "tokenKey"
    }


}
