/*
 * Defines exactly two constants, COIN and TEM, in this order.
 */
package com.dalrator.zhixingwuyou.business.commom.bean

enum class UnitType {
    COIN, TEM
}
