package com.garbevel.boleditor.utils

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Builds the Retrofit clients. Each base URL is a system property, so a run can point the app at
 * other hosts: bol.login.url (token service), bol.api.url (Retailer API) and anb5.url (image share).
 */
object RetroFitClient {

    private val converterFactory = JacksonConverterFactory.create(jacksonObjectMapper())

    private fun client(baseUrl: String): Retrofit =
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(converterFactory).build()

    fun bolLoginClient(): Retrofit = client(System.getProperty("bol.login.url", "https://login.bol.com/"))

    fun bolApiClient(): Retrofit = client(System.getProperty("bol.api.url", "https://api.bol.com/"))

    fun anb5Client(): Retrofit = client(System.getProperty("anb5.url", "https://YOUR_ANB5_HOST/"))
}
