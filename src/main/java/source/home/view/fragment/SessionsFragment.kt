/*
 * Shows the list of finished host sessions and runs the follow-up actions the user picks for one
 * host. The list is the same ArrayList that HomeActivity holds as completedItems, so whenever the
 * activity changes it, a call to onRefreshComplete redraws this screen. onItemClick records the
 * tapped host and the action kind in fields. It then opens a session, an invite or a menu sheet,
 * or asks for confirmation. onRetry reads those fields back to send broker socket messages and
 * call the resolve or delete API, and the LiveData observers it attaches update the UI when the
 * result arrives.
 */
package source.home.view.fragment

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment2
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.OnItemClickListener
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import app.databinding.RefreshListBinding
import app.invite.dialog.ItemPickerSheet
import livedata.LiveDataUtils
import source.home.model.ListDialogData
import source.home.view.activity.HomeActivity
import source.home.view.activity.InviteActivity
import source.home.view.adapter.SessionsAdapter
import source.home.viewmodel.HomeViewModel
import org.json.JSONObject
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * Acts as the OnItemClickListener for SessionsAdapter, so every row and button tap comes back into
 * onItemClick.
 */
class SessionsFragment : BaseFragment2(), OnItemClickListener {
    lateinit var binding: RefreshListBinding
    var adapter: SessionsAdapter? = null
    /**
     * Starts as an empty list and is replaced in onViewCreated by the activity's own list object
     * rather than a copy.
     */
    var hostDetails = ArrayList<HostDetail>()
    /**
     * Holds the trimmed host name of the last tapped item, or "" when that name was null; the
     * resolve and delete calls send it as the machine id.
     */
    var connectionId: String = ""
    lateinit var viewModel: HomeViewModel
    /**
     * Set only in onItemClick, so the END_SESSION and RESOLVE branches of onRetry need a tap to
     * have happened first.
     */
    lateinit var selectedHostDetail: HostDetail
    /**
     * Stays null until a confirmation is requested; with null, onRetry falls into its empty else
     * branch and does nothing.
     */
    var dialogType: DialogType? = null

    enum class DialogType {
        END_SESSION, RESOLVE, DELETE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToRoot false because the fragment manager attaches the returned root
        // view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sessions, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mainActivity = activity as HomeActivity
        // Shares the list reference, so the adapter and the empty-state checks read whatever the
        // activity has loaded.
        hostDetails = mainActivity.completedItems
        // Scoped to this fragment, so the resolve and delete LiveData fields live only as long as
        // the fragment does.
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        adapter = SessionsAdapter(requireContext(), this@SessionsFragment, hostDetails)
        binding.listView.adapter = adapter
        // Pull-to-refresh reloads the groups and reconnects the broker, which redraws the list.
        binding.refreshLayout.setOnRefreshListener { mainActivity.onRetry() }
        // Covers the case where the activity has no items yet when the view is first created.
        if (hostDetails.isEmpty()) {
            showEmptyState()
        }
    }

