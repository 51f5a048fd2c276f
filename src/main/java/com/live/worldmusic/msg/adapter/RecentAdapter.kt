/*
 * Binds each MessageBean to the recent_item layout. Its ViewHolder looks up the avatar, name,
 * preview and time views once per holder, so convert only assigns values.
 */
package com.live.worldmusic.msg.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.MessageBean

class RecentAdapter(data: ArrayList<MessageBean>) :
    BaseQuickAdapter<MessageBean, RecentAdapter.ViewHolder>(R.layout.recent_item, data) {

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        /**
         * Each `!!` throws when the holder is created if recent_item lacks that id.
         */
        val recentHead = itemView.findViewById<ImageView>(R.id.recent_head)!!
        val recentName = itemView.findViewById<AppCompatTextView>(R.id.recent_name)!!
        val recentMessage = itemView.findViewById<AppCompatTextView>(R.id.recent_message)!!
        val timeTv = itemView.findViewById<AppCompatTextView>(R.id.time_tv)!!
    }

    override fun convert(helper: ViewHolder, item: MessageBean) {
        // head is a drawable resource id, set directly as the image.
        helper.recentHead.setImageResource(item.head)
        helper.recentName.text = item.name
        helper.recentMessage.text = item.message
        helper.timeTv.text = item.time

    }

}
