/*
 * Groups four constructor arguments into public final fields so they can be passed around as one
 * value. Nothing is computed or checked, and null arguments are stored as given.
 */
package media.loader;

import android.content.ContentResolver;

import com.bumptech.glide.load.engine.bitmap_recycle.f_2;

import java.util.ArrayList;
import java.util.List;

// Holds the objects needed to load media content (4 final fields).
public final class MediaFetchContext {

    public final ChatTouchListener memoryCache;
    public final f_2 bitmapPool;
    public final ContentResolver resolver;
    public final List models;

    /**
     * Parameter order differs from field order: the model list comes first here.
     */
    public MediaFetchContext(ArrayList models,
                      ChatTouchListener memoryCache,
                      f_2 bitmapPool,
                      ContentResolver resolver) {
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.resolver = resolver;
        this.models = models;
    }
}
