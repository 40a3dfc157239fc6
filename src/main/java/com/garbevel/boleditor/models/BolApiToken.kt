package com.garbevel.boleditor.models

/**
 * The token is nullable, so callers must handle a missing value.
 */
data class BolApiToken(
    val token: String? // token for API
)
