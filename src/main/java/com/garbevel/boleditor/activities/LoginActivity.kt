/*
 * Shows a login screen whose client id and secret fields are filled from constants and then
 * locked. Pressing the button requests an API token on an IO coroutine. A non-null response has
 * its access token stored through ApiTokenPreferencesHelper before CeMarkingActivity starts, and a
 * null response shows a long toast. The views, scope and preferences helper are lateinit and only
 * assigned in onCreate, so nothing may touch them before it runs.
 */
package com.garbevel.boleditor.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garbevel.boleditor.databinding.ActivityLoginBinding
import com.garbevel.boleditor.preferences.ApiTokenPreferencesHelper
import com.garbevel.boleditor.utils.BolAPIService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {
    lateinit var networkScope: CoroutineScope
    lateinit var apiTokenPreferences: ApiTokenPreferencesHelper

    lateinit var buttonApiLogin: Button
    lateinit var inputClientId: EditText
    lateinit var inputClientSecret: EditText

    companion object {
        const val CLIENT_ID = "YOUR_CLIENT_ID"
        const val CLIENT_SECRET =
            "YOUR_CLIENT_SECRET"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        System.out.println("OnCreate")
        val binding = ActivityLoginBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Create scope in the Dispatchers.IO thread
        networkScope = CoroutineScope(Dispatchers.IO)
        apiTokenPreferences = ApiTokenPreferencesHelper(this)

        inputClientId = binding.inputLoginClientId
        inputClientSecret = binding.inputLoginClientSecret
        buttonApiLogin = binding.buttonLoginApiLogin

        // Each field is disabled right after being filled, so the user cannot change the values
        // the click handler sends.
        inputClientId.setText(CLIENT_ID)
        inputClientId.isEnabled = false
        inputClientSecret.setText(CLIENT_SECRET)
        inputClientSecret.isEnabled = false

        buttonApiLogin.setOnClickListener {
            networkScope.launch {
                val bolService = BolAPIService()

                // The text is read when the button is clicked, not when the activity is created.
                val clientId = inputClientId.text.toString()
                val clientSecret = inputClientSecret.text.toString()
                val tokenResponse = bolService.requestToken(clientId, clientSecret)
                // A null result from requestToken counts as a failed login; the toast goes through
                // runOnUiThread because this code runs on an IO thread.
                if (tokenResponse == null) {
                    runOnUiThread { Toast.makeText(this@LoginActivity, "API Login mislukt!!", Toast.LENGTH_LONG).show() }
                } else {
                    // The token is saved before the next screen opens, so it is already stored
                    // when that activity starts.
                    apiTokenPreferences.set(tokenResponse.access_token)
                    val intent = Intent(this@LoginActivity, CeMarkingActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        System.out.println("OnStart")
    }
}
