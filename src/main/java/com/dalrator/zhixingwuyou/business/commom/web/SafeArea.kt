/*
 * Mutable pair of an optional Int height and an optional SafeAreaRect, both null by default.
 */
package com.dalrator.zhixingwuyou.business.commom.web

class SafeArea(
    var height: Int? = null,
    var safeArea: SafeAreaRect? = null
)
