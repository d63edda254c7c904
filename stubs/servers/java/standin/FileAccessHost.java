/*
 * Stand-in (not the real service): the remote computer's agent, file-access websockets: plain stand-in.
 */
package standin;

public final class FileAccessHost {

    private FileAccessHost() {
    }

    static void register(StandIns s) {
    }
}
