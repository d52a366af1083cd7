/*
 * Mutable device record; its defaults are empty strings and a zero count.
 */
package com.dalrator.zhixingwuyou.business.commom.web

class DeviceH5(var id: String = "", var name: String = "", var deviceCount: Int = 0)
