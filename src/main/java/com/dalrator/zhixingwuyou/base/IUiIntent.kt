package com.dalrator.zhixingwuyou.base

/**
 * 用户意图
 */
interface IUiIntent
