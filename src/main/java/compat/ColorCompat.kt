package compat

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour lookup by resource id, themed on newer platforms. */
object ColorCompat {

    @JvmStatic
    fun getColor(context: Context, id: Int): Int {
        return ContextCompat.getColor(context, id)
    }
}
