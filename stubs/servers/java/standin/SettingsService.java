/*
 * Stand-in (not the real service): the FAQ and feedback-notify pages (REST).
 */
package standin;

public final class SettingsService {

    private SettingsService() {
    }

    static void register(StandIns s) {
    }
}
