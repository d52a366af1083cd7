/*
 * Lists tutorial videos. initData requests them through AccountVM, the ResultTeachVideo reply
 * fills the adapter, and a tap on an item opens its URL as a web page. A failure toasts the server
 * message and leaves the list as it was.
 */
package com.dalrator.zhixingwuyou.business.user.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.isSuccess
import com.dalrator.zhixingwuyou.business.user.adapter.VideoTeachAdapter
import com.dalrator.zhixingwuyou.business.user.vm.AccountAction
import com.dalrator.zhixingwuyou.business.user.vm.AccountResultState
import com.dalrator.zhixingwuyou.business.user.vm.AccountVM
import com.dalrator.zhixingwuyou.business.view.ItemDecorationProvider
import com.dalrator.zhixingwuyou.databinding.ActivityVideoTeachBinding
import com.dalrator.zhixingwuyou.util.launchWebActivity
import com.dalrator.zhixingwuyou.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 视频教程列表，点击后在网页中播放
 */
class VideoTeachActivity : BaseActivity() {

    override val defaultTitle: String = StringUtils.getString(R.string.str_teach_video)
    override val needConfirmBtn: Boolean = false

    private val binding: ActivityVideoTeachBinding by lazy {
        ActivityVideoTeachBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Scoped to this activity, so the request from initData and the collector in initObserver use
     * one instance.
     */
    private val accountVM: AccountVM by lazy {
        ViewModelProvider(this)[AccountVM::class.java]
    }

    /**
     * One adapter per screen; submitList replaces its items each time a successful reply arrives.
     */
    private val videoAdapter: VideoTeachAdapter by lazy { VideoTeachAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        binding.rvVideo.adapter = videoAdapter
        // Adds the divider decoration once, in initView. Adding it again would stack another
        // decoration.
        binding.rvVideo.addItemDecoration(ItemDecorationProvider.horizontalProvider(this))
        // The debounced listener filters rapid repeated taps, so one tap opens one page.
        videoAdapter.setOnDebouncedItemClick { _, _, position ->
            val item = videoAdapter.getItem(position) ?: return@setOnDebouncedItemClick
            launchWebActivity(item.videoUrl)
        }
    }

    override fun initData() {
        // Sent once per call of initData, and the list stays empty until the reply arrives.
        accountVM.sendUiIntent(AccountAction.ActionGetTeachVideo())
    }

    override fun initObserver() {
        accountVM.viewModelScope.launch {
            // Collected only while the lifecycle is at least STARTED, so the adapter is not
            // updated in the background.
            accountVM.uiStateFlow.flowWithLifecycle(lifecycle).flowOn(Dispatchers.Main)
                .collect {
                    when (it) {
                        is AccountResultState.ResultTeachVideo -> {
                            if (it.code.isSuccess()) {
                                videoAdapter.submitList(it.videos)
                            } else {
                                toast(it.msg)
                            }
                        }

                        else -> {
                        }
                    }
                }
        }
    }
}
