package com.live.worldmusic.bean

import java.io.Serializable

/**
 * One live channel. musicPath is a raw resource id, 0 for none; popularListBeans are the people
 * shown in its avatar row.
 */
data class ChannelListBean(
    val defaultCover: Int,
    val cover: String?,
    val userNum: Int,
    val channel_name: String,
    val channel_des: String,
    val musicPath: Int,
    val popularListBeans: MutableList<PopularListBean>
) : Serializable
