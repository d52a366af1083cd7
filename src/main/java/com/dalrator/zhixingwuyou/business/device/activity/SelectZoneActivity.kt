/*
 * Shows a list of zones fetched through the config view model and returns the one the user taps as
 * an activity result. initData sends a get-zone request, and the observer fills the adapter from
 * the matching result state. The click handler puts the selected item into a result intent under
 * INTENT_RESULT_ZONE, sets RESULT_OK and finishes. Nothing is read from the launching intent.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.vm.ConfigAction
import com.dalrator.zhixingwuyou.base.vm.ConfigResultState
import com.dalrator.zhixingwuyou.base.vm.ConfigVM
import com.dalrator.zhixingwuyou.business.commom.adapter.SelectZoneAdapter
import com.dalrator.zhixingwuyou.business.view.ItemDecorationProvider
import com.dalrator.zhixingwuyou.databinding.ActivitySelectZoneBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class SelectZoneActivity : BaseActivity() {
    /**
     * Unlike a lazy title, this string is resolved when the activity object is constructed.
     */
    override val defaultTitle: String = StringUtils.getString( R.string.str_select_zone)

    override val needConfirmBtn: Boolean = false
    private val mConfigVM: ConfigVM by lazy { ViewModelProvider(this).get(ConfigVM::class.java) }
    val zoneAdapter: SelectZoneAdapter by lazy { SelectZoneAdapter() }

    private val action : ConfigAction.ActionGetZone by lazy {
        ConfigAction.ActionGetZone()
    }
    private val binding: ActivitySelectZoneBinding by lazy {
        ActivitySelectZoneBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        // If the position yields no item, the tap returns without setting a result and the screen
        // stays open.
        zoneAdapter.setOnDebouncedItemClick { _, _, position ->
            val item = zoneAdapter.getItem(position)?:return@setOnDebouncedItemClick

            val intentResult = Intent()
            // Callers read the chosen zone back with INTENT_RESULT_ZONE.
            intentResult.putExtra(INTENT_RESULT_ZONE, item)
            setResult(RESULT_OK, intentResult)

            finish()
        }
        binding.rvList.addItemDecoration(ItemDecorationProvider.horizontalProvider(this))
        binding.rvList.adapter = zoneAdapter
    }

    override fun initData() {
        mConfigVM.sendUiIntent(action)
    }

    override fun initObserver() {

        lifecycleScope.launch {
            // Collection runs only while the lifecycle is at least STARTED and restarts when the
            // screen becomes visible again.
            mConfigVM.uiStateFlow
                .flowWithLifecycle(lifecycle)
                .flowOn(Dispatchers.Main)
                .collect {
                    // Only the zone result is handled; other states emitted by ConfigVM leave the
                    // list untouched.
                    when (it) {
                        is ConfigResultState.ResultGetZone -> {
                            // A null zone list keeps whatever was submitted before, while a
                            // non-null list replaces the adapter contents as a whole.
                            val result = it.zoneData ?: return@collect
                            zoneAdapter.submitList(result)
                        }
                        else -> {}

                    }
                }
        }
    }

    companion object {
        /**
         * This key is shared with the launching screen, which reads the result with it.
         */
        const val INTENT_RESULT_ZONE = "INTENT_RESULT_ZONE"
    }

}
