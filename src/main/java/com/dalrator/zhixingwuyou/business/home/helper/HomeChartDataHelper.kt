/*
 * Turns device statistics results into MPAndroidChart line and bar charts, with hour:minute or
 * day/month axis labels and a detail popup that opens when a point is selected. Each public
 * handler first returns early on empty data. It then builds entries whose x value is the row
 * index, and defers all chart setup to chart.post so that it runs later on the UI thread. The axis
 * formatters and selection listeners keep a reference to the result and map an x position back to
 * a row to read its fields. All handlers share the single popUpWindow field, so a new selection on
 * any chart first dismisses the popup left by the previous one.
 */
package com.dalrator.zhixingwuyou.business.home.helper

import android.util.Log
import android.widget.PopupWindow
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.bean.StatisticsDaily
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.home.view.ShowDetailChartPopupWindow
import com.dalrator.zhixingwuyou.util.ellipsis
import android.view.MotionEvent

object HomeChartDataHelper {
    /**
     * Log tag used by the debug logging in the line-chart listeners and the SOC selection
     * listener.
     */
    val TAG = "HomeChartDataHelper"
    /**
     * Shared by all three handlers. Each selection replaces it with a new window after dismissing
     * the old one, so at most one detail popup opened here stays tracked at a time.
     */
    private var popUpWindow: PopupWindow? = null
    /**
     * Draws the SOC history as a single line. Point i is result.socData[i], and its y value is the
     * reading's value field.
     */
    fun handleSocChart(
        type: Int,
        chart: LineChart,
        result: DeviceResultState.ResultGetSocData
    ) {
        // On null or empty data nothing is changed, so the chart keeps whatever it showed before.
        if (result.socData.isNullOrEmpty()) return
        //--历史soc 折线图数据
        val socData = result.socData.mapIndexed { index, info ->
            Entry(index.toFloat(), info.value.toFloat())
        }
        // The empty label gives the data set no legend text. Line colour, circles, values and
        // width come from configureLineStyle.
        val socSet = LineDataSet(socData, "").apply {
            configureLineStyle(this, ColorUtils.getColor(R.color.colorPrimary))
        }

        chart.run {
            // Runs the setup later on the UI thread. Inside run, the unqualified xAxis,
            // viewPortHandler and data refer to this chart.
            chart.post {
                xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        return runCatching {
                            // The axis value is an entry x, which is a row index. Truncating it
                            // picks the row, and an out-of-range or fractional edge value falls
                            // into getOrDefault and yields an empty label.
                            val socData = result.socData[value.toInt()]
                            val sb = StringBuffer()
                            // Pads the hour and minute to two digits, so hour 7 and minute 5 give
                            // "07:05".
                            sb.append(if (socData.hour < 10) "0" else "")
                                .append(socData.hour).append(":")
                                .append(if (socData.minute < 10) "0" else "")
                                .append(socData.minute)
                            "${sb}"
                        }.getOrDefault("")

                    }
                }
                setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        // The library may pass null for the entry or highlight. Either one ends
                        // the handler before any popup work.
                        e ?: return
                        h ?: return
                        Log.d(
                            TAG,
                            "y: ${h.y} y1: ${h.yPx}"
                        )
                        // Dismissal is wrapped so that an exception from an old window cannot stop
                        // the new popup from being shown.
                        runCatching { popUpWindow?.dismiss() }
                        val window =
                            ShowDetailChartPopupWindow(
                                context = (App.appContext as App).currentActivity
                            )
                        popUpWindow = window
                        runCatching {
                            // Entries were created with x equal to the row index, so this recovers
                            // the row to show. A bad index is caught by the surrounding
                            // runCatching and no popup appears.
                            val x = e.x.toInt()

                            window.showSoc(
                                result.socData[x].time,
                                StringUtils.getString(R.string.str_soc_upper) + ": ${result.socData[x].value}%",
                            )
                            // Anchored to the chart at the touched x pixel. The negative y offset
                            // lifts the window 110dp above the drop-down position, so it sits over
                            // the plot.
                            window.showAsDropDown(
                                chart,
                                h.xPx.toInt(),
                                -SizeUtils.dp2px(110f)
                            )

                        }


                    }

