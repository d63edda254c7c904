/*
 * Runs one LAN connection-state update against the owning SessionActivity. Mode 0 reports a
 * successful connection, refreshes the displayed state and shows the LAN indicator unless
 * SessionSocketManager hides it; any other mode only hides the indicator.
 */
package com.fennetra.viewer.session.utils.socket;

import com.fennetra.viewer.session.view.activity.SessionActivity;

public final class ConnectionStateTask implements Runnable{
    public final int mode;
    public final LanSocketConnection connection;

    public ConnectionStateTask(LanSocketConnection connection, int mode) {
        this.mode = mode;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (this.mode){
            case 0:
                connection.sessionActivity.onLanConnected();
                connection.sessionActivity.refreshConnectionState();
                SessionActivity activity = connection.sessionActivity;
                activity.setLanIndicator(activity, !SessionSocketManager.lanIndicatorHidden);
                return;
            default:
                connection.sessionActivity.setLanIndicator(connection.sessionActivity, false);
        }
    }
}
