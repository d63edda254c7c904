package com.fennetra.viewer.session.utils.sound

/**
 * The remote sound stream's framing: each packet comes as a type frame ('A'), a header frame
 * (length and timestamp) and the AAC data frame.
 */
class SoundSocket {
    /** The frame a sound reader expects next. */
    enum class SoundRequest {
        MSG_TYPE,
        STRUCT,
        DATA
    }
}
