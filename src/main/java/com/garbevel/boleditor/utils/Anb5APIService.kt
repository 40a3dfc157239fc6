/*
 * Fetches or uploads an image for a key through a Retrofit client, returning the response body on
 * success and null otherwise. HTTP and I/O exceptions are logged and also give null.
 */
package com.garbevel.boleditor.utils

import android.graphics.Bitmap
import android.util.Log
import com.garbevel.boleditor.interfaces.Anb5API
import com.garbevel.boleditor.models.Anb5ApiResponse
import java.io.ByteArrayOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException

class Anb5APIService {

    suspend fun getCEImageUrl(key:String,name:String): Anb5ApiResponse? {

        try {
            val anb5Client = RetroFitClient.anb5Client().create(Anb5API::class.java)
            val userResponse = anb5Client.getCEImage(key=key, name=name)
            // isSuccessful is true only for status codes 200 to 299; any other status gives null,
            // not an exception.
            if (userResponse.isSuccessful == true) {
                return userResponse.body()
            } else {
                return null
            }

        } catch (e: HttpException) {
            // Uses toString when the exception has no message.
            Log.e("ANB5APIService", e.message ?: e.toString())
            return null
        } catch (e: IOException) {
            Log.e("ANB5APIService", e.message ?: e.toString())
            return null
        }

    }

    suspend fun uploadCEImage(key: String, name: String, image: Bitmap?): Anb5ApiResponse? {
        try {
            val anb5Client = RetroFitClient.anb5Client().create(Anb5API::class.java)

            val outputStream = ByteArrayOutputStream()

            // A null image leaves the stream empty, so a zero-byte PNG part is still uploaded.
            if (image != null) {
                // PNG is lossless, so the quality value 100 is ignored.
                image.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }

            val byteArray = outputStream.toByteArray()

            val requestBody = RequestBody.create(MediaType.parse("image/png"), byteArray)

            val imagePart =
                MultipartBody.Part.createFormData("image", "$name.png", requestBody)

            val userResponse = anb5Client.postCEImage(key = key, image = imagePart)

            if (userResponse.isSuccessful == true) {
                return userResponse.body()
            } else {
                return null
            }
        } catch (e: HttpException) {
            Log.e("Anb5APIService", e.message ?: e.toString())
            return null
        } catch (e: IOException) {
            Log.e("ANB5APIService", e.message ?: e.toString())
            return null
        }
    }
}
