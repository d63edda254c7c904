/*
 * Handles clicks on the chat dialog: action 0 closes the chat, and any other action sends the
 * typed message. A message that passes the AppUtils.hasUnknownChars check goes to the socket as an
 * 8-byte header followed by the message bytes, both written while holding the lock on
 * SessionSocketManager.mSocketFunctions. Only after a successful send is the message added to the
 * shared chatMessages list, the dialog refreshed and the input cleared.
 */
package com.fennetra.viewer.session.view.dialog

import android.view.View
import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.nio.ByteBuffer

class ChatDialogClickListener(val dialog: ChatDialog, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> dialog.closeChat()
            else -> {
                val binding = dialog.binding
                val message = AppUtils.getString(binding.messageInput)
                if (!AppUtils.hasUnknownChars(message)) {
                    // Holding this lock keeps the header and payload next to each other with
                    // respect to any other code that locks the same object.
                    synchronized(SessionSocketManager.mSocketFunctions) {
                        try {
                            // A newline is appended, so "hi" is sent as "hi\n" with a length of 3
                            // in either branch below.
                            var msg = "$message\n"
                            val byteLength: Int
                            val buffer: ByteArray
                            // On Mac hosts the length is the UTF-8 byte count, otherwise the character count
                            if(ViewerUtils.isMacOs(SessionSocketManager.sessionInfo.hostOs)) {
                                val bytes = msg.toByteArray()
                                byteLength = bytes.size
                                buffer = bytes
                            } else {
                                byteLength = msg.length
                                buffer = msg.toByteArray()
                            }
                            // 8-byte header: packet type, three zero bytes, payload length
                            val byteBuffer = ByteBuffer.allocate(8)
                            byteBuffer.put(11.toByte())
                            byteBuffer.put(0.toByte())
                            byteBuffer.put(0.toByte())
                            byteBuffer.put(0.toByte())
                            // Fills the last four bytes of the header; if intToBytes gives more
                            // than four bytes, put throws BufferOverflowException and the catch
                            // below returns.
                            byteBuffer.put(ViewerUtils.intToBytes(byteLength))
                            SessionSocketManager.recordPacketType(11)
                            SessionSocketManager.sendBytes(byteBuffer.array())
                            SessionSocketManager.sendBytes(buffer)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // On any send failure the message is not added to the history and the
                            // input keeps its text, so the user can press send again.
                            return
                        }
                    }
                } else {
                    // Rejected text sends nothing and leaves the input unchanged apart from the
                    // error shown on it.
                    binding.messageInput.error = "Emojis are not allowed"
                    return
                }
                SessionSocketManager.chatMessages.add(ChatData(message, 2, System.currentTimeMillis()))
                dialog.refreshList()
                binding.messageInput.setText("")
            }
        }
    }
}
