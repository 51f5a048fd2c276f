@file:JvmName("MusicMainActivityKt")

package com.live.worldmusic

import com.live.worldmusic.video.MusicVideoFragment

/**
 * File-private instance, separate from the one MusicMainActivity creates and shows.
 */
private val musicVideoFragment: MusicVideoFragment = MusicVideoFragment.newInstance()
