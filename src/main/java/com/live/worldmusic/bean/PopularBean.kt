package com.live.worldmusic.bean

/**
 * Stored as Gson JSON under "popularBean" in the "music" preferences.
 */
data class PopularBean(var popularListBeans: MutableList<PopularListBean>)
