/*
 * Retrofit interface with two calls. The first is a client-credentials token request whose
 * Authorization header the caller builds. The second POSTs ProductContent with the v8 retailer
 * media type. Both return the parsed body wrapped in a Response.
 */
package com.garbevel.boleditor.interfaces

import com.garbevel.boleditor.models.BolApiCeMarkingResponse
import com.garbevel.boleditor.models.BolApiLoginResponse
import com.garbevel.boleditor.models.ProductContent
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface BolAPI {
    @POST("token?grant_type=client_credentials")
    suspend fun getToken(@Header("Authorization") credentials: String): Response<BolApiLoginResponse>

    @POST("retailer/content/products")
    @Headers(
            "Content-Type: application/vnd.retailer.v8+json",
            "Accept: application/vnd.retailer.v8+json",
    )
    /**
     * The caller passes the whole Authorization value, so any scheme prefix must already be part
     * of the token string.
     */
    suspend fun setCEMarking(@Header("Authorization") token: String, @Body content: ProductContent): Response<BolApiCeMarkingResponse>
}
