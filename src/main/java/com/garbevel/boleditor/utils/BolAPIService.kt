package com.garbevel.boleditor.utils

import android.util.Log
import com.garbevel.boleditor.interfaces.BolAPI
import com.garbevel.boleditor.models.Assets
import com.garbevel.boleditor.models.Attributes
import com.garbevel.boleditor.models.BolApiCeMarkingResponse
import com.garbevel.boleditor.models.BolApiLoginResponse
import com.garbevel.boleditor.models.ProductContent
import com.garbevel.boleditor.models.Values
import java.io.IOException
import okhttp3.Credentials
import retrofit2.HttpException

class BolAPIService {

    /**
     * Asks the token service for a token with the client credentials as HTTP Basic credentials.
     * Returns null for non-2xx responses and for HTTP or I/O errors.
     */
    suspend fun requestToken(clientId: String, clientSecret: String): BolApiLoginResponse? {
        try {
            val bolClient = RetroFitClient.bolLoginClient().create(BolAPI::class.java)
            val userResponse = bolClient.getToken(Credentials.basic(clientId, clientSecret))
            if (userResponse.isSuccessful) {
                return userResponse.body()
            } else {
                return null
            }
        } catch (e: HttpException) {
            Log.e("BolAPIService", e.message ?: e.toString())
            return null
        } catch (e: IOException) {
            Log.e("BolAPIService", e.message ?: e.toString())
            return null
        }
    }

    /**
     * Posts the EAN and the image URL as product content. Answers Pair(1, body) on 2xx, Pair(2, null)
     * when the token is expired or unknown (401), Pair(3, null) on any other answer, and null for
     * HTTP or I/O errors.
     */
    suspend fun postCEMarking(token: String, ean: String, imageUrl: String): Pair<Int, BolApiCeMarkingResponse?>? {
        try {
            val bolClient = RetroFitClient.bolApiClient().create(BolAPI::class.java)
            val content = ProductContent("nl", Attributes("EAN", Values(ean)), Assets(imageUrl, ArrayList()))
            val userResponse = bolClient.setCEMarking(token, content)
            return when {
                userResponse.isSuccessful -> Pair(1, userResponse.body())
                userResponse.code() == 401 -> Pair(2, null)
                else -> Pair(3, null)
            }
        } catch (e: HttpException) {
            Log.e("BolAPIService", e.message ?: e.toString())
            return null
        } catch (e: IOException) {
            Log.e("BolAPIService", e.message ?: e.toString())
            return null
        }
    }
}
