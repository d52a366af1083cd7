/*
 * Collects every field of a device into one ConfigAction.ActionSaveDevice request and sends it
 * through ConfigVM when confirm is tapped. Each input row and each picker screen writes its result
 * into that request as soon as it arrives, so the request holds nearly all of the screen's state;
 * only the cropped cover path and the camera Uri are kept beside it. In edit mode, fillDevice
 * seeds the request from the passed Device before the user changes anything. saveDevice checks the
 * typed fields, uploads a new cover and only then sends the request. The result handler then
 * reports the outcome, returns the device to the caller, broadcasts the change and finishes.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.activity.PictureClipActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.base.vm.ConfigAction
import com.dalrator.zhixingwuyou.base.vm.ConfigResultState
import com.dalrator.zhixingwuyou.base.vm.ConfigVM
import com.dalrator.zhixingwuyou.business.commom.bean.CountryLocation
import com.dalrator.zhixingwuyou.business.commom.bean.SimpleText
import com.dalrator.zhixingwuyou.business.commom.bean.UnitType
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.device.bean.ScanDecryptResult
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.view.SelectCameraOrAlbumDialog
import com.dalrator.zhixingwuyou.business.view.SimpleTxtItemView
import com.dalrator.zhixingwuyou.databinding.ActivityAddDeviceBinding
import com.dalrator.zhixingwuyou.util.AlbumUtil
import com.dalrator.zhixingwuyou.util.OssManager
import com.dalrator.zhixingwuyou.util.checkDeviceKey
import com.dalrator.zhixingwuyou.util.checkDeviceName
import com.dalrator.zhixingwuyou.util.checkDeviceSn
import com.dalrator.zhixingwuyou.util.emptyTo
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.load
import com.dalrator.zhixingwuyou.util.setDecimalLimit
import com.dalrator.zhixingwuyou.util.setPositiveIntegerOnly
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.toast
import com.dalrator.zhixingwuyou.util.visible

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

/**
 * Adds a device (scanned or typed SN and key, name, cover, place, zone, units, capacity, income and
 * the owner or dealer), or, with INTENT_KEY_DEVICE, edits all of these fields of that device.
 */
class AddDeviceActivity : BaseActivity() {

    /**
     * This is the title for adding a device; fillDevice replaces it with the edit title when a
     * device was passed in.
     */
    override val defaultTitle: String = StringUtils.getString(R.string.str_device_add)

    /**
     * Confirm starts saveDevice, which validates the fields, uploads the cover and sends the
     * request.
     */
    override val confirmClick: (View) -> Unit = { saveDevice() }

    /**
     * Set only when a super manager edits a listed device; null adds a new one.
     */
    private val deviceInfo by lazy {
        intent.getParcelableExtra<Device>(INTENT_KEY_DEVICE)
    }

    // 封面图片地址（本地裁剪后的路径，提交时才上传）
    private var coverImgPath: String = ""

    /**
     * This same ViewModel receives the request in saveDevice and emits ResultSaveDevice to
     * initObserver.
     */
    internal val mConfigVM by lazy { ViewModelProvider(this)[ConfigVM::class.java] }

    /**
     * firstOrNull returns the replayed config if there is one. A SharedFlow never completes, so
     * with nothing replayed yet it waits for the next emission.
     */
    private val ossManager by lazy {
        // Read once on first use, which is the first cover upload.
        OssManager(this@AddDeviceActivity, runBlocking { OssConstantManager.ossConfigFlow.firstOrNull() })
    }

    /**
     * An empty id sends a new device to device/save; the id of an edited device sends it to
     * device/update.
     */
    internal val action by lazy {
        // The request is created empty. fillDevice and the listeners fill it field by field, and
        // every save, including a retry, sends this same object.
        ConfigAction.ActionSaveDevice()
    }

    internal val binding by lazy {
        // Created lazily so that initView, fillDevice and every launcher callback work on the same
        // views; onCreate attaches its root.
        ActivityAddDeviceBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Receives the crop screen's result, which is launched from both the album path and the camera
     * path.
     */
    private val clipPicLauncher =
        registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
            val cropImagePath =
                result.data?.getStringExtra("RESULT_KEY_OF_CLIP_IMG_PATH")
            // A cancelled or empty crop leaves the previous cover and path untouched. The path is
            // only stored here; the upload waits until saveDevice.
            if (!cropImagePath.isNullOrEmpty()) {
                binding.ivDevicePic.load(cropImagePath)
                coverImgPath = cropImagePath
            }
        }

