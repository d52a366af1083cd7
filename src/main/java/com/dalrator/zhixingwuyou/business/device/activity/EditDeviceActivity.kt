/*
 * Lets the user edit a device's name, cover image, sharers, bound owner and linked dealer, then
 * saves it through DeviceVM. initData sends a detail query for the device id taken from the
 * intent, and the ResultDeviceInfo branch of the observer fills currentDevice, the screen and the
 * shared `action` draft. It also picks the layout and update type: 2 when the current user is a
 * dealer, 3 otherwise. Later edits write into that same `action`: camera or album images go
 * through the clip screen into coverImgPath, and picked sharers, owners or dealers go into its
 * fields. Confirm runs addDevice, which uploads a new cover first if there is one, checks the name
 * and sends the update; a successful ResultUpdateDevice returns the edited device to the caller
 * and closes the screen.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.activity.PictureClipActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.device.adapter.DeviceShareWithDelAdapter
import com.dalrator.zhixingwuyou.business.device.bean.Device
import com.dalrator.zhixingwuyou.business.device.other.DeviceManager
import com.dalrator.zhixingwuyou.business.device.vm.DeviceAction
import com.dalrator.zhixingwuyou.business.device.vm.DeviceResultState
import com.dalrator.zhixingwuyou.business.device.vm.DeviceVM
import com.dalrator.zhixingwuyou.business.user.bean.OwnerUserInfo
import com.dalrator.zhixingwuyou.business.user.bean.USER_TYPE_DEALER
import com.dalrator.zhixingwuyou.business.user.dialog.DealerMsgDialog
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.view.ItemDecorationProvider
import com.dalrator.zhixingwuyou.business.view.SelectCameraOrAlbumDialog
import com.dalrator.zhixingwuyou.databinding.ActivityEditDeviceBinding
import com.dalrator.zhixingwuyou.util.AlbumUtil
import com.dalrator.zhixingwuyou.util.OssManager
import com.dalrator.zhixingwuyou.util.checkDeviceName
import com.dalrator.zhixingwuyou.util.emptyTo
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.load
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

class EditDeviceActivity : BaseActivity() {

    /**
     * The title text is read from resources once, when the activity object is constructed.
     */
    override val defaultTitle: String = StringUtils.getString(R.string.str_data_edit)

    /**
     * The confirm button in the title bar saves the edit; checkSureBtnStatus decides whether it is
     * enabled.
     */
    override val confirmClick: (View) -> Unit = { addDevice() }

    /**
     * The caller passes this device under INTENT_KEY_DEVICE. If it is missing, the detail query is
     * sent with a null id, and the initial cover and name fall back to empty strings.
     */
    private val deviceInfo by lazy {
        intent.getParcelableExtra<Device>(INTENT_KEY_DEVICE)
    }

    /**
     * Holds the sharer list on screen. After every add or remove, its items are copied into
     * action.users, so the list shown is the list that gets saved.
     */
    internal val adapter by lazy { DeviceShareWithDelAdapter() }

    /**
     * Stays null until the detail query returns. The dealer picker does nothing while it is null,
     * and the owner picker reads it as already loaded.
     */
    internal var currentDevice: Device? = null

    // 封面图片地址
    private var coverImgPath: String = ""

    /**
     * Both the detail query and the update go out through sendUiIntent, and their answers come
     * back as states on uiStateFlow, which initObserver collects.
     */
    internal val mDeviceVM by lazy { ViewModelProvider(this)[DeviceVM::class.java] }

    private val ossManager by lazy {
        // Built only on first use, which happens in addDevice when a new cover was chosen.
        // runBlocking holds the calling thread until ossConfigFlow yields its first value, and
        // that value, or null, configures the uploader.
        OssManager(this@EditDeviceActivity, runBlocking { OssConstantManager.ossConfigFlow.firstOrNull() })
    }

    /**
     * Last step of both image paths. An empty or missing result path leaves the old cover and
     * coverImgPath untouched.
     */
    private val clipPicLauncher =
        registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
            val cropImagePath =
                result.data?.getStringExtra("RESULT_KEY_OF_CLIP_IMG_PATH")
            if (!cropImagePath.isNullOrEmpty()) {
                binding.ivDevicePic.load(cropImagePath)
                // A non-empty coverImgPath is what tells addDevice to upload a new cover before
                // saving.
                coverImgPath = cropImagePath
                this.checkSureBtnStatus()
            }
        }

    // 相册选择打开
    private val openAlbumLauncher =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val uri = result.data?.data ?: return@registerForActivityResult
            // This path is only used to check that the image can be resolved. The clip screen is
            // given the path returned by loadBitmapFromUri instead.
            val imgPath = AlbumUtil.getImagePath(this, uri)
            if (!imgPath.isNullOrEmpty()) {
                val bitmapPath = AlbumUtil.loadBitmapFromUri(this, uri)
                val intent = Intent(this, PictureClipActivity::class.java).apply {
                    putExtra("INTENT_KEY_OF_IMG_PATH", bitmapPath)
                }
                // Album pick chains into cropping, and the crop result lands in clipPicLauncher.
                clipPicLauncher.launch(intent)
            }
        }

    // 拍照
    private var cameraUri: Uri? = null

    /**
     * TakePicture writes into the Uri held in cameraUri, which the toPhotograph callback stores
     * before the camera opens. A false result or a null cameraUri ends the flow with nothing
     * changed.
     */
    private val takePictureLauncher =
        registerForActivityResult<Uri, Boolean>(ActivityResultContracts.TakePicture()) { success ->
            if (success == true) {
                val uri = cameraUri ?: return@registerForActivityResult
                val imgPath = AlbumUtil.getImagePath(this@EditDeviceActivity, uri)
                if (!imgPath.isNullOrEmpty()) {
                    val intent =
                        Intent(this@EditDeviceActivity, PictureClipActivity::class.java).apply {
                            // Unlike the album path, the camera photo's resolved path goes
                            // straight to the clip screen.
                            putExtra("INTENT_KEY_OF_IMG_PATH", imgPath)
                        }
                    clipPicLauncher.launch(intent)
                }
            }
        }

    // 查询设备详情
    private val queryDeviceInfoAction by lazy {
        // Built once, from the intent's device id, and sent by initData.
        DeviceAction.ActionQueryDeviceInfo(
            deviceId = deviceInfo?.deviceId
        )
    }

    // 修改设备
    internal val action by lazy {
        // The single draft of the edit. It starts as type 3 with the cover from the intent, so an
        // unchanged cover is sent back as it was. The observer switches the type to 2 for dealer
        // users and fills in the id, name, users and owner or dealer fields, and the click
        // handlers overwrite them.
        DeviceAction.ActionUpdateDevice(
            type = 3,
            cover = deviceInfo?.cover
        )
    }

    /**
     * Wires every editor on the screen to `action`; server data is applied later by initObserver.
     */
    override fun initView() {
        // 点击管理者右边X按钮（删除管理者）
        adapter.addOnItemChildClickListener(R.id.view_right) { _, view, position ->
            adapter.removeAt(position)
            // At most 10 sharers can be added: the add icon is hidden at 10 or more. For example,
            // removing one of 10 leaves 9, so the icon comes back.
            action.users = adapter.items as ArrayList<OwnerUserInfo>
            if (adapter.items.size >= 10) {
                binding.viewShare.showRightIcon(false)
            } else {
                binding.viewShare.showRightIcon(true)
            }
        }

        // 添加管理者
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                runCatching {
                    // A cancelled screen or one with no data changes nothing. runCatching discards
                    // any exception raised while reading the result.
                    if (result.data == null || result.resultCode != RESULT_OK) {
                        return@registerForActivityResult
                    }
                    val ownerInfo =
                        result.data?.getParcelableExtra<OwnerUserInfo>("RESULT_KEY_OWNER_INFO")
                    if (ownerInfo != null) {
                        // Adding the 10th sharer hides the add icon, so no 11th can be picked from
                        // this button.
                        adapter.add(ownerInfo)
                        action.users = adapter.items as ArrayList<OwnerUserInfo>
                        if (adapter.items.size >= 10) {
                            binding.viewShare.showRightIcon(false)
                        } else {
                            binding.viewShare.showRightIcon(true)
                        }
                    }
                }
            }
        // The share row's right icon opens the picker for a new sharer.
        binding.viewShare.rightIconCallback = {
            launcher.launch(Intent(this, AddSharerActivity::class.java))
        }

        // 变更所有者
        val ownerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                runCatching {
                    if (result.data == null || result.resultCode != RESULT_OK) {
                        return@registerForActivityResult
                    }
                    val ownerInfo =
                        result.data?.getParcelableExtra<OwnerUserInfo>("RESULT_KEY_OWNER_INFO")
                    if (ownerInfo != null) {
                        // The chosen owner is shown, and its countryCode and phone in `action`
                        // identify the new owner in the update.
                        binding.viewOwner.visible()
                        binding.tvOwnerName2.text = ownerInfo.realName.emptyTo(
                            StringUtils.getString(R.string.str_line)
                        )
                        binding.tvOwnerPhone.text = ownerInfo.phone

                        action.countryCode = ownerInfo.countryCode
                        action.phone = ownerInfo.phone
                    }
                }
            }
        // Only the device owner may pick a new owner, and must confirm a dialog first when a
        // dealer is already linked. Anyone else gets an information dialog with contact details.
        binding.viewSelectOwner.throttleClick {
            val curDevice = currentDevice!!
            if (curDevice.isOwner) {
                // 能选择用户
                if (!curDevice.isDealerExist()) {
                    ownerLauncher.launch(Intent(this, AddSharerActivity::class.java))
                } else {
                    DealerMsgDialog(this).apply {
                        setMsg(
                            title = StringUtils.getString(R.string.str_change_owner),
                            msg = StringUtils.getString(R.string.str_change_owner_tip),
                            sureBtnMsg = StringUtils.getString(R.string.str_sure),
                            cancelBtnMsg = StringUtils.getString(R.string.str_cancel)
                        ) {
                            ownerLauncher.launch(Intent(this@EditDeviceActivity, AddSharerActivity::class.java))
                        }
                        showDialog()
                    }
                }
            } else {
                // 不能选择用户，提示
                DealerMsgDialog(this).apply {
                    setMsg(
                        title = StringUtils.getString(R.string.str_alert3),
                        msg = StringUtils.getString(R.string.str_change_owner_tip2),
                        des = StringUtils.getString(R.string.str_contact) + ":" + StringUtils.getString(
                            R.string.str_contact_email_value
                        ),
                        sureBtnMsg = StringUtils.getString(R.string.str_know)
                    )
                    showDialog()
                }
            }
        }
        // Removing the owner clears countryCode and phone in `action` to empty strings. A
        // confirmation is asked only when the server reported a bound user; an owner picked in
        // this session is cleared at once.
        binding.ivOwnerDel.throttleClick {
            if (currentDevice?.bindUserInfo != null) {
                DealerMsgDialog(this).apply {
                    setMsg(
                        title = StringUtils.getString(R.string.str_del_owner),
                        msg = StringUtils.getString(R.string.str_del_owner_tip),
                        sureBtnMsg = StringUtils.getString(R.string.str_sure),
                        cancelBtnMsg = StringUtils.getString(R.string.str_cancel)
                    ) {
                        action.countryCode = ""
                        action.phone = ""
                        binding.viewOwner.gone()
                        binding.tvOwnerName2.text = StringUtils.getString(R.string.str_line)
                        binding.tvOwnerPhone.text = ""
                    }
                    showDialog()
                }
            } else {
                action.countryCode = ""
                action.phone = ""
                binding.viewOwner.gone()
                binding.tvOwnerName2.text = StringUtils.getString(R.string.str_line)
                binding.tvOwnerPhone.text = ""
            }
        }

        // 关联经销商
        val dealerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                runCatching {
                    if (result.data == null || result.resultCode != RESULT_OK) {
                        return@registerForActivityResult
                    }
                    val dealerInfo: OwnerUserInfo? =
                        result.data?.getParcelableExtra("RESULT_KEY_OWNER_INFO")
                    // The chosen dealer is shown, and its id becomes action.orgUserId for the
                    // update.
                    if (dealerInfo != null) {
                        binding.viewDealer.visible()
                        binding.tvDealerName.text = dealerInfo.realName
                        binding.tvDealerPhone.text = dealerInfo.phone
                        binding.tvDealerCompany.text = dealerInfo.companyName

                        action.orgUserId = dealerInfo.id
                    }
                }
            }
        // An owner whose device has no dealer can pick one. A device whose owner is super and has
        // no dealer gets the "dealer deleted" notice. Every other case falls through to the
        // "already bound" notice, for example an owner whose device already has a dealer.
        binding.viewSelectDealer.throttleClick {
            val curDevice = currentDevice ?: return@throttleClick
            if (curDevice.isOwner) {
                if (!curDevice.isDealerExist()) {
                    dealerLauncher.launch(Intent(this, AddDealerActivity::class.java))
                    return@throttleClick
                }
            }

            // 经销商已被删除时提示
            if (curDevice.ownerIsSuper()) {
                if (!curDevice.isDealerExist()) {
                    DealerMsgDialog(this).apply {
                        setMsg(
                            title = StringUtils.getString(R.string.str_alert3),
                            msg = StringUtils.getString(R.string.str_dealer_had_del_tips),
                            des = StringUtils.getString(R.string.str_contact) + ":" + StringUtils.getString(
                                R.string.str_contact_email_value
                            ),
                            sureBtnMsg = StringUtils.getString(R.string.str_know)
                        )
                        showDialog()
                    }
                    return@throttleClick
                }
            }

            DealerMsgDialog(this).apply {
                setMsg(
                    title = StringUtils.getString(R.string.str_alert3),
                    msg = StringUtils.getString(R.string.str_had_bind_tips),
                    des = StringUtils.getString(R.string.str_contact) + ":" + StringUtils.getString(
                        R.string.str_contact_email_value
                    ),
                    sureBtnMsg = StringUtils.getString(R.string.str_know)
                )
                showDialog()
            }
        }

        // Sharers are laid out with the horizontal item decoration.
        binding.rvSharer.adapter = adapter
        binding.rvSharer.addItemDecoration(ItemDecorationProvider.horizontalProvider(this))
        // Confirm starts disabled until the detail result gives `action` a device id and a name.
        setRightTitleEnable(false)
        binding.ivDevicePic.throttleClick {
            // 弹出相册或相机选择弹窗
            SelectCameraOrAlbumDialog(this).apply {
                // Only the camera and album types act; any other position closes without effect.
                callback = { position ->
                    when (position) {
                        // 相机
                        SelectCameraOrAlbumDialog.TYPE_CAMERA -> {
                            val title = StringUtils.getString(R.string.str_title_camera_permission_tip)
                            val body = StringUtils.getString(R.string.str_body_camera_permission_tip)
                            // The title and body explain the permission request. The callback
                            // keeps the photo's target Uri for takePictureLauncher's result.
                            AlbumUtil.toPhotograph(
                                target = this@EditDeviceActivity,
                                launcher = takePictureLauncher,
                                title = title,
                                body = body,
                                callback = {
                                    cameraUri = it
                                }
                            )
                        }

                        // 相册
                        SelectCameraOrAlbumDialog.TYPE_ALBUM -> {
                            val title =
                                StringUtils.getString(R.string.str_title_album_permission_tip)
                            val body =
                                StringUtils.getString(R.string.str_body_album_permission_tip)
                            AlbumUtil.toPicture(
                                target = this@EditDeviceActivity,
                                launcher = openAlbumLauncher,
                                title = title,
                                body = body
                            )
                        }
                    }
                }

                showDialog()
            }
        }
        // Each name change is stored in action.name and re-evaluates the confirm button.
        binding.viewName.textCallback = {
            action.name = it
            this.checkSureBtnStatus()
        }

        // A first render from the intent's data, shown before the server detail arrives and
        // overwritten by ResultDeviceInfo.
        binding.ivDevicePic.load(deviceInfo?.cover ?: "", R.mipmap.ic_default)
        // 设备名称回显
        binding.viewName.setInputValue(deviceInfo?.name ?: "")
    }

    /**
     * The answer arrives as DeviceResultState.ResultDeviceInfo in initObserver.
     */
    override fun initData() {
        // 查询设备详情
        mDeviceVM.sendUiIntent(queryDeviceInfoAction)
    }

    override fun initObserver() {
        // flowWithLifecycle collects only while the lifecycle is at least STARTED and restarts
        // collection when it comes back.
        lifecycleScope.launch {
            launch {
                mDeviceVM.uiStateFlow
                    .flowWithLifecycle(lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect {
                        when (it) {
                            is DeviceResultState.ResultUpdateDevice -> {
                                // On failure the server message is shown and the screen stays
                                // open, so the user can retry.
                                if (!it.code.isSuccess()) {
                                    toast(it.msg)
                                    return@collect
                                }
                                // The caller gets a Device built from the saved draft, with a null
                                // id or cover turned into an empty string. The cover here is the
                                // stored object key, not a full URL.
                                setResult(
                                    RESULT_OK, Intent().apply {
                                        putExtra(
                                            RESULT_KEY_EDIT_DEVICE, Device(
                                                deviceId = this@EditDeviceActivity.action.deviceId ?: "",
                                                name = this@EditDeviceActivity.action.name,
                                                cover = this@EditDeviceActivity.action.cover ?: ""
                                            )
                                        )
                                    }
                                )
                                // Device-list watchers are notified before the screen closes.
                                DeviceManager.deviceChangeStatus.emit(true)
                                finish()
                            }
                            is DeviceResultState.ResultDeviceInfo -> {
                                // A null device is ignored, so the intent's name and cover stay on
                                // screen.
                                if (it.device == null) {
                                    return@collect
                                }
                                // 填充数据
                                runCatching {
                                    // Inside runCatching, an exception stops filling at that point
                                    // with no message.
                                    currentDevice = it.device
                                    action.name = it.device?.name ?: ""
                                    action.deviceId = it.device?.deviceId

                                    // replayCache gives the latest base config without suspending.
                                    // The cover URL is the host prefix plus the stored cover path.
                                    val config = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()
                                    binding.ivDevicePic.load(
                                        config?.ossHost + it.device?.cover,
                                        R.mipmap.ic_default
                                    )
                                    // 设备名称回显
                                    binding.viewName.setInputValue(it.device?.name ?: "")

                                    // Server sharers seed both the draft users and the list on
                                    // screen, with the same 10-item limit on the add icon.
                                    action.users = it.device?.sharesUserInfos
                                    adapter.submitList(it.device?.sharesUserInfos)
                                    if ((it.device?.sharesUserInfos?.size
                                            ?: 0) >= 10
                                    ) {
                                        binding.viewShare.showRightIcon(false)
                                    } else {
                                        binding.viewShare.showRightIcon(true)
                                    }
                                    // The owner sees the self marker; others see the owner's name,
                                    // or "--" when there is none.
                                    if (it.device?.isOwner == true) {
                                        binding.ivOwnerMyself.visible()
                                        binding.tvOwnerName.gone()
                                        binding.viewSelectOwner.showRightIcon(true)
                                    } else {
                                        binding.ivOwnerMyself.gone()
                                        binding.tvOwnerName.visible()
                                        binding.tvOwnerName.text =
                                            it.device?.ownerUserInfo?.realName ?: "--"
                                        binding.viewSelectOwner.showRightIcon(false)
                                    }
                                    // Cover and name can be edited by the owner and by dealer
                                    // users; other non-owners get both disabled.
                                    if (it.device?.isOwner == false) {
                                        if (AccountManager.getUserInfo()?.isDealer() == true) {
                                            binding.ivDevicePic.isEnabled = true
                                            binding.viewName.enableInput(true)
                                        } else {
                                            binding.ivDevicePic.isEnabled = false
                                            binding.viewName.enableInput(false)
                                        }
                                    } else {
                                        binding.ivDevicePic.isEnabled = true
                                        binding.viewName.enableInput(true)
                                    }
                                    // Dealer users save with type 2 and see only the owner
                                    // section. The sharer and dealer sections are hidden.
                                    if (AccountManager.getUserInfo()?.isDealer() == true) {
                                        // 当前用户是经销商
                                        action.type = 2
                                        binding.viewSelectOwnerGroup.visible()
                                        binding.viewShareGroup.gone()
                                        binding.viewSelectDealerGroup.gone()

                                        if (it.device?.isOwner == true) {
                                            // 我用户
                                            binding.viewSelectOwner.showRightIcon(true)
                                            binding.viewSelectOwner.showOrHideTitleIcon(false)

                                            // 查看绑定用户
                                            val bindUserInfo = it.device?.bindUserInfo
                                            if (bindUserInfo != null) {
                                                action.countryCode = bindUserInfo.countryCode
                                                action.phone = bindUserInfo.phone

                                                binding.viewOwner.visible()
                                                binding.tvOwnerName2.text =
                                                    bindUserInfo.realName.emptyTo(
                                                        StringUtils.getString(R.string.str_line)
                                                    )
                                                binding.tvOwnerPhone.text = bindUserInfo.phone
                                            } else {
                                                binding.viewOwner.gone()
                                            }
                                        } else {
                                            // 他人用户
                                            binding.viewSelectOwner.showRightIcon(false)
                                            binding.viewSelectOwner.showOrHideTitleIcon(true)
                                            binding.ivOwnerDel.gone()
                                            val ownerUserInfo = it.device?.ownerUserInfo
                                            if (ownerUserInfo != null) {
                                                // The owner's contact is preloaded into `action`
                                                // here too, so the saved update repeats it
                                                // unchanged.
                                                action.countryCode = ownerUserInfo.countryCode
                                                action.phone = ownerUserInfo.phone

                                                binding.viewOwner.visible()
                                                binding.tvOwnerName2.text = ownerUserInfo.realName.emptyTo(
                                                    StringUtils.getString(R.string.str_line)
                                                )
                                                binding.tvOwnerPhone.text = ownerUserInfo.phone
                                            } else {
                                                binding.viewOwner.gone()
                                            }
                                        }
                                    } else {
                                        // Non-dealer users save with type 3 and see the sharer and
                                        // dealer sections instead of owner selection.
                                        action.type = 3
                                        // 当前用户不是经销商
                                        binding.viewSelectOwnerGroup.gone()
                                        binding.viewShareGroup.visible()
                                        binding.viewSelectDealerGroup.visible()
                                        if (it.device?.isOwner == true) {
                                            // 我用户
                                            // 看有没有关联经销商
                                            val bindUserInfo = it.device?.bindUserInfo
                                            // With no dealer linked, the dealer row is hidden and
                                            // the picker arrow is shown.
                                            if (bindUserInfo == null) {
                                                binding.viewDealer.gone()
                                                // 可以选择
                                                binding.viewSelectDealer.showRightIcon(true)
                                                binding.viewSelectDealer.showOrHideTitleIcon(false)
                                            } else {
                                                binding.viewDealer.visible()
                                                // 已绑定不让选择了
                                                binding.viewSelectDealer.showRightIcon(false)
                                                binding.viewSelectDealer.showOrHideTitleIcon(true)

                                                // 更新经销商Id
                                                action.orgUserId = bindUserInfo.id
                                                binding.tvDealerName.text = bindUserInfo.realName
                                                binding.tvDealerPhone.text = bindUserInfo.phone
                                                binding.tvDealerCompany.text =
                                                    bindUserInfo.companyName
                                            }
                                        } else {
                                            // 他人用户
                                            if (it.device?.ownerUserRoleId == USER_TYPE_DEALER) {
                                                val ownerUserInfo = it.device?.ownerUserInfo
                                                if (ownerUserInfo != null) {
                                                    binding.viewDealer.visible()
                                                    // 已绑定不让选择了
                                                    binding.viewSelectDealer.showRightIcon(false)
                                                    binding.viewSelectDealer.showOrHideTitleIcon(true)

                                                    action.orgUserId = ownerUserInfo.id
                                                    binding.tvDealerName.text =
                                                        ownerUserInfo.realName
                                                    binding.tvDealerPhone.text =
                                                        ownerUserInfo.phone
                                                    binding.tvDealerCompany.text =
                                                        ownerUserInfo.companyName
                                                } else {
                                                    binding.viewSelectDealerGroup.gone()
                                                }
                                            } else {
                                                binding.viewSelectDealerGroup.gone()
                                            }
                                        }
                                    }

                                    // Re-evaluated now that deviceId and name have been filled
                                    // from the server.
                                    this@EditDeviceActivity.checkSureBtnStatus()
                                }
                            }
                            else -> {}
                        }
                    }
            }
        }
    }

    /**
     * Order matters: the cover upload has to finish before the update is sent, because the update
     * carries the new object key.
     */
    private fun addDevice() {
        lifecycleScope.launch {
            // 0、选了新封面才上传
            if (coverImgPath.isNotEmpty()) {
                // 1、先上传图片
                var fileName = File(coverImgPath).name
                // The object key gets a directory prefix and a millisecond timestamp. For example,
                // photo.jpg at 1234 ms becomes "ossheader/device/1234_photo.jpg".
                fileName = "ossheader/device/${System.currentTimeMillis()}_${fileName}"
                // Turns the upload callback into a suspended Boolean: success resumes true and
                // failure resumes false. Progress reports are ignored.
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
                // A failed upload cancels the whole save, leaving action.cover unchanged and
                // nothing sent.
                if (!success) {
                    toast(getString(R.string.str_pic_upload_fail))
                    return@launch
                }
                // The cover is stored as the object key; the detail view adds ossHost in front of
                // it when displaying.
                action.cover = fileName
            }
            // 2、更新设备
            val name = binding.viewName.getInputValue()
            // A blank input keeps the name already in `action`, whether it came from the server or
            // from textCallback.
            if (!name.isBlank()) {
                action.name = name
            }
            // Only the first validation error is shown, and the save stops until the name passes.
            val ret = action.name.checkDeviceName()
            if (!ret.isValid) {
                toast(ret.errors.first())
                return@launch
            }

            // The server's answer comes back as ResultUpdateDevice in initObserver.
            mDeviceVM.sendUiIntent(action)
        }
    }

    /**
     * Confirm is enabled only when both deviceId and name are non-empty. For example, an id with
     * an empty name keeps it disabled.
     */
    internal fun checkSureBtnStatus() {
        if (!TextUtils.isEmpty(action.deviceId)) {
            if (!TextUtils.isEmpty(action.name)) {
                setRightTitleEnable(true)
            } else {
                setRightTitleEnable(false)
            }
        } else {
            setRightTitleEnable(false)
        }
    }

    /**
     * Inflated on first access, which is onCreate's setContentView call.
     */
    internal val binding by lazy {
        ActivityEditDeviceBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    companion object {

        /**
         * Extra key under which the caller passes the Device parcel to edit.
         */
        const val INTENT_KEY_DEVICE = "INTENT_KEY_DEVICE"

        /**
         * Result key under which the edited Device is returned with RESULT_OK.
         */
        const val RESULT_KEY_EDIT_DEVICE = "RESULT_KEY_EDIT_DEVICE"
    }
}
