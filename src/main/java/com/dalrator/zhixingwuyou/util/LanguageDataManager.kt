/*
 * Holds the language choices offered to users as SimpleText pairs of a display string and a
 * language tag.
 */
package com.dalrator.zhixingwuyou.util

import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.commom.bean.SimpleText
import java.util.Locale

object LanguageDataManager {


    val languageList: ArrayList<SimpleText> by lazy {
        // Built once on first access, so the labels stay in the language active at that moment;
        // the entries are Chinese (zh-CN), English (en-US) and French (fr-FR), in that order.
        arrayListOf<SimpleText>().apply {

            add(
                SimpleText(
                    StringUtils.getString(R.string.str_lan_zh),
                    Locale.CHINA.toLanguageTag()
                )
            )
            add(
                SimpleText(
                    StringUtils.getString(R.string.str_lan_en),
                    Locale.US.toLanguageTag()
                )
            )
            add(
                SimpleText(
                    StringUtils.getString(R.string.str_lan_fr),
                    Locale.FRANCE.toLanguageTag()
                )
            )

        }

    }
}
