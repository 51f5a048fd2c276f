/*
 * Runs the app's main screen: a three-tab bar that swaps among video, recent and setting fragments
 * in one container, and first-run seeding of demo data into the "music" preferences. onCreate
 * builds the tabs and fragments first, then checks the stored popular and channel JSON and
 * rewrites either one from built-in lists when it is absent or empty. Each fragment is added once
 * and afterwards only hidden or shown, with the visible one tracked in currentFragment. Fragments
 * are tagged with their class names, so a recreated activity finds and reuses them instead of
 * adding duplicates.
 */
package com.live.worldmusic

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.live.worldmusic.bean.ChannelBean
import com.live.worldmusic.bean.ChannelListBean
import com.live.worldmusic.bean.PopularBean
import com.live.worldmusic.bean.PopularListBean
import com.live.worldmusic.msg.MusicRecentFragment
import com.live.worldmusic.setting.MusicSettingFragment
import com.live.worldmusic.utils.SharedPreferencesHelper
import com.live.worldmusic.video.MusicVideoFragment

private val musicVideoFragment: MusicVideoFragment = MusicVideoFragment.newInstance()

class MusicMainActivity : AppCompatActivity() {

    // 声明音乐视频碎片
    private var musicVideoFragment: MusicVideoFragment? = null

    // 声明当前碎片
    private var currentFragment: Fragment? = null

