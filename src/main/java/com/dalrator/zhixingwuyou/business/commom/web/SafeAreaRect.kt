package com.dalrator.zhixingwuyou.business.commom.web

/**
 * Safe-area insets in dp, sent to the web pages inside SafeArea.
 */
class SafeAreaRect(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0)
