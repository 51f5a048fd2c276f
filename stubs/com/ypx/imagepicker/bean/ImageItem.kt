// Stand-in for YImagePicker's ImageItem (com.ypx.imagepicker.bean), which no registry here
// serves: a picked file's path.
package com.ypx.imagepicker.bean

class ImageItem(val path: String)
