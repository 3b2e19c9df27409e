/*
 * Shows a dialog whose settings all live in a Builder, which collects layout, style, width share,
 * gravity, margin and cancel flags; create or show hands the Builder to the dialog. onCreate sets
 * the Builder's lazily inflated view as content and then runs the inflate callbacks. onStart
 * applies gravity, bottom offset, width and cancel flags each time the dialog starts.
 */
package com.dalrirel.h5project

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

class CustomDialog(context: Context, val builder: Builder) : Dialog(context, builder.styleRes) {

    private val mDefaultWidth = builder.width

    override fun onStart() {
        super.onStart()
        setWidthByScreen()
        //点击外部是否取消
        setCancelable(builder.cancelable)
        // cancelable covers the back key, while outCancelable separately decides whether a touch
        // outside the window dismisses.
        setCanceledOnTouchOutside(builder.outCancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(builder.view)
        initView()
    }

    /**
     * 设置宽度
     */
    private fun setWidthByScreen() {
        window?.setGravity(builder.gravity)
        // A bottomMargin of zero leaves the window attributes untouched; any other value is
        // written to attributes.y, an offset measured from the gravity set just above.
        if (builder.bottomMargin != 0) {
            val attrs = window?.attributes
            attrs?.y = builder.bottomMargin
            window?.attributes = attrs
        }
        // With width 0.9 on a 720 px screen the window becomes 648 px wide; its height wraps the
        // content.
        window?.setLayout((ScreenUtils.getScreenWidth(context) * mDefaultWidth).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun initView() {
        // The interface listener runs before the lambda; either one may be null and is then
        // skipped.
        builder.onInflateListener?.inflate(this, builder.view)
        builder.onInflate?.invoke(this, builder.view)
    }

    /**
     * Runs the block at once against the Builder's view instead of storing it; the view is
     * inflated here if nothing has read it yet.
     */
    fun onInflate(block: (DialogInterface, View) -> Unit) {
        block(this, builder.view)
    }

    override fun dismiss() {
        super.dismiss()
    }

    interface OnInflateListener {
        fun inflate(dialog: DialogInterface, view: View)
    }

    class Builder constructor(private val activity: Activity) {
        /**底部间距*/
        var bottomMargin = 0
        var layoutResId: Int = 0
        /**
         * Inflated on first read with a null parent, so layoutResId must be set before anything
         * reads view. Every dialog built from this Builder receives this same view object.
         */
        val view by lazy { LayoutInflater.from(activity).inflate(layoutResId, null) }
        var onInflateListener: OnInflateListener? = null
        var onInflate: ((DialogInterface, View) -> Unit)? = null

        /**
         * 弹窗样式
         */
        var styleRes = R.style.dialog_common
        /**
         * 屏幕宽度占比 默认占宽度的3/4
         */
        var width = 0.75f

        /**是否在队列显示*/
        var queue: Boolean = false

        /**
         * 是否可取消
         */
        var cancelable = true

        var outCancelable = true

        var gravity = Gravity.CENTER


        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setOutCancelable(cancelable: Boolean): Builder {
            this.outCancelable = cancelable
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setLayoutId(layoutResId: Int): Builder {
            this.layoutResId = layoutResId
            return this
        }

        /**
         * Reading view here forces inflation, so setLayoutId must come first; if the id is not in
         * the layout, findViewById returns null and this call throws.
         */
        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        fun setQueue(inQueue: Boolean): Builder {
            this.queue = inQueue
            return this
        }

        fun onInflate(l: OnInflateListener): Builder {
            this.onInflateListener = l
            return this
        }

        fun onInflate(block: (DialogInterface, View) -> Unit): Builder {
            this.onInflate = block
            return this
        }

        fun setStyle(styleRes: Int): Builder {
            this.styleRes = styleRes
            return this
        }

        fun setWidthByScreen(width: Float): Builder {
            this.width = width
            return this
        }

        fun create(): CustomDialog {
            return CustomDialog(activity, this)
        }

        /**
         * Builds a new dialog and shows it only while the activity is not finishing; the dialog is
         * returned either way.
         */
        fun show(): CustomDialog {
            val dialog = CustomDialog(activity, this)
            if (!activity.isFinishing && !dialog.isShowing) {
                dialog.show()
            }
            return dialog
        }
    }
}
