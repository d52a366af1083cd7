package com.dalrator.zhixingwuyou.base

/**
 * UI状态
 */
interface IUiState
