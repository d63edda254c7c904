/*
 * Stand-in (not the real service): the helpdesk service's home endpoints (REST).
 */
package standin;

public final class HomeService {

    private HomeService() {
    }

    static void register(StandIns s) {
    }
}