    /**
     * Picks the action from the tapped view: the connect button by id, and the row menu or resolve
     * control by their contentDescription.
     */
    override fun onItemClick(pos: Int, view: View?, item: Any) {
        val getHostDetail = item as HostDetail
        selectedHostDetail = getHostDetail
        val machineId = getHostDetail.hostName
        // The let block passes the trimmed value through unchanged; the elvis operator turns a
        // null name into "".
        connectionId = machineId?.trim()?.let { it } ?: ""
        if (view?.id == R.id.buttonConnect) {
            // Host status "1" always opens the session. Status "2" asks for confirmation first,
            // but only for a mobile OS. Any other value, null included, opens InviteActivity with
            // the untrimmed name as "ID".
            when (getHostDetail.hostStatus) {
                "1" -> ViewerUtils.openSessionActivity(getHostDetail, requireActivity())
                "2" -> {
                    if (ViewerUtils.isMobileOs(getHostDetail.hostOs)) {
                        // Recorded before the dialog is shown so that onRetry knows to send the
                        // close-in-session request.
                        dialogType = DialogType.END_SESSION
                        showConfirmDialog(
                            getString(R.string.disconnect),
                            getString(R.string.confirm_end_current_session),
                            getString(R.string.end),
                            getString(R.string.no)
                        )
                    } else {
                        ViewerUtils.openSessionActivity(getHostDetail, requireActivity())
                    }
                }
                else -> {
                    val intent = Intent(requireActivity(), InviteActivity::class.java)
                    intent.putExtra("ID", machineId ?: "")
                    startActivity(intent)
                }
            }
        } else if (view?.contentDescription == "menu") {
            // Group the connection ID into blocks of three separated by dashes
            var newConnectID = connectionId
            val stringBuilder = StringBuilder()
            if (newConnectID != null) {
                // Gives the number of full three-character groups that get a trailing dash. For
                // "123456789" it is (9-1)/3 = 2, which yields "123-", "456-" and then "789", so
                // the result is "123-456-789". For 10 characters it is 3, which gives
                // "123-456-789-0".
                val end = (newConnectID.length - 1) / 3
                var start = 0
                var end1 = 3
                for (i in 0 until end) {
                    val threeDigits = newConnectID.substring(start, end1)
                    stringBuilder.append(threeDigits).append("-")
                    start = end1
                    end1 += 3
                }
                // minOf keeps the last slice inside the string. An empty id gives 0 groups and
                // substring(0, 0), so the title is "", and a 1-character id stays as it is.
                val threeDigits = newConnectID.substring(start, minOf(end1, newConnectID.length))
                stringBuilder.append(threeDigits)
            }
            newConnectID = stringBuilder.toString()
            // Null fields become "" so that the isNotEmpty checks below treat missing data as
            // absent.
            val scheduleDate = getHostDetail.scheduledDate ?: ""
            val sendMsgDate = getHostDetail.viewerSessionCloseTime ?: ""
            val hostStatus = getHostDetail.hostStatus ?: ""
            val lastSessTime = getHostDetail.viewerLastSessionTime ?: ""

            val sheetDataList = ArrayList<ListDialogData>()
            // A schedule entry appears only when a scheduled date exists and the status is "3".
            if (scheduleDate.isNotEmpty() && hostStatus == "3") {
                sheetDataList.add(
                    ListDialogData(
                        R.drawable.v3_ic_schedule,
                        getString(R.string.title_schedule_a_session)
                    )
                )
            }
            // A resolve entry is added whenever a session close time is present, whatever the host
            // status.
            if (sendMsgDate.isNotEmpty()) {
                sheetDataList.add(
                    ListDialogData(
                        R.drawable.ic_message_base,
                        getString(R.string.resolve)
                    )
                )
            }
            // && binds tighter than ||, so delete is offered for status "3", or for status "1"
            // with no last session time.
            if (hostStatus == "3" || hostStatus == "1" && lastSessTime.isEmpty()) {
                sheetDataList.add(
                    ListDialogData(
                        R.drawable.ic_delete,
                        getString(R.string.delete)
                    )
                )
            }
            // File access to the host's files is offered while the host is online.
            if (hostStatus == "1") {
                sheetDataList.add(ListDialogData(R.drawable.ic_file_transfer, getString(R.string.file_access)))
            }

            // The menu title is the dashed id, and an empty entry list still shows the sheet.
            val bottomListDialog = ItemPickerSheet()
            bottomListDialog.title = newConnectID
            bottomListDialog.items = sheetDataList
            // The listener gets the sheet, this fragment and the raw name, not the trimmed
            // connectionId.
            bottomListDialog.listener = SessionActionListener(bottomListDialog, this, machineId ?: "")
            bottomListDialog.show(
                requireActivity().supportFragmentManager,
                "Bottom List Dialog"
            )
        } else if (view?.contentDescription == getString(R.string.resolve)) {
            // Recorded so that onRetry starts the resolve API call.
            dialogType = DialogType.RESOLVE
            showConfirmDialog(
                getString(R.string.resolve_id),
                getString(R.string.confirm_resolve_id),
                getString(R.string.resolve),
                getString(R.string.cancel)
            )
        }
    }

