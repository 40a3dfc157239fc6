/*
 * Asset entry that pairs one URL with its list of labels.
 */
package com.garbevel.boleditor.models

import java.util.ArrayList

data class Assets(
    val url: String,
    val labels: ArrayList<String>,
)
