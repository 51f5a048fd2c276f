// Stand-in for CompressHelper (com.nanchen.compresshelper), which no registry here serves:
// an image is decoded scaled down to fit the maximum size and written in the given format and
// quality into the given folder under the given name.
package com.nanchen.compresshelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import kotlin.math.min

class CompressHelper private constructor(private val builder: Builder) {

    /**
     * The compressed copy, or null when the source can't be decoded or written.
     */
    fun compressToFile(file: File): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val scale = min(1f, min(builder.maxWidth / bounds.outWidth, builder.maxHeight / bounds.outHeight))
        val width = (bounds.outWidth * scale).toInt().coerceAtLeast(1)
        val height = (bounds.outHeight * scale).toInt().coerceAtLeast(1)
        // Decode at the largest power-of-two reduction that still covers the target size.
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) sample *= 2
        val decoded = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val bitmap = Bitmap.createScaledBitmap(decoded, width, height, true)
        val folder = File(builder.destinationDirectoryPath ?: builder.context.cacheDir.path)
        folder.mkdirs()
        val out = File(folder, builder.fileName ?: file.name)
        return try {
            val written = out.outputStream().use { bitmap.compress(builder.compressFormat, builder.quality, it) }
            if (written) out else null
        } catch (e: IOException) {
            null
        }
    }

    class Builder(internal val context: Context) {
        internal var maxWidth = 720f
        internal var maxHeight = 960f
        internal var quality = 80
        internal var fileName: String? = null
        internal var compressFormat = Bitmap.CompressFormat.JPEG
        internal var destinationDirectoryPath: String? = null

        fun setMaxWidth(maxWidth: Float) = apply { this.maxWidth = maxWidth }
        fun setMaxHeight(maxHeight: Float) = apply { this.maxHeight = maxHeight }
        fun setQuality(quality: Int) = apply { this.quality = quality }
        fun setFileName(fileName: String?) = apply { this.fileName = fileName }
        fun setCompressFormat(compressFormat: Bitmap.CompressFormat) = apply { this.compressFormat = compressFormat }
        fun setDestinationDirectoryPath(path: String?) = apply { this.destinationDirectoryPath = path }
        fun build() = CompressHelper(this)
    }
}
