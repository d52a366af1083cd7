/*
 * Maps the layout R.layout.fragment_home onto typed, public final references to its child views,
 * so callers reach each view through a field instead of searching by ID. Both inflate overloads
 * inflate that layout and hand the result to bind. bind looks up every required child by its R.id
 * constant, builds two nested ViewCommomSelectTimeBinding objects for the select-time children,
 * and passes everything to the private constructor. No field changes after construction, so a
 * binding is either fully populated when bind returns or never created because bind threw. A
 * lookup that finds nothing aborts the whole bind with a NullPointerException naming the missing
 * ID's resource name.
 */
package com.dalrator.zhixingwuyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrator.zhixingwuyou.R;
import com.dalrator.zhixingwuyou.business.home.view.CustomBarChart;
import com.dalrator.zhixingwuyou.business.home.view.CustomLineChart;
import com.dalrator.zhixingwuyou.business.home.view.IconTxtItemView;
import com.dalrator.zhixingwuyou.business.view.GradientCurvePathView;
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView;

/**
 * Implements ViewBinding so generic code can reach the inflated hierarchy through getRoot.
 * Instances come only from the static factories, because the constructor is private. Each instance
 * holds strong references to all bound views, so while the binding stays reachable the whole view
 * tree stays reachable too.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, exposed only through getRoot. bind obtains it by casting the view
   * it was given, so it is the same object the caller passed in or that inflate produced.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final GradientCurvePathView curveViewBattery;

  @NonNull
  public final GradientCurvePathView curveViewEle;

  @NonNull
  public final GradientCurvePathView curveViewEleNet;

  @NonNull
  public final GradientCurvePathView curveViewPhotovoltaic;

  /**
   * guideLine2 and guildLine are ConstraintLayout Guideline helpers. A Guideline is never drawn
   * and serves as an anchor that other children constrain to, so moving one through its layout
   * params shifts every view attached to it.
   */
  @NonNull
  public final Guideline guideLine2;

  @NonNull
  public final Guideline guildLine;

  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivEle;

  @NonNull
  public final ImageView ivEleNet;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivPhotovoltaic;

  /**
   * Typed as TextView, unlike the neighbouring iv-prefixed ImageView fields. bind casts the found
   * view to TextView, so the layout element with this ID must be a TextView or a subclass.
   */
  @NonNull
  public final TextView ivTipNoDevice;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView locationText;

  /**
   * A Space takes up room in the layout but draws nothing. It is still bound and required like any
   * other child, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Space spaceStart;

  @NonNull
  public final TextView temperatureText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvBatteryPower;

  @NonNull
  public final TextView tvBatteryPower2;

  @NonNull
  public final TextView tvBatteryUsePower2;

  @NonNull
  public final TextView tvBindDevice;

  @NonNull
  public final TextView tvCoalSavedTitle;

  @NonNull
  public final TextView tvEleNet;

  @NonNull
  public final TextView tvEleNetPower;

  @NonNull
  public final TextView tvElePower;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvNoDataMonth;

  @NonNull
  public final TextView tvNoDataTip;

  @NonNull
  public final TextView tvNoDataYear;

  @NonNull
  public final TextView tvPvPower;

  @NonNull
  public final TextView tvPvPower2;

  @NonNull
  public final TextView tvSoc2;

  @NonNull
  public final TextView tvTepUnit;

  @NonNull
  public final TextView tvTopTip;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * Several tv-prefixed fields are SimpleTxtItemView rather than TextView. Code that uses them
   * gets only the API of that class and its supertypes, not the TextView API unless
   * SimpleTxtItemView extends it.
   */
  @NonNull
  public final SimpleTxtItemView tvValueBatteryInEle;

  @NonNull
  public final SimpleTxtItemView tvValueBatteryOutEle;

  @NonNull
  public final TextView tvValueBatteryPower;

  @NonNull
  public final TextView tvValueBatterySoc;

  @NonNull
  public final SimpleTxtItemView tvValueBuyEle;

  @NonNull
  public final SimpleTxtItemView tvValueClientUseEle;

  @NonNull
  public final TextView tvValueEleNet;

  @NonNull
  public final TextView tvValueElePower;

  @NonNull
  public final SimpleTxtItemView tvValueHotovoltaicCreateEle;

  @NonNull
  public final TextView tvValuePvPower;

  @NonNull
  public final IconTxtItemView viewAlert;

  @NonNull
  public final ConstraintLayout viewArrow;

  @NonNull
  public final ConstraintLayout viewChartDay;

  /**
   * A ConstraintLayout Group draws nothing itself. Visibility or elevation set on it is applied to
   * each view it references by ID, so one call on this field can show or hide several views at
   * once.
   */
  @NonNull
  public final Group viewChartInfo;

  @NonNull
  public final CustomBarChart viewChartMonth;

  @NonNull
  public final ConstraintLayout viewChartMonthEmpty;

  @NonNull
  public final CustomBarChart viewChartYear;

  @NonNull
  public final ConstraintLayout viewChartYearEmpty;

  @NonNull
  public final SimpleTxtItemView viewCo2Reduction;

  @NonNull
  public final IconTxtItemView viewDistance;

  @NonNull
  public final IconTxtItemView viewEleDay;

  @NonNull
  public final IconTxtItemView viewEleUseDay;

  @NonNull
  public final ConstraintLayout viewEmpty;

  @NonNull
  public final SimpleTxtItemView viewEquivalentTreesPlanted;

  @NonNull
  public final ConstraintLayout viewGroupData;

  @NonNull
  public final View viewLine01;

  @NonNull
  public final View viewLine02;

  @NonNull
  public final CustomLineChart viewLineChartEle;

  @NonNull
  public final ImageView viewLineChartEleEmpty;

  @NonNull
  public final CustomLineChart viewLineChartSoc;

  @NonNull
  public final ImageView viewLineChartSocEmpty;

  @NonNull
  public final View viewRedPoint;

  /**
   * Holds a nested binding rather than a View. bind wraps the child found under
   * R.id.view_select_time with ViewCommomSelectTimeBinding.bind, so that child's inner views are
   * reached through this object instead of by ID.
   */
  @NonNull
  public final ViewCommomSelectTimeBinding viewSelectTime;

  /**
   * Second, separate instance of the same nested binding type, built from the child with ID
   * view_select_time_chart. The two share a type but refer to different subtrees, so updating one
   * leaves the other untouched.
   */
  @NonNull
  public final ViewCommomSelectTimeBinding viewSelectTimeChart;

  @NonNull
  public final SimpleTxtItemView viewStandardCoalSaved;

  @NonNull
  public final ConstraintLayout viewTmp;

  @NonNull
  public final ConstraintLayout viewTop;

  @NonNull
  public final ConstraintLayout viewTopContent;

  @NonNull
  public final SimpleTxtItemView viewTotalIncome;

  @NonNull
  public final ConstraintLayout viewWeather;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Private, so bind is the only caller, and every argument has already passed its null check
   * there. Arguments arrive in field declaration order. With long runs of parameters of the same
   * type, such as the TextViews, swapping two in the call would still compile and bind the wrong
   * views, so keep this list and the call in bind in step.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addButton,
      @NonNull GradientCurvePathView curveViewBattery, @NonNull GradientCurvePathView curveViewEle,
      @NonNull GradientCurvePathView curveViewEleNet,
      @NonNull GradientCurvePathView curveViewPhotovoltaic, @NonNull Guideline guideLine2,
      @NonNull Guideline guildLine, @NonNull ImageView ivAlarm, @NonNull ImageView ivBattery,
      @NonNull ImageView ivEle, @NonNull ImageView ivEleNet, @NonNull ImageView ivEmpty,
      @NonNull ImageView ivLight, @NonNull ImageView ivPhotovoltaic,
      @NonNull TextView ivTipNoDevice, @NonNull ImageView ivTopBg, @NonNull ImageView locationIcon,
      @NonNull TextView locationText, @NonNull Space spaceStart,
      @NonNull TextView temperatureText, @NonNull TextView titleText,
      @NonNull TextView tvBatteryPower, @NonNull TextView tvBatteryPower2,
      @NonNull TextView tvBatteryUsePower2, @NonNull TextView tvBindDevice,
      @NonNull TextView tvCoalSavedTitle, @NonNull TextView tvEleNet,
      @NonNull TextView tvEleNetPower, @NonNull TextView tvElePower,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvNoDataMonth,
      @NonNull TextView tvNoDataTip, @NonNull TextView tvNoDataYear,
      @NonNull TextView tvPvPower, @NonNull TextView tvPvPower2, @NonNull TextView tvSoc2,
      @NonNull TextView tvTepUnit, @NonNull TextView tvTopTip, @NonNull TextView tvUpdateTime,
      @NonNull SimpleTxtItemView tvValueBatteryInEle,
      @NonNull SimpleTxtItemView tvValueBatteryOutEle, @NonNull TextView tvValueBatteryPower,
      @NonNull TextView tvValueBatterySoc, @NonNull SimpleTxtItemView tvValueBuyEle,
      @NonNull SimpleTxtItemView tvValueClientUseEle, @NonNull TextView tvValueEleNet,
      @NonNull TextView tvValueElePower,
      @NonNull SimpleTxtItemView tvValueHotovoltaicCreateEle, @NonNull TextView tvValuePvPower,
      @NonNull IconTxtItemView viewAlert, @NonNull ConstraintLayout viewArrow,
      @NonNull ConstraintLayout viewChartDay, @NonNull Group viewChartInfo,
      @NonNull CustomBarChart viewChartMonth, @NonNull ConstraintLayout viewChartMonthEmpty,
      @NonNull CustomBarChart viewChartYear, @NonNull ConstraintLayout viewChartYearEmpty,
      @NonNull SimpleTxtItemView viewCo2Reduction, @NonNull IconTxtItemView viewDistance,
      @NonNull IconTxtItemView viewEleDay, @NonNull IconTxtItemView viewEleUseDay,
      @NonNull ConstraintLayout viewEmpty,
      @NonNull SimpleTxtItemView viewEquivalentTreesPlanted,
      @NonNull ConstraintLayout viewGroupData, @NonNull View viewLine01,
      @NonNull View viewLine02, @NonNull CustomLineChart viewLineChartEle,
      @NonNull ImageView viewLineChartEleEmpty, @NonNull CustomLineChart viewLineChartSoc,
      @NonNull ImageView viewLineChartSocEmpty, @NonNull View viewRedPoint,
      @NonNull ViewCommomSelectTimeBinding viewSelectTime,
      @NonNull ViewCommomSelectTimeBinding viewSelectTimeChart,
      @NonNull SimpleTxtItemView viewStandardCoalSaved, @NonNull ConstraintLayout viewTmp,
      @NonNull ConstraintLayout viewTop, @NonNull ConstraintLayout viewTopContent,
      @NonNull SimpleTxtItemView viewTotalIncome, @NonNull ConstraintLayout viewWeather,
      @NonNull ImageView weatherIcon) {
    // Plain assignments only. No view is touched, so constructing the binding has no visible
    // effect on the layout.
    this.rootView = rootView;
    this.addButton = addButton;
    this.curveViewBattery = curveViewBattery;
    this.curveViewEle = curveViewEle;
    this.curveViewEleNet = curveViewEleNet;
    this.curveViewPhotovoltaic = curveViewPhotovoltaic;
    this.guideLine2 = guideLine2;
    this.guildLine = guildLine;
    this.ivAlarm = ivAlarm;
    this.ivBattery = ivBattery;
    this.ivEle = ivEle;
    this.ivEleNet = ivEleNet;
    this.ivEmpty = ivEmpty;
    this.ivLight = ivLight;
    this.ivPhotovoltaic = ivPhotovoltaic;
    this.ivTipNoDevice = ivTipNoDevice;
    this.ivTopBg = ivTopBg;
    this.locationIcon = locationIcon;
    this.locationText = locationText;
    this.spaceStart = spaceStart;
    this.temperatureText = temperatureText;
    this.titleText = titleText;
    this.tvBatteryPower = tvBatteryPower;
    this.tvBatteryPower2 = tvBatteryPower2;
    this.tvBatteryUsePower2 = tvBatteryUsePower2;
    this.tvBindDevice = tvBindDevice;
    this.tvCoalSavedTitle = tvCoalSavedTitle;
    this.tvEleNet = tvEleNet;
    this.tvEleNetPower = tvEleNetPower;
    this.tvElePower = tvElePower;
    this.tvGroupTitle = tvGroupTitle;
    this.tvNoDataMonth = tvNoDataMonth;
    this.tvNoDataTip = tvNoDataTip;
    this.tvNoDataYear = tvNoDataYear;
    this.tvPvPower = tvPvPower;
    this.tvPvPower2 = tvPvPower2;
    this.tvSoc2 = tvSoc2;
    this.tvTepUnit = tvTepUnit;
    this.tvTopTip = tvTopTip;
    this.tvUpdateTime = tvUpdateTime;
    this.tvValueBatteryInEle = tvValueBatteryInEle;
    this.tvValueBatteryOutEle = tvValueBatteryOutEle;
    this.tvValueBatteryPower = tvValueBatteryPower;
    this.tvValueBatterySoc = tvValueBatterySoc;
    this.tvValueBuyEle = tvValueBuyEle;
    this.tvValueClientUseEle = tvValueClientUseEle;
    this.tvValueEleNet = tvValueEleNet;
    this.tvValueElePower = tvValueElePower;
    this.tvValueHotovoltaicCreateEle = tvValueHotovoltaicCreateEle;
    this.tvValuePvPower = tvValuePvPower;
    this.viewAlert = viewAlert;
    this.viewArrow = viewArrow;
    this.viewChartDay = viewChartDay;
    this.viewChartInfo = viewChartInfo;
    this.viewChartMonth = viewChartMonth;
    this.viewChartMonthEmpty = viewChartMonthEmpty;
    this.viewChartYear = viewChartYear;
    this.viewChartYearEmpty = viewChartYearEmpty;
    this.viewCo2Reduction = viewCo2Reduction;
    this.viewDistance = viewDistance;
    this.viewEleDay = viewEleDay;
    this.viewEleUseDay = viewEleUseDay;
    this.viewEmpty = viewEmpty;
    this.viewEquivalentTreesPlanted = viewEquivalentTreesPlanted;
    this.viewGroupData = viewGroupData;
    this.viewLine01 = viewLine01;
    this.viewLine02 = viewLine02;
    this.viewLineChartEle = viewLineChartEle;
    this.viewLineChartEleEmpty = viewLineChartEleEmpty;
    this.viewLineChartSoc = viewLineChartSoc;
    this.viewLineChartSocEmpty = viewLineChartSocEmpty;
    this.viewRedPoint = viewRedPoint;
    this.viewSelectTime = viewSelectTime;
    this.viewSelectTimeChart = viewSelectTimeChart;
    this.viewStandardCoalSaved = viewStandardCoalSaved;
    this.viewTmp = viewTmp;
    this.viewTop = viewTop;
    this.viewTopContent = viewTopContent;
    this.viewTotalIncome = viewTotalIncome;
    this.viewWeather = viewWeather;
    this.weatherIcon = weatherIcon;
  }

  /**
   * Returns the root captured in bind. The declared type is ConstraintLayout rather than View,
   * which narrows the return type of ViewBinding's getRoot; Java allows this in an override.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is not attached anywhere. Because the inflater gets a
   * null root, the layout_ attributes on the layout's top element are not turned into LayoutParams
   * and are ignored unless the caller supplies params when adding the root.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With a null parent and true, the addView
   * call below dereferences null and throws NullPointerException.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested, so inflate returns the
    // layout's own root view rather than parent. Passing parent still lets the inflater build
    // LayoutParams of the parent's type from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching is done by hand after inflation and before bind. If bind then throws, the root has
    // already been added to parent and stays there.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not parent, so its ConstraintLayout cast applies to the
    // layout's top element.
    return bind(root);
  }

  /**
   * Inflates nothing; it only looks views up, so it works on any view whose hierarchy came from
   * fragment_home, including one inflated elsewhere. It throws NullPointerException if any ID is
   * absent. It throws ClassCastException if a found view's class does not match its field type, or
   * if rootView itself is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block serves as a forward jump. Each failed check breaks out to the code after
    // the block, where id still holds the ID that was just tried. The only normal exit is the
    // return inside, so reaching the line after the block always means a view was missing.
    missingId: {
      // id is assigned before each lookup, not after. At a break it therefore names the view that
      // failed, not the last one that succeeded.
      id = R.id.addButton;
      // findChildViewById searches the descendants of rootView but not rootView itself. Its
      // generic result is cast to ImageView at this assignment, so an element with this ID but
      // another view class raises ClassCastException here rather than reaching the null check. If
      // two descendants share an ID, the first match found while walking the direct children in
      // order wins.
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      // If rootView is not a ViewGroup, findChildViewById returns null for every ID. In that case
      // this very first check fails and the message names addButton.
      if (addButton == null) {
        break missingId;
      }

      // The checks run in alphabetical order of field name. When several views are missing at
      // once, only the alphabetically first one is reported.
      id = R.id.curveView_battery;
      GradientCurvePathView curveViewBattery = ViewBindings.findChildViewById(rootView, id);
      if (curveViewBattery == null) {
        break missingId;
      }

      id = R.id.curveView_ele;
      GradientCurvePathView curveViewEle = ViewBindings.findChildViewById(rootView, id);
      if (curveViewEle == null) {
        break missingId;
      }

      id = R.id.curveView_ele_net;
      GradientCurvePathView curveViewEleNet = ViewBindings.findChildViewById(rootView, id);
      if (curveViewEleNet == null) {
        break missingId;
      }

      id = R.id.curveView_photovoltaic;
      GradientCurvePathView curveViewPhotovoltaic = ViewBindings.findChildViewById(rootView, id);
      if (curveViewPhotovoltaic == null) {
        break missingId;
      }

      // Guidelines are looked up like ordinary children, and the same null check applies even
      // though they draw nothing.
      id = R.id.guide_line2;
      Guideline guideLine2 = ViewBindings.findChildViewById(rootView, id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guild_line;
      Guideline guildLine = ViewBindings.findChildViewById(rootView, id);
      if (guildLine == null) {
        break missingId;
      }

      id = R.id.iv_alarm;
      ImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_ele;
      ImageView ivEle = ViewBindings.findChildViewById(rootView, id);
      if (ivEle == null) {
        break missingId;
      }

      id = R.id.iv_ele_net;
      ImageView ivEleNet = ViewBindings.findChildViewById(rootView, id);
      if (ivEleNet == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_photovoltaic;
      ImageView ivPhotovoltaic = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotovoltaic == null) {
        break missingId;
      }

      id = R.id.iv_tip_no_device;
      TextView ivTipNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivTipNoDevice == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.locationIcon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // Same required-lookup rule for the Space: it must exist in the layout, and it must be a
      // Space or subclass to pass the cast.
      id = R.id.space_start;
      Space spaceStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceStart == null) {
        break missingId;
      }

      id = R.id.temperatureText;
      TextView temperatureText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_battery_power;
      TextView tvBatteryPower = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryPower == null) {
        break missingId;
      }

      id = R.id.tv_battery_power2;
      TextView tvBatteryPower2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryPower2 == null) {
        break missingId;
      }

      id = R.id.tv_battery_use_power2;
      TextView tvBatteryUsePower2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryUsePower2 == null) {
        break missingId;
      }

      id = R.id.tv_bind_device;
      TextView tvBindDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvBindDevice == null) {
        break missingId;
      }

      id = R.id.tv_coal_saved_title;
      TextView tvCoalSavedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCoalSavedTitle == null) {
        break missingId;
      }

      id = R.id.tv_ele_net;
      TextView tvEleNet = ViewBindings.findChildViewById(rootView, id);
      if (tvEleNet == null) {
        break missingId;
      }

      id = R.id.tv_ele_net_power;
      TextView tvEleNetPower = ViewBindings.findChildViewById(rootView, id);
      if (tvEleNetPower == null) {
        break missingId;
      }

      id = R.id.tv_ele_power;
      TextView tvElePower = ViewBindings.findChildViewById(rootView, id);
      if (tvElePower == null) {
        break missingId;
      }

      id = R.id.tv_group_title;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_data_month;
      TextView tvNoDataMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataMonth == null) {
        break missingId;
      }

      id = R.id.tv_no_data_tip;
      TextView tvNoDataTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataTip == null) {
        break missingId;
      }

      id = R.id.tv_no_data_year;
      TextView tvNoDataYear = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataYear == null) {
        break missingId;
      }

      id = R.id.tv_pv_power;
      TextView tvPvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPvPower == null) {
        break missingId;
      }

      id = R.id.tv_pv_power2;
      TextView tvPvPower2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPvPower2 == null) {
        break missingId;
      }

      id = R.id.tv_soc2;
      TextView tvSoc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSoc2 == null) {
        break missingId;
      }

      id = R.id.tv_tep_unit;
      TextView tvTepUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTepUnit == null) {
        break missingId;
      }

      id = R.id.tv_top_tip;
      TextView tvTopTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTip == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_value_battery_in_ele;
      SimpleTxtItemView tvValueBatteryInEle = ViewBindings.findChildViewById(rootView, id);
      if (tvValueBatteryInEle == null) {
        break missingId;
      }

      id = R.id.tv_value_battery_out_ele;
      SimpleTxtItemView tvValueBatteryOutEle = ViewBindings.findChildViewById(rootView, id);
      if (tvValueBatteryOutEle == null) {
        break missingId;
      }

      id = R.id.tv_value_battery_power;
      TextView tvValueBatteryPower = ViewBindings.findChildViewById(rootView, id);
      if (tvValueBatteryPower == null) {
        break missingId;
      }

      id = R.id.tv_value_battery_soc;
      TextView tvValueBatterySoc = ViewBindings.findChildViewById(rootView, id);
      if (tvValueBatterySoc == null) {
        break missingId;
      }

      id = R.id.tv_value_buy_ele;
      SimpleTxtItemView tvValueBuyEle = ViewBindings.findChildViewById(rootView, id);
      if (tvValueBuyEle == null) {
        break missingId;
      }

      id = R.id.tv_value_client_use_ele;
      SimpleTxtItemView tvValueClientUseEle = ViewBindings.findChildViewById(rootView, id);
      if (tvValueClientUseEle == null) {
        break missingId;
      }

      id = R.id.tv_value_ele_net;
      TextView tvValueEleNet = ViewBindings.findChildViewById(rootView, id);
      if (tvValueEleNet == null) {
        break missingId;
      }

      id = R.id.tv_value_ele_power;
      TextView tvValueElePower = ViewBindings.findChildViewById(rootView, id);
      if (tvValueElePower == null) {
        break missingId;
      }

      id = R.id.tv_value_hotovoltaic_create_ele;
      SimpleTxtItemView tvValueHotovoltaicCreateEle = ViewBindings.findChildViewById(rootView, id);
      if (tvValueHotovoltaicCreateEle == null) {
        break missingId;
      }

      id = R.id.tv_value_pv_power;
      TextView tvValuePvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvValuePvPower == null) {
        break missingId;
      }

      id = R.id.view_alert;
      IconTxtItemView viewAlert = ViewBindings.findChildViewById(rootView, id);
      if (viewAlert == null) {
        break missingId;
      }

      id = R.id.view_arrow;
      ConstraintLayout viewArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewArrow == null) {
        break missingId;
      }

      id = R.id.view_chart_day;
      ConstraintLayout viewChartDay = ViewBindings.findChildViewById(rootView, id);
      if (viewChartDay == null) {
        break missingId;
      }

      // A Group is itself a child view of the ConstraintLayout, so it is found by ID the same way
      // as the views it controls.
      id = R.id.view_chart_info;
      Group viewChartInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewChartInfo == null) {
        break missingId;
      }

      id = R.id.view_chart_month;
      CustomBarChart viewChartMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewChartMonth == null) {
        break missingId;
      }

      id = R.id.view_chart_month_empty;
      ConstraintLayout viewChartMonthEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewChartMonthEmpty == null) {
        break missingId;
      }

      id = R.id.view_chart_year;
      CustomBarChart viewChartYear = ViewBindings.findChildViewById(rootView, id);
      if (viewChartYear == null) {
        break missingId;
      }

      id = R.id.view_chart_year_empty;
      ConstraintLayout viewChartYearEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewChartYearEmpty == null) {
        break missingId;
      }

      id = R.id.view_co2_reduction;
      SimpleTxtItemView viewCo2Reduction = ViewBindings.findChildViewById(rootView, id);
      if (viewCo2Reduction == null) {
        break missingId;
      }

      id = R.id.view_distance;
      IconTxtItemView viewDistance = ViewBindings.findChildViewById(rootView, id);
      if (viewDistance == null) {
        break missingId;
      }

      id = R.id.view_ele_day;
      IconTxtItemView viewEleDay = ViewBindings.findChildViewById(rootView, id);
      if (viewEleDay == null) {
        break missingId;
      }

      id = R.id.view_ele_use_day;
      IconTxtItemView viewEleUseDay = ViewBindings.findChildViewById(rootView, id);
      if (viewEleUseDay == null) {
        break missingId;
      }

      id = R.id.view_empty;
      ConstraintLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      id = R.id.view_equivalent_trees_planted;
      SimpleTxtItemView viewEquivalentTreesPlanted = ViewBindings.findChildViewById(rootView, id);
      if (viewEquivalentTreesPlanted == null) {
        break missingId;
      }

      id = R.id.view_group_data;
      ConstraintLayout viewGroupData = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupData == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this ID satisfies the lookup; only absence
      // makes it fail.
      id = R.id.view_line01;
      View viewLine01 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine01 == null) {
        break missingId;
      }

      id = R.id.view_line02;
      View viewLine02 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine02 == null) {
        break missingId;
      }

      id = R.id.view_line_chart_ele;
      CustomLineChart viewLineChartEle = ViewBindings.findChildViewById(rootView, id);
      if (viewLineChartEle == null) {
        break missingId;
      }

      id = R.id.view_line_chart_ele_empty;
      ImageView viewLineChartEleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewLineChartEleEmpty == null) {
        break missingId;
      }

      id = R.id.view_line_chart_soc;
      CustomLineChart viewLineChartSoc = ViewBindings.findChildViewById(rootView, id);
      if (viewLineChartSoc == null) {
        break missingId;
      }

      id = R.id.view_line_chart_soc_empty;
      ImageView viewLineChartSocEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewLineChartSocEmpty == null) {
        break missingId;
      }

      id = R.id.view_red_point;
      View viewRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewRedPoint == null) {
        break missingId;
      }

      // Found as plain View rather than a concrete class, because the field keeps the binding
      // built from this view, not the view itself.
      id = R.id.view_select_time;
      View viewSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectTime == null) {
        break missingId;
      }
      // The nested binding is built right away, before the remaining lookups here, and it receives
      // the found child rather than rootView.
      ViewCommomSelectTimeBinding binding_viewSelectTime = ViewCommomSelectTimeBinding.bind(viewSelectTime);

      // Same pattern as view_select_time. The constructor gets the local
      // binding_viewSelectTimeChart, not the View.
      id = R.id.view_select_time_chart;
      View viewSelectTimeChart = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectTimeChart == null) {
        break missingId;
      }
      ViewCommomSelectTimeBinding binding_viewSelectTimeChart = ViewCommomSelectTimeBinding.bind(viewSelectTimeChart);

      id = R.id.view_standard_coal_saved;
      SimpleTxtItemView viewStandardCoalSaved = ViewBindings.findChildViewById(rootView, id);
      if (viewStandardCoalSaved == null) {
        break missingId;
      }

      id = R.id.view_tmp;
      ConstraintLayout viewTmp = ViewBindings.findChildViewById(rootView, id);
      if (viewTmp == null) {
        break missingId;
      }

      id = R.id.view_top;
      ConstraintLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.view_top_content;
      ConstraintLayout viewTopContent = ViewBindings.findChildViewById(rootView, id);
      if (viewTopContent == null) {
        break missingId;
      }

      id = R.id.view_total_income;
      SimpleTxtItemView viewTotalIncome = ViewBindings.findChildViewById(rootView, id);
      if (viewTotalIncome == null) {
        break missingId;
      }

      id = R.id.view_weather;
      ConstraintLayout viewWeather = ViewBindings.findChildViewById(rootView, id);
      if (viewWeather == null) {
        break missingId;
      }

      id = R.id.weatherIcon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. rootView is cast here, after all
      // lookups, so a missing ID is reported before a wrong root type. A root that is not a
      // ConstraintLayout throws ClassCastException only once every ID has been found.
      return new FragmentHomeBinding((ConstraintLayout) rootView, addButton, curveViewBattery,
          curveViewEle, curveViewEleNet, curveViewPhotovoltaic, guideLine2, guildLine, ivAlarm,
          ivBattery, ivEle, ivEleNet, ivEmpty, ivLight, ivPhotovoltaic, ivTipNoDevice, ivTopBg,
          locationIcon, locationText, spaceStart, temperatureText, titleText, tvBatteryPower,
          tvBatteryPower2, tvBatteryUsePower2, tvBindDevice, tvCoalSavedTitle, tvEleNet,
          tvEleNetPower, tvElePower, tvGroupTitle, tvNoDataMonth, tvNoDataTip, tvNoDataYear,
          tvPvPower, tvPvPower2, tvSoc2, tvTepUnit, tvTopTip, tvUpdateTime, tvValueBatteryInEle,
          tvValueBatteryOutEle, tvValueBatteryPower, tvValueBatterySoc, tvValueBuyEle,
          tvValueClientUseEle, tvValueEleNet, tvValueElePower, tvValueHotovoltaicCreateEle,
          tvValuePvPower, viewAlert, viewArrow, viewChartDay, viewChartInfo, viewChartMonth,
          viewChartMonthEmpty, viewChartYear, viewChartYearEmpty, viewCo2Reduction, viewDistance,
          viewEleDay, viewEleUseDay, viewEmpty, viewEquivalentTreesPlanted, viewGroupData,
          viewLine01, viewLine02, viewLineChartEle, viewLineChartEleEmpty, viewLineChartSoc,
          viewLineChartSocEmpty, viewRedPoint, binding_viewSelectTime, binding_viewSelectTimeChart,
          viewStandardCoalSaved, viewTmp, viewTop, viewTopContent, viewTotalIncome, viewWeather,
          weatherIcon);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // names the layout ID instead of a raw number. It throws Resources.NotFoundException if
    // rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    // Example: if the layout lacked the element with ID tv_soc2, every earlier lookup succeeds and
    // id equals R.id.tv_soc2 at the break. The message then ends with that ID's resource name, and
    // none of the later IDs are checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
