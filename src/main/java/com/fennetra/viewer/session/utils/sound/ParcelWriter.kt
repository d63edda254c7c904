package com.fennetra.viewer.session.utils.sound

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.activity.o_2
import app.bridge.ScaleTarget
import com.google.common.util.concurrent.M_2
import emoji.EmojiMetadataRepo
import kotlinx.coroutines.channels.ProducerScope
import metadata.MetadataParser

/** Support class for Parcels  */
abstract class ParcelWriter {
    abstract fun onResult(emojiMetadataRepo: EmojiMetadataRepo?)

    abstract fun onFailure(th: Throwable?)

    abstract fun fromUri(uri: Uri?): M_2<*>?


    abstract fun createIntent(
        context: o_2?,
        data: Any?
    ): Intent?

    abstract fun parseResult(data: Intent?, resultCode: Int): Any?

    open fun resolveOptions(context: o_2, o: Any?): x4.h? {

        return null
    }

    abstract fun applyScale(target: ScaleTarget, sx: Float, sy: Float)

    abstract fun createFuture(): M_2<*>?

    companion object {

        /**
         * Writes a Bundle to a parcel.
         */
        @JvmStatic
        fun writeBundle(parcel: Parcel, i: Int, bundle: Bundle?) {
            // A null value writes nothing, not even a header.
            if (bundle == null) return
            val headerEnd = writeHeaderStart(parcel, i)
            parcel.writeBundle(bundle)
            finishHeader(parcel, headerEnd)
        }

        @JvmStatic
        fun writeBinder(parcel: Parcel, i: Int, binder: IBinder?) {
            if (binder == null) return
            val headerEnd = writeHeaderStart(parcel, i)
            parcel.writeStrongBinder(binder)
            finishHeader(parcel, headerEnd)
        }

        @JvmStatic
        fun writeParcelable(parcel: Parcel, i: Int, parcelable: Parcelable?, i2: Int) {
            if (parcelable == null) return
            val headerEnd = writeHeaderStart(parcel, i)
            parcelable.writeToParcel(parcel, i2)
            finishHeader(parcel, headerEnd)
        }

        @JvmStatic
        fun writeParcelableArray(parcel: Parcel, i: Int, parcelableArr: Array<Parcelable?>?, i2: Int) {
            if (parcelableArr == null) return
            val headerEnd = writeHeaderStart(parcel, i)
            val length = parcelableArr.size
            parcel.writeInt(length)
            for (index in 0 until length) {
                val parcelable = parcelableArr[index]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    // Each element is prefixed with a presence flag; the flag is then overwritten with the element's size
                    val flagPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    // The stored size excludes the flag int itself. Example: an element writing 24
                    // bytes gets 24 in place of the 1, and a null element gets 0.
                    val startPosition = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, i2)
                    val endPosition = parcel.dataPosition()
                    parcel.setDataPosition(flagPosition)
                    parcel.writeInt(endPosition - startPosition)
                    parcel.setDataPosition(endPosition)
                }
            }
            finishHeader(parcel, headerEnd)
        }

        @JvmStatic
        fun writeParcelableList(parcel: Parcel, i: Int, parcelableArr: List<Parcelable?>?) {
            if (parcelableArr == null) return
            val headerEnd = writeHeaderStart(parcel, i)
            val size = parcelableArr.size
            parcel.writeInt(size)
            for (index in 0 until size) {
                val parcelable = parcelableArr[index]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    val flagPosition = parcel.dataPosition()
                    parcel.writeInt(1)
                    val startPosition = parcel.dataPosition()
                    // Unlike writeParcelableArray, flags are always 0 here.
                    parcelable.writeToParcel(parcel, 0)
                    val endPosition = parcel.dataPosition()
                    parcel.setDataPosition(flagPosition)
                    parcel.writeInt(endPosition - startPosition)
                    parcel.setDataPosition(endPosition)
                }
            }
            finishHeader(parcel, headerEnd)
        }

        @JvmStatic
        fun writeString(parcel: Parcel, i: Int, string: String?) {
            if (string == null) return
            val headerEnd = writeHeaderStart(parcel, i)
            parcel.writeString(string)
            finishHeader(parcel, headerEnd)
        }

        /** Writes a field header with a placeholder size and returns the position after it. */
        @JvmStatic
        fun writeHeaderStart(parcel: Parcel, i: Int): Int {
            // Only the low 16 bits of i survive, because the high half is always 0xffff. The 0 is
            // a size placeholder that finishHeader overwrites.
            parcel.writeInt(i or 0xffff0000.toInt())
            parcel.writeInt(0)
            // This is where field data begins. finishHeader finds the placeholder 4 bytes before
            // it.
            return parcel.dataPosition()
        }

        /** Fills in the size of the field whose data starts at [i]. */
        @JvmStatic
        fun finishHeader(parcel: Parcel, i: Int) {
            val dataPosition = parcel.dataPosition()
            // Example: header at 100, placeholder at 104, data from 108 to 140. Then 32 is written
            // at 104 and the position is restored to 140.
            parcel.setDataPosition(i - 4)
            parcel.writeInt(dataPosition - i)
            parcel.setDataPosition(dataPosition)
        }

        @JvmStatic
        fun writeShortPair(parcel: Parcel, i: Int, i2: Int) {
            // i goes in the low 16 bits and i2 in the high 16. Example: i=5, i2=8 gives
            // 0x00080005. An i wider than 16 bits overlaps i2.
            parcel.writeInt(i or (i2 shl 16))
        }

        @JvmStatic
        fun doubleBlock(block: ByteArray): ByteArray {
            // Shifts the 16-byte block left by one bit across byte boundaries. If the top bit of
            // block[0] was set, 0x87 is XORed into the last byte.
            require(block.size == 16) { "value must be a block." }
            val result = ByteArray(16)
            for (i in 0..15) {
                // Masking with 0xFE clears bit 0 for the carry from the next byte. Masking with
                // 0x01 discards the sign extension of negative bytes.
                result[i] = ((block[i].toInt() shl 1).toByte().toInt() and 0xFE).toByte()
                if (i < 15) result[i] =
                    (result[i].toInt() or (block[i + 1].toInt() shr 7 and 0x01)).toByte()
            }
            // block[0] shr 7 is -1 or 0 after sign extension, so this XORs 0x87 or nothing.
            // Example: 0x80 followed by zeros gives all zeros with 0x87 last.
            result[15] = (result[15].toInt() xor (block[0].toInt() shr 7 and 0x87)).toByte()

            return result
        }

        @JvmStatic
        fun walkParents(connection: InputConnection?, info: EditorInfo?, view: View?) {
            // info and view are dereferenced only when connection is non-null.
            if (connection != null && info!!.hintText == null) {
                // Walks up the parent views of the given view
                var parent: ViewParent? = view!!.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun ProducerScope<MetadataParser?>.sendToChannel(data: MetadataParser?) {
            // trySend never suspends. When the channel is full or closed, data is not delivered
            // and the result is not used.
            this.trySend(data).isSuccess
        }
    }
}
