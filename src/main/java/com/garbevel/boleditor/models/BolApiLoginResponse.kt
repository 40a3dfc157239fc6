/*
 * Holds the login reply's token fields, which Jackson maps from the snake_case JSON keys shown.
 */
package com.garbevel.boleditor.models

import com.fasterxml.jackson.annotation.JsonProperty

data class BolApiLoginResponse(

    @JsonProperty("access_token")
    val access_token: String,

    @JsonProperty("token_type")
    val token_type: String,

    @JsonProperty("expires_in")
    val expires_in: Int,

    @JsonProperty("scope")
    val scope: String,

)
