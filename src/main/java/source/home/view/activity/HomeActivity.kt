/*
 * Runs the home screen. It swaps tab fragments into one container, shows a subscription banner
 * built from stored account preferences, and loads the group list before opening a broker
 * WebSocket. Control runs from onCreate to invokeGroupListAPI. Its LiveData result reaches
 * HomeGroupListCallback, which stores the groups and calls connectToProxy. The shared flag
 * isRefreshRequested decides whether connectToProxy only hands on the cached group format or
 * builds a wss URL and opens a socket. onRetry, onRestart and event type 318 set that flag before
 * they reconnect, so each of them takes the socket path.
 */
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.base.BaseActivity
import app.base.BaseFragment2
import app.broker.BrokerListener
import app.broker.BrokerSocketListener
import app.databinding.FrameBinding
import livedata.LiveDataUtils
import com.google.android.play.core.review.ReviewManagerFactory
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.view.activity.ObserverFunctionWrapper
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.InAppUpdateManager
import com.fennetra.viewer.utils.UpdateStateListener
import com.fennetra.viewer.utils.ViewerUtils
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import listener.TaskCompleteListener
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.TlsVersion
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import source.home.CountryCodeAPIWorker
import source.home.HomeScreenWorker
import source.home.view.fragment.MenuFragment
import source.home.view.fragment.HomeFragment
import source.home.model.GroupList
import source.home.model.HistoryData
import com.fennetra.viewer.broker.model.HostDetail
import source.home.view.fragment.TabHostFragment
import source.home.viewmodel.HomeViewModel
import teams.TeamsFragment

