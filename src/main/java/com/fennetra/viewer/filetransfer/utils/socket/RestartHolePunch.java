package com.fennetra.viewer.filetransfer.utils.socket;

/** Runs UDP set-up again after a failed hole punch (SocketTaskRunnable task 0). */
public final class RestartHolePunch {

    private RestartHolePunch() {
    }

    public static void run(FTUDPSocket socket) {
        socket.initAgain();
    }
}
