/*
 * Shows a fixed list of six recharge options in a vertical RecyclerView. initData builds the list
 * in code and hands it to a RechargeAdapter, and the back button only closes the screen.
 */
package com.live.worldmusic.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.worldmusic.R
import com.live.worldmusic.bean.RechargeInfoBean
import com.live.worldmusic.setting.adapter.RechargeAdapter

class MusicRechargeActivity : AppCompatActivity() {
    private val rechargeList = ArrayList<RechargeInfoBean>()
    private lateinit var adapter: RechargeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_recharge)
        findViewById<AppCompatTextView>(R.id.recharge_back_btn).setOnClickListener {
            finish()
        }
        initData()
    }

    private fun initData() {
        // Clearing first keeps the list at six entries even if initData runs more than once.
        rechargeList.clear()
        // Each entry pairs an integer with a string, and the entries are listed in ascending order
        // of the integer.
        rechargeList.add(RechargeInfoBean(60, "0.99"))
        rechargeList.add(RechargeInfoBean(1000, "19.9"))
        rechargeList.add(RechargeInfoBean(2000, "29.9"))
        rechargeList.add(RechargeInfoBean(5000, "49.9"))
        rechargeList.add(RechargeInfoBean(8000, "79.9"))
        rechargeList.add(RechargeInfoBean(10000, "100.00"))
        adapter = RechargeAdapter(rechargeList)
        findViewById<RecyclerView>(R.id.recharge_rc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recharge_rc).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recharge_rc).adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
