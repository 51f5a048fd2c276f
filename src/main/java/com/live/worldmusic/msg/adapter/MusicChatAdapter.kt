/*
 * Draws chat rows in two layouts chosen by item type: 1 for received rows and 2 for sent rows,
 * both registered in init. For each row, convert casts the item to ChatBean and uses its
 * message_type to show either the text view or the voice block. The data is the caller's own list,
 * so the caller adds items and then notifies.
 */
package com.live.worldmusic.msg.adapter

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.ChatBean

class MusicChatAdapter(data: MutableList<MultiItemEntity>,activity: Activity) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * isDestroy checks the activity passed to it, whose parameter hides this field.
     */
    var mActivity: Activity = activity
    init {
        addItemType(1, R.layout.chat_recieve_item)
        addItemType(2, R.layout.chat_send_item)
    }
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Rows of any view type other than 1 or 2 are left unbound.
        when (helper.itemViewType) {
            1 -> run {
                val res = item as ChatBean
                val receiveMessage = helper.getView<AppCompatTextView>(R.id.recieve_content)
                val voiceItem = helper.getView<LinearLayoutCompat>(R.id.voice_item)
                val playBtn = helper.getView<CheckBox>(R.id.play_voice)
                // message_type 1 shows the text view and hides the voice block; any other value
                // does the reverse, but the text is still set in both cases.
                if (res.message_type == 1) {
                    receiveMessage.visibility = View.VISIBLE
                    voiceItem.visibility = View.GONE
                    receiveMessage.text = res.content
                } else {
                    receiveMessage.visibility = View.GONE
                    voiceItem.visibility = View.VISIBLE
                    receiveMessage.text = res.content
                }

            }

            2 -> run {
                val res = item as ChatBean
                val sendMessage = helper.getView<AppCompatTextView>(R.id.send_content)
                val voiceItem = helper.getView<LinearLayoutCompat>(R.id.voice_item)
                val playBtn = helper.getView<CheckBox>(R.id.play_voice)
                // Same rule as for received rows, applied to the send layout's text view.
                if (res.message_type == 1) {
                    sendMessage.visibility = View.VISIBLE
                    voiceItem.visibility = View.GONE
                    sendMessage.text = res.content
                } else {
                    sendMessage.visibility = View.GONE
                    voiceItem.visibility = View.VISIBLE
                    sendMessage.text = res.content
                }
            }
        }
    }
    fun isDestroy(mActivity: Activity): Boolean {
        // && binds tighter than ||, so isDestroyed is checked only on API 17 or later, where it
        // exists; a finishing activity returns true on any version.
        return mActivity.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed
    }
}
