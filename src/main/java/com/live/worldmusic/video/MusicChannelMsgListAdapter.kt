/*
 * Binds each ChannelMessageBean to a channel_msg_item row showing an avatar, a name and a message
 * text. The avatar is loaded by Glide from a local file path, or falls back to the bean's own
 * default drawable when no path is set.
 */
package com.live.worldmusic.video

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.ChannelMessageBean

import java.io.File

class MusicChannelMsgListAdapter(data: MutableList<ChannelMessageBean>):
    BaseQuickAdapter<ChannelMessageBean, MusicChannelMsgListAdapter.ViewHolder>(R.layout.channel_msg_item,data) {
    override fun convert(holder: ViewHolder, item: ChannelMessageBean) {
        // A null or blank cover uses the bean's defaultCover resource, so no Glide request is
        // made. Any other value is treated as a path to a file on disk, not as a URL.
        if (item.cover.isNullOrBlank()){
            holder.imgAvatar.setImageResource(item.defaultCover)
        }else{
            // The music_avatar drawable shows while the file loads, and also shows if the file is
            // missing or cannot be decoded.
            Glide.with(context)
                .load(File(item.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar)
                .error(R.drawable.music_avatar)
                .into(holder.imgAvatar)
        }
       holder.nameTv.text = item.name
        holder.contentTv.text = item.content
    }

    /**
     * Each holder looks up its three views once. The !! makes a layout that lacks any of these ids
     * fail when the holder is created, not later during binding.
     */
    inner class ViewHolder(itemView: View): BaseViewHolder(itemView) {

        val imgAvatar = itemView.findViewById<ImageView>(R.id.img_avatar)!!
        val nameTv = itemView.findViewById<AppCompatTextView>(R.id.name_tv)!!
        val contentTv = itemView.findViewById<AppCompatTextView>(R.id.content_tv)!!

    }
}
