/*
 * Holds the home screen state: a load state and banner and goods lists, empty by default.
 */
package com.dalrator.zhixingwuyou.business.home.state

import com.dalrator.zhixingwuyou.base.IUiState
import com.dalrator.zhixingwuyou.base.bean.State

data class HomeState(
    var state: State = State.LOADING,
    var bannerInfo: List<Any> = emptyList(),
    var recommendGoodsList: List<Any> = emptyList()
) : IUiState
