package com.dalrator.zhixingwuyou.util

import java.math.BigDecimal

object NumUtil {
    // 默认保留两位小数的便捷方法
    fun divide(v1: Int, v2: Int): Float {
        // Example: divide(1, 3) gives 0.33.
        return divide(v1.toFloat(), v2.toFloat(), 2)
    }

    /**
     * 高精度除法运算
     * @param v1 被除数
     * @param v2 除数
     * @param scale 保留小数位数
     * @return 精确计算结果
     */
    fun divide(v1: Float, v2: Float, scale: Int): Float {
        // A negative scale is treated as 0. A zero divisor makes BigDecimal throw
        // ArithmeticException.
        val scaleValue = if (scale < 0) 0 else scale
        return BigDecimal(v1.toString())
            .divide(BigDecimal(v2.toString()), scaleValue, BigDecimal.ROUND_HALF_UP)
            .toFloat()
    }
}
