/*
 * Retrofit interface for one image-share endpoint. A multipart POST uploads an image and a GET
 * looks one up by its name query. Both calls send the key in an Api-Key header, and both wrap the
 * parsed reply in a Response.
 */
package com.garbevel.boleditor.interfaces

import com.garbevel.boleditor.models.Anb5ApiResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Anb5API {
    @POST("site/api/imageshare.php")
    @Multipart
    suspend fun postCEImage(@Header("Api-Key") key: String, @Part image: MultipartBody.Part) : Response<Anb5ApiResponse>

    @GET("site/api/imageshare.php")
    @Headers("Content-Type: application/json",
            "Accept: application/json")
    suspend fun getCEImage(@Header("Api-Key") key: String, @Query("name") name: String): Response<Anb5ApiResponse>

}
