package compat

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** Drawable lookup by resource id with an optional theme. */
object ResourceCompat {

    @JvmStatic
    fun getDrawable(resources: Resources, id: Int, theme: Resources.Theme?): Drawable? {
        return ResourcesCompat.getDrawable(resources, id, theme)
    }
}
