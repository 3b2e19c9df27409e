package com.dalrirel.h5project

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows HTML passed in the "url" extra as page content, with the "title" extra as header.
 */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarLightMode(this, true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        // The "url" extra is loaded as an HTML string, not fetched as an address; the user-agreement
        // link passes only a title, so that page loads with no content.
        findViewById<X5WebView>(R.id.webView).loadDataWithBaseURL(null, intent.getStringExtra("url"), "text/html", "utf-8", null)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
