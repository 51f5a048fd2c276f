/*
 * Binds FollowListBean rows to follow_item views, showing the avatar drawable, user name,
 * description and a follow or unfollow label. It does not handle button taps itself; it passes
 * them to the adapter's item-child click listener with the row position.
 */
package com.live.worldmusic.setting.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.FollowListBean

class FollowListAdapter(data: MutableList<FollowListBean>) :
    BaseQuickAdapter<FollowListBean, FollowListAdapter.ViewHolder>(R.layout.follow_item, data) {

    override fun convert(holder: ViewHolder, item: FollowListBean) {
        holder.followImgAvatar.setImageResource(item.avatar)
        holder.followUserName.text = item.userName
        holder.followDesTv.text = item.des
        // Only 1 and 2 set a label, so any other value leaves whatever text a recycled view last
        // showed.
        when (item.isFollow) {
            1 -> {
                holder.followBtn.text = context.getString(R.string.music_follow)
            }

            2 -> {
                holder.followBtn.text = context.getString(R.string.music_unfollow)
            }
        }

        holder.followBtn.setOnClickListener {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being removed, so
            // the listener must check the index before using it.
            getOnItemChildClickListener()?.onItemChildClick(this, it, holder.adapterPosition)
        }
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Each !! makes holder creation fail at once if the layout lacks that id.
         */
        val followImgAvatar = itemView.findViewById<ImageView>(R.id.follow_img_avatar)!!
        val followUserName = itemView.findViewById<AppCompatTextView>(R.id.follow_user_name)!!
        val followDesTv = itemView.findViewById<AppCompatTextView>(R.id.follow_des_tv)!!
        val followBtn = itemView.findViewById<AppCompatTextView>(R.id.follow_btn)!!
    }
}
