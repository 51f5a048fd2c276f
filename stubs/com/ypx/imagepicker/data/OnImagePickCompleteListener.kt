// Stand-in for YImagePicker's result listener (com.ypx.imagepicker.data), which no registry here
// serves.
package com.ypx.imagepicker.data

import com.ypx.imagepicker.bean.ImageItem

fun interface OnImagePickCompleteListener {
    fun onImagePickComplete(items: ArrayList<ImageItem>)
}
