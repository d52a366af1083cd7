/*
 * Serves as the startup screen: it installs the splash screen, picks the network base URL from a
 * stored value, and then checks for a saved session token. With no token it opens the login screen
 * after one second. With a token it shows a progress bar and asks AccountVM for user info. The
 * state collected in initObserver then routes a user-info result to login, the main screen or
 * station selection, and the launch screen finishes itself after each route.
 */
package com.dalrator.zhixingwuyou.business.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.business.device.activity.StationSelectActivity
import com.dalrator.zhixingwuyou.business.user.activity.LoginActivity
import com.dalrator.zhixingwuyou.business.user.other.AccountManager
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.databinding.ActivityLaunchBinding
import com.dalrator.zhixingwuyou.net.NetManager
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.dalrator.zhixingwuyou.util.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LaunchActivity : BaseActivity() {

    private val accountVM by lazy { ViewModelProvider(this)[AccountVM::class.java] }

    private val binding by lazy { ActivityLaunchBinding.inflate(LayoutInflater.from(this)) }

    override val showTitleView: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so the splash theme is swapped before the activity and
        // its layout are set up.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // 根据保存的 earth 值选择服务器地址
        val earth = runBlocking { DataStoreUtil.getEarth() }
        if (earth == 0) {
            NetManager.base_Url = NetManager.CONST_Base_Url_INNER
        } else {
            NetManager.base_Url = NetManager.CONST_Base_Url_INTERNET
        }


        val token = runBlocking {
            // The token comes from the newest value in the userInfoFlow replay cache first, then
            // from storage. An empty string means there is no session.
            AccountManager.userInfoFlow.replayCache.lastOrNull()?.token ?: DataStoreUtil.getToken() ?: ""
        }
        if (token.isEmpty()) {
            // Posting on the root view keeps the launch layout visible for 1000 ms before login
            // opens. Calling finish keeps the launch screen out of the back stack.
            binding.root.postDelayed({
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }, 1000)

        } else {
            binding.progress.visible()
            // The reply arrives through uiStateFlow, which initObserver collects.
            accountVM.sendUiIntent(AccountAction.ActionGetUserInfo())
        }


    }

    override fun initObserver() {

        accountVM.viewModelScope.launch {
            // flowWithLifecycle only collects while the activity is at least STARTED, so no screen
            // is opened while the app is in the background.
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main).collect {
                when (it) {
                    is AccountResultState.ResultGetUserInfo -> {
                        // 获取用户信息结果
                        val userInfo = it.userInfo
                        // A null user means the token could not be used, so the user must log in
                        // again.
                        if (userInfo == null) {
                            startActivity(Intent(this@LaunchActivity, LoginActivity::class.java))
                            finish()
                        } else {
                            // With no saved device, a user with 0 or 1 devices goes straight to
                            // the main screen, while a user with 3 devices, for example, must pick
                            // a station first. A saved device id skips the choice.
                            if (DataStoreUtil.getDevice()?.deviceId.isNullOrEmpty()) {
                                if (userInfo.deviceCount <= 1) {
                                    startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
                                } else {
                                    startActivity(Intent(this@LaunchActivity, StationSelectActivity::class.java))
                                }
                            } else {
                                startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
                            }
                            finish()
                        }
                    }

                    else -> {}
                }

            }
        }
    }


}
