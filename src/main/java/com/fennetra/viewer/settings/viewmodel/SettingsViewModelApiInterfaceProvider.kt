package com.fennetra.viewer.settings.viewmodel

import apiclient.ApiFactory
import api.HelpdeskApi
import kotlin.jvm.functions.Function0

/**
 * This object keeps no instance; every invoke defers to ApiFactory.provideApi.
 */
internal object SettingsViewModelApiInterfaceProvider : Function0<HelpdeskApi> {
   override fun invoke(): HelpdeskApi = ApiFactory.provideApi()
}
