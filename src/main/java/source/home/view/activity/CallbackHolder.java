package source.home.view.activity;

import kotlin.jvm.functions.Function1;

public final class CallbackHolder {

    /**
     * Raw Function1, so argument and result types are not checked at compile time.
     */
    public final Function1 callback;

    public CallbackHolder(Function1 callback) {
        this.callback = callback;
    }
}
