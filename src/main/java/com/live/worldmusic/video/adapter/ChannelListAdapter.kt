/*
 * Binds ChannelListBean items to channel_item rows that show a cover, a member count, a name and a
 * description. The ViewHolder caches the four views, and convert sets each of them on every bind,
 * so values from a recycled row's previous channel are overwritten.
 */
package com.live.worldmusic.video.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.ChannelListBean

import java.io.File

class ChannelListAdapter(data:MutableList<ChannelListBean>):
    BaseQuickAdapter<ChannelListBean,ChannelListAdapter.ViewHolder>(R.layout.channel_item,data) {

    inner class ViewHolder(itemView: View):BaseViewHolder(itemView){
        val ivItem:ImageView=itemView.findViewById(R.id.iv_item)
        val channelPersonNumIv:AppCompatTextView=itemView.findViewById(R.id.channel_person_num_iv)
        val channelName:AppCompatTextView=itemView.findViewById(R.id.channel_name)
        val channelDesTv:AppCompatTextView=itemView.findViewById(R.id.channel_des_tv)
    }

    override fun convert(holder: ViewHolder, item: ChannelListBean) {
        // A blank or null cover uses defaultCover. Otherwise cover is loaded as a local file, with
        // music_avatar shown while loading and if the load fails.
        if(item.cover.isNullOrBlank()){
            holder.ivItem.setImageResource(item.defaultCover)
        }else{
            Glide.with(context)
                .load(File(item.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar)
                .error(R.drawable.music_avatar)
                .into(holder.ivItem)
        }
        // The count is capped for display: 1000 shows as "999+", while 999 shows as "999".
        if(item.userNum>999){
            holder.channelPersonNumIv.text="999+"
        }else{
            holder.channelPersonNumIv.text=item.userNum.toString()
        }
        // Visibility is set in both branches because the row may be recycled from a channel whose
        // name was hidden, or one whose name was shown.
        if(item.channel_name.isNullOrBlank()){
            holder.channelName.visibility=View.GONE
        }else{
            holder.channelName.visibility=View.VISIBLE
            holder.channelName.text=item.channel_name
        }
        if(item.channel_des.isNullOrBlank()){
            holder.channelDesTv.visibility=View.GONE
        }else{
            holder.channelDesTv.visibility=View.VISIBLE
            holder.channelDesTv.text=item.channel_des
        }
    }
}
