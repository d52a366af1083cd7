/*
 * Runs the account menu page, and `init` refreshes it each time the fragment becomes visible:
 * titles, the current language, and the dealer organisation block. Click handlers and flow
 * observers are attached once the view exists. To change the avatar, a portrait click opens a
 * camera-or-album dialog. Either launcher hands an image to `PictureClipActivity`, and the clipped
 * path comes back to `clipPicLauncher`, which stores it in `coverImgPath` and calls `uploadPic`.
 * The upload goes to OSS first, and only then is `AccountVM` asked to save the new key.
 * `AccountVM` results for logout and avatar change come back through `uiStateFlow` in
 * `initObserver`.
 */
package com.dalrator.zhixingwuyou.business.menu.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import cc.taylorzhang.fragmentvisibility.VisibilityFragment
import com.blankj.utilcode.util.StringUtils
import com.hjq.language.MultiLanguages
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.activity.PictureClipActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.base.util.OssConstantManager
import com.dalrator.zhixingwuyou.business.user.activity.AccountActivity
import com.dalrator.zhixingwuyou.business.user.activity.CurrentVersionActivity
import com.dalrator.zhixingwuyou.business.user.activity.HelpCenterActivity
import com.dalrator.zhixingwuyou.business.user.activity.LanguageActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.business.user.dialog.DealerMsgDialog
import com.dalrator.zhixingwuyou.business.user.dialog.ExitLoginDialog
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.business.view.SelectCameraOrAlbumDialog
import com.dalrator.zhixingwuyou.databinding.FragmentMenuBinding
import com.dalrator.zhixingwuyou.util.AlbumUtil
import com.dalrator.zhixingwuyou.util.ClipboardUtils
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.LanguageDataManager
import com.dalrator.zhixingwuyou.util.OssManager
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.launchWebActivity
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
import kotlinx.coroutines.flow.flowOn

class MenuFragment : VisibilityFragment() {

