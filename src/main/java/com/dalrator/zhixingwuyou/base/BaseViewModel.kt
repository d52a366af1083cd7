/*
 * MVI-style base. Intents passed to sendUiIntent are queued in one channel and handled one at a
 * time by handleIntent. States passed to sendUiState go into a second channel, which is read as
 * uiStateFlow.
 */
package com.dalrator.zhixingwuyou.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel<UiState : IUiState, UiIntent : IUiIntent> : ViewModel(), CoroutineScope {

    /**
     * Coroutines launched in this scope run on IO as children of viewModelScope's job, so they are
     * cancelled when the view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext + Dispatchers.IO

    /**
     * Because it is channel-backed, each state goes to only one collector, and send suspends until
     * a collector takes it.
     */
    private val _uiStateFlow = Channel<UiState>()

    val uiStateFlow: Flow<UiState> = _uiStateFlow.receiveAsFlow()

    private val _uiIntentFlow = Channel<UiIntent>()

    private val uiIntentFlow: Flow<UiIntent> = _uiIntentFlow.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Collection runs in viewModelScope on the main dispatcher, so handleIntent is entered
            // one intent at a time. Work launched in this class's own scope runs on IO.
            uiIntentFlow.collect {
                handleIntent(it)
            }
        }
    }

    fun sendUiState(uiState: UiState) {
        viewModelScope.launch {
            _uiStateFlow.send(uiState)
        }
    }

    /**
     * Each call launches its own coroutine, so the call returns at once.
     */
    fun sendUiIntent(uiIntent: UiIntent) {
        viewModelScope.launch {
            _uiIntentFlow.send(uiIntent)
        }
    }

    protected abstract fun handleIntent(uiIntent: IUiIntent)

}
