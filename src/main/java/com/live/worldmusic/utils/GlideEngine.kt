package com.live.worldmusic.utils

import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * The image engine handed to the EasyPhotos album; one shared instance.
 */
class GlideEngine private constructor() : ImageEngine {
    companion object {
        private val engine by lazy { GlideEngine() }

        @JvmStatic
        fun getInstance(): GlideEngine? = engine
    }
}
