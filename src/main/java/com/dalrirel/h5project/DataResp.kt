package com.dalrirel.h5project

import java.io.Serializable

/**
 * Response envelope pairing msg and status with a typed data payload.
 */
data class DataResp<Data>(val msg: String, val status: Int, val data: Data) : Serializable
