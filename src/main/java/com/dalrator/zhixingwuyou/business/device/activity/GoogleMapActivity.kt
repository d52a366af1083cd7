/*
 * Shows one device's details and position on a Google map. The device info comes through the
 * parent's refreshView hook, and the map fragment loads asynchronously, so the two can arrive in
 * either order. refreshView keeps the latest device in lastDevice and only draws the marker and
 * camera once mMap is set, and the map-ready callback replays that stored device. mapLoadFlag is
 * set by the map-loaded callback and read by a one-second delayed check that reveals the error
 * view if loading has not finished. For GPS devices, the address shown is replaced by one looked
 * up from the coordinates.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.databinding.ActivityGoogleMapBinding
import com.dalrator.zhixingwuyou.util.AddressHelper
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.visible
import java.util.concurrent.atomic.AtomicBoolean

class GoogleMapActivity : MapDetailActivity() {

    /**
     * Lazy, so the view tree is inflated on first access in onCreate's setContentView, and every
     * later access reuses that same tree.
     */
    private val binding: ActivityGoogleMapBinding by lazy { ActivityGoogleMapBinding.inflate(LayoutInflater.from(this)) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        // The fragment is added in code once; a recreated activity reuses the restored one.
        val mapFragment: SupportMapFragment = supportFragmentManager.findFragmentById(R.id.map_container) as? SupportMapFragment
            ?: SupportMapFragment.newInstance().also {
                supportFragmentManager.beginTransaction().add(R.id.map_container, it).commit()
            }
        // mMap is assigned only in this callback, which is why refreshView checks isInitialized
        // before touching the map.
        mapFragment.getMapAsync { map ->
            mMap = map
            mMap.uiSettings.isZoomControlsEnabled = false
            Log.d("GoogleMapActivity", "map ready.")
            // A device that arrived before the map gets its marker and camera now.
            lastDevice?.let { refreshView(it) }
            // Fires after the map finishes rendering; setting the flag stops the delayed check
            // from showing the error, and hiding the error view here also undoes it if the check
            // already ran.
            mMap.setOnMapLoadedCallback {
                Log.d("GoogleMapActivity", "onCameraChangeFinish")
                mapLoadFlag.set(true)
                binding.viewError.gone()
            }
        }

        // Show the error view if the map has not finished loading within a second
        Handler().postDelayed({
            // If the map loads after this one-time check, the loaded callback hides the error view
            // again.
            if (!mapLoadFlag.get()) {
                binding.viewError.visible()
            }
        }, 1000)

    }

    private lateinit var mMap: GoogleMap
    /**
     * Latest argument to refreshView, kept even when null, so the map-ready callback can replay
     * it.
     */
    private var lastDevice: Device? = null
    private val mapLoadFlag: AtomicBoolean = AtomicBoolean(false)
    override fun refreshView(device: Device?) {
        lastDevice = device
        // A null device only shows the error message; the block below is skipped, so any earlier
        // field values stay on screen.
        device ?: binding.viewDeviceInfo.tvErrorMsg.visible()

        device?.apply {
            if (isGps) {
                binding.viewDeviceInfo.tvErrorMsg.gone()
            } else {
                binding.viewDeviceInfo.tvErrorMsg.visible()
            }
            binding.viewDeviceInfo.viewStationName.setValue(name)
            binding.viewDeviceInfo.viewStationSn.setValue(sn)
            binding.viewDeviceInfo.viewStationAddress.setValue(address)

            // Matched case-insensitively: "OFFLINE" gives grey offline and "Alarm" gives red
            // alarm. Any other value falls back to udAlarmStatus: "ALARM" there gives red alarm,
            // and anything else gives green normal.
            when (udStatus.lowercase()) {
                "offline" -> {
                    binding.viewDeviceInfo.viewStationStatus.setValueColor(ColorUtils.getColor(R.color.color_666666))
                    binding.viewDeviceInfo.viewStationStatus.setValue(StringUtils.getString(R.string.str_offline))
                }

                "alarm" -> {
                    binding.viewDeviceInfo.viewStationStatus.setValueColor(ColorUtils.getColor(R.color.color_FF4823))
                    binding.viewDeviceInfo.viewStationStatus.setValue(StringUtils.getString(R.string.str_alarm))
                }

                else -> {
                    if (udAlarmStatus.lowercase() == "alarm") {
                        binding.viewDeviceInfo.viewStationStatus.setValueColor(ColorUtils.getColor(R.color.color_FF4823))
                        binding.viewDeviceInfo.viewStationStatus.setValue(StringUtils.getString(R.string.str_alarm))
                    } else {
                        binding.viewDeviceInfo.viewStationStatus.setValueColor(ColorUtils.getColor(R.color.color_00DF5E))
                        binding.viewDeviceInfo.viewStationStatus.setValue(StringUtils.getString(R.string.str_normal))
                    }
                }
            }
            binding.viewDeviceInfo.viewStationIccid.setValue(deviceSecret)

            // The marker and camera are only set once the map is ready; if device info arrives
            // before getMapAsync delivers the map, the map's callback draws them.
            if (this@GoogleMapActivity::mMap.isInitialized && device.latLngIsValid()) {
                val latLng = LatLng(latitude, longitude)
                // Centres on the device at zoom level 15, without animation.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15F))
                val markerOptions: MarkerOptions =
                    MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps))
                mMap.addMarker(markerOptions)

                // Only GPS devices get the looked-up address; other devices keep the address field
                // set from the device above.
                if (isGps) {
                    val context = this@GoogleMapActivity
                    AddressHelper(context).getAddressFromLatLng(
                        context,
                        latitude,
                        longitude
                    ) {
                        // A null or empty lookup result leaves the device's own address in place.
                        if (!it.isNullOrEmpty()) {
                            binding.viewDeviceInfo.viewStationAddress.setValue(it)
                        }
                    }
                }
            }
        }
    }
}
