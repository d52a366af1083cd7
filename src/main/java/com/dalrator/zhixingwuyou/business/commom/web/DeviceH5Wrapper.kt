/*
 * Holds one optional DeviceH5 in a mutable property, null by default.
 */
package com.dalrator.zhixingwuyou.business.commom.web

class DeviceH5Wrapper(var device: DeviceH5? = null)
