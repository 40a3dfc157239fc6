/*
 * Groups a product's attributes and assets under one language code.
 */
package com.garbevel.boleditor.models

data class ProductContent(
    val language: String,
    val attributes: Attributes,
    val assets: Assets
    )
