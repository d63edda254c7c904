/*
 * Type token that lets Gson deserialize a JSON array into a nullable list of nullable Country.
 */
package source.home

import com.google.gson.reflect.TypeToken
import source.home.model.Country

class CountryCodeAPIWorkerWriteToFileListType1 : TypeToken<List<Country?>?>() {}
