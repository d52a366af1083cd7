/*
 * Initialises the application: stores itself as the global context, tracks the foreground
 * activity, and sets up toasts, the map services privacy flags and language support. It then
 * applies the stored language, or clears any language override when none is stored. The base
 * context is wrapped so font scale is fixed at 1 and the language library's locale applies.
 */
package com.dalrator.zhixingwuyou

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import com.amap.api.services.core.ServiceSettings
import com.hjq.language.MultiLanguages
import com.hjq.toast.ToastUtils
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import kotlinx.coroutines.runBlocking

class App : Application() {

    /**
     * Holds the activity most recently resumed, and is null between a pause and the next resume.
     */
    var currentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        appContext = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity

            }

            override fun onActivityPaused(activity: Activity) {
                // The identity check stops a pause that arrives after another activity has resumed
                // from clearing the newer one.
                if (currentActivity === activity) {
                    currentActivity = null
                }
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        ToastUtils.init(this)
        ServiceSettings.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)
        MultiLanguages.init(this)
        // Blocks onCreate until the stored language is read, so the locale is set before the
        // application finishes starting.
        runBlocking {
            DataStoreUtil.getLanguage()?.apply {
                MultiLanguages.setAppLanguage(this@App, this)
            } ?: run {
                Log.d("needRestart", "needRestart: ${MultiLanguages.clearAppLanguage(this@App)}")
            }
        }
    }


    companion object {
        /**
         * Set at the start of onCreate, so reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
    }

    override fun attachBaseContext(base: Context) {
        // Font scale is pinned first, and the language library then wraps that context with its
        // locale.
        super.attachBaseContext(MultiLanguages.attach(updateBaseContextForLocale(base)))
    }

    private fun updateBaseContextForLocale(context: Context): Context {
        val config = context.resources.configuration
        config.fontScale = 1.0f // 强制字体缩放比例为 1
        return context.createConfigurationContext(config)
    }


}
