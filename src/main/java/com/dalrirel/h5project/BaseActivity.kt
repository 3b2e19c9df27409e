/*
 * Base activity that applies the status-bar style, sets the layout and then calls the subclass's
 * initView and initData, in that order, during onCreate.
 */
package com.dalrirel.h5project

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    open val hasActionBar = false
    open val registerEventBus = false
    open val darkStatusBar = true
    val mActivity: BaseActivity by lazy { this }

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.compat(this, darkStatusBar)
        // A zero layout id skips setContentView, so such subclasses must build their own views in
        // initView.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()
}
