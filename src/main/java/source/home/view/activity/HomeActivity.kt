package source.home.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.I_2
import androidx.fragment.app.N_2
import androidx.lifecycle.ViewModelProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.w_2
import app.base.BaseActivity
import app.base.BaseFragment
import app.broker.BrokerListener
import app.broker.BrokerSocketListener
import app.databinding.FrameBinding
import livedata.LiveDataUtils
import com.google.android.play.core.review.ReviewException
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.view.activity.ObserverFunctionWrapper
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.InAppUpdateManager
import com.fennetra.viewer.utils.UpdateStateListener
import com.fennetra.viewer.utils.ViewerUtils
import java.net.URLEncoder
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import l.Z0_2
import listener.TaskCompleteListener
import okhttp3.A_2
import okhttp3.C_2
import okhttp3.TlsVersion
import okhttp3.j_2
import okhttp3.z_2
import org.greenrobot.eventbus.ThreadMode
import source.home.CountryCodeAPIWorker
import source.home.HomeScreenWorker
import source.home.view.fragment.MenuFragment
import source.home.view.fragment.RemoteSupportHomeFragment
import source.home.view.fragment.TabHostFragment
import source.home.viewmodel.HomeViewModel
import teams.TeamsFragment

class HomeActivity : BaseActivity(), BrokerListener {
    var sessionStatus = 0
    var sessionLevel = 0
    var isRefreshRequested = false
    var isForceRefresh = true
    var getText = ""
    var activityHelper: InAppUpdateManager? = null
    val pendingItems = ArrayList<Any>()
    val completedItems = ArrayList<Any>()
    val remainingItems = ArrayList<Any>()
    var isDialogShowing = false
    lateinit var mViewModel: HomeViewModel
    val groupList = ArrayList<Any>()
    lateinit var binding: FrameBinding
    var grp_loading = false
    var isRemoteSupport = true
    val handler = Handler(Looper.getMainLooper())
    /**
     * Registered as a field initializer, so it exists before onCreate runs.
     */
    val resultLauncher: c.e_2 = k(NotificationPermissionCallback(this), I_2(2)) as c.e_2

