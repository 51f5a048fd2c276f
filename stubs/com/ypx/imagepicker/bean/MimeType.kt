// Stand-in for YImagePicker's MimeType (com.ypx.imagepicker.bean), which no registry here serves.
package com.ypx.imagepicker.bean

enum class MimeType(val type: String) {
    VIDEO("video/*");

    companion object {
        @JvmStatic
        fun ofVideo(): Set<MimeType> = setOf(VIDEO)
    }
}