    // 相册选择打开
    private val openAlbumLauncher =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val uri = result.data?.data ?: return@registerForActivityResult
            // The resolved path only checks that the Uri maps to a local image. The crop screen
            // gets the path returned by loadBitmapFromUri instead.
            val imgPath = AlbumUtil.getImagePath(this, uri)
            if (!imgPath.isNullOrEmpty()) {
                val bitmapPath = AlbumUtil.loadBitmapFromUri(this, uri)
                val intent = Intent(this, PictureClipActivity::class.java).apply {
                    putExtra("INTENT_KEY_OF_IMG_PATH", bitmapPath)
                }
                clipPicLauncher.launch(intent)
            }
        }

    // 拍照
    private var cameraUri: Uri? = null

    /**
     * TakePicture writes into the Uri given at launch and returns only a Boolean. The Uri is
     * therefore read back from cameraUri, which the AlbumUtil callback filled.
     */
    private val takePictureLauncher =
        registerForActivityResult<Uri, Boolean>(ActivityResultContracts.TakePicture()) { success ->
            if (success == true) {
                val uri = cameraUri ?: return@registerForActivityResult
                val imgPath = AlbumUtil.getImagePath(this@AddDeviceActivity, uri)
                if (!imgPath.isNullOrEmpty()) {
                    val intent =
                        Intent(this@AddDeviceActivity, PictureClipActivity::class.java).apply {
                            // Unlike the album path, the camera path hands the crop screen the
                            // resolved file path directly.
                            putExtra("INTENT_KEY_OF_IMG_PATH", imgPath)
                        }
                    clipPicLauncher.launch(intent)
                }
            }
        }

    // 扫码：结果是 ScanDecryptResult 的 JSON
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data == null || result.resultCode != RESULT_OK) {
                // A cancelled scan, or one that returned no data, changes nothing.
                return@registerForActivityResult
            }
            val json = result.data?.getStringExtra(RESULT_KEY_SCAN)
            // JSON that fails to parse, or parses to null, is ignored, and the typed values stay
            // as they were.
            val scanResult: ScanDecryptResult = runCatching {
                GsonUtils.fromJson(json, ScanDecryptResult::class.java)
            }.getOrNull() ?: return@registerForActivityResult
            // The decrypted secret is the device key; the label itself is kept as qrCode.
            action.sn = scanResult.sn
            action.deviceSecret = scanResult.secret
            action.qrCode = scanResult.qrCode
            // Marks the SN and key as scanned, so saveDevice skips their format checks.
            action.secretFromScan = true
            // The request is filled before the rows are set. If setting a row fires its
            // textCallback, the values already match, so the scan flag and qrCode are kept.
            binding.viewSn.setInputValue(scanResult.sn)
            binding.viewKey.setInputValue(scanResult.secret)
        }

    // 设备位置
    private val locationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data == null || result.resultCode != RESULT_OK) {
                return@registerForActivityResult
            }
            // Without the location object nothing is changed. A missing full text only becomes an
            // empty address.
            val location = result.data?.getParcelableExtra<CountryLocation>(
                SelectDeviceLocationActivity.INTENT_KEY_SELECT_COUNTRY_LOCATION_ID
            ) ?: return@registerForActivityResult
            val fullLocation = result.data?.getStringExtra(
                SelectDeviceLocationActivity.INTENT_KEY_SELECT_FULL_LOCATION
            ) ?: ""
            action.address = fullLocation
            action.country = location.countryName
            // A country picked on its own has its own name as name, so it gives no city.
            action.city = if (location.name != location.countryName) location.name else ""
            // The location's allId becomes the request's location id, and its coordinates go with
            // it.
            action.locationId = location.allId
            action.latitude = location.latitude
            action.longitude = location.longitude
            binding.viewDeviceLocation.setValue(fullLocation)
        }

    // 时区
    private val zoneLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data == null || result.resultCode != RESULT_OK) {
                return@registerForActivityResult
            }
            // Only the display value of the chosen zone is used; it is both sent as the zone and
            // shown in the row.
            val zone = result.data?.getParcelableExtra<SimpleText>(SelectZoneActivity.INTENT_RESULT_ZONE)
                ?: return@registerForActivityResult
            action.zone = zone.value
            binding.viewZone.setValue(zone.value)
        }

    // 货币 / 温度单位：返回的条目带着请求时的类型
    private val unitLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data == null || result.resultCode != RESULT_OK) {
                return@registerForActivityResult
            }
            // One launcher serves both unit pickers, and the type returned with the item picks the
            // field. COIN stores the key in monetaryUnit and TEM stores it in tempUnit, while both
            // rows show the value text. Any other type is ignored.
            val unit = result.data?.getParcelableExtra<SimpleText>(SelectUnitActivity.INTENT_RESULT_UNIT)
                ?: return@registerForActivityResult
            if (unit.type == UnitType.COIN.ordinal) {
                action.monetaryUnit = unit.key
                binding.viewCoin.setValue(unit.value)
            } else if (unit.type == UnitType.TEM.ordinal) {
                action.tempUnit = unit.key
                binding.viewTemperature.setValue(unit.value)
            }
        }

    // 所有者（经销商账号选择）/ 经销商（其他账号选择），都作为绑定用户提交
    private val bindUserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data == null || result.resultCode != RESULT_OK) {
                return@registerForActivityResult
            }
            // The same result extra is read whether AddSharerActivity or AddDealerActivity
            // answered.
            val userInfo = result.data?.getParcelableExtra<OwnerUserInfo>(AddSharerActivity.RESULT_KEY_OWNER_INFO)
                ?: return@registerForActivityResult
            // Stored as the device's bound user, whichever row picked it.
            action.bindUserInfo = userInfo
            showBindUser(userInfo)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.ivDevicePic.throttleClick {
            // 弹出相册或相机选择弹窗
            SelectCameraOrAlbumDialog(this).apply {
                // Position 1 opens the camera and position 2 the album.
                callback = { position ->
                    when (position) {
                        // 相机
                        SelectCameraOrAlbumDialog.TYPE_CAMERA -> {
                            // The camera helper hands back the Uri the photo will be written to,
                            // and the callback keeps it in cameraUri for takePictureLauncher.
                            AlbumUtil.toPhotograph(
                                target = this@AddDeviceActivity,
                                launcher = takePictureLauncher,
                                title = StringUtils.getString(R.string.str_title_camera_permission_tip),
                                body = StringUtils.getString(R.string.str_body_camera_permission_tip),
                                callback = {
                                    cameraUri = it
                                }
                            )
                        }

                        // 相册
                        SelectCameraOrAlbumDialog.TYPE_ALBUM -> {
                            // No Uri is kept here, because the album result carries its own.
                            AlbumUtil.toPicture(
                                target = this@AddDeviceActivity,
                                launcher = openAlbumLauncher,
                                title = StringUtils.getString(R.string.str_title_album_permission_tip),
                                body = StringUtils.getString(R.string.str_body_album_permission_tip)
                            )
                        }
                    }
                }
                showDialog()
            }
        }

        // SN 与密钥：手动输入，或点右侧图标扫码填入
        listOf(binding.viewSn, binding.viewKey).forEach { view ->
            view.setRightIcon(R.drawable.svg_scan)
            // Both rows open the same scanner, and its result fills the SN and the key together,
            // whichever icon was tapped.
            view.showRightIcon(true)
            // The scanner is told to return its JSON under RESULT_KEY_SCAN, which scanLauncher
            // reads back.
            view.rightIconCallback = {
                val intent = Intent(this, ScanQCodeActivity::class.java)
                intent.putExtra("INTENT_COMMON_KEY_PREFIX", RESULT_KEY_SCAN)
                scanLauncher.launch(intent)
            }
        }
        // Typing a value other than the scanned one drops the scanned label, which no longer
        // belongs to the SN and key sent.
        binding.viewSn.textCallback = {
            if (it != action.sn) {
                action.sn = it
                action.secretFromScan = false
                action.qrCode = ""
            }
        }
        binding.viewKey.textCallback = {
            if (it != action.deviceSecret) {
                // The key follows the same rule as the SN: a changed key clears the scan flag, so
                // saveDevice checks both typed values again.
                action.deviceSecret = it
                action.secretFromScan = false
                action.qrCode = ""
            }
        }
        binding.viewName.textCallback = {
            action.name = it
        }
        // Capacity accepts only positive integers and income a limited decimal; both are stored as
        // the typed text.
        binding.viewCapacity.editTxtValue.setPositiveIntegerOnly()
        binding.viewCapacity.textCallback = {
            action.capacity = it
        }
        binding.viewIncome.editTxtValue.setDecimalLimit()
        binding.viewIncome.textCallback = {
            action.income = it
        }

        // The location picker is asked to show its search box.
        binding.viewDeviceLocation.onSelect {
            val intent = Intent(this, SelectDeviceLocationActivity::class.java)
            intent.putExtra(SelectDeviceLocationActivity.INTENT_KEY_NEED_SEARCH, true)
            locationLauncher.launch(intent)
        }
        binding.viewZone.onSelect {
            zoneLauncher.launch(Intent(this, SelectZoneActivity::class.java))
        }
        binding.viewCoin.onSelect {
            val intent = Intent(this, SelectUnitActivity::class.java)
            intent.putExtra(SelectUnitActivity.INTENT_UNIT_TYPE, UnitType.COIN.ordinal)
            unitLauncher.launch(intent)
        }
        binding.viewTemperature.onSelect {
            val intent = Intent(this, SelectUnitActivity::class.java)
            intent.putExtra(SelectUnitActivity.INTENT_UNIT_TYPE, UnitType.TEM.ordinal)
            unitLauncher.launch(intent)
        }

        // As on the edit screen: a dealer account picks the owner, other accounts pick the dealer.
        if (AccountManager.getUserInfo()?.isDealer() == true) {
            binding.viewSelectOwner.visible()
            binding.viewSelectOwnerLine.visible()
            binding.viewSelectDealer.gone()
            binding.viewSelectDealerLine.gone()
        } else {
            binding.viewSelectOwner.gone()
            binding.viewSelectOwnerLine.gone()
            binding.viewSelectDealer.visible()
            binding.viewSelectDealerLine.visible()
        }
        // Both rows share bindUserLauncher, so whichever row is visible sets the same bindUserInfo
        // field.
        binding.viewSelectOwner.onSelect {
            bindUserLauncher.launch(Intent(this, AddSharerActivity::class.java))
        }
        binding.viewSelectDealer.onSelect {
            bindUserLauncher.launch(Intent(this, AddDealerActivity::class.java))
        }

        // Add mode starts with the add-picture placeholder; in edit mode, fillDevice then loads
        // the stored cover over it.
        binding.ivDevicePic.load(R.mipmap.ic_add_pic)
        deviceInfo?.let { fillDevice(it) }
    }

    /**
     * Shows an edited device's fields and puts them into the request, so saving unchanged rows
     * sends them back as they were. Its SN and key stay fixed.
     */
    private fun fillDevice(device: Device) {
        // titleP replaces defaultTitle, and refreshTitleView redraws the bar with it.
        titleP = StringUtils.getString(R.string.str_data_edit)
        refreshTitleView()

        // A non-empty id turns the save into an update and skips the SN and key checks in
        // saveDevice.
        action.id = device.deviceId
        // The stored cover key is kept, so saving without picking a new picture sends the same
        // cover back.
        action.cover = device.cover
        action.sn = device.sn
        action.deviceSecret = device.deviceSecret
        action.name = device.name
        action.address = device.address
        action.country = device.country
        action.city = device.city
        action.locationId = device.locationId
        action.latitude = device.latitude
        action.longitude = device.longitude
        action.zone = device.zone
        action.tempUnit = device.tempUnit
        action.monetaryUnit = device.monetaryUnit
        // A negative capacity becomes an empty row; for example, -1 gives "" and 20 gives "20".
        action.capacity = if (device.capacity >= 0) device.capacity.toString() else ""
        action.income = device.income
        action.bindUserInfo = device.bindUserInfo

        val config = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()
        // The stored cover is joined to ossHost from the last replayed base config, with
        // ic_default passed as the fallback image.
        binding.ivDevicePic.load(config?.ossHost + device.cover, R.mipmap.ic_default)
        binding.viewSn.setInputValue(device.sn)
        binding.viewKey.setInputValue(device.deviceSecret)
        // In edit mode the SN and key are fixed: their input is disabled and their scan icons are
        // hidden.
        listOf(binding.viewSn, binding.viewKey).forEach {
            it.enableInput(false)
            it.showRightIcon(false)
        }
        binding.viewName.setInputValue(device.name)
        // The capacity row shows the text already converted above rather than the raw number.
        binding.viewCapacity.setInputValue(action.capacity)
        binding.viewIncome.setInputValue(device.income)
        binding.viewDeviceLocation.setValue(device.address)
        binding.viewZone.setValue(device.zone)
        binding.viewCoin.setValue(device.monetaryUnit)
        binding.viewTemperature.setValue(device.tempUnit)
        device.bindUserInfo?.let { showBindUser(it) }
    }

    /**
     * A picker row opens on a tap anywhere on it, its value text and arrow included, which handle
     * their own clicks.
     */
    private fun SimpleTxtItemView.onSelect(open: () -> Unit) {
        throttleClick { open() }
        valueClickCallback = open
        rightIconCallback = open
    }

    private fun showBindUser(userInfo: OwnerUserInfo) {
        // The row is picked by the same dealer test as in initView, so the text lands in the
        // visible row. An empty real name is replaced by the str_line text, followed by a space
        // and the phone.
        val view: SimpleTxtItemView =
            if (AccountManager.getUserInfo()?.isDealer() == true) binding.viewSelectOwner else binding.viewSelectDealer
        view.setValue(
            "${userInfo.realName.emptyTo(StringUtils.getString(R.string.str_line))} ${userInfo.phone}"
        )
    }

    private fun saveDevice() {
        // Runs in lifecycleScope so the cover upload can suspend without blocking the main thread.
        lifecycleScope.launch {
            // A typed SN and key are checked; scanned ones and those of an edited device come from
            // the server.
            if (action.id.isEmpty() && !action.secretFromScan) {
                // Each check returns isValid and a list of errors. The first error of the first
                // failing field is shown, and nothing is sent.
                val snRet = action.sn.checkDeviceSn()
                if (!snRet.isValid) {
                    toast(snRet.errors.first())
                    return@launch
                }
                val keyRet = action.deviceSecret.checkDeviceKey()
                if (!keyRet.isValid) {
                    toast(keyRet.errors.first())
                    return@launch
                }
            }
            // The name is checked in both add and edit mode.
            val nameRet = action.name.checkDeviceName()
            if (!nameRet.isValid) {
                toast(nameRet.errors.first())
                return@launch
            }

            // 选了新封面才上传
            if (coverImgPath.isNotEmpty()) {
                // For example, a crop at /x/crop.jpg uploaded at millis 123 becomes
                // ossheader/device/123_crop.jpg; the time prefix keeps uploads of the same file
                // name apart.
                val fileName = "ossheader/device/${System.currentTimeMillis()}_${File(coverImgPath).name}"
                // suspendCoroutine turns the listener into a Boolean: success resumes with true,
                // failure with false, and progress is ignored.
                val success = suspendCoroutine { continuation ->
                    ossManager.asyncPutImage(
                        fileName,
                        coverImgPath,
                        object : OssManager.OssManagerListener {

                            override fun onSuccess(position: Int, path: String) {
                                continuation.resume(true)
                            }

                            override fun onFailure(position: Int) {
                                continuation.resume(false)
                            }

                            override fun onProgress(position: Int, progress: Int) {

                            }
                        }
                    )
                }
                // A failed upload stops the save. The cover and the path stay as they were, so the
                // next confirm tries the upload again.
                if (!success) {
                    toast(getString(R.string.str_pic_upload_fail))
                    return@launch
                }
                // The request carries the storage key, not a full URL; fillDevice later prefixes
                // ossHost to show it.
                action.cover = fileName
                // The uploaded picture is not uploaded again if the save has to be retried.
                coverImgPath = ""
            }

            // The server's answer comes back as ResultSaveDevice through uiStateFlow in
            // initObserver.
            mConfigVM.sendUiIntent(action)
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // flowWithLifecycle collects only while the activity is at least STARTED.
            mConfigVM.uiStateFlow
                .flowWithLifecycle(lifecycle)
                .flowOn(Dispatchers.Main)
                .collect {
                    when (it) {
                        is ConfigResultState.ResultSaveDevice -> {
                            // A failure shows the server's message and keeps the screen open for
                            // another try.
                            if (!it.code.isSuccess()) {
                                toast(it.msg)
                                return@collect
                            }
                            // An id means an edit. Otherwise, a returned device that is not active
                            // gets the not-active message, while an active or missing device gets
                            // the plain success message.
                            if (action.id.isNotEmpty()) {
                                toast(getString(R.string.str_edit_success))
                            } else if (it.device?.isActive() == false) {
                                toast(getString(R.string.str_add_success_not_active))
                            } else {
                                toast(getString(R.string.str_add_success))
                            }
                            // When the reply has no device, one is built from the request's id,
                            // name and cover for the caller.
                            val device = it.device ?: Device(
                                deviceId = action.id,
                                name = action.name,
                                cover = action.cover
                            )
                            // The device is returned under EditDeviceActivity's key, so a caller
                            // reads an add and an edit the same way.
                            setResult(
                                RESULT_OK, Intent().apply {
                                    putExtra(EditDeviceActivity.RESULT_KEY_EDIT_DEVICE, device)
                                }
                            )
                            // The change is broadcast before finish so that lists refresh.
                            DeviceManager.deviceChangeStatus.emit(true)
                            finish()
                        }

                        else -> {}
                    }
                }
        }
    }

    companion object {

        /**
         * Extra holding the Device that puts this screen in edit mode.
         */
        const val INTENT_KEY_DEVICE = "INTENT_KEY_DEVICE"

        /**
         * The extra ScanQCodeActivity is told to put its result under.
         */
        const val RESULT_KEY_SCAN = "RESULT_KEY_SCAN"
    }
}
