/*
 * Drives the launch flow from SplashActivity: the agreement dialog and its links, the timed
 * hand-off to MainActivity, and the remote config that sets MainActivity's static flags. Each test
 * launches through the manifest's launcher filter via Host and advances time with Host.run, which
 * also reaps finishing activities and starts services.
 */
package com.dalrirel.h5project

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var backend: File

    @Before
    fun setUp() {
        // A new backend folder and reset flags for each test, because MainActivity's flags are
        // process-wide and keep values from earlier tests.
        backend = Host.serve()
        MainActivity.SHOW_HOME_AD = false
        MainActivity.SHOW_DETAIL_AD = false
        MainActivity.SHOW_MW_DOWNLOAD_DIALOG = false
        MainActivity.MW_DOWNLOAD_URL = ""
    }

    private fun serveConfig(status: Int, zsUrl: String) {
        // Writes the register-setting response the backend serves. A status other than 1 makes the
        // converter throw, so the app ignores this data.
        File(backend, "register-setting.json").writeText("""{"msg":"m","status":$status,"data":{"agreement":"",
            "policy":"","zs_url":"$zsUrl","invite_code":0,"app_ad_type":2,"speed_test_status":0,"xyx_status":0,
            "zs_status":1,"exclude_ad_type":[],"app_ad_position":[1,4]}}""")
    }

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /**
     * Class name of the next started activity, or null when nothing was started or the intent has
     * no component.
     */
    private fun nextActivity(): String? = Host.nextIntent()?.component?.className

    @Test
    fun agreeingHandsOffAfterTwoSecondsAndALaterLaunchShowsNoDialog() {
        val splash = Host.launch()
        assertTrue(splash is SplashActivity)
        assertTrue((dialogView(R.id.tv_content) as TextView).text.contains("2333乐园《用户注册协议》和《隐私政策》各条款。"))
        dialogView(R.id.tv_ok).performClick()
        // The hand-off is expected at 2 s after agreeing: nothing by 1950 ms, MainActivity by 2050
        // ms.
        Host.run(1950)
        assertNull(nextActivity())
        Host.run(100)
        assertEquals(MainActivity::class.java.name, nextActivity())
        assertTrue(splash.isFinishing)
        assertFalse(PreferencesHelper.isShowUserAgreement())

        // Agreement is stored now, so the second launch shows no dialog and hands off sooner:
        // nothing by 1450 ms, MainActivity by 1550 ms.
        Host.launch()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        Host.run(1450)
        assertNull(nextActivity())
        Host.run(100)
        assertEquals(MainActivity::class.java.name, nextActivity())
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = Host.launch()
        dialogView(R.id.tv_exit).performClick()
        assertTrue(splash.isFinishing)
        assertTrue(PreferencesHelper.isShowUserAgreement())
    }

    private fun openLink(text: String): WebViewActivity {
        val content = dialogView(R.id.tv_content) as TextView
        val spanned = content.text as Spanned
        val start = spanned.indexOf(text)
        // single() requires exactly one clickable span over the link text. Clicking it starts
        // WebViewActivity, which Host.create then builds.
        spanned.getSpans(start, start + text.length, ClickableSpan::class.java).single().onClick(content)
        return Host.create(Host.nextIntent()!!) as WebViewActivity
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        Host.launch()
        val policy = openLink("《隐私政策》")
        assertEquals("隐私政策", policy.findViewById<TextView>(R.id.tv_title).text)
        // The page text is expected through loadDataWithBaseURL, so its data is checked instead of
        // a loaded address.
        val page = shadowOf(policy.findViewById<X5WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("本协议是您（用户）"))
        policy.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(policy.isFinishing)

        assertEquals("用户注册协议", openLink("《用户注册协议》").findViewById<TextView>(R.id.tv_title).text)
    }

    @Test
    fun servedConfigSetsTheFlagsAndRoutesThroughTheSplashAd() {
        serveConfig(1, "http://127.0.0.1/mw")
        Host.launch()
        dialogView(R.id.tv_ok).performClick()
        val deadline = System.currentTimeMillis() + 10000
        // Polls with plain sleeps, for up to 10 s, without advancing the looper, until the config
        // has set the URL.
        while (MainActivity.MW_DOWNLOAD_URL.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("http://127.0.0.1/mw", MainActivity.MW_DOWNLOAD_URL)
        assertTrue(MainActivity.SHOW_HOME_AD)
        assertFalse(MainActivity.SHOW_DETAIL_AD)
        assertTrue(MainActivity.SHOW_MW_DOWNLOAD_DIALOG)

        // 2050 ms passes the 2 s hand-off. With this config, the next activity is TTAdActivity
        // instead of MainActivity.
        Host.run(2050)
        val ad = Host.create(Host.nextIntent()!!) as TTAdActivity
        // 50 ms lets the ad's load callback, posted to the main looper, run before the countdown
        // is read.
        Host.run(50)
        val countdown = ad.findViewById<TextView>(R.id.tv_countdown)
        assertEquals("跳过 5", countdown.text)
        // One second later the countdown is expected to drop by one, from 5 to 4.
        Host.run(1000)
        assertEquals("跳过 4", countdown.text)
        // Tapping the countdown skips the ad and starts MainActivity.
        countdown.performClick()
        assertEquals(MainActivity::class.java.name, nextActivity())
    }

    @Test
    fun errorEnvelopeChangesNothing() {
        // Status 0 makes the converter throw, so the flags keep their setUp values. The agreement
        // is set as accepted, so no dialog interrupts.
        serveConfig(0, "http://127.0.0.1/mw")
        PreferencesHelper.setShowUserAgreement(false)
        Host.launch()
        // A real-time sleep without idling the looper, followed by 1550 ms of Host.run, which
        // covers the 1.5 s hand-off for an accepted agreement.
        Thread.sleep(1500)
        Host.run(1550)
        assertEquals(MainActivity::class.java.name, nextActivity())
        assertFalse(MainActivity.SHOW_HOME_AD || MainActivity.SHOW_MW_DOWNLOAD_DIALOG)
        assertEquals("", MainActivity.MW_DOWNLOAD_URL)
    }
}
