/*
 * Attribute entry that pairs an id string with its Values.
 */
package com.garbevel.boleditor.models

data class Attributes(
    val id: String,
    val values: Values
)
