/*
 * JSON reply from the image-share API; any of its fields may be null.
 */
package com.garbevel.boleditor.models

data class Anb5ApiResponse(
    val process: String?,
    val state: String?,
    val message: String?,
    val url: String?,
    val file: String?,
    val type: String?,
    val name: String?
)
