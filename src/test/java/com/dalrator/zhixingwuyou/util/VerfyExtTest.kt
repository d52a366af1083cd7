/*
 * Runs each VerfyExt check over passing and failing values and compares the verdict and the first
 * tip with the app's string resources. expect drives every test. A case counts as valid when its
 * expected tip is empty or the password-ok tip, and the first error must equal the expected tip
 * whenever either side has one. The phone check depends on the stored earth value, so that test
 * switches it and waits until it reads back.
 */
package com.dalrator.zhixingwuyou.util

import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.AppDriver
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.freshInstall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.harness.AppTestRunner

/** The input checks of util/VerfyExt.kt: each value gives its verdict and the tip the user sees. */
@RunWith(AppTestRunner::class)
class VerfyExtTest {
    /**
     * An empty expected tip means the value must pass.
     */
    private val ok = ""

    @Before
    fun start() = freshInstall()

    private fun tip(id: Int) = App.appContext.getString(id)

    /** Checks every value against the first tip it should give ("" for a valid value). */
    private fun expect(check: (String) -> ValidationResult, vararg cases: Pair<String, String>) = cases.forEach { (value, first) ->
        val result = check(value)
        // str_check_tip_pwd_ok counts as valid. checkPwd must put that tip first even for a
        // passing password such as Abcdefg1.
        assertEquals(value, first.isEmpty() || first == tip(R.string.str_check_tip_pwd_ok), result.isValid)
        // If the expected tip is empty but errors are not, the first error must itself be empty.
        if (first.isNotEmpty() || result.errors.isNotEmpty()) assertEquals(value, first, result.errors.first())
    }

    /**
     * abc (3) and 21 letters are out of length while a_12 (4) passes. A leading digit or
     * underscore gives the letter tip, and a hyphen gives the user-name tip.
     */
    @Test
    fun userName() = expect(String::checkUserName,
        "a_12" to ok, "abc" to tip(R.string.str_check_tip_length), "a".repeat(21) to tip(R.string.str_check_tip_length),
        "1abc" to tip(R.string.str_check_tip_letter), "_abc" to tip(R.string.str_check_tip_letter),
        "ab-cd" to tip(R.string.str_check_tip_user_name))

    @Test
    fun phoneNumberFollowsTheRegion() {
        // The starting rule accepts 13912345678 but rejects 12912345678 and the ten-digit
        // 1391234567.
        expect(String::checkPhoneNum, "" to tip(R.string.str_check_input), "13912345678" to ok,
            "12912345678" to tip(R.string.str_check_tip_phone), "1391234567" to tip(R.string.str_check_tip_phone))
        // Earth 1 switches the rule, so the seven-digit 0912345 passes and a hyphen still fails.
        DataStoreUtil.saveEarth(1)
        AppDriver.waitUntil { runBlocking { DataStoreUtil.getEarth() } == 1 }
        expect(String::checkPhoneNum, "" to tip(R.string.str_check_input), "0912345" to ok,
            "091-2345" to tip(R.string.str_check_tip_phone))
    }

    /**
     * Chinese characters and letters with a space pass. One letter or 21 letters are out of
     * length. A digit or an accented É gives the name tip.
     */
    @Test
    fun name() = expect(String::checkName,
        "张三" to ok, "John Smith" to ok, "J" to tip(R.string.str_check_tip_length2),
        "a".repeat(21) to tip(R.string.str_check_tip_length2), "John3" to tip(R.string.str_check_tip_name),
        "Élise" to tip(R.string.str_check_tip_name))

    @Test
    fun password() {
        // Abcdefgh lacks a digit or symbol, so its tip is the digit tip formatted with the allowed
        // symbols plus the str_blank text. Abc1 gets the length tip.
        expect(String::checkPwd, "Abcdefg1" to tip(R.string.str_check_tip_pwd_ok), "Abcdefg!" to tip(R.string.str_check_tip_pwd_ok),
            "Abcdefgh" to tip(R.string.str_check_tip_pwd_digit, "`~!@#\$%^&*()-_=+[{]}\\|;:'\",<.>/?" + tip(R.string.str_blank)),
            "abcdefg1" to tip(R.string.str_check_tip_pwd), "Abc1" to tip(R.string.str_check_tip_pwd_length))
        // Every broken rule adds its own tip.
        assertEquals(3, "abc".checkPwd().errors.size)
    }

    /**
     * getString with one format argument, for tips that embed text.
     */
    private fun tip(id: Int, arg: String) = App.appContext.getString(id, arg)

    @Test
    fun email() = expect(String::checkEmail,
        "a.b+c@mail.example" to ok, "a@b" to tip(R.string.str_check_tip_email), "a@b.c" to tip(R.string.str_check_tip_email),
        "a b@mail.example" to tip(R.string.str_check_tip_email))

    /**
     * Empty passes, so the name is optional. 2 and 151 characters are out of range, and # is
     * rejected while brackets, commas, dots, & and hyphens pass.
     */
    @Test
    fun companyName() = expect(String::checkCompanyName,
        "" to ok, "Acme (China) Co., Ltd. 公司 & 1-2" to ok, "ab" to tip(R.string.str_company_name_length_tip),
        "a".repeat(151) to tip(R.string.str_company_name_length_tip), "Acme#1" to tip(R.string.str_company_name_tip))

    /**
     * ORG101 (6 characters) passes, ORG10 (5) is too short, and a hyphen is rejected.
     */
    @Test
    fun organisationCode() = expect(String::checkOrganizationCode,
        "ORG101" to ok, "ORG10" to tip(R.string.str_orginzation_code_length_tip), "ORG-01" to tip(R.string.str_organization_code_tip))

    /**
     * 12 characters pass, 6 and 21 are out of length. A leading digit or lowercase letters give
     * str_sn_tip.
     */
    @Test
    fun deviceSn() = expect(String::checkDeviceSn,
        "A1B2C3D4E5F6" to ok, "A1B2C3" to tip(R.string.str_sn_length_tip), "A".repeat(21) to tip(R.string.str_sn_length_tip),
        "1ABCDEFGHIJK" to tip(R.string.str_sn_tip), "Abcdefghijkl" to tip(R.string.str_sn_tip))

    /**
     * Lengths 16, 32 and 64 pass while 24 fails. A hyphen fails at the accepted length 16.
     */
    @Test
    fun deviceKey() = expect(String::checkDeviceKey,
        "a1".repeat(8) to ok, "a1".repeat(16) to ok, "a1".repeat(32) to ok, "a1".repeat(12) to tip(R.string.str_device_key_tip),
        "a1b2c3d4e5f6g7-8" to tip(R.string.str_device_key_tip))

    /**
     * abc is too short, and a space is rejected though Chinese characters pass.
     */
    @Test
    fun deviceName() = expect(String::checkDeviceName,
        "Home1" to ok, "家里的设备" to ok, "abc" to tip(R.string.str_check_tip_device_name_length),
        "Home 1" to tip(R.string.str_check_tip_device_name))
}
