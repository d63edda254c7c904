package com.fennetra.viewer.settings.viewmodel

import androidx.lifecycle.LiveData
import api.HelpdeskApi
import com.fennetra.viewer.base.BaseViewModel
import com.fennetra.viewer.settings.model.FAQ
import com.fennetra.viewer.utils.retrofit.APIResponse
import okhttp3.ResponseBody

/**
 * View model of the help and feedback screens. The screens build each LiveData from an api call
 * and observe it themselves.
 */
class SettingsViewModel : BaseViewModel() {
    val api: HelpdeskApi by lazy(SettingsViewModelApiInterfaceProvider)
    var faqLiveData: LiveData<APIResponse<FAQ>>? = null
    var feedbackLiveData: LiveData<APIResponse<ResponseBody>>? = null
}
