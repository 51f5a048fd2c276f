/*
 * Binds PopularListBean items to channel_head_item rows that show only an avatar. Each ViewHolder
 * looks up the avatar view once, and convert runs on every bind to choose between a bundled
 * drawable and a local image file.
 */
package com.live.worldmusic.video.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.PopularListBean

import java.io.File

class ChannelHeadAdapter(data:MutableList<PopularListBean>):
    BaseQuickAdapter<PopularListBean,ChannelHeadAdapter.ViewHolder>(R.layout.channel_head_item,data) {

    inner class ViewHolder(itemView: View):BaseViewHolder(itemView){
        val channelPersonAvatar:ImageView=itemView.findViewById(R.id.channel_person_avatar)

    }

    override fun convert(holder: ViewHolder, item: PopularListBean) {
        // A null, empty or whitespace-only cover falls back to the defaultCover resource id. Any
        // other value is read as a file path and loaded by Glide, which caches it on disk and
        // shows music_avatar while loading or on failure.
        if(item.cover.isNullOrBlank()){
            holder.channelPersonAvatar.setImageResource(item.defaultCover)
        }else{
            Glide.with(context)
                .load(File(item.cover))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.music_avatar)
                .error(R.drawable.music_avatar)
                .into(holder.channelPersonAvatar)
        }
    }

}
