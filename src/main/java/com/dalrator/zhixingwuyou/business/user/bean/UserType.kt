/*
 * Role ids that UserInfo's role checks compare against roleId.
 */
package com.dalrator.zhixingwuyou.business.user.bean

const val USER_TYPE_SUPER = 1 //超级管理员
const val USER_TYPE_DEALER = 2 //经销商
const val USER_TYPE_NORMAL = 3 //普通用户
