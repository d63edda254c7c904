/*
 * Binds FTData entries to checkbox rows, showing a name, an icon or image thumbnail, a
 * date-and-size subtitle and, in selection mode, a checkbox. Each bind attaches three listeners
 * that hold this adapter and the holder and forward taps to listener: ItemClickListener for the
 * row, ItemLongClickListener for a long press and ActionClickListener for the checkbox area.
 * lastClickTime lives here so that the click throttle is shared by all rows. Thumbnails decode on
 * an IO coroutine and are matched back to their view through its tag.
 */
package app.list

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import app.databinding.CheckboxRowBinding
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.ViewerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

class FileListAdapter(
    private val files: ArrayList<FTData>,
    val listener: FileItemListener,
    var selectionMode: Boolean,
    context: Context,
    private val showHeadings: Boolean,
    private val hostDetail: HostDetail
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater
    /**
     * Elapsed-realtime of the last accepted row tap; ItemClickListener drops taps that come within
     * 500 ms of it, and the starting value of 0 lets the first tap through.
     */
    var lastClickTime: Long = 0

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItemCount(): Int {
        return files.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: BindingViewHolder2 = viewHolder as BindingViewHolder2
        // Shadows the passed position, so files is indexed by the holder's bindingAdapterPosition
        // instead.
        val position = holder.bindingAdapterPosition
        val file = files[position]
        val binding = holder.binding as CheckboxRowBinding

        // A default heading is drawn as a bare row without subtitle or checkbox, unless the host
        // is Linux and headings are enabled; in that case it falls through to the regular layout
        // below.
        if (file.isDefaultHeading() && (!ViewerUtils.isLinuxOs(hostDetail.hostOs) || !showHeadings)) {
            binding.textView1.text = file.getFileName()
            binding.textView2.visibility = View.GONE
            binding.relativeLayout.visibility = View.GONE
            val icon =
                if (file.getFileType() == 4)
                    R.drawable.contacts_outlook else R.drawable.ic_default_folder
            // Clearing the tag makes any thumbnail still loading for this recycled view discard
            // its result.
            binding.imageView.tag = null
            binding.imageView.setImageResource(icon)
        } else {
            binding.textView1.text = file.getFileName()
            val subType: TextView = binding.textView2
            val mainImage = binding.imageView

            // Only non-directories whose file type is not 1 get a subtitle; everything else takes
            // the folder branch.
            if (!file.isDir() && file.getFileType() != 1) {
                subType.visibility = View.VISIBLE
                val iconResId = AppUtils.getFileIconResId(file.getFilePath()).also {
                    // Images load a 100x100 center-cropped thumbnail. Other files first clear the
                    // view's pending load, so a recycled row cannot show a stale thumbnail over
                    // the new icon.
                    if (it == R.drawable.ic_default_image) {
                        loadThumbnail(mainImage, file.getFilePath())
                    } else {
                        mainImage.tag = null
                        mainImage.setImageResource(it)
                    }
                }

                // A zero local modification time falls back to the remote one. If parseDateTime
                // returns 0, the raw remote string is shown; otherwise it is formatted like a
                // local date, giving "date | size".
                if (file.getFileLMD() == 0L) {
                    val date = AppUtils.parseDateTime(file.getRemoteFileLMD())
                    if (date == 0L) {
                        subType.text = String.format(
                            "%s | %s", file.getRemoteFileLMD(),
                            AppUtils.formatFileSize(file.getFileSize())
                        )
                    } else {
                        subType.text = String.format(
                            "%s | %s", AppUtils.formatDate(date),
                            AppUtils.formatFileSize(file.getFileSize())
                        )
                    }
                } else {
                    subType.text = String.format(
                        "%s | %s", AppUtils.formatDate(file.getFileLMD()),
                        AppUtils.formatFileSize(file.getFileSize())
                    )
                }
            } else {
                // Folders show no subtitle, only the folder icon
                subType.visibility = View.GONE
                binding.imageView.tag = null
                binding.imageView.setImageResource(R.drawable.ic_default_folder)
            }

            if (selectionMode && !file.isDefaultHeading()) {
                // Show checkbox
                binding.relativeLayout.visibility = View.VISIBLE
                // The checkbox is set from the item's stored selection on every bind, so a
                // recycled row never keeps another file's tick.
                binding.checkBox.isChecked = file.isItemSelected()
            } else {
                // Hide checkbox
                binding.relativeLayout.visibility = View.GONE
            }
        }

        // Listeners are rebuilt on each bind and capture the holder rather than the position, so a
        // later move or removal is seen through bindingAdapterPosition at tap time.
        binding.root.setOnClickListener(ItemClickListener(0, this, holder))
        binding.root.setOnLongClickListener(ItemLongClickListener(this, holder))

        binding.relativeLayout.setOnClickListener(
            ActionClickListener(
                this, holder, file, 0
            )
        )
    }

    /** Redraws every row, e.g. after selectionMode or the list changed. */
    fun refresh() {
        notifyDataSetChanged()
    }

    /** Redraws the list once its rows were cleared, so no stale row stays on screen. */
    fun release() {
        notifyDataSetChanged()
    }

    /**
     * Every row uses the item_ft layout; viewType is not used here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: CheckboxRowBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_ft, parent, false)
        val holder = BindingViewHolder2(binding)
        return holder
    }

    // Decodes a 100x100 center-cropped thumbnail off the main thread. The view's tag holds the
    // path, so a row recycled for another file meanwhile keeps its own image.
    private fun loadThumbnail(imageView: ImageView, path: String?) {
        // The placeholder goes up first, so the row shows the generic image icon until decoding
        // succeeds.
        imageView.setImageResource(R.drawable.ic_default_image)
        imageView.tag = path
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = try {
                // This bounds-only pass reads the image size without allocating pixels; an
                // unreadable file leaves outWidth negative, so the loop below never runs.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, bounds)
                var sample = 1
                // The sample size doubles while one more halving still leaves both sides at least
                // 100. For a 1000x800 image: 2 gives 500x400, 4 gives 250x200, 8 gives 125x100,
                // and 16 would give 62, so sample stops at 8.
                while (bounds.outWidth / (sample * 2) >= 100 && bounds.outHeight / (sample * 2) >= 100) sample *= 2
                // extractThumbnail center-crops the reduced bitmap to exactly 100x100; a null
                // decode skips it and yields null.
                BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
                    ?.let { ThumbnailUtils.extractThumbnail(it, 100, 100) }
            } catch (e: Exception) {
                // Any decode error leaves the placeholder showing.
                null
            }
            // Views may only be touched on the main thread, so the result is applied back on
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                if (bitmap != null && imageView.tag == path) imageView.setImageBitmap(bitmap)
            }
        }
    }
}
