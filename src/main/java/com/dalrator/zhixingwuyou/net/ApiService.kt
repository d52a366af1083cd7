/*
 * Declares the Retrofit endpoints the app calls for accounts, devices, telemetry statistics,
 * location lookups and configuration lists. Each method is a suspend function that returns a
 * BaseResponse wrapping its payload, so callers get the server's code along with the data. Paths
 * have no leading slash, so they resolve relative to whatever base URL Retrofit is given. Write
 * calls take an opaque RequestBody that the caller builds, and query parameters left null are
 * dropped from the URL.
 */
package com.dalrator.zhixingwuyou.net

import com.dalrator.zhixingwuyou.base.bean.OssConfig
import com.dalrator.zhixingwuyou.bean.BaseResponse
import com.dalrator.zhixingwuyou.business.commom.bean.BaseConfigWrapper
import com.dalrator.zhixingwuyou.business.commom.bean.CountryLocation
import com.dalrator.zhixingwuyou.business.commom.bean.SimpleText
import com.dalrator.zhixingwuyou.business.commom.bean.UnitWrapper
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.device.bean.DeviceList
import com.dalrator.zhixingwuyou.business.device.bean.DeviceStatus
import com.dalrator.zhixingwuyou.business.device.bean.ElectricityStatus
import com.dalrator.zhixingwuyou.business.device.bean.ScanDecryptResult
import com.dalrator.zhixingwuyou.business.device.bean.SocData
import com.dalrator.zhixingwuyou.business.device.bean.StatisticsDaily
import com.dalrator.zhixingwuyou.business.device.bean.StatisticsEnergy
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo
import com.dalrator.zhixingwuyou.business.user.bean.TeachVideo
import com.dalrator.zhixingwuyou.business.user.bean.UserInfo

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ApiService {
    @GET("device/user/dictionaries")
    suspend fun getBaseConfig(): BaseResponse<BaseConfigWrapper>

    // 发送验证码
    @POST("device/user/send/code")
    suspend fun getCode(@Body body: RequestBody): BaseResponse<Any>

    // 注册
    @POST("device/user/register")
    suspend fun register(@Body body: RequestBody): BaseResponse<Any>

    // 登录
    @POST("device/user/passwd/login")
    suspend fun login(@Body body: RequestBody): BaseResponse<UserInfo>

    // 解绑校验
    @PUT("device/user/unbind")
    suspend fun unBindCheck(@Body body: RequestBody): BaseResponse<Any>

    // 重置密码
    @PUT("device/user/reset")
    suspend fun resetPwd(@Body body: RequestBody): BaseResponse<Any>

    // 注销账号
    @POST("device/user/cancel")
    suspend fun unRegister(@Body body: RequestBody): BaseResponse<Any>

    /**
     * Only the path segment separates this from dealerUpdateDevice. Both take an opaque body and
     * return an untyped payload, so success can only be judged from the response code.
     */
    @POST("device/user/regular/update/device")
    suspend fun updateDevice(@Body body: RequestBody): BaseResponse<Any>

    @POST("device/user/dealer/update/device")
    suspend fun dealerUpdateDevice(@Body body: RequestBody): BaseResponse<Any>

    /**
     * Shares its path with changeUserInfo; the HTTP method alone decides whether the profile is
     * read or updated.
     */
    @GET("device/user/app/info")
    suspend fun getUserInfo(): BaseResponse<UserInfo>

    @PUT("device/user/app/info")
    suspend fun changeUserInfo(@Body body: RequestBody): BaseResponse<UserInfo>

    @PUT("device/user/contact/info")
    suspend fun bindPhoneOrEmail(@Body body: RequestBody): BaseResponse<UserInfo>

    /**
     * Sends no body, so the session to end is identified only by request headers, such as the
     * Token that CommonParamsInterceptor adds.
     */
    @POST("device/user/logout")
    suspend fun exitLogin(): BaseResponse<Any>

    @GET("device/user/ossAuthorization")
    suspend fun getOssConfig():BaseResponse<OssConfig>

    @POST("device/save")
    suspend fun addDevice(@Body body: RequestBody): BaseResponse<Device>

    /**
     * Retrofit leaves out a query parameter whose value is null, so calling this without deviceId
     * sends no deviceId at all.
     */
    @GET("device/exist")
    suspend fun queryDeviceIsExist(@Query("deviceId")deviceId:String? = null): BaseResponse<Boolean>

    /**
     * Unlike updateDevice, this uses PUT on device/update and returns the resulting Device rather
     * than an untyped payload.
     */
    @PUT("device/update")
    suspend fun updateDevice2(@Body body: RequestBody): BaseResponse<Device>

    /**
     * Callers that omit the paging arguments get page 1 with 20 items. Filters left null are
     * dropped from the query string, so they restrict nothing.
     */
    @GET("device/list")
    suspend fun getDeviceList(
        @Query("pageNo")pageNo:Int=1,
        @Query("pageSize")pageSize:Int=20,
        @Query("status")status:String?=null,
        @Query("keywords")keywords:String?=null,
        @Query("locationId")locationId:String?=null,
    ): BaseResponse<DeviceList>

    /**
     * Every criterion is optional; only the non-null ones reach the server.
     */
    @GET("device/user/app/search/userList")
    suspend fun searchUserByPhone(
        @Query("type")type:Int?=null,
        @Query("countryCode")countryCode:String?=null,
        @Query("phone")phone:String?=null,
    ): BaseResponse<ArrayList<OwnerUserInfo>>

    @GET("device/detail")
    suspend fun getDeviceInfo(@Query("deviceId")deviceId:String? = null): BaseResponse<Device>

    /**
     * year, month and day are each optional and sent only when set. For example, a call with year
     * and month but day null sends no day parameter.
     */
    @GET("telemetry/electricity/statistics")
    suspend fun getElectricityStatus(
        @Query("deviceId")deviceId:String? = null,
        @Query("year")year:Int?=null,
        @Query("month")month:Int?=null,
        @Query("day")day:Int?=null,
    ): BaseResponse<ElectricityStatus>

    /**
     * Takes the same optional deviceId, year, month and day query as getElectricityStatus, but
     * returns a list of SocData entries.
     */
    @GET("telemetry/soc/statistics")
    suspend fun getSocData(
        @Query("deviceId")deviceId:String? = null,
        @Query("year")year:Int?=null,
        @Query("month")month:Int?=null,
        @Query("day")day:Int?=null,
    ): BaseResponse<ArrayList<SocData>>

    /**
     * Unlike the other telemetry calls, this takes no device or date filter.
     */
    @GET("telemetry/device/status/statistics")
    suspend fun getDeviceStatus(): BaseResponse<DeviceStatus>

    @GET("telemetry/energy/statistics")
    suspend fun getStatisticsEnergy(
        @Query("deviceId")deviceId:String? = null,
    ): BaseResponse<StatisticsEnergy>

    /**
     * Uses the same optional date query as getSocData and returns one StatisticsDaily entry per
     * list element.
     */
    @GET("telemetry/device/statistics/daily")
    suspend fun getStatisticsDaily(
        @Query("deviceId")deviceId:String? = null,
        @Query("year")year:Int?=null,
        @Query("month")month:Int?=null,
        @Query("day")day:Int?=null,
    ): BaseResponse<ArrayList<StatisticsDaily>>

    @GET("device/location/country")
    suspend fun getCountry(): BaseResponse<ArrayList<CountryLocation>>

    /**
     * geonameId is required and non-null, unlike most queries here. level falls back to ADM1 when
     * the caller omits it.
     */
    @GET("device/location/children")
    suspend fun getCountryLocation(
        @Query("geonameId")geonameId:Long,
        @Query("level")level:String="ADM1",
    ): BaseResponse<ArrayList<CountryLocation>>

    /**
     * Returns the server's result for the scanned data carried in the posted body, as a
     * ScanDecryptResult.
     */
    @POST("device/crypto/scan/decrypt")
    suspend fun getScanDecrypt(@Body body: RequestBody): BaseResponse<ScanDecryptResult>

    /**
     * This and the two calls below read configuration lists without any parameters.
     */
    @GET("device/user/unit")
    suspend fun getUnitConfig(): BaseResponse<UnitWrapper>

    @GET("device/user/zone")
    suspend fun getZoneConfig(): BaseResponse<ArrayList<SimpleText>>

    @GET("device/teaching/all")
    suspend fun getTeachVideos(): BaseResponse<ArrayList<TeachVideo>>
}
