/*
 * Parcelable playback state: a position plus play and sound flags, defaulting to 0 and false.
 */
package com.dalrator.zhixingwuyou.business.user.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoControl(
    var position: Long = 0,
    var isPlay: Boolean = false,
    var isVoice: Boolean = false
) : Parcelable
