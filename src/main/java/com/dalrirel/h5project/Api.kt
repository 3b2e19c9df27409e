/*
 * Retrofit endpoints for the update check and the initial config, each returning its payload
 * wrapped in DataResp.
 */
package com.dalrirel.h5project

import retrofit2.Call
import retrofit2.http.GET

interface Api {
    @GET("index.php?m=api&c=home&a=app_update_2333")
    fun checkUpdate(): Call<DataResp<AppLatestInfo>>

    @GET("v1/ly-game/register-setting")
    fun getInitConfig(): Call<DataResp<InitConfigEntity>>
}
