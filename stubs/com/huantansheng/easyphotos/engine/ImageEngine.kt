// Stand-in for EasyPhotos' image engine type (com.huantansheng.easyphotos.engine), which no
// registry here serves. The system's picker shows the images here, so the album calls no member.
package com.huantansheng.easyphotos.engine

interface ImageEngine
