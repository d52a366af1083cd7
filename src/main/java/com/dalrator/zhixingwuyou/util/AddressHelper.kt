/*
 * Turns a latitude and longitude into a readable address, handed back through a callback. One
 * overload queries the AMap GeocodeSearch service and reports only successful results. The other
 * uses the platform Geocoder, through its listener API on Android 13 and later or a background
 * coroutine before that, and reports null on failure.
 */
package com.dalrator.zhixingwuyou.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.Log
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddressHelper(private val context: Context) {
    /**
     * Replaced on each call to the first overload, so only the latest searcher is kept.
     */
    private var geocoderSearch: GeocodeSearch? = null

    // 发起逆地理编码请求
    fun getAddressFromLatLng(latitude: Double, longitude: Double, callback: (String) -> Unit) {
        geocoderSearch = GeocodeSearch(context).apply {
            // 设置逆地理编码监听器
            setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    // runCatching discards any exception thrown here, so on error the callback is
                    // never invoked.
                    runCatching {
                        if (rCode == 1000) {
                            result?.regeocodeAddress?.let { address ->
                                // 获取完整地址（如：河南省郑州市XX区...）
                                val fullAddress = address.formatAddress
                                Log.d("Address", "完整地址: $fullAddress")
                                callback(fullAddress!!)
                            }
                        } else {
                            // Any other code is only logged, and the callback is not invoked.
                            Log.e("Address", "逆地理编码失败, errorCode: $rCode")
                        }
                    }
                }

                override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {
                    // 地理编码回调（暂不需要）
                }
            })
        }
        val latLonPoint = LatLonPoint(latitude, longitude)
        val regeocodeQuery = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP) // 200米范围搜索
        geocoderSearch?.getFromLocationAsyn(regeocodeQuery)
    }

    // 通过经纬度获取完整地址（协程方式）
    fun getAddressFromLatLng(
        context: Context,
        latitude: Double,
        longitude: Double,
        onResult: (String?) -> Unit
    ) {
        // This overload ignores the class's own context and uses the one passed in.
        val geocoder = Geocoder(context, Locale.getDefault())
        
        // 兼容 Android 13 的方案
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the listener form is used, so no coroutine is needed; a failure
            // reports null, as in the older branch.
            geocoder.getFromLocation(latitude, longitude, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    // Only the first match is used, since one result was requested; an empty list
                    // gives null.
                    val address = addresses.firstOrNull()?.let { it.getFullAddress() }
                    onResult(address)
                }

                override fun onError(errorMessage: String?) {
                    onResult(null)
                }
            })
        }else {
            // The older getFromLocation blocks, so it runs on an IO coroutine and onResult is
            // delivered on Main.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                    val address = addresses?.firstOrNull()?.let { it.getFullAddress() }
                    withContext(Dispatchers.Main) {
                        onResult(address)
                    }
                } catch (e: Exception) {
                    // Any exception, such as a network or service error, reports null on Main.
                    withContext(Dispatchers.Main) {
                        onResult(null)
                    }
                }
            }
        }
    }

    // Helper: 拼接 Address 成完整字符串（如 "北京市, 朝阳区, XX街道, XX号"）
    fun Address.getFullAddress(): String {
        return (0..maxAddressLineIndex).joinToString(", ") { getAddressLine(it) }
    }



}
