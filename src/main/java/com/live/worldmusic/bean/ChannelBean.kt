package com.live.worldmusic.bean

/**
 * Stored as Gson JSON under "channelBean" in the "music" preferences.
 */
data class ChannelBean(var channelListBeans: MutableList<ChannelListBean>)
