package com.garbevel.boleditor.models

import java.util.ArrayList

/**
 * All fields are non-null; links holds zero or more entries.
 */
data class BolApiCeMarkingResponse(  // Result from calling the setCEMarking call
    val processStatusId: String,
    val eventType: String,
    val description:String,
    val status: String,
    val createTimestamp: String,
    val links: ArrayList<Links>
)
