/*
 * Mutable holder of a version, an app name and an optional LanguageH5.
 */
package com.dalrator.zhixingwuyou.business.commom.web

class AppInfoH5(var version: String = "", var appName: String = "", var language: LanguageH5? = null)
