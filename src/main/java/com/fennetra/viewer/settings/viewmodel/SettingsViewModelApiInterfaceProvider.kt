package com.fennetra.viewer.settings.viewmodel

import network.RetrofitClient
import api.HelpdeskApi

/**
 * This object keeps no instance; every invoke defers to RetrofitClient.api.
 */
internal object SettingsViewModelApiInterfaceProvider : Function0<HelpdeskApi> {
   override fun invoke(): HelpdeskApi = RetrofitClient.api()
}
