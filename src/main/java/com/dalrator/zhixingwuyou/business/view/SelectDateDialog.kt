/*
 * Shows a bottom dialog for choosing a year, or a date from the start of 1970 up to today. Type 1
 * shows a year wheel; every other type shows the date picker, set to year-month for 2 and
 * year-month-day for 5. Picker listeners copy the selection into year, month and day. Confirm
 * passes those fields to callback before dismissing, and close dismisses without calling it.
 */
package com.dalrator.zhixingwuyou.business.view

import android.content.Context
import android.icu.util.Calendar
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogSelectDateBinding
import com.dalrator.zhixingwuyou.util.invisible
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.visible

/**
 * A null default makes the pickers show the matching part of today's date.
 */
class SelectDateDialog(
    context: Context,
    val type: Int,
    val defaultYear: Int?,
    val defaultMonth: Int?,
    val defaultDay: Int?,
) : DialogView(context) {

    private val binding = DialogSelectDateBinding.inflate(LayoutInflater.from(getMContext()))

    private var leftPadding: Int = 0
    private var rightPadding: Int = 0

    /**
     * Month is 1-based. In year-only mode, month and day are the defaults or 1, not picker values.
     */
    var callback: ((year: Int, month: Int, day: Int) -> Unit)? = null

    private var year: Int = 1970
    private var month: Int = 1
    private var day: Int = 1

    init {
        super.setView(binding.root)
        // The override enables outside-touch cancel, the setCanceledOnTouchOutside(false) below
        // disables it, and initView enables it again. The final state is cancellable by outside
        // touch.
        this@SelectDateDialog.initDialog() // 调用自身类的方法
        super.setFullWidth(true)
        super.setCanceledOnTouchOutside(false)
        initListener()
        initView()
    }

    override fun getLeftPadding(): Int {
        return leftPadding
    }

    override fun getRightPadding(): Int {
        return rightPadding
    }

    /**
     * Anchors the dialog at the bottom and lets back press and outside touch cancel it; the init
     * block calls it explicitly.
     */
    override fun initDialog() {
        super.initDialog()
        super.setGravity(Gravity.BOTTOM) // 使用 super 调用父类方法
        super.setCanceledOnTouchOutside(true)
        super.setCancelable(true)
    }

    private fun initListener() {
    }


    private fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Any null default keeps the 1970-01-01 fallback here; the pickers below then take the
        // date they show, which is what confirm reports if the user never moves a picker.
        year = defaultYear ?: year
        month = defaultMonth ?: month
        day = defaultDay ?: day

        binding.ivClose.throttleClick {
            disMissDialog()
        }

        binding.ivSure.throttleClick {
            Log.d("SelectDateDialog", "year: $year month: $month day: $day")
            // The callback is skipped when year is 0; the dialog closes either way.
            if (year != 0) {
                callback?.invoke(year, month, day)
            }
            disMissDialog()
        }

        val currentYear = Calendar.getInstance().get(Calendar.YEAR) // 当前年份
        // Calendar.MONTH counts from 0, so 1 is added to match the pickers' 1-based month.
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        when (type) {
            1 -> {
                binding.timePickerYear.visible()
                binding.timePicker.invisible()

                val showYear = defaultYear ?: currentYear

                // Allows years from 1970 to the current year, in steps of 1.
                binding.timePickerYear.setRange(1970, currentYear, 1)
                binding.timePickerYear.setDefaultValue(showYear)
                // Month and day keep the values set above.
                year = showYear

                binding.timePickerYear.setOnNumberSelectedListener { position, data ->
                    year = data.toInt()
                    Log.d("SelectDateDialog", "year: $year month: $month day: $day")
                }
            }
            else -> {

                binding.timePickerYear.invisible()
                binding.timePicker.visible()
                binding.timePicker.apply {
                    // A type other than 2 or 5 reaches this point without setDateMode, so the
                    // picker keeps its current mode.
                    when (type) {
                        2 -> setDateMode(DateMode.YEAR_MONTH)
                        5 -> setDateMode(DateMode.YEAR_MONTH_DAY)
                    }

                    // The range ends at today's date, built from the three Calendar values above.
                    setRange(
                        DateEntity.target(1970, 1, 1),
                        DateEntity.target(currentYear, currentMonth, currentDay)
                    )

                    val showYear = defaultYear ?: currentYear
                    val showMonth = defaultMonth ?: currentMonth
                    // Example: type 2 with all defaults null, on day 15 of month 3, shows the
                    // current year and month 3. Day is still set to 15 and passed to callback,
                    // although the picker hides days.
                    val showDay = defaultDay ?: currentDay

                    setDefaultValue(DateEntity.target(showYear, showMonth, showDay))
                    year = showYear
                    month = showMonth
                    day = showDay

                    // Each change overwrites all three fields, which confirm then reads.
                    setOnDateSelectedListener { dYear, dMonth, dDay ->
                        year = dYear
                        month = dMonth
                        day = dDay
                        Log.d("SelectDateDialog", "year: $dYear month: $dMonth day: $dDay")
                    }
                }


            }
        }

    }

}