    /**
     * Runs the action named by dialogType, using connectionId and selectedHostDetail from the last
     * onItemClick.
     */
    override fun onRetry() {
        when (dialogType) {
            DialogType.END_SESSION -> {
                // The close request is sent only with a network connection; otherwise a snackbar
                // asks the user to turn one on.
                if (ViewerUtils.isNetworkConnected(requireContext())) {
                    BrokerSocketListener.sendCloseInSession(selectedHostDetail)
                } else {
                    ViewerUtils.showSnackbar(binding.root, R.string.switch_on_network)
                }
            }

            DialogType.RESOLVE -> {
                showMessageOnUi(requireContext(), getString(R.string.resolve_loader))
                val userName = viewModel.userName
                val sessionToken = viewModel.sessionToken
                // Each call builds a new LiveData from the repository call and attaches a new
                // observer bound to the view lifecycle, so the observer stops when the view is
                // destroyed.
                viewModel.resolveResult = LiveDataUtils.toLiveData(
                    viewModel.repository.resolveSq(userName, sessionToken, connectionId),
                    viewModel
                )
                viewModel.resolveResult?.observe(viewLifecycleOwner) { apiResponse ->
                    postUiUpdate()
                    // Each status ends in a toast or a snackbar; only SUCCESS also refreshes the
                    // list view state.
                    when (apiResponse.status) {
                        APIResponse.Status.SUCCESS -> {
                            onRefreshComplete()
                            ViewerUtils.showToastMessage(
                                requireActivity(),
                                getString(R.string.resolve_success_msg)
                            )
                            // The socket messages describe the host saved at tap time, and are
                            // sent only while the broker socket reports inSession.
                            val hostDetail = selectedHostDetail
                            val senderId: String? = hostDetail.machineId
                            val senderUserName: String? = hostDetail.username
                            if (BrokerSocketListener.inSession) {
                                try {
                                    val payload = JSONObject()
                                    payload.put("machine_id", senderId)
                                    payload.put("machine_owner", senderUserName)
                                    payload.put(
                                        "viewer_type",
                                        "4"
                                    )
                                    payload.put(
                                        "viewer_name",
                                        ViewerUtils.getDeviceModelName(false)
                                    )
                                    ViewerUtils.markHelpdesk()
                                    // For "Sub User" and "Admin Sub User" types, compared without
                                    // regard to case, the stored host machine owner is added as
                                    // host_owner.
                                    if (AppUtils.getStringPref(
                                            "userType",
                                            ""
                                        ).equals("Sub User", ignoreCase = true) ||
                                        AppUtils.getStringPref(
                                            "userType",
                                            ""
                                        ).equals("Admin Sub User", ignoreCase = true)
                                    ) {
                                        payload.put(
                                            "host_owner",
                                            AppUtils.getStringPref("hostMachineOwnerPt", "")
                                        )
                                    }
                                    // The first message tells the broker to remove the host, with
                                    // the payload above as its details.
                                    val closeMsgObj = JSONObject()
                                    closeMsgObj.put("message_type", "REMOVE_HOST")
                                    closeMsgObj.put("details", payload)
                                    // The second message is a HostRemoved notice sent to the host
                                    // machine itself inside a MESSAGE_TO envelope.
                                    val message = JSONObject()
                                    message.put("type", "HostRemoved")
                                    message.put(
                                        "viewer_type",
                                        "4"
                                    )
                                    message.put("viewer_name", ViewerUtils.getDeviceModelName(false))
                                    message.put("machine_id", senderId)
                                    message.put("machine_owner", senderUserName)
                                    if (BrokerSocketListener.isOldVersion(hostDetail)) {
                                        // Older hosts expect the description Base64- or URL-encoded
                                        var hostDesc = hostDetail.hostName
                                        try {
                                            // Accepts only names made of letters, digits,
                                            // underscore, space, apostrophe and hyphen. Any other
                                            // character sends the name as Base64 of its UTF-8
                                            // bytes instead.
                                            val handle_first_char = Pattern.compile("^[a-zA-Z0-9_ '-]+$")
                                            if (!handle_first_char.matcher(hostDesc).find()) {
                                                hostDesc = Base64.encodeToString(
                                                    hostDesc!!.toByteArray(charset("UTF-8")),
                                                    Base64.DEFAULT
                                                )
                                                // Base64.DEFAULT ends its output with a line break,
                                                // and trim removes it.
                                                hostDesc = hostDesc.trim()
                                            } else {
                                                // URLEncoder turns spaces into '+', and the replace
                                                // turns them back. "Bob's PC" becomes "Bob%27s+PC"
                                                // and then "Bob%27s PC".
                                                hostDesc = URLEncoder.encode(hostDesc!!.trim(), "UTF-8")
                                                hostDesc = hostDesc.replace("\\+".toRegex(), " ")
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // A null host name throws inside the inner try and again
                                        // here, and the outer catch then skips both sends.
                                        message.put("hostdesc", hostDesc!!.trim())
                                    } else {
                                        message.put("hostdesc", hostDetail.hostName)
                                    }
                                    val closeUIMsgObj = JSONObject()
                                    closeUIMsgObj.put("message_details", message)
                                    closeUIMsgObj.put("to_machine_id", senderId)
                                    closeUIMsgObj.put("message_type", "MESSAGE_TO")
                                    closeUIMsgObj.put(
                                        "to_username",
                                        senderUserName ?: ""
                                    )
                                    // The remove message is sent before the UI message, and each
                                    // is then written to the broker log.
                                    BrokerSocketListener.sendMessage(closeMsgObj.toString())
                                    BrokerSocketListener.sendMessage(closeUIMsgObj.toString())
                                    BrokerSocketListener.logMessage("Remove Host Machine json data : $closeMsgObj")
                                    BrokerSocketListener.logMessage("Remove Host Machine remove host data : $closeUIMsgObj")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        APIResponse.Status.EXCEPTION -> {
                            // The exception path shows a string resource chosen by the error's
                            // messageId.
                            val msg: String = getString(apiResponse.error.messageId)
                            ViewerUtils.logDebug(
                                " Resolve ID API -> Exception = $msg",
                                SessionsFragment::class.java.simpleName
                            )
                            ViewerUtils.showSnackbarText(binding.root, msg)
                        }

                        APIResponse.Status.ERROR -> {
                            // Shows the first error's description, and falls back to the default
                            // error string when it is null.
                            var msg: String? = apiResponse.error.errors()[0].description
                            if (msg == null) {
                                msg = getString(R.string.default_oh_snap)
                            }
                            ViewerUtils.logDebug(
                                "Resolve ID API -> Error =  $msg",
                                SessionsFragment::class.java.simpleName
                            )
                            ViewerUtils.showSnackbarText(binding.root, msg)
                        }

                        else -> ViewerUtils.showSnackbar(binding.root, R.string.default_oh_snap)
                    }
                }
            }

            DialogType.DELETE -> {
                // The socket notifications go out before the API call and do not wait for its
                // result; without a session, only the API call runs.
                if (BrokerSocketListener.inSession) {
                    try {
                        val details = JSONObject()
                        // Here the machine id is the trimmed connectionId, not a field of
                        // selectedHostDetail.
                        details.put("machine_id", connectionId)
                        if (AppUtils.getStringPref("userType", "").equals("Sub User", ignoreCase = true) ||
                            AppUtils.getStringPref("userType", "").equals("Admin Sub User", ignoreCase = true)
                        ) {
                            details.put(
                                "host_owner",
                                AppUtils.getStringPref("hostMachineOwnerPt", "")
                            )
                        }
                        val array = JSONObject()
                        array.put("message_type", "REMOVE_HOST")
                        array.put("details", details)
                        BrokerSocketListener.logMessage("Delete ID json data 1 : $array")
                        BrokerSocketListener.sendMessage(array.toString())
                        val jsonObject = JSONObject()
                        jsonObject.put("type", "HostRemoved")
                        jsonObject.put("hostdesc", connectionId)
                        jsonObject.put("machine_id", connectionId)
                        // Both host_owner and to_username come from AppUtils.proxyTopic, unlike
                        // the resolve path, which uses the host's username.
                        jsonObject.put("host_owner", AppUtils.proxyTopic)
                        val object1 = JSONObject()
                        object1.put("message_type", "MESSAGE_TO")
                        object1.put("to_machine_id", connectionId)
                        object1.put("to_username", AppUtils.proxyTopic)
                        object1.put("message_details", jsonObject)
                        BrokerSocketListener.logMessage("Delete ID json data 2 : $object1")
                        BrokerSocketListener.sendMessage(object1.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                showMessageOnUi(requireContext(), getString(R.string.delete_loader))
                val userName = viewModel.userName
                val sessionToken = viewModel.sessionToken
                // Follows the resolve pattern: a fresh LiveData per call, observed for the
                // lifetime of the view.
                viewModel.deleteResult = LiveDataUtils.toLiveData(
                    viewModel.repository.deleteSq(userName, sessionToken, connectionId),
                    viewModel
                )
                viewModel.deleteResult?.observe(viewLifecycleOwner) { apiResponse ->
                    postUiUpdate()
                    when (apiResponse.status) {
                        APIResponse.Status.SUCCESS -> {
                            // Success only refreshes the view state; the shared list is not edited
                            // here, so the item stays until the activity reloads it.
                            onRefreshComplete()
                            ViewerUtils.showToastMessage(
                                requireActivity(),
                                getString(R.string.delete_success_msg)
                            )
                        }

                        APIResponse.Status.EXCEPTION -> {
                            val msg: String = getString(apiResponse.error.messageId)
                            ViewerUtils.logDebug(
                                " Delete ID API -> Exception = $msg",
                                SessionsFragment::class.java.simpleName
                            )
                            ViewerUtils.showSnackbarText(binding.root, msg)
                        }

                        APIResponse.Status.ERROR -> {
                            var msg: String? = apiResponse.error.errors()[0].description
                            if (msg == null) {
                                msg = getString(R.string.default_oh_snap)
                            }
                            ViewerUtils.logDebug(
                                "Delete ID API -> Error =  $msg",
                                SessionsFragment::class.java.simpleName
                            )
                            ViewerUtils.showSnackbarText(binding.root, msg)
                        }

                        else -> ViewerUtils.showSnackbar(binding.root, R.string.default_oh_snap)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Stops the pull-to-refresh spinner and switches between the list and the empty message based
     * on the shared list. It then redraws the rows, because the adapter holds the same list
     * instance.
     */
    fun onRefreshComplete() {
        binding.refreshLayout.isRefreshing = false
        if (hostDetails.isEmpty()) {
            showEmptyState()
        } else {
            binding.listView.visibility = View.VISIBLE
            binding.emptyContainer.visibility = View.GONE
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Also hides the retry button, so an empty history offers no retry action on this screen.
     */
    fun showEmptyState() {
        binding.listView.visibility = View.GONE
        binding.emptyContainer.visibility = View.VISIBLE
        binding.emptyText.text = getString(R.string.empty_sessions)
        binding.retryButton.visibility = View.GONE
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
