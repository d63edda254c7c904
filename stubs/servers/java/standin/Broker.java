/*
 * Stand-in (not the real service): the broker websocket (a server that commands other machines): plain stand-in.
 */
package standin;

public final class Broker {

    private Broker() {
    }

    static void register(StandIns s) {
    }
}
