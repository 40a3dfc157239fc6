/*
 * Carries one link: its relation, target and HTTP method.
 */
package com.garbevel.boleditor.models

data class Links(
    val rel:String,
    val href:String,
    val method: String)
