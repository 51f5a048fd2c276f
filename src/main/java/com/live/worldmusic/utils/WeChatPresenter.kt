package com.live.worldmusic.utils

import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * The presenter handed to ImagePicker when a video is picked.
 */
class WeChatPresenter : IPickerPresenter
