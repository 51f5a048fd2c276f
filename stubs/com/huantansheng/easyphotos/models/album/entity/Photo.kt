// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos.models.album.entity), which no
// registry here serves: a picked photo's file name and path.
package com.huantansheng.easyphotos.models.album.entity

import android.os.Parcel
import android.os.Parcelable

class Photo(val name: String, val path: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(source: Parcel) = Photo(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