    /**
     * Tag for the `Log.d` calls in `initObserver`.
     */
    internal val TAG = "MenuFragment"
    companion object {
        /**
         * Arguments are set only when `key` is non-null, and `content` is stored under that
         * caller-chosen key. With the default nulls the fragment has no arguments bundle at all.
         */
        fun newInstance(key: String? = null, content: String? = null): MenuFragment {
            val fragment = MenuFragment()
            if (key != null) {
                val bundle = Bundle()
                bundle.putString(key, content)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * Built on each use from the OSS config already replayed, without waiting for one; before any
     * config has arrived the manager gets null.
     */
    private val ossManager: OssManager
        get() = OssManager(
            context,
            OssConstantManager.ossConfigFlow.replayCache.firstOrNull()
        )

    /**
     * Set only by the clip result and read by `uploadPic`. It stays empty until a clip returns a
     * non-empty path.
     */
    private var coverImgPath: String = ""


    /************************************************注册相册监听***********************************************/

    private var cameraUri: Uri? = null


    //裁剪图片
    private val clipPicLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled or failed clip gives no extra, so the portrait and the upload are both
        // skipped. The portrait is loaded from the local file before uploading, so the preview
        // shows at once even if the upload later fails.
        val imgPath = it.data?.getStringExtra("RESULT_KEY_OF_CLIP_IMG_PATH")
        if (!imgPath.isNullOrEmpty()) {
            binding.ivPortrait.load(imgPath)
            coverImgPath = imgPath
            uploadPic()
        }
    }

    private val openAlbumLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Returns early when the album returns no Intent or no Uri, as on back-press.
        val uri = it?.data?.data ?: return@registerForActivityResult
        // Here `getImagePath` only serves as a gate. The path actually sent to the clip screen
        // comes from `loadBitmapFromUri` on the same Uri.
        val imgPath = AlbumUtil.getImagePath(context!!, uri) ?: ""
        if (imgPath.isEmpty()) {
            return@registerForActivityResult
        }
        val path = AlbumUtil.loadBitmapFromUri(context!!, uri)
        val intent = Intent(context, PictureClipActivity::class.java)
        intent.putExtra("INTENT_KEY_OF_IMG_PATH", path)
        clipPicLauncher.launch(intent)
    }

    /**
     * `TakePicture` reports only success or failure. The photo's location is the `cameraUri`
     * stored by the `toPhotograph` callback in the portrait click handler, so nothing happens
     * unless that callback ran first and the capture returned true.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        if (it == true) {
            cameraUri?.let { uri ->
                val imgPath = AlbumUtil.getImagePath(context!!, uri) ?: ""
                if (imgPath.isNotEmpty()) {
                    val intent = Intent(context, PictureClipActivity::class.java)
                    intent.putExtra("INTENT_KEY_OF_IMG_PATH", imgPath)
                    clipPicLauncher.launch(intent)
                }
            }
        }
    }


    /*******************************************base***********************************************/

    private val accountVM by lazy {
        // Scoped to this fragment rather than its activity, so the logout and avatar results
        // observed below come from this fragment's own ViewModel instance.
        ViewModelProvider(this).get(AccountVM::class.java)
    }

    /**
     * Inflated lazily without a parent. Every `onCreateView` on the same fragment instance
     * therefore returns the same root view.
     */
    internal val binding by lazy {
        FragmentMenuBinding.inflate(LayoutInflater.from(context))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    /**
     * Runs on every visibility change to visible, not just once. For example, the language value
     * is re-read after returning from `LanguageActivity`, and a fresh user-info request is sent
     * each time.
     */
    override fun onVisible() {
        super.onVisible()
        init()
    }

    /**
     * `initListener` also ends by calling `initObserver`. Both are therefore bound to this view
     * creation and to `viewLifecycleOwner`.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        binding.apply {
            viewLanguage.setTitle(StringUtils.getString(R.string.str_language))
            viewAccount.setTitle(StringUtils.getString(R.string.str_account))
            viewVersion.setTitle(StringUtils.getString(R.string.str_abount_version))
            tvExitLogin.text = StringUtils.getString(R.string.str_exit_login)

            viewLanguage.setValue(getLanguage())
            viewVersion.setValue("v2.0.4")

            // The dealer check below reads what `AccountManager` holds right now, not the reply to
            // this request. Name and avatar updates arrive separately through `userInfoFlow`.
            accountVM.sendUiIntent(AccountAction.ActionGetUserInfo())
            if (AccountManager.getUserInfo()?.isDealer() == true) {
                viewOrignize.visible()
                // Shows the organisation name with its id in parentheses. For example, orgName
                // "North" and orgId "12" give "North(12)".
                tvOrgnizeName.text =
                    AccountManager.getUserInfo()?.orgName + "(" + AccountManager.getUserInfo()?.orgId + ")"

                val companyName = AccountManager.getUserInfo()?.companyName
                // A null or empty company name hides the row. Otherwise it reads, for example,
                // "Company full name: Acme".
                if (companyName.isNullOrEmpty()) {
                    tvCompany.gone()
                } else {
                    tvCompany.visible()
                    tvCompany.text =
                        "${StringUtils.getString(R.string.str_company_full_name)}: $companyName"
                }
            } else {
                viewOrignize.gone()
                tvCompany.gone()
            }
        }
    }

    private fun initListener() {
        binding.apply {
            // This only explains copying; the copy itself happens on a click of `tvOrgnizeName`.
            tvOwnerOrg.throttleClick {
                val dialog = DealerMsgDialog(context!!)
                dialog.setMsg(
                    StringUtils.getString(R.string.str_alert3),
                    StringUtils.getString(R.string.str_copy_org_tip),
                    sureBtnMsg = StringUtils.getString(R.string.str_know)
                )
                dialog.showDialog()
            }

            tvOrgnizeName.throttleClick {
                // Copies the organisation id, or an empty string when no user info is cached. The
                // success toast appears only through `onCopySuccess`.
                ClipboardUtils.copyToClipboard(
                    context!!,
                    AccountManager.getUserInfo()?.orgId ?: "",
                    onCopySuccess = {
                        toast(getString(R.string.str_copy_success))
                    }
                )
            }

            viewAccount.throttleClick {
                context?.apply {
                    startActivity(Intent(context, AccountActivity::class.java))
                }
            }

            // Confirming in the dialog only sends `ActionExitLogin`. Navigation to the login
            // screen waits for the `ResultExitLogin` state in `initObserver`.
            viewExitLogin.throttleClick {
                context?.let { context: Context ->
                    ExitLoginDialog(context).apply {
                        exitCallback = {
                            accountVM.sendUiIntent(AccountAction.ActionExitLogin())
                        }
                        showDialog()
                    }
                }
            }

            ivPortrait.throttleClick {
                context?.let { context: Context ->
                    SelectCameraOrAlbumDialog(context).apply {
                        callback = {
                            when (it) {
                                SelectCameraOrAlbumDialog.TYPE_CAMERA -> {
                                    // The Uri callback stores where the photo will be written, and
                                    // `takePictureLauncher` reads it back when the capture
                                    // finishes.
                                    AlbumUtil.toPhotograph(
                                        context,
                                        takePictureLauncher,
                                        StringUtils.getString(R.string.str_title_camera_permission_tip),
                                        StringUtils.getString(R.string.str_body_camera_permission_tip_portrait),
                                    ) { uri ->
                                        cameraUri = uri
                                    }
                                }

                                SelectCameraOrAlbumDialog.TYPE_ALBUM -> {
                                    // The album path ends in `openAlbumLauncher`, which feeds the
                                    // same clip screen as the camera path.
                                    AlbumUtil.toPicture(
                                        context,
                                        openAlbumLauncher,
                                        StringUtils.getString(R.string.str_title_album_permission_tip),
                                        StringUtils.getString(R.string.str_body_album_permission_portrait)
                                    )
                                }
                            }
                        }
                    }.showDialog()
                }
            }

            viewVersion.throttleClick {
                context?.let { context: Context ->
                    context.startActivity(Intent(context, CurrentVersionActivity::class.java))
                }
            }

            viewLanguage.throttleClick {
                context?.let { context: Context ->
                    context.startActivity(Intent(context, LanguageActivity::class.java))
                }
            }

            viewHelp.throttleClick {
                context?.let { context: Context ->
                    context.startActivity(Intent(context, HelpCenterActivity::class.java))
                }
            }

            viewServiceInfo.throttleClick {
                // The URL comes from the latest replayed base config and is null if none has
                // arrived yet. It is passed to `launchWebActivity` as is.
                val url = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.userAgreement
                context?.launchWebActivity(url)
            }

            viewPrivacy.throttleClick {
                context?.let { context: Context ->
                    val url = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.privacy
                    context.launchWebActivity(url)
                }
            }
        }
        initObserver()
    }

    /**
     * Waits synchronously on the stored language preference. With no stored preference it shows
     * the automatic-language label. Otherwise it matches the app locale tag against the keys of
     * `languageList`: a tag "en" matching key "en" returns that entry's display name, and a tag
     * with no matching key falls back to the automatic label.
     */
    private fun getLanguage(): String {
        if (runBlocking { DataStoreUtil.getLanguage() } == null) {
            return StringUtils.getString(R.string.str_auto_language)
        }

        val lang = MultiLanguages.getAppLanguage(context).toLanguageTag()
        for (entry in LanguageDataManager.languageList) {
            if (lang == entry.key) {
                return entry.value
            }
        }
        return StringUtils.getString(R.string.str_auto_language)
    }

    private fun initObserver() {
        // Both collectors run in the view's lifecycle scope, so they are cancelled when the view
        // is destroyed. They are started again by the next `onViewCreated`.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                Log.d(TAG, "注册了监听, 当前值：${AccountManager.userInfoFlow.replayCache.lastOrNull()?.username}")
                AccountManager.userInfoFlow.collect {
                    //监听数据变化
                    Log.d(TAG, "收到了监听")
                    binding.tvName.text = it.username
                    binding.tvDes.text = it.roleName + "  " + it.realName

                    val ossHost = OssConstantManager.baseConfigFlow.replayCache.firstOrNull()?.ossHost
                    val path = ossHost + "/" + it.avatar
                    binding.ivPortrait.load(path, R.mipmap.ic_default_portrait)
                }
            }

            launch {
                // `flowWithLifecycle` uses the fragment's lifecycle and collects only while it is
                // at least STARTED. A state emitted while the fragment is stopped is seen only if
                // the flow still holds it on restart.
                accountVM.uiStateFlow
                    .flowWithLifecycle(lifecycle)
                    .flowOn(Dispatchers.Main)
                    .collect {
                        when (it) {
                            is AccountResultState.ResultExitLogin -> {
                                if (it.code.isSuccess()) {
                                    val intent = Intent(context, LoginActivity::class.java).apply {
                                        // Clearing the task drops this screen and everything under
                                        // it, so Back from `LoginActivity` cannot return to the
                                        // logged-out menu.
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    }
                                    context?.startActivity(intent)
                                } else {
                                    toast(it.msg)
                                }
                            }

                            is AccountResultState.ResultChangeUserInfo -> {
                                if (it.code.isSuccess()) {
                                    toast(getString(R.string.str_change_avatar_success))
                                } else {
                                    toast(it.msg)
                                }
                            }

                            else -> {}
                        }
                    }
            }
        }
    }

