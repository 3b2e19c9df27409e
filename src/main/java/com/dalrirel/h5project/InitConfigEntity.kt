/*
 * Holds startup configuration fields and turns their codes into show or hide decisions.
 */
package com.dalrirel.h5project

/**
 * A zs_status of 1 enables the download dialog. app_ad_position lists slot codes: 1 enables
 * splash, 4 or 5 home, 6 detail. For example, [4, 6] shows home and detail ads but no splash ad.
 */
data class InitConfigEntity(
        val agreement: String,
        val policy: String,
        val zs_url: String,
        val invite_code: Int,
        val app_ad_type: Int,
        val speed_test_status: Int,
        val xyx_status: Int,
        val zs_status: Int,
        val exclude_ad_type: List<Int>,
        val app_ad_position: List<Int>
) {
    /**
     * 弹窗
     * 1-弹窗
     */
    fun isShowDownloadMwDialog() = zs_status == 1

    /**
     * true-展示广告
     */
    fun isShowSplashAd(): Boolean = app_ad_position.contains(1)

    /**
     * true-展示广告
     */
    fun isShowHomeAd(): Boolean = app_ad_position.contains(4) || app_ad_position.contains(5)

    /**
     * true-展示广告
     */
    fun isShowDetailAd(): Boolean = app_ad_position.contains(6)
}
