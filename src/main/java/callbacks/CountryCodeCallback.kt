package callbacks

import android.util.Log
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.home.CountryCodeAPIWorker
import source.home.CountryCodeAPIWorkerWriteToFileListType1
import source.home.model.CountryCodeResponse
import java.io.File

/**
 * Result of the background country list request. Kind 2 writes the list as JSON to
 * filesDir/CountryCodeList.txt, the file CountryCodeActivity reads before asking the server.
 */
class CountryCodeCallback(val worker: CountryCodeAPIWorker, val kind: Int) : Callback<CountryCodeResponse> {

    override fun onResponse(call: Call<CountryCodeResponse>, response: Response<CountryCodeResponse>) {
        val countries = response.body()?.countryData?.countryList
        if (!response.isSuccessful || countries.isNullOrEmpty()) {
            Log.e("CountryCodeAPIWorker", "Country code API error = ${response.code()}")
            return
        }
        try {
            val json = Gson().toJson(countries, CountryCodeAPIWorkerWriteToFileListType1().type)
            File(worker.appContext.filesDir, "CountryCodeList.txt").writeText(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<CountryCodeResponse>, t: Throwable) {
        Log.e("CountryCodeAPIWorker", "Country code API failure = ${t.message}")
    }
}
