package com.dalrator.zhixingwuyou.business.commom.web

import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.user.bean.UserInfo

/**
 * The current user and device pushed to the web pages as one JSON object.
 */
class DeviceAndUser(var userInfo: UserInfo? = null, var device: Device? = null)
