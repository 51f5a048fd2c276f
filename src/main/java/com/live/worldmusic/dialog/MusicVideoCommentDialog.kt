/*
 * Bottom sheet that collects one comment and hands the trimmed text to the callback from
 * setOnListener. Blank input, including whitespace only, shows a toast and leaves the dialog open.
 * Any other text is passed on, and the dialog closes.
 */
package com.live.worldmusic.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.live.worldmusic.R
import com.live.worldmusic.dialog.base.AbstractBottomDialog
import com.live.worldmusic.utils.ToastUtils

class MusicVideoCommentDialog(context: Context) : AbstractBottomDialog(context) {
    private var listener:((String)->Unit)?=null
    fun setOnListener(callback:(String)->Unit){
        this.listener = callback
    }
    override fun setContentLayout(): Int {
        return R.layout.music_video_comment_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatTextView>(R.id.music_continue_btn).setOnClickListener {
            val videoCommentEt =
                findViewById<AppCompatEditText>(R.id.video_comment_et)
            // Trimming first means "  hi " is delivered as "hi", and "   " is treated as empty.
            val comment = videoCommentEt.text.toString().trim()
            if (comment.isBlank()) {
                ToastUtils.showToast(context, context.getString(R.string.music_input_comment))
                return@setOnClickListener
            }
            listener?.invoke(comment)
            dismiss()
        }
    }
}
