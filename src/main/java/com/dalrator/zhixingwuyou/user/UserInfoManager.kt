/*
 * Declares the UserInfoManager singleton, an object with no members or state.
 */
package com.dalrator.zhixingwuyou.user

object UserInfoManager
