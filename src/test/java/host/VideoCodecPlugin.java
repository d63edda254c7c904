package host;

import android.media.MediaFormat;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The host's video decoders: Robolectric offers no H.264/H.265 decoder, so a plain stand-in codec
 * passes each frame's bytes through as its decoded output (the host agent stand-in sends raw pixel
 * rows), and the app's decoding and drawing code runs on them.
 */
public final class VideoCodecPlugin implements TestEnvironmentLifecyclePlugin {
    private static final int FRAME_BYTES = 1 << 20;

    @Override
    public void onSetupApplicationState() {
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES,
                (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, passThrough);
    }
}
