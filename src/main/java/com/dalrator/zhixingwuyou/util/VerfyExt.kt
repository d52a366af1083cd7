/*
 * Validates user-entered text for account, company and device forms. Each check is a String
 * extension that returns a ValidationResult holding a pass flag and a list of messages read from
 * string resources. Most checks stop at the first rule that fails and give one message, while
 * checkPwd collects every rule that fails. The character helpers at the end support the loops in
 * the name and device-name checks.
 */
package com.dalrator.zhixingwuyou.util

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils.getString
import com.dalrator.zhixingwuyou.R

/**
 * The rules run in order: length, then first character, then character set. So "1abc" fails on the
 * letter rule, and "ab_12" passes all three.
 */
fun String.checkUserName(): ValidationResult {
    val regex = Regex("^[a-zA-Z0-9_]+\$") // 包含字母、数字、下划线
    when {
        this.length !in 4..20 -> {
            return ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_length)))
        }

        !this.first().isLetter() -> {
            return ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_letter)))
        }

        !regex.matches(this) -> {
            return ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_user_name)))
        }

        else -> return ValidationResult(true, arrayListOf(""))
    }
}

fun String.checkPhoneNum(): ValidationResult {
    if (isEmpty())
        return ValidationResult(false, arrayListOf(getString(R.string.str_check_input)))

    // When the country flag is set, a number must be 11 digits, starting with 1 and then 3–9, as
    // in "13812345678". Otherwise any run of digits passes. Empty input has already returned.
    if (CountryDataManager.isInner) {
        return if (!this.matches(Regex("^1[3-9]\\d{9}$")))
            ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_phone)))
        else
            ValidationResult(true, arrayListOf(""))
    } else {
        return if (!TextUtils.isDigitsOnly(this))
            ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_phone)))
        else
            ValidationResult(true, arrayListOf(""))
    }
}

fun String.checkEmail(): ValidationResult {
    val pattern = "^[a-zA-Z0-9._%+\\-]+@[a-zA-Z0-9.\\-]+\\.[a-zA-Z]{2,}\$"
    return if (!matches(Regex(pattern)))
        ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_email)))
    else ValidationResult(true, arrayListOf(""))
}

fun String.checkCompanyName(): ValidationResult {
    // 公司名称为空时直接通过
    if (isBlank()) return ValidationResult(true, emptyList())

    // 长度校验：最小3个字符，最大150个字符
    if (length !in 3..150) {
        return ValidationResult(
            false,
            listOf(getString(R.string.str_company_name_length_tip)) // 如："公司名称长度应为3-150个字符"
        )
    }

    // 格式校验：允许字母、数字、下划线、空白、横线、点、逗号、中英文括号、顿号、中文、&符号
    val regex = Regex("^[\\w\\s\\-.,()（）、\\u4e00-\\u9fa5&]+$")
    return if (!regex.matches(this)) {
        ValidationResult(
            false,
            listOf(getString(R.string.str_company_name_tip)) // 如："公司名称包含非法字符"
        )
    } else {
        ValidationResult(true, emptyList())
    }
}

/**
 * The value must be exactly six ASCII letters or digits, so "ABC123", "ABCDEF" and "123456" all
 * pass.
 */
fun String.checkOrganizationCode(): ValidationResult {
    // 校验长度（6位）
    if (this.length != 6) {
        return ValidationResult(
            false,
            listOf(getString(R.string.str_orginzation_code_length_tip)) // 如："组织代码应为6位"
        )
    }

    // 校验格式（仅字母或数字）
    val regex = Regex("^[A-Za-z0-9]+$")
    return if (!regex.matches(this)) {
        ValidationResult(
            false,
            listOf(getString(R.string.str_organization_code_tip)) // 如："组织代码应包含字母和数字"
        )
    } else {
        ValidationResult(true, emptyList())
    }
}