                    override fun onNothingSelected() {
                    }

                })
                // Maximum horizontal zoom is one fifth of the point count. With 60 points the user
                // can zoom to 12x, which leaves about 5 points visible. With fewer than 5 points
                // the maximum stays at the minimum of 1.
                viewPortHandler.setMinMaxScaleX(1f, maxOf(1f, result.socData.size / 5f))
                // Vertical zoom is limited to between 1x and 5x for every chart in this helper.
                viewPortHandler.setMinMaxScaleY(1f, 5f)
                // Replacing the data and invalidating redraws the chart with the new set and
                // formatter.
                this.data = LineData(socSet)
                invalidate()
            }
        }
    }

    /**
     * Draws four daily statistics series as lines over the same x index. It uses the same axis
     * labelling as the SOC chart, plus a popup listing all four values for the selected row.
     */
    fun handleLineChart(
        chart: LineChart,
        result: DeviceResultState.ResultGetStatisticsDaily
    ) {
        // On null or empty rows the chart is left untouched.
        if (result.statisticsDaily.isNullOrEmpty()) return
        // Built outside post, so the series are ready before the deferred setup assigns them.
        val dataSets = generateDataSet(result.statisticsDaily)
        chart.run {
            chart.post {
                xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        return runCatching {
                            // Same index-to-row mapping as the SOC axis. Each label is the row's
                            // hour and minute padded to two digits.
                            val data = result.statisticsDaily[value.toInt()]
                            "${if (data.hour < 10) "0" else ""}${data.hour}:${if (data.minute < 10) "0" else ""}${data.minute}"


                        }.getOrDefault("")

                    }
                }
                // Only tap and scale do anything here, and they only log the currently visible x
                // range. The other gesture callbacks are empty.
                setOnChartGestureListener(object : OnChartGestureListener {
                    override fun onChartGestureStart(
                        me: MotionEvent?,
                        lastPerformedGesture: ChartTouchListener.ChartGesture?
                    ) {
                    }

                    override fun onChartGestureEnd(
                        me: MotionEvent?,
                        lastPerformedGesture: ChartTouchListener.ChartGesture?
                    ) {
                    }

                    override fun onChartLongPressed(me: MotionEvent?) {
                    }

                    override fun onChartDoubleTapped(me: MotionEvent?) {
                    }

                    override fun onChartSingleTapped(me: MotionEvent?) {
                        // Visible range is given in x-index units, the same units as row
                        // positions.
                        val lowestVisibleX = chart.lowestVisibleX
                        val highestVisibleX = chart.highestVisibleX
                        Log.d(
                            TAG, "lowx: $lowestVisibleX highX: $highestVisibleX"
                        )
                    }

                    override fun onChartFling(
                        me1: MotionEvent?,
                        me2: MotionEvent?,
                        velocityX: Float,
                        velocityY: Float
                    ) {

                    }

                    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
                        // Logged after each pinch so the zoomed window can be compared with the
                        // row count.
                        val lowestVisibleX = chart.lowestVisibleX
                        val highestVisibleX = chart.highestVisibleX
                        Log.d(
                            TAG, "lowx11: $lowestVisibleX highX: $highestVisibleX"
                        )
                    }

                    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

                    }

                })
                // Same zoom rule as the SOC chart: the row count divided by 5, but never under 1.
                viewPortHandler.setMinMaxScaleX(1f, maxOf(1f, result.statisticsDaily.size / 5f))
                viewPortHandler.setMinMaxScaleY(1f, 5f)

                setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        e ?: return
                        h ?: return
                        // Dismissal is guarded in the same way as the SOC popup.
                        runCatching { popUpWindow?.dismiss() }
                        val window =
                            ShowDetailChartPopupWindow(
                                context = (App.appContext as App).currentActivity
                            )
                        popUpWindow = window
                        runCatching {
                            val x = e.x.toInt()
                            // Values are read from the result row, not from the entry, so all four
                            // figures appear whichever line was touched.
                            val data = result.statisticsDaily[x]
                            // The title is the zone followed by a date. Type 1 gives year/month,
                            // type 2 gives year/month/day, and any other type uses the row's time
                            // field.
                            window.showData(
                                "${data.zone} ${
                                    when (result.type) {
                                        1 -> "${data.year}/${data.month}"
                                        2 -> "${data.year}/${data.month}/${data.day}"
                                        else -> data.time
                                    }
                                }",
                                StringUtils.getString(R.string.str_pv_power) + ": ${data.pvPower}kW",
                                StringUtils.getString(R.string.str_battery_use_power) + ": ${data.loadEnergy}kW",
                                StringUtils.getString(R.string.str_battery_power) + ": ${data.batteryCharge}kW",
                                StringUtils.getString(R.string.str_ele_net_power) + ": ${data.externalPower}kW",
                            )
                            // The offset is 140dp, larger than the SOC popup's 110dp, because this
                            // popup shows four value lines.
                            window.showAsDropDown(
                                chart,
                                h.xPx.toInt(),
                                -SizeUtils.dp2px(140f)
                            )

                        }

                    }

                    override fun onNothingSelected() {
                    }

                })
                // All four data sets are assigned together, so they share one x axis and one zoom
                // state.
                this.data = LineData(dataSets)
                invalidate()
            }
        }

    }

    /**
     * 生成数据
     */
    private fun generateDataSet(originalData: java.util.ArrayList<StatisticsDaily>): List<ILineDataSet> {

        // The series order is PV power, loadEnergy, batteryCharge, then externalPower. Each one
        // maps row i to x = i with a fixed colour.
        val pvSet = originalData.mapIndexed { index, info ->
            Entry(index.toFloat(), info.pvPower.toFloat())
        }.let { entries ->
            LineDataSet(entries, "").apply {
                // Yellow for PV power, matching the PV bar colour in handleBarChart.
                configureLineStyle(
                    this,
                    ColorUtils.getColor(R.color.color_FFCE30)
                )
            }
        }
        //--电池功率 折线图数据
        val batterySet = originalData.mapIndexed { index, info ->
            Entry(index.toFloat(), info.loadEnergy.toFloat())
        }.let { entries ->
            LineDataSet(entries, "").apply {
                // The blue series plots loadEnergy, the same field the popup labels as battery use
                // power.
                configureLineStyle(
                    this,
                    ColorUtils.getColor(R.color.color_136FD1)
                )
            }
        }
        val batteryPowerSet = originalData.mapIndexed { index, info ->
            Entry(index.toFloat(), info.batteryCharge.toFloat())
        }.let { entries ->
            LineDataSet(entries, "").apply {
                // Green plots batteryCharge, with the same colour as the battery bar series.
                configureLineStyle(
                    this,
                    ColorUtils.getColor(R.color.color_00DF5E)
                )
            }
        }
        val elePowerSet = originalData.mapIndexed { index, info ->
            Entry(index.toFloat(), info.externalPower.toFloat())
        }.let { entries ->
            LineDataSet(entries, "").apply {
                // Magenta plots externalPower, the grid value in the popup.
                configureLineStyle(
                    this,
                    ColorUtils.getColor(R.color.color_CC3DAB)
                )
            }
        }
        // The list order decides the drawing order, so the last set is drawn on top. Popups do not
        // depend on this order.
        val dataSet = mutableListOf<ILineDataSet>()
        dataSet.add(pvSet)
        dataSet.add(batterySet)
        dataSet.add(batteryPowerSet)
        dataSet.add(elePowerSet)
        // Returns four sets of equal length, one entry per row of originalData.
        return dataSet
    }

    /**
     * 生成柱状图
     */
    fun handleBarChart(
        chart: BarChart,
        result: DeviceResultState.ResultGetStatisticsDaily
    ) {
        // On empty input the method returns before clear, so an old bar chart stays visible.
        if (result.statisticsDaily.isNullOrEmpty()) return
        // Removes the previous data before the new grouped bars are built.
        chart.clear()
        val type = result.type
        // The spacing values are in x-axis units. With four data sets, each group spans (0.3 +
        // 0.05) * 4 + 0.3 = 1.7 units.
        val groupSpace = 0.3f
        val barSpace = 0.05f
        // Applied to barData inside post. It must be set before groupBars, which positions bars
        // using the current bar width.
        val barWidth = 0.3f
        // 初始化数据集
        val dataSets =
            mutableListOf<IBarDataSet>().apply {

                // PV Data Set
                val pvEntries = result.statisticsDaily.mapIndexed { index, info ->
                    BarEntry(index.toFloat(), info.pvPower.toFloat())
                }
                // Each bar set has the popup's text label, passed through ellipsis(12), and the
                // same colour as its line in generateDataSet.
                add(
                    BarDataSet(
                        pvEntries,
                        StringUtils.getString(R.string.str_pv_power)
                            .ellipsis(12)
                    ).apply {
                        configureBarStyle(
                            this,
                            ColorUtils.getColor(R.color.color_FFCE30) // PV 颜色
                        )
                    }
                )

                // Battery Usage Data Set
                val batteryUsageEntries = result.statisticsDaily.mapIndexed { index, info ->
                    BarEntry(
                        index.toFloat(),
                        info.loadEnergy.toFloat()
                    )
                }
                // loadEnergy bars, second in every group.
                add(
                    BarDataSet(
                        batteryUsageEntries,
                        StringUtils.getString(R.string.str_battery_use_power)
                            .ellipsis(12)
                    ).apply {
                        configureBarStyle(
                            this,
                            ColorUtils.getColor(R.color.color_136FD1)
                        )
                    }
                )

                // Battery Charge Data Set
                val batteryEntries = result.statisticsDaily.mapIndexed { index, info ->
                    BarEntry(
                        index.toFloat(),
                        info.batteryCharge.toFloat()
                    )
                }
                // batteryCharge bars, third in every group.
                add(
                    BarDataSet(
                        batteryEntries,
                        StringUtils.getString(R.string.str_battery_power)
                            .ellipsis(12)
                    ).apply {
                        configureBarStyle(
                            this,
                            ColorUtils.getColor(R.color.color_00DF5E) // 绿色
                        )
                    }
                )

                // External Power Data Set
                val elePeopleEntries = result.statisticsDaily.mapIndexed { index, info ->
                    BarEntry(
                        index.toFloat(),
                        info.externalPower.toFloat()
                    )
                }
                // externalPower bars, last in every group.
                add(
                    BarDataSet(
                        elePeopleEntries,
                        StringUtils.getString(R.string.str_ele_net_power)
                            .ellipsis(12)
                    ).apply {
                        configureBarStyle(
                            this,
                            ColorUtils.getColor(R.color.color_CC3DAB)
                        )
                    }
                )
            }
        // All four sets go into one BarData, so they share the bar width that is set below.
        val barData = BarData(dataSets)

        chart.run {
            post {
                // Changing the width here also changes chart.barData.barWidth, which the formatter
                // and the click handler read once the data is assigned.
                barData.barWidth = barWidth // 设置每个点的宽度

                // Bars use one third of the row count as maximum zoom, so about 3 groups stay
                // visible at full zoom; never below the minimum of 1.
                viewPortHandler.setMinMaxScaleX(
                    1f, maxOf(1f, result.statisticsDaily.size / 3f)
                )
                // Vertical zoom uses the same 1x to 5x limit as the line charts.
                viewPortHandler.setMinMaxScaleY(1f, 5f)
                // X轴配置
                xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        // 分组逻辑：每组包含各数据集的一个bar
                        return runCatching {
                            // Maps an axis position to a group by removing half the group space
                            // and dividing by the group width of 1.7. For example, 3.5 gives (3.5
                            // - 0.15) / 1.7 = 1.97, which becomes group 1. Because toInt truncates
                            // toward zero, slightly negative results also land on group 0.
                            val index =
                                ((value - groupSpace / 2) / ((chart.barData.barWidth + barSpace) * dataSets.size + groupSpace)).toInt()
                            // Logs the whole axis object as JSON on every label request.
                            Log.d(
                                "valueFormatter",
                                "index: ${GsonUtils.toJson(axis)}"
                            )
                            // The label is the row's day when type is 2, otherwise its month. An
                            // index past the end gives an empty label.
                            val data = result.statisticsDaily[index]
                            "${if (type == 2) data.day else data.month}"
                        }.getOrDefault("")
                    }
                }
                setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        e ?: return
                        h ?: return
                        runCatching { popUpWindow?.dismiss() }
                        val window =
                            ShowDetailChartPopupWindow(
                                context = (App.appContext as App).currentActivity
                            )
                        popUpWindow = window
                        runCatching {
                            // Uses the highlight's grouped x, not the entry's original index. The
                            // same formula as the axis labels turns a touched bar back into its
                            // row.
                            val x = ((h.x - groupSpace / 2) / ((chart.barData.barWidth + barSpace) * dataSets.size + groupSpace)).toInt()
                            val data =
                                result.statisticsDaily[x]

                            // The title and value lines are the same as in the line chart's popup
                            // for the same row.
                            window.showData(
                                "${data.zone} ${
                                    when (result.type) {
                                        1 -> "${data.year}/${data.month}"
                                        2 -> "${data.year}/${data.month}/${data.day}"
                                        else -> data.time
                                    }
                                }",
                                StringUtils.getString(R.string.str_pv_power) + ": ${data.pvPower}kW",
                                StringUtils.getString(R.string.str_battery_use_power) + ": ${data.loadEnergy}kW",
                                StringUtils.getString(R.string.str_battery_power) + ": ${data.batteryCharge}kW",
                                StringUtils.getString(R.string.str_ele_net_power) + ": ${data.externalPower}kW",
                            )
                            // Shown with the same 140dp lift as the line chart's popup.
                            window.showAsDropDown(
                                chart,
                                h.xPx.toInt(),
                                -SizeUtils.dp2px(140f)
                            )
                        }

                    }

                    override fun onNothingSelected() {
                    }

                })
                // The chart needs its data set before groupBars, because the library refuses to
                // group bars on a chart with no data.
                data = barData

                // 计算分组位置
                groupBars(
                    0f,
                    groupSpace,
                    barSpace
                )

                // There is one group per row. With 12 rows, the axis ends at 1.7 * 12 = 20.4.
                val groupCount = result.statisticsDaily.size
                // getGroupWidth returns the same 1.7 that the index formulas compute by hand, so
                // the axis end matches the last group.
                val groupWidth = barData.getGroupWidth(groupSpace, barSpace)
                val targetWidth = groupWidth * groupCount
                xAxis.run {
                    axisMaximum = targetWidth
                }
                // Granularity 1 stops labels from repeating at fractional steps. Together with the
                // non-forced count of 6, the library can choose fewer labels.
                xAxis.granularity = 1f
                xAxis.isGranularityEnabled = true
                xAxis.setLabelCount(6, false)
                // Redraws after grouping so the bars appear at their shifted x positions.
                invalidate()
            }
        }

    }

    // 线条样式配置
    private fun configureLineStyle(dataSet: LineDataSet, lineColor: Int) {
        // The width comes from SizeUtils.dp2px(0.2f), a pixel count, and is passed to the data
        // set's lineWidth.
        dataSet.color = lineColor // 设置线条颜色
        // Circles and value text are turned off, so only the line itself is drawn, even with many
        // points.
        dataSet.setDrawCircles(false)
        dataSet.setDrawValues(false)
        dataSet.lineWidth = SizeUtils.dp2px(0.2f).toFloat()
    }

    private fun configureBarStyle(dataSet: BarDataSet, color: Int) {
        // Bars get a single colour and no value text on top of them.
        dataSet.color = color
        dataSet.setDrawValues(false) // 不显示数值
    }

    // 枚举类定义时间粒度
    enum class Granularity(val minutes: Int, val label: String) {
        /**
         * The steps run from coarsest to finest, and each one pairs a minute count with its
         * display label.
         */
        HOUR(60, "1小时"),
        FORTY_FIVE(45, "45分钟"),
        THIRTY(30, "30分钟"),
        FIFTEEN(15, "15分钟"),
        FIVE(5, "5分钟")
    }
}
