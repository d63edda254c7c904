/*
 * Binds each FileAccessData entry to a DeviceItemBinding row and draws the row from the transfer
 * session that FileAccessSocket holds for the item's path. onBindViewHolder picks the download or
 * upload session map by isDownload and copies the session status into the item. It then lays out a
 * progress, pending, completed, cancelled, failed or idle row, fills in name, path, icon and
 * date/size text, and attaches click listeners that get this adapter and holder. selectionMode and
 * hideActions are only read during a bind, so a change to either shows only after the rows are
 * bound again. loadThumbnail decodes previews on an IO coroutine and uses the view tag to drop
 * results for rows that were recycled in the meantime.
 */
package fileaccess.list

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import actions.ProgressRowClickListener
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.widget.ImageView
import app.databinding.DeviceItemBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.AppUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.ArrayList

class FileAccessAdapter(
    val mFilesList: ArrayList<FileAccessData>,
    val mListener: FileItemListener,
    var hideActions: Boolean,
    val context: Context,
    val isDownload: Boolean,
    val hostDetail: HostDetail?
) : RecyclerView.Adapter<BindingViewHolder2>() {
    /**
     * Read on every bind to choose between middleRow and topRow; FileAccessClickListener sets it
     * true before calling notifyDataSetChanged.
     */
    var selectionMode = false
    /**
     * Taken from the constructor's context and used by onCreateViewHolder for every row.
     */
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItemCount(): Int = mFilesList.size

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): BindingViewHolder2 {
        // Every viewType inflates the same item layout without attaching it to parent, because
        // RecyclerView attaches the row itself.
        val binding = ViewDataBinding.inflateInternal(inflater, R.layout.item_file_access_list, parent, false, null) as DeviceItemBinding
        return BindingViewHolder2(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder2, position: Int) {
        // A position at or beyond the list size binds nothing, so the holder keeps whatever it
        // showed before.
        if (position < mFilesList.size) {
            val binding = holder.binding as DeviceItemBinding
            val item = mFilesList[position]
            // The indeterminate drawable is tinted with MULTIPLY, which multiplies its colours by
            // the download or upload colour; a layout without that drawable skips the tint.
            val progressColor = if (isDownload) R.color.download_progress_color else R.color.upload_progress_color
            val indicatorDrawable = binding.progressIndicator.indeterminateDrawable
            if (indicatorDrawable != null) {
                val color = ContextCompat.getColor(context, progressColor)
                indicatorDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
            }


            // Sessions are keyed by file path; a missing entry sends the row to the idle layout in
            // the else branch at 153.
            val progressData = if (isDownload)
                FileAccessSocket.getInstance().downloadSessions[item.getFilePath()]
            else
                FileAccessSocket.getInstance().uploadSessions[item.getFilePath()]

            // Hidden by default; only VISIBLE and PENDING sessions with more than one file show
            // it.
            binding.nameText.visibility = View.GONE
            if (progressData != null) {
                // The session status is copied into the item so the colour and text check at 263
                // reads the same status.
                item.setProgressStatus(progressData.getStatus())
                // A status with no branch below falls into the empty else branch and changes no
                // visibility here.
                when (progressData.getStatus()) {
                    ProgressStatus.VISIBLE -> {
                        binding.progressIndicator.setProgress(progressData.getProgress())
                        binding.topRow.visibility = View.GONE
                        binding.middleRow.visibility = View.GONE
                        binding.bottomRow.visibility = View.VISIBLE
                        binding.detailText.visibility = View.GONE
                        binding.percentText.visibility = View.GONE
                        binding.footerRow.visibility = View.VISIBLE
                        binding.labelText.visibility = View.VISIBLE
                        // With several files the count replaces the percentage: a fileCount of 3
                        // shows items_selected formatted with 3, while one file at progress 42
                        // shows "42%".
                        if (progressData.getFileCount() > 1) {
                            binding.nameText.visibility = View.VISIBLE
                            binding.labelText.visibility = View.GONE
                            binding.nameText.text = context.getString(R.string.items_selected, progressData.getFileCount())
                        }else {
                            binding.labelText.text = progressData.getProgress().toString()+"%"
                        }
                    }

                    // Waiting transfer: the bar sits at zero and no percentage label is shown.
                    ProgressStatus.PENDING -> {
                        binding.progressIndicator.setProgress(0)
                        binding.topRow.visibility = View.GONE
                        binding.middleRow.visibility = View.GONE
                        binding.bottomRow.visibility = View.VISIBLE
                        binding.detailText.visibility = View.GONE
                        binding.percentText.visibility = View.GONE
                        binding.footerRow.visibility = View.VISIBLE
                        binding.labelText.visibility = View.GONE
                        if (progressData.getFileCount() > 1) {
                            binding.nameText.visibility = View.VISIBLE
                            binding.nameText.text = context.getString(R.string.items_selected, progressData.getFileCount())
                        }
                    }

                    // Only detailText stays visible, carrying the download or upload completed
                    // text.
                    ProgressStatus.COMPLETE -> {
                        binding.progressIndicator.setProgress(0)
                        binding.topRow.visibility = View.GONE
                        binding.middleRow.visibility = View.GONE
                        binding.bottomRow.visibility = View.GONE
                        binding.detailText.visibility = View.VISIBLE
                        binding.percentText.visibility = View.GONE
                        binding.footerRow.visibility = View.GONE
                        binding.labelText.visibility = View.GONE
                        if (isDownload)
                            binding.detailText.text = context.getString(R.string.download_completed)
                        else
                            binding.detailText.text = context.getString(R.string.upload_completed)
                    }

                    // Restores the regular row and resets the item's progress count; exactly one
                    // of middleRow and topRow becomes visible, chosen by selectionMode or
                    // hideActions.
                    ProgressStatus.CANCEL -> {
                        binding.progressIndicator.setProgress(0)
                        item.setProgressCount(0)
                        binding.middleRow.visibility = if (selectionMode || hideActions) View.GONE else View.VISIBLE
                        binding.bottomRow.visibility = View.GONE
                        binding.footerRow.visibility = View.GONE
                        binding.percentText.visibility = View.VISIBLE
                        binding.labelText.visibility = View.GONE
                        binding.detailText.visibility = View.GONE
                        // File types 4 and 1 get the folder icon; every other type gets the item
                        // icon.
                        binding.typeIcon.setImageResource(if (item.getFileType() == 4 || item.getFileType() == 1) R.drawable.ic_bookmark_folder else R.drawable.ic_bookmark_item)
                        // Each branch passes its own last argument to FileItemClickListener: 0
                        // here, 1 for failed and 2 for idle rows.
                        binding.middleRow.setOnClickListener(FileItemClickListener(item, this, holder, 0))
                        binding.topRow.visibility = if (selectionMode || hideActions) View.VISIBLE else View.GONE
                    }

                    ProgressStatus.FAILED -> {
                        binding.progressIndicator.setProgress(0)
                        item.setProgressCount(0)
                        binding.middleRow.visibility = if (selectionMode || hideActions) View.GONE else View.VISIBLE
                        binding.bottomRow.visibility = View.GONE
                        binding.footerRow.visibility = View.GONE
                        binding.percentText.visibility = View.VISIBLE
                        binding.labelText.visibility = View.GONE
                        binding.detailText.visibility = View.GONE
                        binding.typeIcon.setImageResource(if (item.getFileType() == 4 || item.getFileType() == 1) R.drawable.ic_bookmark_folder else R.drawable.ic_bookmark_item)
                        binding.middleRow.setOnClickListener(FileItemClickListener(item, this, holder, 1))
                        binding.topRow.visibility = if (selectionMode || hideActions) View.VISIBLE else View.GONE
                    }

                    else -> {}
                }
            } else {
                // No session: the item's status becomes GONE and the row gets the same layout as
                // the cancelled and failed branches.
                item.setProgressStatus(ProgressStatus.GONE)
                binding.progressIndicator.setProgress(0)
                item.setProgressCount(0)
                binding.middleRow.visibility = if (selectionMode || hideActions) View.GONE else View.VISIBLE
                binding.bottomRow.visibility = View.GONE
                binding.footerRow.visibility = View.GONE
                binding.percentText.visibility = View.VISIBLE
                binding.labelText.visibility = View.GONE
                binding.detailText.visibility = View.GONE
                binding.typeIcon.setImageResource(if (item.getFileType() == 4 || item.getFileType() == 1) R.drawable.ic_bookmark_folder else R.drawable.ic_bookmark_item)
                binding.middleRow.setOnClickListener(FileItemClickListener(item, this, holder, 2))
                binding.topRow.visibility = if (selectionMode || hideActions) View.VISIBLE else View.GONE
            }
            // The checkbox is set on every bind so that a recycled row does not keep the previous
            // item's check.
            val isSelected = item.isItemSelected()
            binding.selectCheckBox.setChecked(isSelected)

            // topRow clicks pass 3, and clicks on the whole row at 277 pass 4.
            binding.topRow.setOnClickListener(FileItemClickListener(this, holder, item, 3))

            binding.speedText.text = item.getFileName()
            binding.sizeText.text = item.getFilePath()
            // The full path line shows only while the socket's showFilePath flag is set.
            if (FileAccessSocket.getInstance().showFilePath)
                binding.sizeText.visibility = View.VISIBLE
            else
                binding.sizeText.visibility = View.GONE
            val heading = item.isDefaultHeading()
            // Clearing the tag makes a thumbnail load still running for the previous item on this
            // recycled row drop its result, unless loadThumbnail sets a new tag below.
            binding.statusIcon.tag = null
            if (heading) {
                // Linux hosts list their default headings like regular entries when downloading
                if (ViewerUtils.isLinuxOs(hostDetail?.hostOs) && isDownload) {
                    // A heading of file type 0 hides middleRow here.
                    if (item.isDefaultHeading() && item.getFileType() == 0) {
                        binding.middleRow.visibility = View.GONE
                    }
                    binding.speedText.text = item.getFileName()
                    // Directories and type 1 show the folder icon and no date/size line.
                    if (item.isDir() || item.getFileType() == 1) {
                        binding.percentText.visibility = View.GONE
                        binding.statusIcon.setImageResource(R.drawable.ic_folder)
                    } else {
                        binding.percentText.visibility = View.VISIBLE
                        // The value held in filePath is a drawable resource id; only the generic
                        // ic_other_files result starts a thumbnail decode.
                        val filePath = AppUtils.getFileIconResId(item.getFilePath())
                        if (filePath == R.drawable.ic_other_files) {
                            loadThumbnail(binding.statusIcon, item.getFilePath())
                        } else {
                            binding.statusIcon.setImageResource(filePath)
                        }
                    }
                    // When the local date is 0, the remote date string is parsed; if that parse
                    // also gives 0, the raw remote string is shown as it is, for example "<remote
                    // string> | <formatted size>".
                    if (item.getFileLMD() == 0L) {
                        val lmd = AppUtils.parseDateTime(item.getRemoteFileLMD())
                        if (lmd == 0L) binding.percentText.text =
                            String.format(
                                "%s | %s",
                                item.getRemoteFileLMD(),
                                AppUtils.formatFileSize(item.getFileSize())
                            )
                        else binding.percentText.text =
                            String.format(
                                "%s | %s",
                                AppUtils.formatDate(lmd),
                                AppUtils.formatFileSize(item.getFileSize())
                            )
                    } else binding.percentText.text = String.format(
                        "%s | %s",
                        AppUtils.formatDate(item.getFileLMD()),
                        AppUtils.formatFileSize(item.getFileSize())
                    )
                    // Any active session hides the date/size line; the block at 263 shows it again
                    // with status text for cancelled or failed items.
                    if (progressData != null)
                        binding.percentText.visibility = View.GONE
                } else {
                    // Other headings, such as uploads or hosts that are not Linux, get no date
                    // line and hide topRow even in selection mode; type 4 shows the cloud icon and
                    // any other type the folder icon.
                    binding.typeIcon.visibility = View.VISIBLE
                    binding.speedText.text = item.getFileName()
                    binding.percentText.visibility = View.GONE
                    binding.topRow.visibility = View.GONE
                    binding.statusIcon.setImageResource(if (item.getFileType() == 4) R.drawable.icon_cloud else R.drawable.ic_folder)
                }
            } else {
                // Regular entries use the same icon and date/size rules as the Linux heading
                // branch above.
                binding.speedText.text = item.getFileName()
                if (item.isDir() || item.getFileType() == 1) {
                    binding.percentText.visibility = View.GONE
                    binding.statusIcon.setImageResource(R.drawable.ic_folder)
                } else {
                    binding.percentText.visibility = View.VISIBLE
                    val filePath = AppUtils.getFileIconResId(item.getFilePath())
                    if (filePath == R.drawable.ic_other_files) {
                        loadThumbnail(binding.statusIcon, item.getFilePath())
                    } else {
                        binding.statusIcon.setImageResource(filePath)
                    }
                }
                if (item.getFileLMD() == 0L) {
                    val lmd = AppUtils.parseDateTime(item.getRemoteFileLMD())
                    if (lmd == 0L) binding.percentText.text =
                        String.format(
                            "%s | %s",
                            item.getRemoteFileLMD(),
                            AppUtils.formatFileSize(item.getFileSize())
                        )
                    else binding.percentText.text =
                        String.format(
                            "%s | %s",
                            AppUtils.formatDate(lmd),
                            AppUtils.formatFileSize(item.getFileSize())
                        )
                } else binding.percentText.text = String.format(
                    "%s | %s",
                    AppUtils.formatDate(item.getFileLMD()),
                    AppUtils.formatFileSize(item.getFileSize())
                )
                if (progressData != null)
                    binding.percentText.visibility = View.GONE
            }

            // This check runs after the text above is set, so it replaces the date/size line with
            // the cancelled or failed text in the failure colour.
            if (item.getProgressStatus() == ProgressStatus.CANCEL) {
                binding.percentText.visibility = View.VISIBLE
                binding.percentText.text = context.getString(R.string.transfer_cancelled)
                binding.percentText.setTextColor(ContextCompat.getColor(context, R.color.text_failed))
            } else if (item.getProgressStatus() == ProgressStatus.FAILED) {
                binding.percentText.visibility = View.VISIBLE
                if (isDownload)
                    binding.percentText.text = context.getString(R.string.download_failed)
                else
                    binding.percentText.text = context.getString(R.string.upload_failed)
                binding.percentText.setTextColor(ContextCompat.getColor(context, R.color.text_failed))
            } else
                binding.percentText.setTextColor(ContextCompat.getColor(context, R.color.text_grey))

            binding.root.setOnClickListener(FileItemClickListener(this, holder, item, 4))
            binding.root.setOnLongClickListener(ButtonClickListener(this, holder, item))
            // footerRow clicks go to ProgressRowClickListener, which gets the binding as well as
            // the adapter, holder and item.
            binding.footerRow.setOnClickListener(ProgressRowClickListener(binding, this, holder, item))
        }
    }

    /**
     * Shows a 100x100 centre-cropped thumbnail of a local image file, decoded off the main thread.
     * A path that is no local image keeps the generic file icon.
     */
    fun loadThumbnail(imageView: ImageView, path: String) {
        // The placeholder goes in at once so that a recycled row does not show the previous file's
        // bitmap while the decode runs.
        imageView.setImageResource(R.drawable.ic_other_files)
        // The tag records which path this request belongs to; the main-thread block compares it
        // before setting the bitmap.
        imageView.tag = path
        // Each call launches its own coroutine on a new CoroutineScope with Dispatchers.IO.
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = try {
                // A bounds-only decode reads the image size without allocating pixels; on a file
                // that cannot be decoded, outWidth and outHeight are -1, so the loop does not run
                // and the second decode returns null.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, bounds)
                var sample = 1
                // Doubles the sample while both dimensions, divided by twice the sample, stay at
                // least 100: for 1600x1200 the sample goes 1, 2, 4 and stops at 8, since 1600/16 =
                // 100 but 1200/16 = 75, so the decode gives 200x150 before the centre crop to
                // 100x100.
                while (bounds.outWidth / (sample * 2) >= 100 && bounds.outHeight / (sample * 2) >= 100) sample *= 2
                BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
                    ?.let { ThumbnailUtils.extractThumbnail(it, 100, 100) }
            } catch (e: Exception) {
                // Any exception gives null, so the placeholder stays.
                null
            }
            // Views may only be touched on the main thread, so the result is handed back there.
            withContext(Dispatchers.Main) {
                // A recycled row may show another file by now.
                if (bitmap != null && imageView.tag == path) imageView.setImageBitmap(bitmap)
            }
        }
    }
}
