package com.garbevel.boleditor.models

/**
 * The value of one product attribute.
 */
data class Values(
    val value: String
)
