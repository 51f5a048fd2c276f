/*
 * Binds RechargeInfoBean rows to recharge_item views, showing the taken amount and the price with
 * a dollar sign in front.
 */
package com.live.worldmusic.setting.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.worldmusic.R
import com.live.worldmusic.bean.RechargeInfoBean

class RechargeAdapter(data: ArrayList<RechargeInfoBean>) :
    BaseQuickAdapter<RechargeInfoBean, RechargeAdapter.ViewHolder>(R.layout.recharge_item, data) {

    override fun convert(holder: ViewHolder, item: RechargeInfoBean) {
        holder.takenTv.text = item.taken.toString()
        // The price's string form follows "$", so a price of 4.99 shows as "$4.99".
        holder.priceTv.text = "$" + item.price
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The !! checks make a missing view id fail when the holder is created, not later while
         * binding.
         */
        val takenTv = itemView.findViewById<AppCompatTextView>(R.id.taken_tv)!!
        val priceTv = itemView.findViewById<AppCompatTextView>(R.id.price_tv)!!
    }
}
