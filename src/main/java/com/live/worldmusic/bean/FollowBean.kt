package com.live.worldmusic.bean

/**
 * Stored as Gson JSON under "following" in the "music" preferences.
 */
data class FollowBean(val followListBeans: MutableList<FollowListBean>)
