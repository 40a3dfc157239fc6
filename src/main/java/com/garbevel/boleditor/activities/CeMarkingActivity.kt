/*
 * Lets the user scan a product EAN, photograph its CE marking with the phone camera, upload the
 * photo through Anb5APIService, and then post the EAN with the stored image's URL through
 * BolAPIService. The steps must run in order. Enter in the EAN field stores the code and enables
 * the camera button. The camera result is named and uploaded, which enables the post button. The
 * post button fetches the image URL and sends the marking. The fields scannedEan, ceImageName and
 * ceImage carry data between these steps; network calls run on an IO scope and UI changes return
 * through runOnUiThread.
 */
package com.garbevel.boleditor.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.garbevel.boleditor.databinding.ActivityCemarkingBinding
import com.garbevel.boleditor.models.Anb5ApiResponse
import com.garbevel.boleditor.models.BolApiCeMarkingResponse
import com.garbevel.boleditor.models.BolApiLoginResponse
import com.garbevel.boleditor.preferences.ApiTokenPreferencesHelper
import com.garbevel.boleditor.utils.Anb5APIService
import com.garbevel.boleditor.utils.BolAPIService

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CeMarkingActivity : AppCompatActivity(), View.OnKeyListener, View.OnClickListener {

    companion object {
        const val CLIENT_ID = "YOUR_CLIENT_ID"
        const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
        const val ANB5_API_KEY = "YOUR_ANB5_API_KEY"
    }

    /**
     * Holds the bearer token; it is read before each post attempt and overwritten after a
     * successful login.
     */
    lateinit var apiTokenPreferences: ApiTokenPreferencesHelper
    lateinit var inputProductEan: EditText
    lateinit var buttonOpenCamera: Button
    lateinit var buttonPostCeMarking: Button
    lateinit var textProcessId: TextView
    /**
     * Every network call in this class is launched here, off the main thread, so any view change
     * made from it goes through runOnUiThread.
     */
    private val networkScope = CoroutineScope(Dispatchers.IO)
    /**
     * One request code shared by the permission request and the camera intent; onActivityResult
     * matches on it.
     */
    private val cameraRequest = 101
    private var ceImage: Bitmap? = null
    /**
     * Stays empty until a photo result arrives, and the post step refuses to start while it is
     * empty.
     */
    private var ceImageName: String = ""
    /**
     * Set only by Enter in the EAN field; it is used both inside the image name and as the EAN
     * sent in the post.
     */
    private var scannedEan: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCemarkingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        inputProductEan = binding.inputCemarkingProductEan
        buttonOpenCamera = binding.buttonCemarkingCamera
        buttonPostCeMarking = binding.buttonCemarkingPostCEMark
        textProcessId = binding.textCemarkingProcessId

        // Iedere keer controle of camera permissie is ingeschakeld
        if (ContextCompat.checkSelfPermission(this.applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Asked again on every create while the permission is still denied.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), cameraRequest)
        }

        inputProductEan.setOnKeyListener(this)
        buttonOpenCamera.setOnClickListener(this)
        buttonPostCeMarking.setOnClickListener(this)

        apiTokenPreferences = ApiTokenPreferencesHelper(this)
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {

        if (view == inputProductEan) {
            // een enter na de ean scan zou de button 'buttonOpenCamera' enabled moeten zetten
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                // Example: a scanner types 8712345678901 then Enter; on key-up the trimmed code is
                // stored, the text is selected so the next scan replaces it, and the camera button
                // is enabled.
                if (inputProductEan.length() > 0) {
                    scannedEan = inputProductEan.text.trim().toString()

                    inputProductEan.setSelection(0, inputProductEan.text.trim().length)
                    buttonOpenCamera.isEnabled = true
                }

                // Enter key-up is consumed even when the field is empty; key-down and all other
                // keys return false so the EditText still handles them.
                return true
            }
        }

        return false
    }

    override fun onClick(view: View?) {
        // open telefoon camera
        if (view == buttonOpenCamera) {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            startActivityForResult(cameraIntent, cameraRequest)
            // Disabled until the next Enter, so each scanned EAN leads to one camera launch.
            buttonOpenCamera.isEnabled = false
            return
        }

        // 1e API post naar storage API
        if (view == buttonPostCeMarking) {
            // Disabled at once so repeated taps cannot start parallel posts; after the early
            // return below it stays disabled until another upload succeeds.
            buttonPostCeMarking.isEnabled = false

            // Validatie controle 'ceImageName', bij het maken van API post url
            if (ceImageName.isEmpty()) {
                Log.e("CeMarkingActivity", "'CeImageName' voor het ophalen van de Image url is leeg/ empty")
                return
            }

            // The outer coroutine orders the steps: each call runs in a child launch, join waits
            // for it, and the result comes back through a captured local variable.
            networkScope.launch {
                var getCEImageUrlResponse: Anb5ApiResponse? = null

                val getCEImageUrlJob = networkScope.launch {
                    val anb5APIService = Anb5APIService()
                    getCEImageUrlResponse = anb5APIService.getCEImageUrl(ANB5_API_KEY, ceImageName)
                }

                getCEImageUrlJob.join()

                // Validatie controle 1e response API storage
                if (getCEImageUrlResponse == null || getCEImageUrlResponse!!.state == "Failed") {
                    Log.e("CeMarkingActivity", "Response op 'getCEImageUrl' van 'Anb5Api' is mislukt of leeg")
                    return@launch
                }

                val imageUrl = getCEImageUrlResponse!!.url
                if (imageUrl.isNullOrEmpty()) {
                    Log.e("CeMarkingActivity", "ImageUrl is niet gegenereerd/leeg")
                    return@launch
                }

                // loop voor het ophalen van een nieuwe token
                for (n in 1..3) {
                    // bol API CeMarking post
                    var postCEMarkingResponse: Pair<Int, BolApiCeMarkingResponse?>? = null

                    val ceMarkingJob = networkScope.launch {
                        val apiService = BolAPIService()
                        // Read inside each attempt so a token saved by the login branch is used on
                        // the next pass.
                        val token = "Bearer " + apiTokenPreferences.get()

                        postCEMarkingResponse = apiService.postCEMarking(token, scannedEan, imageUrl)
                    }

                    ceMarkingJob.join()

                    // status code 2: token verlopen
                    if (postCEMarkingResponse != null && postCEMarkingResponse!!.first == 2) {

                        println("reload token")
                        // bol API Login
                        var loginRequestResponse: BolApiLoginResponse? = null

                        val loginJob = networkScope.launch {
                            val apiService = BolAPIService()
                            loginRequestResponse = apiService.requestToken(CLIENT_ID, CLIENT_SECRET)
                        }

                        loginJob.join()

                        // Validatie controle bol API login response
                        if (loginRequestResponse == null) {
                            runOnUiThread {
                                Toast.makeText(this@CeMarkingActivity, "API Login mislukt!!", Toast.LENGTH_LONG).show()
                            }
                            break
                        }

                        // nieuwe token opslaan
                        if (loginRequestResponse!!.access_token != null) {
                            apiTokenPreferences.set(loginRequestResponse!!.access_token!!)
                        }

                        continue
                    }

                    // status code 3: een andere fout
                    if (postCEMarkingResponse == null || postCEMarkingResponse!!.first == 3) {
                        println("error")
                        break
                    }

                    // succes update 'textProcessId'
                    runOnUiThread { textProcessId.text = postCEMarkingResponse?.second?.processStatusId }
                    break
                }
            }
        }
    }

    // Antwoord van aanroep naar telefoon camera
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the camera request with a non-null Intent is handled; anything else falls through
        // to the error log at the end.
        if (requestCode == cameraRequest && data != null) {
            // Validatie controle op 'ceImage' response
            // het object ontvangen van de foto
            val imageData = data.extras?.get("data")
            if (imageData == null) {
                Log.e("CeMarkingActivity", "Image data is leeg")
                return
            }
            ceImage = imageData as Bitmap

            // bereken naam voor 'ceImage'
            ceImageName = "CE_E" + scannedEan + "_D" + SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date());

            // Uploads the bitmap under the computed name; only a non-null, non-"Failed" response
            // enables the post button.
            networkScope.launch {
                var uploadCEImageResponse: Anb5ApiResponse? = null

                val uploadCEImageJob = networkScope.launch {
                    val anb5APIService = Anb5APIService()
                    uploadCEImageResponse = anb5APIService.uploadCEImage(ANB5_API_KEY, ceImageName, ceImage)
                }

                uploadCEImageJob.join()

                if (uploadCEImageResponse == null || uploadCEImageResponse!!.state == "Failed") {
                    Log.e("CeMarkingActivity", "Response op 'uploadCeImage' naar 'Anb5Api' is mislukt of leeg")

                    return@launch
                }

                runOnUiThread { buttonPostCeMarking.isEnabled = true }
            }

            // Skips the error log below, which only runs for unmatched requests or missing data.
            return
        }

        Log.e("CeMarkingActivity", "Camera data request is niet gelukt")
    }
}
