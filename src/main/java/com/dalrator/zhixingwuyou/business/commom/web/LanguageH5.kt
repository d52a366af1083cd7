/*
 * Mutable holder of a single code string that defaults to empty.
 */
package com.dalrator.zhixingwuyou.business.commom.web

class LanguageH5(var code: String = "")
