/*
 * Binds PopularListBean items to popular_item rows that show a cover, a user name, a video name,
 * an eyesNum count and an optional badge. The ViewHolder caches five views. On each bind, convert
 * loads the cover the same way as the channel adapters, fills the texts, and maps userType to a
 * badge drawable or hides the badge.
 */
package com.live.worldmusic.video.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.PopularListBean

import java.io.File

class PopularListAdapter(data:MutableList<PopularListBean>):
    BaseQuickAdapter<PopularListBean,PopularListAdapter.ViewHolder>(R.layout.popular_item,data) {

    inner class ViewHolder(itemView: View):BaseViewHolder(itemView){
        val ivItem:ImageView=itemView.findViewById(R.id.iv_item)
        val nameTv:AppCompatTextView=itemView.findViewById(R.id.user_name)
        val musicTypeTv:AppCompatTextView=itemView.findViewById(R.id.music_type_tv)
        val musicNumTv:AppCompatTextView=itemView.findViewById(R.id.music_num_tv)
        val musicTypeIv:AppCompatImageView=itemView.findViewById(R.id.music_type_iv)
    }

    override fun convert(holder: ViewHolder, item: PopularListBean) {
        println("============defaultCover:"+item.defaultCover)
        // A blank or null cover uses the defaultCover resource id. Otherwise cover is read as a
        // local file path, with music_avatar as both the placeholder and the error image.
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
        holder.nameTv.setText(item.userName)
        holder.musicTypeTv.setText(item.videoName)
        // Unlike the channel list, eyesNum is shown uncapped, so 1500 appears as "1500".
        holder.musicNumTv.setText(item.eyesNum.toString())
        // recycled holders may have the badge hidden, so show it again when a type is set
        when(item.userType){
            1->{
                holder.musicTypeIv.visibility=View.VISIBLE
                holder.musicTypeIv.setImageResource(R.drawable.music_hot)
            }
            2->{
                holder.musicTypeIv.visibility=View.VISIBLE
                holder.musicTypeIv.setImageResource(R.drawable.music_new)
            }
            else->holder.musicTypeIv.visibility=View.GONE

        }

    }
}
