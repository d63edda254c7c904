/*
 * Stand-in (not the real service): the remote computer's agent, session tools (sound, print, chat, clipboard...): plain stand-in.
 */
package standin;

public final class SessionToolsHost {

    private SessionToolsHost() {
    }

    static void register(StandIns s) {
    }
}
