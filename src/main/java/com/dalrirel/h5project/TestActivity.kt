/*
 * Two buttons each open MainActivity and differ only in the boolean extra "key": false for
 * btn_local and true for btn_web.
 */
package com.dalrirel.h5project

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

class TestActivity : AppCompatActivity(R.layout.activity_test) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No intent flags are set, so each tap stacks a new MainActivity above this screen, which
        // stays open underneath.
        findViewById<Button>(R.id.btn_local).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity, MainActivity::class.java).apply {
                    putExtra("key", false)
                })
            }
        })
        findViewById<Button>(R.id.btn_web).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@TestActivity, MainActivity::class.java).apply {
                    putExtra("key", true)
                })
            }
        })
    }
}
