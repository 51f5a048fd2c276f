/*
 * Bottom sheet offering two actions: submitting a typed report or blocking. The report button
 * needs non-blank text after trimming and shows a prompt toast otherwise. On success it shows a
 * confirmation toast and closes without calling the listener. The block button is the only path
 * that calls the setOnListener callback, then shows its own toast and closes.
 */
package com.live.worldmusic.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.live.worldmusic.R
import com.live.worldmusic.dialog.base.AbstractBottomDialog
import com.live.worldmusic.utils.ToastUtils

class MusicReportDialog(context: Context) : AbstractBottomDialog(context) {
    private var listener:(()->Unit)?=null
    fun setOnListener(callback: () -> Unit){
        this.listener = callback
    }
    override fun setContentLayout(): Int {
        return R.layout.music_report_dialog
    }
    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatImageView>(R.id.im_report_close).setOnClickListener {
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.im_report_btn).setOnClickListener {
            val trim = findViewById<AppCompatEditText>(R.id.im_et_report)?.text.toString().trim()
            if (trim.isBlank()){
                ToastUtils.showToast(context,context.getString(R.string.music_input_content))
                // Returning from the lambda skips dismiss, so the dialog stays open for the user
                // to type.
                return@setOnClickListener
            }
            ToastUtils.showToast(context,context.getString(R.string.music_report_over))
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.im_black_btn).setOnClickListener {
            // The callback runs before the toast and dismiss, so it fires while the dialog is
            // still showing.
            listener?.invoke()
            ToastUtils.showToast(context,context.getString(R.string.music_block_over))
            dismiss()
        }
    }
}
