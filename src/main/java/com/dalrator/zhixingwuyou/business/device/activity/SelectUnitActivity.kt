/*
 * Lets the user pick a unit from a list and returns it to the caller as an activity result. The
 * caller passes a unit kind as an int extra, which is compared against UnitType ordinals; that
 * value decides both the title and which list is shown. initData sends a get-unit request to the
 * config view model, and the observer fills the adapter from the matching result state. Tapping a
 * row sets RESULT_OK with that row and finishes.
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
import com.dalrator.zhixingwuyou.business.commom.adapter.CommonTextAdapter
import com.dalrator.zhixingwuyou.business.commom.bean.UnitType
import com.dalrator.zhixingwuyou.business.view.ItemDecorationProvider
import com.dalrator.zhixingwuyou.databinding.ActivityCommonTextBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class SelectUnitActivity : BaseActivity() {
    /**
     * Read once, on first access. A missing extra gives -1, which matches no UnitType ordinal, so
     * the title falls back to temperature and the observer shows no list.
     */
    val type: Int by lazy{ intent.getIntExtra(INTENT_UNIT_TYPE, -1)}

    override val defaultTitle: String by lazy {
        // Only the coin ordinal selects the coin title; any other value, including TEM and -1,
        // selects the temperature title.
        StringUtils.getString(if (type ==UnitType.COIN.ordinal)  R.string.str_coin_unit else R.string.str_device_temperature)
    }

    override val needConfirmBtn: Boolean = false
    private val mConfigVM: ConfigVM by lazy { ViewModelProvider(this).get(ConfigVM::class.java) }
    val commonTextAdapter: CommonTextAdapter by lazy { CommonTextAdapter() }

    /**
     * Created lazily once and reused for every request this activity sends.
     */
    private val action : ConfigAction.ActionGetUnit by lazy {
        ConfigAction.ActionGetUnit()
    }
    private val binding: ActivityCommonTextBinding by lazy {
        ActivityCommonTextBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initView() {
        // The click is debounced, so fast repeated taps don't set a result again while the
        // activity is finishing.
        commonTextAdapter.setOnDebouncedItemClick { _, _, position ->
            val item = commonTextAdapter.getItem(position)?:return@setOnDebouncedItemClick

            // The chosen item goes back under INTENT_RESULT_UNIT, so the caller must read it with
            // that same key.
            val intentResult = Intent()
            intentResult.putExtra(INTENT_RESULT_UNIT, item)
            setResult(RESULT_OK, intentResult)

            finish()
        }
        binding.rvList.addItemDecoration(ItemDecorationProvider.horizontalProvider(this))
        binding.rvList.adapter = commonTextAdapter
    }

    override fun initData() {
        mConfigVM.sendUiIntent(action)
    }

    override fun initObserver() {

        lifecycleScope.launch {
            // flowWithLifecycle pauses collection when the lifecycle drops below STARTED and
            // resumes it on return, so the list is only updated while the screen is visible.
            mConfigVM.uiStateFlow
                .flowWithLifecycle(lifecycle)
                .flowOn(Dispatchers.Main)
                .collect {
                    // Other result states from ConfigVM are ignored here.
                    when (it) {
                        is ConfigResultState.ResultGetUnit -> {
                            // A null payload leaves the current list unchanged.
                            val result = it.unitData ?: return@collect
                            if (type ==UnitType.COIN.ordinal) {
                                // Each entry is stamped with the coin ordinal before it reaches
                                // the adapter. A null currency list skips stamping and is passed
                                // to submitList as it is.
                                result.currency?.forEach {
                                    it.type = UnitType.COIN.ordinal
                                }
                                commonTextAdapter.submitList(result.currency)
                            } else if(type ==UnitType.TEM.ordinal){
                                result.temp?.forEach {
                                    it.type = UnitType.TEM.ordinal
                                }
                                commonTextAdapter.submitList(result.temp)
                            }
                        }
                        else -> {}

                    }
                }
        }
    }

    companion object {
        /**
         * Callers use these keys to pass the unit kind in and to read the chosen unit back.
         */
        const val INTENT_RESULT_UNIT = "INTENT_RESULT_UNIT"
        const val INTENT_UNIT_TYPE = "INTENT_UNIT_TYPE"
    }

}