    private fun uploadPic() {
        // Runs in the fragment's scope rather than the view's, so an upload in flight continues
        // until the fragment itself is destroyed.
        lifecycleScope.launch {
            // The only caller shown sets a non-empty path first, so this guard protects direct
            // calls.
            if (coverImgPath.isEmpty()) {
                toast("")
                return@launch
            }
            val fileName = File(coverImgPath).name
            // The key is unique per upload because of its millisecond prefix. A clip file
            // "clip.jpg" at time 1000 becomes "ossheader/device/1000_clip.jpg".
            val key = "ossheader/device/${System.currentTimeMillis()}_${fileName}"

            //上传图片
            val uploadSuccess = suspendCoroutine<Boolean> { continuation ->
                ossManager.asyncPutImage(
                    key,
                    coverImgPath,
                    object : OssManager.OssManagerListener {
                        // `suspendCoroutine` may be resumed only once. Success and failure each
                        // resume a single time, and a listener that reported both for one upload
                        // would throw `IllegalStateException`.
                        override fun onSuccess(position: Int, path: String) {
                            continuation.resume(true)
                        }

                        override fun onFailure(position: Int) {
                            continuation.resume(false)
                        }

                        // Progress is ignored; only the final success or failure matters here.
                        override fun onProgress(position: Int, progress: Int) {}
                    })
            }
            // On failure the ViewModel is never asked to save, so the stored avatar stays
            // unchanged. The local preview set in `clipPicLauncher` still shows the new image.
            if (!uploadSuccess) {
                toast(getString(R.string.str_change_avatar_fail))
                return@launch
            }

            // Sends the OSS object key, not a full URL. The success or failure toast comes back as
            // `ResultChangeUserInfo` in `initObserver`.
            accountVM.sendUiIntent(AccountAction.ActionChangeUserInfo(key))
        }
    }
}
