// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), which no registry here serves:
// the popup's layout is inflated into this view, which a Dialog shows over the current activity.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo = PopupInfo()
    private var dialog: Dialog? = null

    protected abstract fun getImplLayoutId(): Int

    /** Where the popup sits on the screen. */
    protected abstract val popupGravity: Int

    /** Runs once, after the layout is inflated and before the popup is first shown. */
    protected open fun onCreate() {}

    /** Runs after the popup was dismissed. */
    protected open fun onDismiss() {}

    open fun show(): BasePopupView {
        val shown = dialog ?: Dialog(context).also {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            onCreate()
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(this)
            it.setOnDismissListener { onDismiss() }
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.window?.setGravity(popupGravity)
            dialog = it
        }
        shown.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside)
        shown.window?.setSoftInputMode(
            (if (popupInfo.isMoveUpToKeyboard) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) or
                (if (popupInfo.autoOpenSoftInput) WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                else WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        )
        shown.show()
        val width = if (popupGravity == Gravity.BOTTOM) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        shown.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