/**
 * Length is checked before the loop. The loop rejects at the first character that is not an
 * ideograph, an ASCII letter or whitespace, so "Li Ming" passes and "O'Neil" fails at the
 * apostrophe.
 */
fun String.checkName(): ValidationResult {
    when {
        this.length !in 2..20 -> {
            return ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_length2)))
        }

        else -> {
            for (c in this.toCharArray()) {
                if (!c.isChinese() && !c.isLetter() && !c.isWhitespace())
                    return ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_name)))
            }
        }
    }
    return ValidationResult(true, arrayListOf(""))
}

fun String.checkPwd(): ValidationResult {
    val list=ArrayList<String>()

    // Each failed rule adds its own message, so "abcdefg" yields three: too short, no uppercase,
    // and no digit or special character.
    if (this.length<8) list.add(getString(R.string.str_check_tip_pwd_length))

    var hasLower = false
    var hasUpper = false
    for (char in this) {
        if (char.isLowerCase()) {
            hasLower = true
        }
        if (char.isUpperCase()) {
            hasUpper = true
        }
    }

    if(!hasLower||!hasUpper) list.add(getString(R.string.str_check_tip_pwd))

    var hasDigit = false
    var hasSpecial = false
    for (char in this) {
        if (char.isDigit()) {
            hasDigit = true
            break
        }
    }

    // A space counts as a special character. When the list appears in the message, the space is
    // replaced by the str_blank text so it can be seen.
    val specials="`~!@#\$%^&*()-_=+[{]}\\|;:'\",<.>/? "

    for (char in indices) {
        if (specials.contains(this[char])) {
            hasSpecial = true
            break
        }
    }
    if(!hasDigit&&!hasSpecial) list.add(getString(R.string.str_check_tip_pwd_digit,specials.replace(" ", getString(R.string.str_blank))))

    return ValidationResult(list.isEmpty(), if(list.isEmpty()) listOf(getString(R.string.str_check_tip_pwd_ok)) else list)
}

fun String.checkDeviceSn(): ValidationResult {
    if (this.length !in 12..20) return ValidationResult(
        false,
        arrayListOf(getString(R.string.str_sn_length_tip))
    )
    // After the 12–20 length check, the value must start with an uppercase ASCII letter and
    // continue with uppercase letters or digits, so "A1B2C3D4E5F6" passes.
    if (!this.matches(Regex("^[A-Z][A-Z0-9]*$")))
        return ValidationResult(false, arrayListOf(getString(R.string.str_sn_tip)))


    return ValidationResult(true, arrayListOf(""))
}

fun String.checkDeviceKey(): ValidationResult {
    // A key is accepted only at length 16, 32 or 64. A wrong length and a non-alphanumeric
    // character give the same message.
    if (this.length == 16 || this.length == 32 || this.length == 64) {
        if (!this.matches(Regex("^[a-zA-Z0-9]+$")))
            return ValidationResult(false, arrayListOf(getString(R.string.str_device_key_tip)))
        else
            return ValidationResult(true, arrayListOf(""))
    } else return ValidationResult(false, arrayListOf(getString(R.string.str_device_key_tip)))
}

fun String.checkDeviceName(): ValidationResult {
    when {
        this.length !in 4..20 -> {
            return ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_device_name_length)))
        }

        else -> {
            for (c in this.toCharArray()) {
                if (!c.isChinese() && !c.isLetter() && !c.isDigit())
                    return ValidationResult(false, arrayListOf(getString(R.string.str_check_tip_device_name)))
            }
        }
    }
    return ValidationResult(true, arrayListOf(""))
}

fun Char.isChinese(): Boolean = this in '\u4e00'..'\u9fff'

/**
 * This matches ASCII letters only. Declarations in the same package take precedence over default
 * imports, so the unqualified isLetter calls in this file resolve here.
 */
fun Char.isLetter(): Boolean = this in 'a'..'z' || this in 'A'..'Z'
