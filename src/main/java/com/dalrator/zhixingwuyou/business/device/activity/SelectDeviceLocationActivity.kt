/*
 * Lets the user drill down through a location hierarchy one level at a time and returns the chosen
 * path to the caller. initData sends the first ConfigAction.ActionGetCountry, and each
 * non-sentinel tap with blank search links the item onto a doubly linked chain headed by
 * rootCountry, stores a copy in action.location and resends the action. The observer then shows
 * the next level, or, when the response list is empty, builds the result extras from the chain and
 * finishes. Search text filters currentData, the last unfiltered level received, and rootCountry
 * persists across levels.
 */
package com.dalrator.zhixingwuyou.business.device.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.vm.ConfigAction
import com.dalrator.zhixingwuyou.base.vm.ConfigResultState
import com.dalrator.zhixingwuyou.base.vm.ConfigVM
import com.dalrator.zhixingwuyou.business.commom.adapter.CountryLocationAdapter
import com.dalrator.zhixingwuyou.business.commom.bean.CountryLocation
import com.dalrator.zhixingwuyou.business.view.ItemDecorationProvider
import com.dalrator.zhixingwuyou.databinding.ActivitySelectCountryLocationBinding
import com.dalrator.zhixingwuyou.util.CountryDataManager
import com.dalrator.zhixingwuyou.util.emptyTo
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.visible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class SelectDeviceLocationActivity : BaseActivity() {


    companion object {

        /**
         * Boolean extra; when true, every non-empty level gets a "no limit" entry with geonameId
         * -1 at the top.
         */
        const val INTENT_KEY_NEED_NO_LIMIT = "INTENT_KEY_NEED_NO_LIMIT"
        /**
         * Boolean extra that shows the search bar; when absent the bar is hidden.
         */
        const val INTENT_KEY_NEED_SEARCH = "INTENT_KEY_NEED_SEARCH"
        /**
         * Result extra holding only the tail node's display name.
         */
        const val INTENT_KEY_SELECT_COUNTRY_LOCATION = "INTENT_KEY_SELECT_COUNTRY_LOCATION"
        /**
         * Result extra holding the selected location detached from the chain, with allId set to
         * the comma-joined id path.
         */
        const val INTENT_KEY_SELECT_COUNTRY_LOCATION_ID = "INTENT_KEY_SELECT_COUNTRY_LOCATION_ID"
        /**
         * Result extra holding the whole chain's names joined by "/".
         */
        const val INTENT_KEY_SELECT_FULL_LOCATION = "INTENT_KEY_SELECT_FULL_LOCATION"


        /**
         * Walks the chain through next and appends each node. The head node contributes
         * countryName, and later nodes contribute name. For example, a chain of three nodes A, B,
         * C with the default separator yields "A > B > C". With onlyLast, only the tail is
         * written, through name.emptyTo(countryName). A null root appends nothing.
         */
        fun getSelectCountryStr(
            root: CountryLocation?,
            sb: StringBuilder,
            onlyLast: Boolean = false,
            separator: String = " > "
        ) {
            root?: return
            if (onlyLast) {
                if (root.next == null) {
                    sb.append(root.name.emptyTo(root.countryName))
                }
            } else {
                sb.append(
                    if (root.pre == null) {
                        root.countryName
                    } else
                        root.name
                )
                if (root.next != null) {
                    sb.append(separator)
                }
            }
            getSelectCountryStr(root.next, sb, onlyLast, separator)

        }

        /**
         * Walks the chain like getSelectCountryStr but appends geonameId for every node, head
         * included, so ids 1, 2, 3 give "1,2,3"; with onlyLast only the tail id is written. Each
         * recursion level wraps its work in runCatching, so an exception is only logged and sb
         * keeps whatever was appended before it.
         */
        fun getSelectCountryIdStr(
            root: CountryLocation?,
            sb: StringBuilder,
            onlyLast: Boolean = false,
            separator: String = ","
        ) {
            runCatching {
                if (root == null){
                    Log.d("getSelectCountryIdStr", "结果: $sb")
                    // runCatching is inline, so this return leaves the whole function normally
                    // rather than producing a failure.
                    return
                }
                if (onlyLast) {
                    if (root.next == null) {
                        sb.append(root.geonameId)
                        Log.d("getSelectCountryIdStr", "结果1: $sb")

                    }
                } else {
                    sb.append(root.geonameId)
                    if (root.next != null) {
                        sb.append(separator)
                    }
                    Log.d("getSelectCountryIdStr", "结果2: $sb")
                }
                getSelectCountryIdStr(root.next, sb, onlyLast, separator)
            }.exceptionOrNull()?.run {
                Log.d("getSelectCountryIdStr", "结果1: $sb")
            }

        }
    }

    override val defaultTitle: String = StringUtils.getString(R.string.str_device_location)

    override val needConfirmBtn: Boolean = false

    /**
     * One adapter is shared by the search watcher, the click handler and the observer.
     */
    internal val countryLocationAdapter: CountryLocationAdapter by lazy {
        CountryLocationAdapter()
    }

    private val mConfigVM: ConfigVM by lazy {
        ViewModelProvider(this)[ConfigVM::class.java]
    }

    /**
     * One request object is reused for every level; its location is overwritten before each resend
     * and is also the source of the returned location.
     */
    internal val action: ConfigAction.ActionGetCountry by lazy {
        ConfigAction.ActionGetCountry()
    }


    /**
     * Read lazily from the launching intent; false when the extra is absent.
     */
    internal val needNoLimit by lazy {

        intent.getBooleanExtra(INTENT_KEY_NEED_NO_LIMIT, false)
    }

    private val needSearch by lazy {
        intent.getBooleanExtra(INTENT_KEY_NEED_SEARCH, false)
    }


    /**
     * Inflated on first access; onCreate sets its root as the content view.
     */
    private val binding by lazy {
        ActivitySelectCountryLocationBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }


    /**
     * Unfiltered list of the current level; search filters against it and clearing the search
     * restores it. Null until the first non-empty response.
     */
    internal var currentData: ArrayList<CountryLocation>? = null
    override fun initView() {
        // Setting empty text fires afterTextChanged, which restores the full list.
        binding.ivClear.throttleClick {
            binding.etSearch.setText("")
        }


        if (needSearch) {
            binding.viewSearch.visible()
        } else {
            binding.viewSearch.gone()
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


            }

            override fun afterTextChanged(p0: Editable?) {

                // Case-insensitive substring match on name, countryName or geonameId as text, so
                // "ber" matches a name "Berlin" and "12" matches id 3120. The return skips the
                // restore below; empty or null text falls through to show currentData.
                p0?.toString()?.takeIf { it.isNotEmpty() }?.lowercase()?.run {


                    countryLocationAdapter.submitList(
                        currentData?.filter {
                            it.name.lowercase().contains(this) ||
                                    it.countryName.lowercase().contains(this) ||
                                    it.geonameId.toString().lowercase().contains(this)
                        }
                    )

                    return
                }

                countryLocationAdapter.submitList(currentData)
            }
        })

        countryLocationAdapter.setOnDebouncedItemClick { _, _, position ->
            val item = countryLocationAdapter.getItem(position) ?: return@setOnDebouncedItemClick

            // 未搜索且非不限选项时，加载下一级地区
            if (binding.etSearch.text!!.isBlank() && item.geonameId != -1L) {
                // The text is blank here but may hold spaces, so it is cleared to keep the next
                // level unfiltered.
                binding.etSearch.setText("")
                // The first tap starts the chain; later taps link the item after the current tail.
                rootCountry?.run {
                    appendSelectCountry(this, item)
                } ?: run {
                    rootCountry = item
                }

                // A copy is stored, so later changes to the chain node's pre and next links do not
                // reach action.location.
                action.location = item.copy()
                // The observer answers with the next level, or with an empty list, in which case
                // it returns the chain built so far.
                mConfigVM.sendUiIntent(action)
                val sb = StringBuilder()
                // The whole chain is shown with the default " > " separator, for example "A > B".
                getSelectCountryStr(rootCountry, sb, )
                binding.tvValue.text = sb.toString()

                return@setOnDebouncedItemClick

            }


            // A search-result tap is linked into the chain and returned at once. A "no limit" tap
            // with blank search skips this, so the chain and action.location stay at the last
            // level drilled into.
            if (binding.etSearch.text!!.isNotBlank()) {
                rootCountry?.run {
                    appendSelectCountry(this, item)
                } ?: run {
                    rootCountry = item
                }
                // The tapped entry, not the last level drilled into, is the one returned.
                action.location = item.copy()
            }
            val sb = StringBuilder()
            // The short label is only the tail's name, falling back to its countryName when the
            // name is empty.
            getSelectCountryStr(rootCountry, sb, true)

            val intent = Intent()
            // The copy has pre and next cleared, so the extra carries one node instead of the
            // linked chain.
            val location = action.location?.copy(pre = null, next = null)

            intent.putExtra(INTENT_KEY_SELECT_COUNTRY_LOCATION, sb.toString())

            val finalSb = StringBuilder()
            getSelectCountryStr(rootCountry, finalSb, false, "/")
            intent.putExtra(INTENT_KEY_SELECT_FULL_LOCATION, finalSb.toString())

            val idSb = StringBuilder()
            // Ids come from the whole chain starting at rootCountry and are stored on the detached
            // copy, not on the chain.
            getSelectCountryIdStr(rootCountry, idSb, false)
            Log.d("getSelectCountryIdStr", "获取的结果: $idSb")
            location?.run {
                location.allId = idSb.toString()

            }

            intent.putExtra(INTENT_KEY_SELECT_COUNTRY_LOCATION_ID, location)


            setResult(RESULT_OK, intent)
            finish()
            // Keeps the lambda's final expression Unit.
            Unit

        }

        binding.rvCountry.addItemDecoration(ItemDecorationProvider.horizontalProvider(this))
        binding.rvCountry.adapter = countryLocationAdapter
    }

    /**
     * The first request goes out with action.location still unset; its response fills the first
     * list.
     */
    override fun initData() {
        mConfigVM.sendUiIntent(action)


    }

    /**
     * Recurses to the tail and links item after it, setting both next and pre. Nothing is linked
     * when item equals the current tail or when item is null.
     */
    private fun appendSelectCountry(root: CountryLocation, item: CountryLocation?) {
        item?.run {

            if (root.next != null) {
                appendSelectCountry(root.next!!, item)
            } else {
                if (root != item) {
                    root.next = this
                    this.pre = root
                }

            }
        }


    }


    /**
     * Head of the selected chain; null until the first drill-down or search tap, and not reset
     * within this activity.
     */
    private var rootCountry: CountryLocation? = null

    override fun initObserver() {
        // flowWithLifecycle collects only while the lifecycle is at least STARTED and restarts
        // collection when it is started again.
        lifecycleScope.launch {
            mConfigVM
                .uiStateFlow
                .flowWithLifecycle(lifecycle)
                .flowOn(Dispatchers.Main)
                .collect {
                    when (it) {
                        is ConfigResultState.ResultGetCountryLocation -> {

                            if (!it.locationList.isNullOrEmpty()) {
                                // Keeps only entries with country code "cn" when
                                // CountryDataManager.isInner is true, otherwise all others. The
                                // cast relies on filter returning an ArrayList, so that add works
                                // below.
                                var countryList = if (CountryDataManager.isInner) {
                                    it.locationList.filter {
                                        it.countryCode.lowercase() == "cn"
                                    } as ArrayList<CountryLocation>
                                } else {
                                    it.locationList.filter {
                                        it.countryCode.lowercase() != "cn"
                                    } as ArrayList<CountryLocation>
                                }
                                if (needNoLimit) {

                                    // The sentinel's geonameId of -1 is what the click handler
                                    // checks to finish at the current level instead of loading
                                    // another.
                                    countryList.add(
                                        0,
                                        CountryLocation(
                                            geonameId = -1,
                                            name = (StringUtils.getString(R.string.str_no_limit)),
                                        )
                                    )
                                }
                                currentData = countryList
                                countryLocationAdapter.submitList(countryList)
                            } else {


                                // An empty or null list means there is no deeper level, so the
                                // chain is returned with the same three extras the click handler
                                // builds.
                                val sb = StringBuilder()
                                getSelectCountryStr(rootCountry, sb, true)

                                val intent = Intent()
                                val location = action.location?.copy(pre = null, next = null)

                                intent.putExtra(INTENT_KEY_SELECT_COUNTRY_LOCATION, sb.toString())

                                val finalSb = StringBuilder()
                                getSelectCountryStr(rootCountry, finalSb, false, "/")
                                intent.putExtra(
                                    INTENT_KEY_SELECT_FULL_LOCATION,
                                    finalSb.toString()
                                )

                                val idSb = StringBuilder()
                                // Uses the default "," separator across the whole chain, matching
                                // the click handler's output.
                                getSelectCountryIdStr(rootCountry, idSb)
                                Log.d("getSelectCountryIdStr", "获取的结果: $idSb")
                                location?.run {
                                    location.allId = idSb.toString()

                                }

                                intent.putExtra(INTENT_KEY_SELECT_COUNTRY_LOCATION_ID, location)


                                setResult(RESULT_OK, intent)
                                finish()

                            }

                        }

                        else -> {}
                    }
                }
        }
    }


}
