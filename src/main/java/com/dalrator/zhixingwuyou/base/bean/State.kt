/*
 * Enumerates four states: loading, success, error and empty.
 */
package com.dalrator.zhixingwuyou.base.bean

enum class State {
    LOADING, SUCCESS, ERROR, EMPTY
}
