/*
 * Stand-in (not the real service): the remote computer's agent, file-transfer websocket: plain stand-in.
 */
package standin;

public final class FileTransferHost {

    private FileTransferHost() {
    }

    static void register(StandIns s) {
    }
}
