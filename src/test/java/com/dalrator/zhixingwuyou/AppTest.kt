/*
 * Checks two app-wide behaviours under Robolectric. First, App.onCreate publishes the application
 * as App.appContext and applies a language stored in DataStore. Second, coroutine work started
 * from a view model is cancelled when its ViewModelStore is cleared.
 */
package com.dalrator.zhixingwuyou

import android.content.res.Resources
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.dalrator.zhixingwuyou.base.vm.ConfigVM
import com.dalrator.zhixingwuyou.util.DataStoreUtil
import com.hjq.language.MultiLanguages
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun onCreateSetsContextAndAppliesStoredLanguage() {
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, App.appContext)
        // Nothing stored: the app follows the system language.
        assertEquals(Resources.getSystem().configuration.locales[0], MultiLanguages.getAppLanguage(app))

        // The language is stored before onCreate runs again, so this second onCreate must read it
        // back and apply it to both the language library and the app's resource configuration.
        runBlocking { DataStoreUtil.saveLanguage(Locale.FRANCE) }
        try {
            app.onCreate()
            assertEquals(Locale.FRANCE, MultiLanguages.getAppLanguage(app))
            assertEquals(Locale.FRANCE, app.resources.configuration.locales[0])
        } finally {
            // The DataStore outlives this test; "auto" means no fixed language again.
            runBlocking { DataStoreUtil.saveLanguage("auto") }
        }
    }

    @Test
    fun viewModelWorkEndsWhenTheScreenIsGone() {
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ConfigVM::class.java]
        // The 60-second delay keeps the job suspended, so it can only end through cancellation
        // when the store is cleared.
        val work = vm.launch { delay(60_000) }
        store.clear() // the screen is finished and its view models cleared
        assertTrue(work.isCancelled)
    }
}
