/*
 * Stand-in (not the real service): the remote computer's agent for the session (LAN TCP and relay): plain stand-in.
 */
package standin;

public final class HostAgent {

    private HostAgent() {
    }

    static void register(StandIns s) {
    }
}
