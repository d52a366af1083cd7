/*
 * Shows one device's details beside an AMap map view. The host MapDetailActivity passes the device
 * to refreshView. That method fills the info rows and picks a status label and colour. When the
 * coordinates are valid, it also centres the map and drops a marker. Each lifecycle override
 * forwards to the MapView after the super call, which the MapView relies on to create, draw,
 * pause, save and release its map.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.os.Bundle
import android.view.LayoutInflater
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.databinding.ActivityAMapBinding
import com.dalrator.zhixingwuyou.util.AddressHelper
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.visible
import java.util.concurrent.atomic.AtomicBoolean

class AMapActivity : MapDetailActivity() {
    private val binding by lazy { ActivityAMapBinding.inflate(LayoutInflater.from(this)) }

    private val mapLoadFlag = AtomicBoolean(false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The saved state goes to the MapView here so it can restore its own map state; the
        // matching save happens in onSaveInstanceState.
        binding.mapView.onCreate(savedInstanceState)

        // Zoom gestures are turned off once the map is ready, so pinching cannot change the zoom
        // level that refreshView sets.
        binding.mapView.getMapAsyn { map ->
            map.uiSettings.setZoomGesturesEnabled(false)

        }

    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    /**
     * A null device leaves every view unchanged; the error message row is shown only when isGps is
     * false.
     */
    override fun refreshView(device: Device?) {
        device?.let{
                if (device.isGps) {
                    binding.viewDeviceInfo.tvErrorMsg.gone()
                } else {
                    binding.viewDeviceInfo.tvErrorMsg.visible()
                }
                binding.viewDeviceInfo.viewStationName.setValue(device.name)
                binding.viewDeviceInfo.viewStationSn.setValue(device.sn)
                binding.viewDeviceInfo.viewStationAddress.setValue(device.address)
                // The status is chosen in order: an offline udStatus wins, then an alarm udStatus,
                // and only then does udAlarmStatus decide. Matching goes through lowercase, so
                // "OFFLINE" and "offline" both give the grey offline label.
                when (device.udStatus.lowercase()) {
                    "offline" -> {
                        binding.viewDeviceInfo.viewStationStatus.apply {
                            setValueColor(ColorUtils.getColor(R.color.color_666666))
                            setValue(StringUtils.getString(R.string.str_offline))
                        }
                    }

                    "alarm" -> {
                        binding.viewDeviceInfo.viewStationStatus.apply {
                            setValueColor(ColorUtils.getColor(R.color.color_FF4823))
                            setValue(StringUtils.getString(R.string.str_alarm))
                        }
                    }

                    else -> {
                        // This branch handles any other udStatus. For example, udStatus "online"
                        // with udAlarmStatus "Alarm" lowercases to "alarm" and shows the red alarm
                        // label, while any other udAlarmStatus, including empty, shows green
                        // normal.
                        when (device.udAlarmStatus.lowercase()) {
                            "alarm" -> {
                                binding.viewDeviceInfo.viewStationStatus.apply {
                                    setValueColor(ColorUtils.getColor(R.color.color_FF4823))
                                    setValue(StringUtils.getString(R.string.str_alarm))
                                }
                            }

                            else -> {
                                binding.viewDeviceInfo.viewStationStatus.apply {
                                    setValueColor(ColorUtils.getColor(R.color.color_00DF5E))
                                    setValue(StringUtils.getString(R.string.str_normal))
                                }
                            }
                        }
                    }
                }

                // The ICCID row is filled from deviceSecret.
                binding.viewDeviceInfo.viewStationIccid.setValue(device.deviceSecret)
                // When latLngIsValid is false, the map is left as it is and the address row keeps
                // device.address.
                if (device.latLngIsValid()) {
                    val latLng = LatLng(device.latitude, device.longitude)

                    // getMapAsyn runs the block once the map is ready, so the camera move at zoom
                    // 15 and the marker can be requested before the map has finished loading.
                    binding.mapView.getMapAsyn { map ->
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15F))

                        // 添加标记点
                        map.addMarker(
                            MarkerOptions()
                                .position(latLng)
                                .icon(
                                    BitmapDescriptorFactory.fromResource(
                                        R.drawable.svg_gps
                                    )
                                )
                        )
                    }
                    // For GPS devices, the address returned by AddressHelper replaces the
                    // device.address set above once its callback runs.
                    if(device.isGps){
                        AddressHelper(this).getAddressFromLatLng(device.latitude,device.longitude){
                            binding.viewDeviceInfo.viewStationAddress.setValue(it)
                        }
                    }

                }

        }
    }
}