class HomeActivity : BaseActivity(), BrokerListener {
    /**
     * Set from event types 321 and 322 just before HomeFragment.updateCounts runs, so the fragment
     * reads fresh values.
     */
    var sessionStatus = 0
    var sessionLevel = 0
    /**
     * When false, connectToProxy opens no socket and only passes on the cached group format.
     * invokeGroupListAPI sets it true only when it starts a new request.
     */
    var isRefreshRequested = false
    var isForceRefresh = true
    /**
     * Holds the last banner message chosen by updateSubscriptionBanner. It is reset to empty when
     * the banner is hidden, and the free-trial branch leaves it unchanged.
     */
    var getText = ""
    /**
     * Built once in onCreate. onStart uses it to check for an update, and onStop uses it to
     * unregister its listener.
     */
    var activityHelper: InAppUpdateManager? = null
    val pendingItems = ArrayList<HostDetail>()
    val completedItems = ArrayList<HostDetail>()
    val remainingItems = ArrayList<HistoryData>()
    /**
     * Stops showRetryDialog from stacking dialogs. Other classes set it through the dialogShowing
     * alias.
     */
    var isDialogShowing = false
    lateinit var mViewModel: HomeViewModel
    /**
     * Replaced as a whole by HomeGroupListCallback, with the Default group moved to index 0.
     */
    val groupList = ArrayList<GroupList>()
    lateinit var binding: FrameBinding
    /**
     * Mirrors the force flag of the most recent invokeGroupListAPI call.
     */
    var grp_loading = false
    var isRemoteSupport = true
    val handler = Handler(Looper.getMainLooper())
    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * run before the activity is started. The permission result goes to
     * NotificationPermissionCallback.
     */
    val resultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), NotificationPermissionCallback(this))

    /**
     * The cast throws when the container holds another fragment type or is empty. The catch turns
     * that into null, so callers get a HomeFragment only while it is the shown tab.
     */
    fun getRemoteSupportFragment(): HomeFragment? {
        return try {
            supportFragmentManager.findFragmentById(R.id.tabHostFrameLay) as HomeFragment
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * The checks run in order: plan expired, trial expired, subscription expired, then an active
     * free trial for a Super Admin. The first match wins. Restricted users get a start-session
     * message and no button. For example, trialDaysLeft "1" picks the singular day string, "5"
     * picks the plural one, and "0" skips the trial branch and hides the banner.
     */
    fun updateSubscriptionBanner() {
        val getTxt = AppUtils.securePrefs.getString("trialDaysLeft", "")
        val txt1 = AppUtils.securePrefs.getString("subscription_type", "")
        val isPlanExpired = AppUtils.isPlanExpired()
        if (isPlanExpired) {
            binding.contentLayout.root.visibility = View.VISIBLE
            if (ViewerUtils.isRestrictedUser()) {
                getText = getString(R.string.tv_km_session_to_start)
                binding.contentLayout.tvSubscriptionMsg.text = getText
                binding.contentLayout.btnSubscription.visibility = View.GONE
            } else {
                getText = getString(R.string.tv_remote_support_disabled)
                binding.contentLayout.tvSubscriptionMsg.text = getText
            }
            // Only the plan-expired branch relabels the button. The other branches keep whatever
            // label it already had.
            binding.contentLayout.btnSubscription.text = getString(R.string.btn_manage_plan)
            binding.contentLayout.btnSubscription.setOnClickListener(HomeClickListener(this, 1))
        } else if (AppUtils.isTrialExpired()) {
            binding.contentLayout.root.visibility = View.VISIBLE
            getText = getString(R.string.text_trail_subscription_expired)
            binding.contentLayout.tvSubscriptionMsg.text = getText
            binding.contentLayout.btnSubscription.setOnClickListener(HomeClickListener(this, 2))
        } else if (AppUtils.isSubscriptionExpired()) {
            binding.contentLayout.root.visibility = View.VISIBLE
            if (ViewerUtils.isRestrictedUser()) {
                getText = getString(R.string.tv_km_session_to_start)
                binding.contentLayout.tvSubscriptionMsg.text = getText
                binding.contentLayout.btnSubscription.visibility = View.GONE
            } else {
                getText = getString(R.string.tv_remote_support_subscription_exp)
                binding.contentLayout.tvSubscriptionMsg.text = getText
            }
            binding.contentLayout.btnSubscription.setOnClickListener(HomeClickListener(this, 3))
        } else if (getTxt != "0" && txt1.equals("FREE_TRIAL", ignoreCase = true) &&
            AppUtils.securePrefs.getString("userType", "").equals("Super Admin", ignoreCase = true)
        ) {
            binding.contentLayout.root.visibility = View.VISIBLE
            // The title and the day count are wrapped in two different font colours, then joined
            // as one HTML string.
            val titleText = colorText(getString(R.string.text_trail_period_expire), "#ffffff")
            val daysText = if (getTxt == "1") {
                colorText(getString(R.string.text_tiral_day_expire, getTxt), "#fff95b")
            } else {
                colorText(getString(R.string.text_trail_days_expire, getTxt), "#fff95b")
            }
            // Html.fromHtml turns the font tags from colorText into styled text for the TextView.
            binding.contentLayout.tvSubscriptionMsg.text = Html.fromHtml("$titleText $daysText")
            binding.contentLayout.btnSubscription.setOnClickListener(HomeClickListener(this, 0))
        } else {
            getText = ""
            binding.contentLayout.root.visibility = View.GONE
        }
    }

    override fun onClose() {
        finish()
    }

    override fun onRetry() {
        // Clearing the cached LiveData makes invokeGroupListAPI start a fresh request instead of
        // re-observing the failed result.
        mViewModel.apiLiveData = null
        isRefreshRequested = true
        invokeGroupListAPI(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        mViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // Paired with the unregister call in onDestroy. Keep both calls in step.
        EventBus.getDefault().register(this)
        showRefreshBtn(getString(R.string.tv_remote_support), false)
        onBackPressedDispatcher.addCallback(this, HomeBackPressedCallback(this))
        // The public IP lookup and the group list load both start here. The group list result then
        // drives the broker connection.
        invokeRemotePublicIPAPI()
        invokeGroupListAPI(false)
        val countryWorkRequest =
            OneTimeWorkRequest.Builder(CountryCodeAPIWorker::class.java)
        // Unique work with REPLACE means that recreating the activity replaces any pending
        // country-code job instead of queuing a second one.
        WorkManager.getInstance(this).enqueueUniqueWork(
            "Country Code API", ExistingWorkPolicy.REPLACE, countryWorkRequest.build()
        )
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The delayed task is posted
        // only when it is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            Handler(Looper.getMainLooper()).postDelayed(HomeDelayedTask(this, 2), 1000L)
        }
        if (activityHelper == null) {
            val view: View = binding.root
            // UpdateStateListener is given the helper itself, which is the same listener onStop
            // later unregisters.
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
                // The stored user name is URL-encoded as UTF-8 so it survives as a query value;
                // for example "a+b@c" becomes "a%2Bb%40c". With no network only a toast is shown.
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
        // LocalBroadcastManager delivers only to receivers registered inside this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    fun openFragmentAtIndex(index: Int) {
        val bundle = Bundle()
        // The tab index travels to TabHostFragment in its arguments under the key "INDEX".
        bundle.putInt("INDEX", index)
        val someFragment = TabHostFragment()
        someFragment.arguments = bundle
        showFragment(someFragment)
    }

    fun showFragment(fragment: BaseFragment2) {
        // Only HomeFragment counts as remote support. An unrecognised fragment type keeps the
        // previous toolbar title.
        isRemoteSupport = fragment is HomeFragment
        if (isRemoteSupport) {
            showRefreshBtn(getString(R.string.tv_remote_support), false)
        } else if (fragment is TabHostFragment) {
            showRefreshBtn(getString(R.string.tv_tab_host), true)
        } else if (fragment is MenuFragment) {
            showRefreshBtn(getString(R.string.tv_menu), true)
        } else if (fragment is TeamsFragment) {
            showRefreshBtn(getString(R.string.tv_teams), true)
        }
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.tabHostFrameLay, fragment)
        // commitAllowingStateLoss lets the swap run even after the state has been saved. The cost
        // is that the change may not survive a restore.
        transaction.commitAllowingStateLoss()
    }

    /** Shows or hides the screen's progress bar (a forced reload runs without it). */
    fun showProgress(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showRefreshBtn(title: String, showRefresh: Boolean) {
        setupToolbar(binding.toolbar.toolbar, title, showRefresh)
    }

    fun connectToProxy() {
        if (!isRefreshRequested) {
            val list = BrokerSocketListener.groupListFormat
            // No refresh was requested, so no socket is touched. The stored group format is handed
            // to a UI-thread task instead.
            runOnUiThread(androidx.work.impl.g(this, 4, list, false))
        } else {
            val machineId = ViewerUtils.getDeviceUuid(this)
            val brokerUrl = AppUtils.getStringPref("brokerName", "broker1.viewer-service.example")
            val token = AppUtils.proxyTopic
            val key = AppUtils.accessToken
            val userName = AppUtils.securePrefs.getString("hostMachineOwnerPt", "")
            // Without both the proxy topic and the access token the connect URL cannot be built,
            // so the retry dialog is shown instead.
            if (token == null || token.isEmpty() || key == null || key.isEmpty()) {
                showRetryDialog()
            } else {
                val map = HashMap<String, String>()
                // Admin sub users connect as token_owner plus their own stored user name. Every
                // other user sends the topic itself as username.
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
                // encodedAuthority takes the stored broker host as given, without escaping, so a
                // value such as host:8443 keeps its port.
                builder.encodedAuthority(brokerUrl)
                builder.appendPath("proxy")
                builder.appendPath("remotehosts")
                builder.appendQueryParameter("action", "connect")
                builder.appendQueryParameter("helpdesk", "yes")
                for ((key1, value) in map) {
                    builder.appendQueryParameter(key1, value)
                }
                val url = builder.build().toString()
                // Nothing happens while an attempt is in flight. If already connected, the socket
                // is closed and the flags are cleared, but no new socket is opened in this call. A
                // new socket opens only when the state is neither connecting nor connected.
                if (!BrokerSocketListener.isConnecting) {
                    if (BrokerSocketListener.isConnected) {
                        BrokerSocketListener.isConnected = false
                        BrokerSocketListener.isConnecting = false
                        val webSocket = BrokerSocketListener.webSocket
                        if (webSocket != null) {
                            // 1001 is the standard WebSocket "going away" close code.
                            webSocket.close(1001, "RETRY")
                        }
                    } else {
                        // The query carries the token, so only the address part is logged.
                        BrokerSocketListener.log("URL : " + url.substringBefore("?"))
                        BrokerSocketListener.listener = this
                        // The modern TLS spec is narrowed to TLS 1.2 only, while keeping every
                        // cipher suite enabled.
                        val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        specBuilder.tlsVersions(TlsVersion.TLS_1_2)
                        specBuilder.allEnabledCipherSuites()
                        val spec = specBuilder.build()
                        val httpClientBuilder = OkHttpClient.Builder()
                        httpClientBuilder.connectionSpecs(listOf(spec))
                        val timeout = 20
                        // A 20-second limit applies to both connecting and reading.
                        httpClientBuilder.readTimeout(timeout.toLong(), TimeUnit.SECONDS)
                        httpClientBuilder.connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
                        val client = httpClientBuilder.build()
                        val request = Request.Builder()
                        request.url(url)
                        BrokerSocketListener.webSocket = client.newWebSocket(request.build(), BrokerSocketListener)
                        // ExecutorService.shutdown still runs work already submitted, but this
                        // client then accepts no further asynchronous calls.
                        client.dispatcher.executorService.shutdown()
                        // Setting isConnecting here makes a second call that arrives before the
                        // listener reports back stop at the guard above.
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
            // The lookup itself runs inside HomeDelayedTask on the UI thread. This method only
            // logs and posts it.
            runOnUiThread(HomeDelayedTask(this, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun enqueueHistoryFavWork(isFav: Boolean) {
        val workRequestBuilder = OneTimeWorkRequest.Builder(HomeScreenWorker::class.java)
        // The FAV flag is passed to HomeScreenWorker as input data. With REPLACE, a pending job is
        // cancelled, so only the latest flag's work runs.
        val workData = workDataOf("FAV" to isFav)
        workRequestBuilder.setInputData(workData)
        WorkManager.getInstance(this)
            .enqueueUniqueWork("History & Fav API", ExistingWorkPolicy.REPLACE, workRequestBuilder.build())
    }

    fun invokeGroupListAPI(isForceRefresh: Boolean) {
        // A forced refresh drops the cached LiveData and runs without the progress bar, as
        // showProgress gets the negated flag.
        grp_loading = isForceRefresh
        if (isForceRefresh) {
            mViewModel.apiLiveData = null
        }
        val model = mViewModel
        val call = model.apiService.getGroups(model.getUserName(), model.getToken())
        val isRequestStarted: Boolean
        // The view model keeps the LiveData across recreation, so a new call is wired up only when
        // that cache is empty. For example, after a rotation the cache is still set: no request
        // starts, isRefreshRequested becomes false, and the observer replays the old result.
        // connectToProxy then takes the cached-list path.
        if (model.apiLiveData == null) {
            model.apiLiveData = LiveDataUtils.toLiveData(call, model)
            isRequestStarted = true
        } else {
            isRequestStarted = false
        }
        if (isRequestStarted) {
            runOnUiThread {
                showProgress(!isForceRefresh)
            }
        }
        isRefreshRequested = isRequestStarted
        val liveData = mViewModel.apiLiveData
        if (liveData != null) {
            // Observing with the activity as lifecycle owner stops delivery once it is destroyed.
            // A replayed value reaches the new observer straight away.
            liveData.observe(
                this, ObserverFunctionWrapper(
                    9, HomeGroupListCallback(this) as (Any?) -> Unit
                )
            )
        }
    }

    /**
     * Synchronized on the activity. The work itself is posted to the UI thread as HomeBrokerTask,
     * and updateHostList and refreshGroups both end up here.
     */
    @Synchronized
    fun refreshOnUiThread(arrayList: List<Any>) {
        runOnUiThread(HomeBrokerTask(arrayList, this, 1))
    }

    fun showRetryDialog() {
        if (!isDialogShowing) {
            showConfirmDialog(getString(R.string.tv_rp_error), getString(R.string.tv_unable_connect_server), getString(R.string.tv_retry), getString(R.string.tv_cancel))
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun onRestart() {
        super.onRestart()
        // A reconnect is tried only when the socket is down and a network is present. Setting the
        // flag first makes connectToProxy build a socket rather than reuse the cached list.
        if (!BrokerSocketListener.isConnected && ViewerUtils.isNetworkConnected(this)) {
            isRefreshRequested = true
            connectToProxy()
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver these events on the main thread, so UI calls below
     * need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEvent(event: EventBusData) {
        when (event.type) {
            318 -> {
                isForceRefresh = true
                isRefreshRequested = true
                connectToProxy()
            }
            315 -> {
                val promptsSaved = AppUtils.getIntPref(0, "reviewPromptN")
                // The counter stored under reviewPromptN paces review requests. A stored 0 (the
                // first time) or 10 starts a review flow and stores 1, and every other value is
                // incremented. So after the first prompt, a review is requested on every tenth
                // event.
                if (promptsSaved != 0 && promptsSaved != 10) {
                    AppUtils.putIntPref(promptsSaved + 1, "reviewPromptN")
                } else {
                    // The review manager asks Play for a review flow; the listener launches it.
                    val reviewManager = ReviewManagerFactory.create(applicationContext ?: this)
                    reviewManager.requestReviewFlow().addOnCompleteListener(
                        TaskCompleteListener(
                            2, reviewManager, this
                        )
                    )
                    AppUtils.putIntPref(1, "reviewPromptN")
                }
            }
            321 -> {
                this.sessionStatus = event.intValue
                val homeFragment: HomeFragment? = getRemoteSupportFragment()
                homeFragment?.updateCounts()
            }
            322 -> {
                this.sessionLevel = event.intValue
                val homeFragment: HomeFragment? = getRemoteSupportFragment()
                homeFragment?.updateCounts()
            }
            320 -> {
                // Event type 320 runs HomeDelayedTask code 3 after a 300 ms delay.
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
            // The update listener is removed only when the helper has already created its app
            // update manager.
            if (activityHelper!!.appUpdateManager != null) {
                val listener = activityHelper!!.updateListener
                if (listener != null) activityHelper!!.appUpdateManager!!.unregisterListener(listener)
            }
        }
        super.onStop()
    }

    /** Names androidx/work/impl/g.kt, HomeDelayedTask and the group picker use for the state above. */
    @set:JvmName("setForceRefreshAlias")
    var forceRefresh: Boolean
        get() = isForceRefresh
        set(value) {
            isForceRefresh = value
        }
    var groupsLoading: Boolean
        get() = grp_loading
        set(value) {
            grp_loading = value
        }
    @set:JvmName("setRefreshRequestedAlias")
    var refreshRequested: Boolean
        get() = isRefreshRequested
        set(value) {
            isRefreshRequested = value
        }
    /**
     * Reads and writes the same isRefreshRequested flag as refreshRequested, so the two names
     * always agree.
     */
    var backGroundProgress: Boolean
        get() = isRefreshRequested
        set(value) {
            isRefreshRequested = value
        }
    @set:JvmName("setDialogShowingAlias")
    var dialogShowing: Boolean
        get() = isDialogShowing
        set(value) {
            isDialogShowing = value
        }

    fun updateHostList(list: List<Any>) = refreshOnUiThread(list)

    fun refreshGroups(list: List<Any>) = refreshOnUiThread(list)

    companion object {
        const val defaultIndex = 0

        // Wraps text in an HTML font tag; for example, colorText("Hi", "#fff95b") gives <font
        // color=#fff95b>Hi</font>.
        @JvmStatic
        fun colorText(text: String, color: String): String {
            return "<font color=$color>$text</font>"
        }

        @JvmStatic
        fun logD(msg: String) {
            // Prefixes messages with "HOME -> " and logs them under the HomeActivity tag.
            ViewerUtils.logDebug("HOME -> $msg", "HomeActivity")
        }
    }
}
