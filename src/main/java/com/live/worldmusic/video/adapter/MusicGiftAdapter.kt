/*
 * Binds MusicGiftBean items to music_gift_item rows, each showing a gift icon, a name and a price.
 * The ViewHolder looks up the three views once, and convert fills all of them on every bind, so no
 * field carries over from a recycled row.
 */
package com.live.worldmusic.video.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.MusicGiftBean

class MusicGiftAdapter(data:MutableList<MusicGiftBean>):
    BaseQuickAdapter<MusicGiftBean,MusicGiftAdapter.ViewHolder>(R.layout.music_gift_item,data) {

    inner class ViewHolder(itemView: View):BaseViewHolder(itemView){
        val giftIcon:AppCompatImageView=itemView.findViewById(R.id.gift_icon)
        val giftName:AppCompatTextView=itemView.findViewById(R.id.gift_name)
        val giftPrice:AppCompatTextView=itemView.findViewById(R.id.gift_price)
    }

    override fun convert(holder: ViewHolder, item: MusicGiftBean) {
        // giftIcn is used as a drawable resource id, not as a path or URL.
        holder.giftIcon.setImageResource(item.giftIcn)
        holder.giftName.setText(item.giftName)
        holder.giftPrice.setText(item.giftPrice.toString())
    }

}
