package com.dalrator.zhixingwuyou.util

// 验证结果类
data class ValidationResult(
    val isValid: Boolean,
    val errors: List<String>
)
