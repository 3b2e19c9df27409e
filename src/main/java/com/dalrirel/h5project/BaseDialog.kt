/*
 * Gives subclass dialogs a fixed lifecycle. onCreate sets the layout from getLayoutId, then calls
 * initView and then initData. onStart sizes the window to a share of the screen width and applies
 * the cancel flags from the overridable fields.
 */
package com.dalrirel.h5project

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout

abstract class BaseDialog(context: Context, styleRes: Int = R.style.dialog_common) : Dialog(context, styleRes) {
    open val mDefaultWidth = 0.75f
    open val mCancelAble = true

    override fun onStart() {
        super.onStart()
        // onStart runs each time the dialog is shown, so the width and cancel flags are applied
        // again on every show.
        setWidthByScreen()
        //点击外部是否取消
        setCancelable(mCancelAble)
        setCanceledOnTouchOutside(mCancelAble)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
    }

    /**
     * 设置宽度
     */
    private fun setWidthByScreen() {
        window?.setLayout(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 获得屏幕宽度
     */
    open fun getScreenWidth(): Int {
        // With mDefaultWidth 0.75 and a 1080 px wide screen this gives 810; toInt drops any
        // fraction.
        return (ScreenUtils.getScreenWidth(context) * mDefaultWidth).toInt()
    }

    /**
     * 获取内容布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化布局显示
     */
    protected abstract fun initView()

    open fun initData() {

    }
}
