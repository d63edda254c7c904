package com.fennetra.viewer.base

import androidx.lifecycle.ViewModel
import retrofit2.Call

/**
 * Base of the screens' view models. It keeps the Retrofit calls started for it through
 * LiveDataUtils and cancels them when it is cleared.
 */
open class BaseViewModel : ViewModel() {

    val calls = ArrayList<Call<*>>()

    override fun onCleared() {
        calls.forEach { it.cancel() }
        calls.clear()
        super.onCleared()
    }
}