    // 声明碎片列表
    private val fragmentList = arrayListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_main)
        // FragmentTransaction.commit is asynchronous, so the add requested here runs only after
        // onCreate has returned.
        initFragment()
        initData()
        // The "refresh" extra is only printed; nothing else in this class reads it.
        val refresh = intent.getBooleanExtra("refresh", false)
        println("==================>refresh:$refresh")

    }

    // Each of the two keys is rewritten from the built-in lists only when no bean comes out of its
    // JSON or the bean's list is null or empty, so data already stored is left as is.
    private fun initData() {
        val msh = SharedPreferencesHelper(this, "music")
        val popularJson = msh.getSharedPreference("popularBean", "")
        val channelJson =  msh.getSharedPreference("channelBean", "")
        val popularBean = Gson().fromJson(popularJson.toString(), PopularBean::class.java)
        println("==================>refresh1:$popularJson")

        // A null bean and a bean with a null or empty list take the same path: the four built-in
        // entries are serialised and put under "popularBean".
        if(popularBean == null) {
            val text = Gson().toJson(PopularBean(setPopularData()))
            msh.put("popularBean", text)
        } else {
            if (popularBean.popularListBeans==null||popularBean.popularListBeans.isEmpty()) {
                val text = Gson().toJson(PopularBean(setPopularData()))
                msh.put("popularBean", text)
            }
        }

        // The channel key follows the same rule, with an extra check on the raw stored value
        // before it is parsed.
        if(channelJson == null) {
            val text = Gson().toJson(ChannelBean(setChannelData()))
            msh.put("channelBean", text)
        } else {
            val channelBean = Gson().fromJson(channelJson.toString(), ChannelBean::class.java)
            if (channelBean == null) {
                val text = Gson().toJson(ChannelBean(setChannelData()))
                msh.put("channelBean", text)
            } else {
                if (channelBean.channelListBeans==null||channelBean.channelListBeans.isEmpty()) {
                    val text = Gson().toJson(ChannelBean(setChannelData()))
                    msh.put("channelBean", text)
                }
            }
        }

    }

    private fun setPopularData(): ArrayList<PopularListBean> {
        val list = arrayListOf<PopularListBean>()
        list.add(
            PopularListBean(
                R.drawable.user_photo_icon,
                "", 1, "Tinayork",
                "Dancer Party", 120,
                "It's a nice day today. I'm still very happy to go out and play.",
                200, 80, "android.resource://$packageName/${R.raw.video1}"
            ))
        list.add(
            PopularListBean(
                R.drawable.user_photo_icon1,
                "", 2, "Chosian",
                "Art Player", 10,
                "This is a very beautiful dance, come together!",
                130, 77, "android.resource://$packageName/${R.raw.video2}"
            ))
        list.add(
            PopularListBean(
                R.drawable.user_photo_icon2,
                "", 0, "Shella",
                "Rook Music", 60,
                "Injury is never comparable to pain!",
                600, 360, "android.resource://$packageName/${R.raw.video3}"
            ))
        list.add(
            PopularListBean(
                R.drawable.user_photo_icon3,
                "", 0, "Mikel jik",
                "Board Music", 9,
                "Burn passion, come on, let's burn together.",
                80, 2, "android.resource://$packageName/${R.raw.video4}"
            )
        )

        return list
    }

    // Builds four channels, each with its own list of entries taken from the popular data: the
    // first gets two, the second three, the third and fourth one each. Every list gets newly
    // constructed PopularListBean objects, so no entry object is shared between channels or with
    // setPopularData.
    private fun setChannelData(): ArrayList<ChannelListBean> {
        val list = arrayListOf<ChannelListBean>()
        val vs1 = arrayListOf<PopularListBean>()
        val vs2 = arrayListOf<PopularListBean>()
        val vs3 = arrayListOf<PopularListBean>()
        val vs4 = arrayListOf<PopularListBean>()
        vs1.add(
            PopularListBean(
                R.drawable.user_photo_icon,
                "", 1, "Tinayork",
                "Dancer Party", 120,
                "It's a nice day today. I'm still very happy to go out and play.",
                200, 80, "android.resource://$packageName/${R.raw.video1}"
            ))
        vs1.add(
            PopularListBean(
                R.drawable.user_photo_icon3,
                "", 0, "Mikel jik",
                "Board Music", 9,
                "Burn passion, come on, let's burn together.",
                80, 2, "android.resource://$packageName/${R.raw.video4}"))

        vs2.add(
            PopularListBean(
                R.drawable.user_photo_icon1,
                "", 2, "Chosian",
                "Art Player", 10,
                "This is a very beautiful dance, come together!",
                130, 77, "android.resource://$packageName/${R.raw.video2}"
            ))
        vs2.add(
            PopularListBean(
                R.drawable.user_photo_icon3,
                "", 0, "Mikel jik",
                "Board Music", 9,
                "Burn passion, come on, let's burn together.",
                80, 2, "android.resource://$packageName/${R.raw.video4}"
            ))
        vs2.add(
            PopularListBean(
                R.drawable.user_photo_icon2,
                "", 0, "Shella",
                "Rook Music", 60,
                "Injury is never comparable to pain!",
                600, 360, "android.resource://$packageName/${R.raw.video3}"
            ))

        vs3.add(
            PopularListBean(
                R.drawable.user_photo_icon2,
                "", 0, "Shella",
                "Rook Music", 60,
                "Injury is never comparable to pain!",
                600, 360, "android.resource://$packageName/${R.raw.video3}"
            ))

        vs4.add(
            PopularListBean(
                R.drawable.user_photo_icon3,
                "", 0, "Mikel jik",
                "Board Music", 9,
                "Burn passion, come on, let's burn together.",
                80, 2, "android.resource://$packageName/${R.raw.video4}"
            ))

        // The raw audio resources music1 to music4 go with the entry lists vs1 to vs4 in the same
        // order.
        list.add(ChannelListBean(R.drawable.channel_icon, "", 1200, "Myksim", "", R.raw.music1, vs1))
        list.add(ChannelListBean(R.drawable.channel_icon_1, "", 200, "Tinayork", "Dancer Party", R.raw.music2, vs2))
        list.add(ChannelListBean(R.drawable.channel_icon_2, "", 800, "Heros", "Hot Jazz", R.raw.music3, vs3))
        list.add(ChannelListBean(R.drawable.channel_icon_3, "", 700, "Daniel", "Injury dance", R.raw.music4, vs4))

        return list
    }

    private fun initFragment() {
        // 创建一个 tab 选项卡列表
        val entityList = ArrayList<CustomTabEntity>()
        // Titles are empty strings, so only the selected and unselected icons tell the tabs apart.
        entityList.add(TabEntity("", R.drawable.music_select_video, R.drawable.music_unselect_video))
        entityList.add(TabEntity("", R.drawable.music_select_msg, R.drawable.music_unselect_msg))
        entityList.add(TabEntity("", R.drawable.music_select_setting, R.drawable.music_unselect_setting))
        findViewById<CommonTabLayout>(R.id.tab_layout).setTabData(entityList)

        // 给选项卡设置点击事件监听器
        findViewById<CommonTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // A position with no matching fragment is ignored.
                if (position >= fragmentList.size) return
                switchFragment(fragmentList[position])
            }

            // Tapping the tab that is already active does nothing.
            override fun onTabReselect(position: Int) {}
        })

        // After a recreation the fragment manager has restored the fragments under their tags, so
        // those are reused instead of adding new ones beside them.
        val manager = supportFragmentManager
        musicVideoFragment = manager.findFragmentByTag(MusicVideoFragment::class.java.name) as MusicVideoFragment?
            ?: MusicVideoFragment.newInstance()
        // 往碎片列表依次添加视频、最近、设置碎片
        fragmentList.add(musicVideoFragment!!)
        fragmentList.add(manager.findFragmentByTag(MusicRecentFragment::class.java.name) ?: MusicRecentFragment.newInstance())
        fragmentList.add(manager.findFragmentByTag(MusicSettingFragment::class.java.name) ?: MusicSettingFragment.newInstance())
        // A restored fragment on screen stays current, matching the tab that CommonTabLayout
        // restores. Otherwise nothing is hidden and the video fragment becomes the first shown.
        currentFragment = fragmentList.firstOrNull { it.isAdded && !it.isHidden }
        if (currentFragment == null) switchFragment(fragmentList[0])

    }

    // A fragment that is not yet added is added under its class name as tag, which is what
    // initFragment looks up after recreation. A fragment that is already added is only shown, so
    // its view and state stay in place while it is hidden.
    private fun switchFragment(targetFragment: Fragment) {
        // 获取碎片管理器的事务操作器
        val transaction = supportFragmentManager.beginTransaction()

        // On first showing, any current fragment is hidden in the same transaction, so the hide
        // and the add take effect together.
        if (!targetFragment.isAdded) {
            // 当前为首次显示该碎片
            if (currentFragment != null) {
                // 隐藏当前碎片
                transaction.hide(currentFragment!!)
            }
            // 添加帧布局的碎片
            transaction.add(R.id.main_content, targetFragment, targetFragment.javaClass.name)
            // 通知碎片管理器提交碎片事务
            transaction.commit()
        } else {
            // 隐藏当前碎片，显示目标碎片
            transaction.hide(currentFragment!!)
                .show(targetFragment)
                .commitAllowingStateLoss()
        }
        // 设置当前碎片为目标碎片
        currentFragment = targetFragment
    }

    // A plain holder that CommonTabLayout queries for each tab's title and icon resource ids.
    inner class TabEntity(title: String, selectedIcon: Int, unSelectedIcon: Int) : CustomTabEntity {
        val title: String
        private val selectedIcon: Int
        private val unSelectedIcon: Int

        init {
            this.title = title
            this.selectedIcon = selectedIcon
            this.unSelectedIcon = unSelectedIcon
        }

        override fun getTabTitle(): String {
            return title
        }

        override fun getTabSelectedIcon(): Int {
            return selectedIcon
        }

        override fun getTabUnselectedIcon(): Int {
            return unSelectedIcon
        }
    }

    // The back key is consumed, so pressing back on this screen does not leave it; all other keys
    // get the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }



}
