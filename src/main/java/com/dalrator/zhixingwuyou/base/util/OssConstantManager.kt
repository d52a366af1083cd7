package com.dalrator.zhixingwuyou.base.util

import com.dalrator.zhixingwuyou.base.bean.OssConfig
import com.dalrator.zhixingwuyou.business.commom.bean.BaseConfig
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds the latest object-storage and base configs fetched by ConfigVM; replay = 1 keeps the last
 * one, so screens read it from replayCache.
 */
object OssConstantManager {
    /**
     * Until the first emit, replayCache is empty and a collector waits; after that each emit
     * replaces the one cached value.
     */
    val ossConfigFlow = MutableSharedFlow<OssConfig>(replay = 1)

    val baseConfigFlow = MutableSharedFlow<BaseConfig>(replay = 1)
}
