/*
 * Holds the latest-version info for the update dialog; isForce is true only when is_force is
 * exactly "1".
 */
package com.dalrirel.h5project

data class AppLatestInfo (
    val version: String,
    val vc: Int,
    val url: String,
    val content: String,
    val update_time: String,
    val is_force: String
) {
    val isForce: Boolean
        get() = is_force == "1"
}
