/*
 * Shows a searchable list of countries for picking a calling code, and reports the pick back over
 * EventBus. onCreate first tries to load the list from a cached JSON file in app storage. Only
 * when that yields nothing does it ask the view model's repository for the list and observe the
 * result. Either path ends in setupViews, which sorts the list, builds the adapter, scrolls to the
 * preselected code and only then enables the search box. Search result counts arrive as SearchData
 * events and toggle the empty message, and a tap posts the chosen code and closes the screen.
 */
package source.home.view.activity

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.base.BaseActivity
import app.databinding.SearchBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.base.model.SearchData
import com.fennetra.viewer.utils.OnItemClickListener
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import livedata.LiveDataUtils
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import source.home.model.Country
import source.home.model.CountryCodeResponse
import source.home.view.adapter.CountryCodeAdapter
import source.home.viewmodel.HomeViewModel

class CountryCodeActivity : BaseActivity(), OnItemClickListener {

    companion object{
        private val TAG = "CountryCodeActivity"

        /**
         * Shared error path for every failing API outcome: it hides the spinner so the list area
         * returns, then shows a confirm dialog with the given message.
         */
        fun showError(m: CountryCodeActivity, error: String){
            m.setLoading(false)
            m.showConfirmDialog(
                m.getString(R.string.warning_title),
                error,
                m.getString(R.string.settings_newuser_alert_yes),
                m.getString(R.string.cancel)
            )
        }
    }

    lateinit var binding: SearchBinding
    lateinit var viewModel: HomeViewModel
    lateinit var adapter: CountryCodeAdapter
    /**
     * Filled from either the cache file or the server response; setupViews sorts it in place and
     * hands this same list to the adapter.
     */
    val countries = ArrayList<Country>()
    /**
     * Calling code from the "CODE" extra, empty when the extra is absent; it picks the row to
     * scroll to and is also given to the adapter.
     */
    var selectedCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_country_code)
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Registration is needed for onEvent to receive SearchData, and is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
        // Kept off until setupViews has built the adapter and attached the search watchers.
        binding.searchInput.isEnabled = false
        intent?.extras?.let {
            selectedCode = it.getString("CODE", "")
        }
        setLoading(true)

        // Use the locally cached country list when it is available
        val countryCodeFile = File(filesDir, "CountryCodeList.txt")
        if (countryCodeFile.exists()) {
            val data = countryCodeFile.readText()
            if (data.isNotEmpty()) {
                try {
                    // A parse failure is caught and printed, and a parsed but empty list is
                    // ignored; both leave countries empty, so the server request below runs
                    // instead.
                    val dataList = Gson().fromJson<Any>(data,
                        object : TypeToken<List<Country>>() {}.type)as MutableList<Country>
                    if (dataList.isNotEmpty()) {
                        countries.clear()
                        countries.addAll(dataList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Otherwise request the list from the server
        if(countries.isEmpty()){
            setLoading(true)
            val userId = viewModel.getUserId()
            val authToken = viewModel.getAuthToken()
            viewModel.countryListData = LiveDataUtils.toLiveData(viewModel.repository.getCountries(userId, authToken), viewModel)
            // Each emission hides the spinner; a success with a missing or empty list still calls
            // setupViews, which shows an empty list rather than an error.
            viewModel.countryListData?.observe(this) { listResponse ->
                setLoading(false)
                when (listResponse.status) {
                    APIResponse.Status.SUCCESS -> {
                        val data = listResponse.data as CountryCodeResponse?
                        val list = data?.countryData?.countryList ?: arrayListOf()
                        if (list.isNotEmpty()) {
                            countries.clear()
                            countries.addAll(list)
                        }
                        setupViews()
                    }
                    APIResponse.Status.ERROR -> {
                        // Only the first reported error's description is shown, falling back to
                        // the generic text when that description is null.
                        val errorMsg = listResponse.error.errors()[0].description ?: getString(R.string.general_description_txt)
                        val msg = "HOME -> Country Code Details API ERROR = $errorMsg"
                        ViewerUtils.logDebug(msg, TAG)
                        showError(this@CountryCodeActivity,errorMsg)
                    }
                    APIResponse.Status.EXCEPTION -> {
                        val error = getString(listResponse.error.messageId)
                        val msg = "HOME -> Country Code API Exception = $error"
                        ViewerUtils.logDebug(msg, TAG)
                        showError(this@CountryCodeActivity,error)
                    }
                    else -> showError(this@CountryCodeActivity,getString(R.string.general_description_txt))
                }
            }
        }else{
            setupViews()
        }
    }

    fun setupViews() {
        setLoading(false)
        // Sorting comes before the position search so the found index matches the adapter's row
        // order.
        if (countries.size > 1) {
            countries.sortBy { it.name }
        }
        // Position of the currently selected calling code, -1 when it is not in the list
        var selectedPosition = -1
        var index = 0
        // Scans for the first country whose calling code equals selectedCode; for example, if it
        // is third after sorting, selectedPosition becomes 2 and the list scrolls there.
        for(item in countries){
            if(item.callingCode == selectedCode){
                selectedPosition = index
                break
            }
            ++index
        }
        adapter = CountryCodeAdapter(this,countries, this, selectedCode)
        binding.recyclerView.adapter = adapter
        if (selectedPosition != -1){
            binding.recyclerView.scrollToPosition(selectedPosition)
        }
        binding.searchInput.isEnabled = true
        binding.searchInput.addTextChangedListener(SearchTextWatcher(this, 1))
        // Shows the clear button only while the search box holds text.
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    binding.clearButton.visibility = View.VISIBLE
                } else {
                    binding.clearButton.visibility = View.GONE
                }
            }
        })
        // Resets the adapter filter and hides the empty message directly, then clears the text
        // field.
        binding.clearButton.setOnClickListener {
            binding.emptyText.visibility = View.GONE
            adapter.filter("")
            binding.searchInput.setText("")
        }
    }

    fun setLoading(isLoading: Boolean) {
        binding.recyclerView.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onItemClick(position: Int, view: View?, item: Any) {
        val country = item as Country
        // Hands the chosen calling code to EventBus subscribers of EventBusData, then closes this
        // screen.
        EventBus.getDefault().post(EventBusData(324,country.callingCode))
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: SearchData) {
        val resultCount: Int = data.size
        if (resultCount > 0) {
            binding.emptyText.visibility = View.GONE
        } else {
            binding.emptyText.visibility = View.VISIBLE
        }
    }
}