    fun getRemoteSupportFragment(): RemoteSupportHomeFragment? {
        return try {
            // The cast throws when the frame holds another fragment type or nothing at all, and
            // the catch turns that into null.
            o().y(R.id.tabHostFrameLay) as RemoteSupportHomeFragment
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * Branches are checked in priority order: plan expired, trial expired, subscription expired,
     * then a running trial. Only the first match shapes the banner, and getText keeps the shown
     * message, or "" when the banner is hidden.
     */
    fun updateSubscriptionBanner() {
        val getTxt = AppUtils.securePrefs.getString("trialDaysLeft", "")
        val txt1 = AppUtils.securePrefs.getString("subscription_type", "")
        val isPlanExpired = AppUtils.isPlanExpired()
        if (isPlanExpired) {
            binding.subscriptionLayout.root.visibility = View.VISIBLE
            if (ViewerUtils.isRestrictedUser()) {
                getText = getString(R.string.tv_km_session_to_start)
                binding.subscriptionLayout.tvSubscriptionMsg.text = getText
                binding.subscriptionLayout.btnSubscription.visibility = View.GONE
            } else {
                getText = getString(R.string.tv_remote_support_disabled)
                binding.subscriptionLayout.tvSubscriptionMsg.text = getText
            }
            binding.subscriptionLayout.btnSubscription.text = getString(R.string.btn_manage_plan)
            // The second argument tells HomeClickListener which banner state was clicked (0
            // running trial, 1 plan, 2 trial, 3 subscription).
            binding.subscriptionLayout.btnSubscription.setOnClickListener(HomeClickListener(this, 1))
        } else if (AppUtils.isTrialExpired()) {
            binding.subscriptionLayout.root.visibility = View.VISIBLE
            getText = getString(R.string.text_trail_subscription_expired)
            binding.subscriptionLayout.tvSubscriptionMsg.text = getText
            binding.subscriptionLayout.btnSubscription.setOnClickListener(HomeClickListener(this, 2))
        } else if (AppUtils.isSubscriptionExpired()) {
            binding.subscriptionLayout.root.visibility = View.VISIBLE
            if (ViewerUtils.isRestrictedUser()) {
                getText = getString(R.string.tv_km_session_to_start)
                binding.subscriptionLayout.tvSubscriptionMsg.text = getText
                binding.subscriptionLayout.btnSubscription.visibility = View.GONE
            } else {
                getText = getString(R.string.tv_remote_support_subscription_exp)
                binding.subscriptionLayout.tvSubscriptionMsg.text = getText
            }
            binding.subscriptionLayout.btnSubscription.setOnClickListener(HomeClickListener(this, 3))
        } else if (getTxt != "0" && txt1.equals("FREE_TRIAL", ignoreCase = true) &&
            AppUtils.securePrefs.getString("userType", "").equals("Super Admin", ignoreCase = true)
        ) {
            binding.subscriptionLayout.root.visibility = View.VISIBLE
            val titleText = colorText(getString(R.string.text_trail_period_expire), "#ffffff")
            // "1" uses the singular string. Any other count, for example "5", uses the plural
            // string with 5 filled in.
            val daysText = if (getTxt == "1") {
                colorText(getString(R.string.text_tiral_day_expire, getTxt), "#fff95b")
            } else {
                colorText(getString(R.string.text_trail_days_expire, getTxt), "#fff95b")
            }
            // colorText returns font tags, so the message is parsed as HTML to apply the two
            // colours.
            binding.subscriptionLayout.tvSubscriptionMsg.text = Html.fromHtml("$titleText $daysText")
            binding.subscriptionLayout.btnSubscription.setOnClickListener(HomeClickListener(this, 0))
        } else {
            getText = ""
            binding.subscriptionLayout.root.visibility = View.GONE
        }
    }

    override fun onClose() {
        finish()
    }

    override fun onRetry() {
        // A non-null apiLiveData is reused by invokeGroupListAPI, so it is cleared to force a new
        // group list request.
        mViewModel.apiLiveData = null
        isRefreshRequested = true
        invokeGroupListAPI(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_viewer)
        mViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // Paired with x4.d.b().l(this) in onDestroy. Keep both calls in step.
        x4.d.b().j(this)
        showRefreshBtn(getString(R.string.tv_remote_support), false)
        i().a(this, androidx.fragment.app.F_2(this))
        invokeRemotePublicIPAPI()
        invokeGroupListAPI(false)
        val countryWorkRequest =
            androidx.work.impl.model.k_2(CountryCodeAPIWorker::class.java, 4)
        // REPLACE under a fixed unique name means recreating the activity replaces any pending
        // country code work instead of queueing a second run.
        androidx.work.impl.s_2.x(this).m(
            "Country Code API", ExistingWorkPolicy.REPLACE, countryWorkRequest.a()
        )
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Older devices skip the
        // prompt, which is posted one second after creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            B.f_2.a(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            Handler(Looper.getMainLooper()).postDelayed(HomeDelayedTask(this, 2), 1000L)
        }
        // The update manager is built once per activity instance, and onStart and onStop rely on
        // it.
        if (activityHelper == null) {
            val view: View = binding.root
            activityHelper = InAppUpdateManager().apply {
                rootView = view
                activity = this@HomeActivity
                updateListener = UpdateStateListener(this@apply)
            }
        }
    }

    fun openUpgradePage() {
        if (ViewerUtils.isNetworkConnected(this)) {
            try {
                ViewerUtils.openUrl(
                    this, "https://www.viewer-service.example/hd-app/login?email=" + URLEncoder.encode(
                        AppUtils.securePrefs.getString("userName", ""), "UTF-8"
                    ) + "&redirect_to=upgrade_page"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ViewerUtils.showToast(this, R.string.msg_no_network)
        }
    }

    // Posts the account status change to the local broadcast receivers.
    fun sendAccountStatusBroadcast(status: Int) {
        val intent = Intent("AccountStatusChange")
        intent.putExtra("accountStatus", status)
        val broadcastManager = c0.c_2.a(this)
        synchronized(broadcastManager.b) {
            val action = intent.action
            val type = intent.resolveTypeIfNeeded(broadcastManager.a.contentResolver)
            val data = intent.data
            val scheme = intent.scheme
            val categories = intent.categories
            val debug = (intent.flags and Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type $type scheme $scheme of intent $intent")
            }
            val entries = broadcastManager.c[intent.action] as ArrayList<*>?
            if (entries != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: $entries")
                }
                var receivers: ArrayList<c0.b_2>? = null
                for (i in entries.indices) {
                    val receiver = entries[i] as c0.b_2
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + receiver.a)
                    }
                    if (receiver.c) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added")
                        }
                    } else {
                        val match = receiver.a.match(action, type, scheme, data, categories, "LocalBroadcastManager")
                        // IntentFilter.match returns a non-negative value on a match and a
                        // negative reason code otherwise.
                        if (match >= 0) {
                            if (debug) {
                                Log.v(
                                    "LocalBroadcastManager",
                                    "  Filter matched!  match=0x" + Integer.toHexString(match)
                                )
                            }
                            if (receivers == null) {
                                receivers = ArrayList()
                            }
                            receivers.add(receiver)
                            receiver.c = true
                        } else if (debug) {
                            // Negative codes follow IntentFilter's NO_MATCH constants: -4
                            // category, -3 action, -2 data, -1 type.
                            val reason = when (match) {
                                -4 -> "category"
                                -3 -> "action"
                                -2 -> "data"
                                -1 -> "type"
                                else -> "unknown reason"
                            }
                            Log.v("LocalBroadcastManager", "  Filter did not match: $reason")
                        }
                    }
                }
                if (receivers != null) {
                    for (i in receivers.indices) {
                        receivers[i].c = false
                    }
                    broadcastManager.d.add(androidx.work.impl.model.r_2(5, intent, receivers))
                    // Nothing is sent while a message 1 is already queued, so repeated broadcasts
                    // leave at most one pending message.
                    if (!broadcastManager.e.hasMessages(1)) {
                        broadcastManager.e.sendEmptyMessage(1)
                    }
                }
            }
        }
    }

    fun openFragmentAtIndex(index: Int) {
        val bundle = Bundle()
        bundle.putInt("INDEX", index)
        val someFragment = TabHostFragment()
        someFragment.n0(bundle)
        showFragment(someFragment)
    }

    fun showFragment(fragment: BaseFragment) {
        // isRemoteSupport follows the fragment being shown. The refresh button is hidden only for
        // the remote support screen.
        isRemoteSupport = fragment is RemoteSupportHomeFragment
        if (isRemoteSupport) {
            showRefreshBtn(getString(R.string.tv_remote_support), false)
        } else if (fragment is TabHostFragment) {
            showRefreshBtn(getString(R.string.tv_tab_host), true)
        } else if (fragment is MenuFragment) {
            showRefreshBtn(getString(R.string.tv_menu), true)
        } else if (fragment is TeamsFragment) {
            showRefreshBtn(getString(R.string.tv_teams), true)
        }
        val fragmentManager: N_2 = o()
        val transaction = androidx.fragment.app.a_2(fragmentManager)
        transaction.d(R.id.tabHostFrameLay, fragment)
        transaction.f(true)
    }

    fun showRefreshBtn(title: String, showRefresh: Boolean) {
        showToastLike(binding.toolbarLayout.toolbarTitle, title, showRefresh)
    }

    fun connectToProxy() {
        // Without a refresh request, the cached groupListFormat is pushed to the UI and no socket
        // is opened.
        if (!isRefreshRequested) {
            val list = BrokerSocketListener.groupListFormat
            runOnUiThread(androidx.work.impl.g(this, 4, list, false))
        } else {
            val machineId = ViewerUtils.getDeviceUuid(this)
            val brokerUrl = AppUtils.getStringPref("brokerName", "broker1.viewer-service.example")
            val token = AppUtils.proxyTopic
            val key = AppUtils.accessToken
            val userName = AppUtils.securePrefs.getString("hostMachineOwnerPt", "")
            // A missing or empty login user or token cannot build a broker URL, so the user gets
            // the retry dialog instead.
            if (token == null || token.isEmpty() || key == null || key.isEmpty()) {
                showRetryDialog()
            } else {
                val map = HashMap<String, String>()
                // For an admin sub user, the login user goes in as token_owner and the host
                // machine owner as username. Otherwise the login user is the username.
                if (AppUtils.securePrefs.getString("userType", "").equals("Admin sub user", ignoreCase = true)) {
                    map["token_owner"] = token
                    map["username"] = userName!!
                } else {
                    map["username"] = token
                }
                map["token"] = key
                map["machine_id"] = machineId
                val builder = Uri.Builder()
                builder.scheme("wss")
                builder.authority(brokerUrl)
                builder.appendPath("proxy")
                builder.appendPath("remotehosts")
                builder.appendQueryParameter("action", "connect")
                builder.appendQueryParameter("helpdesk", "yes")
                for ((key1, value) in map) {
                    builder.appendQueryParameter(key1, value)
                }
                val url = builder.build().toString()
                // Nothing happens while a connection attempt is in progress.
                if (!BrokerSocketListener.isConnecting) {
                    // An open socket is closed with status 1001 ("going away") and the flags are
                    // reset. No new socket is opened in this call; a later call finds isConnected
                    // false and connects.
                    if (BrokerSocketListener.isConnected) {
                        BrokerSocketListener.isConnected = false
                        BrokerSocketListener.isConnecting = false
                        val webSocket = BrokerSocketListener.webSocket
                        if (webSocket != null) {
                            (webSocket as m4.f_2).c(1001, "RETRY")
                        }
                    } else {
                        // The query carries the token, so only the address part is logged.
                        BrokerSocketListener.log("URL : " + url.substringBefore("?"))
                        // The listener is set before the socket is created so callbacks from this
                        // socket reach this activity.
                        BrokerSocketListener.listener = this
                        val specBuilder = Z0_2(j_2.f)
                        specBuilder.g(TlsVersion.TLS_1_2)
                        specBuilder.a()
                        val spec = specBuilder.b()
                        val httpClientBuilder = z_2()
                        httpClientBuilder.b(listOf(spec))
                        // Both timeouts set below use 20 seconds.
                        val timeout = 20
                        httpClientBuilder.c(timeout.toLong(), TimeUnit.SECONDS)
                        httpClientBuilder.a(timeout.toLong(), TimeUnit.SECONDS)
                        val client = A_2(httpClientBuilder)
                        val request = C_2()
                        request.f(url)
                        BrokerSocketListener.webSocket = client.a(request.a(), BrokerSocketListener)
                        (client.c.a() as ThreadPoolExecutor).shutdown()
                        // Set only after webSocket is assigned, so a new attempt is blocked until
                        // this one is resolved.
                        BrokerSocketListener.isConnecting = true
                        BrokerSocketListener.isClosed = false
                    }
                }
            }
        }
    }

    fun invokeRemotePublicIPAPI() {
        try {
            logD("Remote public IP API invoked")
            runOnUiThread(HomeDelayedTask(this, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun enqueueHistoryFavWork(isFav: Boolean) {
        val workRequestBuilder = androidx.work.impl.model.k_2(HomeScreenWorker::class.java, 4)
        val input = HashMap<String, Any>()
        input["FAV"] = isFav
        val workData = androidx.work.e_2(input)
        androidx.work.e_2.b(workData)
        (workRequestBuilder.g as androidx.work.impl.model.m_2).e = workData
        androidx.work.impl.s_2.x(this)
            .m("History & Fav API", ExistingWorkPolicy.REPLACE, workRequestBuilder.a())
    }

    fun invokeGroupListAPI(isForceRefresh: Boolean) {
        // grp_loading records whether the current load was forced.
        grp_loading = isForceRefresh
        if (isForceRefresh) {
            mViewModel.apiLiveData = null
        }
        val model = mViewModel
        val call = model.apiService.getGroups(model.getUserName(), model.getToken())
        val isRequestStarted: Boolean
        // An existing apiLiveData means a request was already made. It is observed again instead
        // of sending a new one.
        if (model.apiLiveData == null) {
            model.apiLiveData = LiveDataUtils.toLiveData(call, model)
            isRequestStarted = true
        } else {
            isRequestStarted = false
        }
        if (isRequestStarted) {
            runOnUiThread(
                com.google.android.material.internal.m_2(
                    1, this, !isForceRefresh
                )
            )
        }
        // Only a newly started request sets isRefreshRequested. That makes connectToProxy open a
        // real socket once the list arrives, instead of reusing the cached list.
        isRefreshRequested = isRequestStarted
        val liveData = mViewModel.apiLiveData
        if (liveData != null) {
            liveData.observe(
                this, ObserverFunctionWrapper(
                    9, HomeGroupListCallback(this)
                )
            )
        }
    }

    @Synchronized
    fun refreshOnUiThread(arrayList: List<Any>) {
        runOnUiThread(HomeBrokerTask(arrayList, this, 1))
    }

    fun showRetryDialog() {
        // No second dialog is shown while isDialogShowing is true.
        if (!isDialogShowing) {
            showConfirmDialog(getString(R.string.tv_rp_error), getString(R.string.tv_unable_connect_server), getString(R.string.tv_retry), getString(R.string.tv_cancel))
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            i().b()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every runnable still queued on handler. Tasks posted through other Handler
        // instances are not affected.
        handler.removeCallbacksAndMessages(null)
        x4.d.b().l(this)
    }

    override fun onRestart() {
        super.onRestart()
        // On return, a reconnect is tried only when the socket is down and a network is available.
        if (!BrokerSocketListener.isConnected && ViewerUtils.isNetworkConnected(this)) {
            isRefreshRequested = true
            connectToProxy()
        }
    }

    @x4.j_2(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEvent(event: EventBusData) {
        when (event.type) {
            318 -> {
                // Forces connectToProxy to open a new socket instead of reusing the cached list.
                isForceRefresh = true
                isRefreshRequested = true
                connectToProxy()
            }
            315 -> {
                // reviewPromptN counts events between review prompts. A prompt happens at 0 or 10,
                // then the count resets to 1. Example: the first event prompts, and each later run
                // of ten events prompts once (1→10 takes nine events; the tenth prompts).
                val promptsSaved = AppUtils.getIntPref(0, "reviewPromptN")
                if (promptsSaved != 0 && promptsSaved != 10) {
                    AppUtils.putIntPref(promptsSaved + 1, "reviewPromptN")
                } else {
                    // The holder and its sender are created lazily once and reused for later
                    // prompts.
                    if (com.google.android.material.internal.b_2.h == null) {
                        com.google.android.material.internal.b_2.h =
                            com.google.android.material.internal.b_2(
                                13, false
                            )
                    }
                    val reviewHolder = com.google.android.material.internal.b_2.h
                    if (reviewHolder.g_2 == null) {
                        val appContext = applicationContext
                        val context: Context = appContext ?: this
                        val reviewManager = B2.f_2(context)
                        val senderObj = androidx.work.impl.model.b_2()
                        senderObj.g = Handler(Looper.getMainLooper())
                        senderObj.f = reviewManager
                        reviewHolder.g_2 = senderObj
                    }
                    val taskStatic =
                        (reviewHolder.g_2 as androidx.work.impl.model.b_2).f as B2.f_2
                    val logger = B2.f_2.c
                    logger.e(
                        "requestInAppReview (%s)", arrayOf<Any?>(
                            taskStatic.b
                        )
                    )
                    val reviewInfo = taskStatic.a
                    // With no value available, the task is an already failed one carrying
                    // ReviewException(-1), so the listener below still runs.
                    val reviewTask: T1.p_2 = if (reviewInfo == null) {
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e(
                                "PlayCore", C2.f_2.g(
                                    logger.a,
                                    "Play Store app is either not installed or not the official version",
                                    arrayOf()
                                )
                            )
                        }
                        w_2.n(ReviewException(-1))
                    } else {
                        val source = T1.i_2()
                        val relauncher = B2.d(taskStatic, source, source)
                        val listener = C2.i_2(reviewInfo, source, source, relauncher)
                        reviewInfo.a().post(listener)
                        source.a
                    }
                    reviewTask.j(
                        TaskCompleteListener(
                            2, reviewHolder, this
                        )
                    )
                    // The counter resets whether or not the review flow succeeds.
                    AppUtils.putIntPref(1, "reviewPromptN")
                }
            }
            321 -> {
                this.sessionStatus = event.intValue
                // The counts refresh only when the remote support fragment is the one shown.
                val homeFragment: RemoteSupportHomeFragment? = getRemoteSupportFragment()
                homeFragment?.updateCounts()
            }
            322 -> {
                this.sessionLevel = event.intValue
                val homeFragment: RemoteSupportHomeFragment? = getRemoteSupportFragment()
                homeFragment?.updateCounts()
            }
            320 -> {
                // The task runs 300 ms later on the main looper.
                Handler(Looper.getMainLooper()).postDelayed(
                    HomeDelayedTask(this, 3), 300L
                )
            }
        }
    }

    override fun onStart() {
        // The update check runs before super.onStart.
        if (activityHelper != null) activityHelper!!.checkForUpdate(this)
        super.onStart()
    }

    override fun onStop() {
        if (activityHelper != null) {
            if (activityHelper!!.appUpdateManager != null) {
                val listener = activityHelper!!.updateListener
                (activityHelper!!.appUpdateManager as y2.f_2).c(listener)
            }
        }
        super.onStop()
    }

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun colorText(text: String, color: String): String {
            // Example: colorText("Hi", "#ffffff") gives "<font color=#ffffff>Hi</font>". The text
            // is inserted unchanged.
            return "<font color=$color>$text</font>"
        }

        @JvmStatic
        fun logD(msg: String) {
            ViewerUtils.logDebug("HOME -> $msg", "HomeActivity")
        }
    }
}
