/*
 * UI intent for the home screen, whose only case is LoadAction.
 */
package com.dalrator.zhixingwuyou.business.home.action

import com.dalrator.zhixingwuyou.base.IUiIntent

sealed class HomeAction : IUiIntent {

    object LoadAction : HomeAction()
}
