/*
 * Stand-in (not the real service): the helpdesk service's sign-in part (REST): plain stand-in.
 */
package standin;

public final class SignInService {

    private SignInService() {
    }

    static void register(StandIns s) {
    }
}
