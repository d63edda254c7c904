package com.fennetra.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetra.viewer.session.view.activity.SessionActivity;
import com.fennetra.viewer.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import source.home.view.activity.HomeActivity;
import source.home.view.activity.InviteActivity;
import source.home.view.activity.ScheduleActivity;
import source.home.view.fragment.FavoritesFragment;
import source.home.view.fragment.HistoryFragment;
import source.home.view.fragment.HomeFragment;
import source.home.view.fragment.SessionsFragment;

import standin.Broker;
import standin.StandIns;

/** The home screen and what is reached from it, run from the start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The home screen after sign-in (launcher, login screen, captcha). */
    static HomeActivity home(AppRun run) {
        return (HomeActivity) run.home();
    }

    /**
     * The home screen opened the way the login screen leaves it for a Super Admin on a free trial
     * (no such account in the sign-in stand-in's data).
     */
    static HomeActivity homeAsTrialSuperAdmin(AppRun run) {
        AppUtils.INSTANCE.putStringPref("subscription_type", "FREE_TRIAL");
        AppUtils.INSTANCE.putStringPref("trialDaysLeft", "5");
        AppUtils.INSTANCE.putStringPref("accessToken", "token-1");
        AppUtils.INSTANCE.putStringPref("proxyTopic", "topic-tech");
        AppUtils.INSTANCE.putStringPref("userType", "Super Admin");
        AppUtils.INSTANCE.putStringPref("userName", "tech@example.com");
        AppUtils.INSTANCE.putStringPref("brokerName", run.servers.relayAddress());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return (HomeActivity) run.start(intent);
    }

    static HomeFragment dashboard(HomeActivity home) {
        AppRun.waitUntil("the dashboard", () -> frame(home, R.id.tabHostFrameLay) instanceof HomeFragment);
        return (HomeFragment) frame(home, R.id.tabHostFrameLay);
    }

    static Fragment frame(FragmentActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    /** Taps the view showing {@code text} (or the nearest parent that takes clicks). */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on screen: " + AppRun.text(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }

    /** Scrolls a list to the row showing {@code text} and taps it. */
    static void tapRow(View screen, String text) {
        RecyclerView list = AppRun.find(screen, RecyclerView.class);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            final int position = i;
            AppRun.waitUntil("row " + i, () -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return list.findViewHolderForAdapterPosition(position) != null;
            });
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (find(row, text) != null) {
                tap(row, text);
                return;
            }
        }
        throw new AssertionError("No row \"" + text + "\" in the list");
    }

    /** The text of a view tree's first text view whose text contains {@code part}. */
    static String textContaining(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = textContaining(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row whose text contains {@code part}. */
    static void tapRowContaining(View screen, String part) {
        RecyclerView list = AppRun.find(screen, RecyclerView.class);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            final int position = i;
            AppRun.waitUntil("row " + i, () -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return list.findViewHolderForAdapterPosition(position) != null;
            });
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String text = textContaining(row, part);
            if (text != null) {
                tap(row, text);
                return;
            }
        }
        throw new AssertionError("No row with \"" + part + "\" in the list");
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    static View sheet(FragmentActivity activity, String tag) {
        AppRun.waitUntil("the sheet " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .getWindow().getDecorView();
    }

    /** Lays out a list until it shows its rows. */
    static void showRows(RecyclerView list) {
        AppRun.waitUntil("the list's rows", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return list.getAdapter() != null && list.getChildCount() == Math.min(list.getAdapter().getItemCount(), list.getChildCount())
                    && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
        });
    }

    static List<String> sent(AppRun run, String path) {
        List<String> out = new ArrayList<>();
        synchronized (run.servers.received) {
            for (StandIns.Call call : run.servers.received) {
                if (call.path.equals(path)) {
                    out.add(call.params.toString() + call.body);
                }
            }
        }
        return out;
    }

    @Test
    public void dashboardShowsHostsAndCountersAndSwitchesGroup() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            HomeFragment dashboard = dashboard(home);
            // favourites (1 kept by the stand-in), history of the Default group (2), sessions (5 shown hosts)
            AppRun.waitUntil("the counters", () -> dashboard.binding.firstLabel.getText().toString().equals("1")
                    && dashboard.binding.secondLabel.getText().toString().equals("2"));
            assertEquals("5", dashboard.binding.thirdLabel.getText().toString());
            assertEquals("Default", home.getGroupList().get(0).getTeamName());
            assertEquals("-1", AppUtils.INSTANCE.getSelectedGroupId());
            // the country list worker cached the stand-in's countries
            AppRun.waitUntil("the country file", () -> new File(home.getFilesDir(), "CountryCodeList.txt").exists());

            shadowOf(home).clickMenuItem(R.id.action_group_menu);
            View groups = sheet(home, "Groups Dialog");
            tapRow(groups, "Field support");
            assertEquals("12", AppUtils.INSTANCE.getSelectedGroupId());
            AppRun.waitUntil("the Field support counters", () -> dashboard.binding.thirdLabel.getText().toString().equals("1")
                    && dashboard.binding.secondLabel.getText().toString().equals("1"));
            assertTrue(sent(run, "helpdesk-api/api/connection/user/history/list").toString().contains("assigned_groupid=12"));
        }
    }

    @Test
    public void sessionsListConnectsEndsInSessionAndInvitesWaitingHost() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            SessionsFragment sessions = AppRun.sessions(home);
            assertEquals(home.getString(R.string.lbl_start_session_button),
                    AppRun.sessionRow(sessions, "Front desk PC").tvAction.getText().toString());

            AppRun.sessionRow(sessions, "Front desk PC").tvAction.performClick();
            Intent session = shadowOf(home).getNextStartedActivity();
            assertEquals(SessionActivity.class.getName(), session.getComponent().getClassName());
            assertTrue(session.getStringExtra("hostDetailsData").contains("m-frontdesk-01"));

            // an Android host in session: confirm, then the broker is told to end it and the row comes back online
            assertEquals(home.getString(R.string.lbl_in_session),
                    AppRun.sessionRow(sessions, "Field tablet").tvAction.getText().toString());
            AppRun.sessionRow(sessions, "Field tablet").tvAction.performClick();
            AppRun.idle();
            tap(dialog(), home.getString(R.string.end));
            AppRun.waitUntil("the tablet back online", () -> "1".equals(
                    Broker.host(run.servers, "m-tablet-05").get("hostStatus").getAsString())
                    && AppRun.sessionRow(sessions, "Field tablet").tvAction.getText().toString()
                            .equals(home.getString(R.string.lbl_start_session_button)));
            assertTrue(Broker.messages(run.servers).toString().contains("\"type\":\"EndInsession\""));

            // a waiting connection ID opens the invite screen with its link
            AppRun.sessionRow(sessions, "518304927").tvAction.performClick();
            InviteActivity invite = (InviteActivity) run.follow(home);
            AppRun.waitUntil("the connection ID", () -> invite.binding.labelText.getText().toString().equals("518-304-927"));
            assertTrue(invite.binding.messageText.getText().toString()
                    .contains("https://link.viewer-service.example/j/518304927"));
        }
    }

    @Test
    public void sessionMenuResolvesAndDeletes() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            SessionsFragment sessions = AppRun.sessions(home);
            AppRun.sessionRow(sessions, "604381925").ivIcon.performClick();
            View menu = sheet(home, "Bottom List Dialog");
            tapRow(menu, home.getString(R.string.resolve));
            tap(dialog(), home.getString(R.string.yes));
            AppRun.waitUntil("the resolve", () -> sent(run, "helpdesk-api/api/resolveSQ").size() == 1
                    && Broker.messages(run.servers).toString().contains("HostRemoved"));
            assertTrue(sent(run, "helpdesk-api/api/resolveSQ").get(0).contains("connectionId=604381925"));
            assertTrue(Broker.messages(run.servers).get(0).contains("REMOVE_HOST"));
            AppRun.waitUntil("the host gone from the list", () -> sessions.getHostDetails().stream()
                    .noneMatch(h -> "604381925".equals(h.getHostName())));

            // delete: the broker is told first, then the service
            AppRun.sessionRow(sessions, "Front desk PC").ivIcon.performClick();
            tapRow(sheet(home, "Bottom List Dialog"), home.getString(R.string.delete));
            tap(dialog(), home.getString(R.string.yes_delete));
            AppRun.waitUntil("the delete", () -> sent(run, "helpdesk-api/api/deleteSQ").size() == 1);
            assertTrue(sent(run, "helpdesk-api/api/deleteSQ").get(0).contains("connectionId=Front desk PC"));
            assertTrue(Broker.messages(run.servers).toString().contains("\"machine_id\":\"Front desk PC\""));
            AppRun.waitUntil("the deleted host gone from the list", () -> sessions.getHostDetails().stream()
                    .noneMatch(h -> "Front desk PC".equals(h.getHostName())));
        }
    }

    @Test
    public void historyStarsAFavouriteAndFavouritesUnstarsIt() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            HomeFragment dashboard = dashboard(home);
            dashboard.binding.layoutSecond.performClick();
            AppRun.waitUntil("the history tab", () -> frame(home, R.id.frame_container) instanceof HistoryFragment);
            HistoryFragment history = (HistoryFragment) frame(home, R.id.frame_container);
            showRows(history.binding.recyclerView);
            AppRun.waitUntil("the history rows", () -> AppRun.text(history.binding.recyclerView).contains("bo@example.com"));
            tap(history.binding.recyclerView, "bo@example.com");
            Intent again = shadowOf(home).getNextStartedActivity();
            assertEquals(InviteActivity.class.getName(), again.getComponent().getClassName());
            assertEquals("bo@example.com", again.getStringExtra("EMAIL"));
            View row = (View) find(history.binding.recyclerView, "bo@example.com").getParent();
            row.findViewById(R.id.action_favorite).performClick();
            AppRun.waitUntil("the favourite saved", () -> sent(run, "helpdesk-api/api/favorite/save").size() == 1);
            assertTrue(sent(run, "helpdesk-api/api/favorite/save").get(0).contains("customer_email=bo@example.com"));

            // the favourites tab lists it; its star removes it again
            home.onBackPressed();
            AppRun.idle();
            dashboard(home).binding.layoutFirst.performClick();
            AppRun.waitUntil("the favourites tab", () -> frame(home, R.id.frame_container) instanceof FavoritesFragment);
            FavoritesFragment favourites = (FavoritesFragment) frame(home, R.id.frame_container);
            AppRun.waitUntil("two favourites", () -> AppRun.text(favourites.binding.recyclerView).contains("bo@example.com")
                    && AppRun.text(favourites.binding.recyclerView).contains("eve@example.com"));
            View bo = (View) find(favourites.binding.recyclerView, "bo@example.com").getParent();
            bo.findViewById(R.id.action_favorite).performClick();
            // eve's Invite, tapped before the reply comes, leaves eve listed
            View eve = (View) find(favourites.binding.recyclerView, "eve@example.com").getParent();
            eve.findViewById(R.id.title_text_2).performClick();
            AppRun.waitUntil("bo's favourite removed", () -> sent(run, "helpdesk-api/api/favorite/save").size() == 2
                    && !AppRun.text(favourites.binding.recyclerView).contains("bo@example.com"));
            assertTrue(AppRun.text(favourites.binding.recyclerView).contains("eve@example.com"));
        }
    }

    @Test
    public void inviteCreatesConnectionId() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            dashboard(home).binding.secondButton.performClick();
            InviteActivity invite = (InviteActivity) run.follow(home);
            AppRun.waitUntil("the new connection ID", () -> invite.binding.labelText.getText().length() == 11);
            assertEquals(1, sent(run, "helpdesk-api/api/createConnection").size());
            assertTrue(sent(run, "helpdesk-api/api/createConnection").get(0).contains("group_id=-1"));
            String id = invite.getConnectionId();
            assertEquals(id.substring(0, 3) + "-" + id.substring(3, 6) + "-" + id.substring(6),
                    invite.binding.labelText.getText().toString());
            assertTrue(invite.binding.messageText.getText().toString().contains("/j/" + id));
        }
    }

    @Test
    public void scheduleEditLoadsTheScheduleAndUpdatesIt() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            SessionsFragment sessions = AppRun.sessions(home);
            AppRun.sessionRow(sessions, "604381925").ivIcon.performClick();
            tapRow(sheet(home, "Bottom List Dialog"), home.getString(R.string.title_schedule_a_session));
            ScheduleActivity schedule = (ScheduleActivity) run.follow(home);
            AppRun.waitUntil("the schedule", () -> schedule.binding.passwordInput.getText().toString().equals("lee@example.com"));
            assertEquals("Quarterly check", schedule.binding.confirmInput.getText().toString());
            schedule.binding.confirmInput.setText("Quarterly backup check");
            schedule.binding.submitButton.performClick();
            AppRun.waitUntil("the update", () -> sent(run, "helpdesk-api/api/schedule/updateConnection").size() == 1);
            String update = sent(run, "helpdesk-api/api/schedule/updateConnection").get(0);
            // 10:00 UTC is 11:00 in Berlin
            for (String field : new String[] {"connection_id=604381925", "title=Quarterly backup check",
                    "region_name=Europe/Berlin", "scheduled_date=2027-01-15", "scheduled_time=11:00 AM", "reminder=900",
                    "customer_email=lee@example.com"}) {
                assertTrue(field + " in " + update, update.contains(field));
            }
            AppRun.waitUntil("the schedule screen closed", schedule::isFinishing);
        }
    }

    @Test
    public void inviteByEmailAndBySmsWithCaptchaAndCountryCode() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            dashboard(home).binding.secondButton.performClick();
            InviteActivity invite = (InviteActivity) run.follow(home);
            AppRun.waitUntil("the new connection ID", () -> invite.binding.labelText.getText().length() == 11);
            String id = invite.getConnectionId();

            // the invite button ignores taps within a second of the last (the host's clock starts near 0)
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
            invite.binding.button.performClick();
            tap(sheet(invite, "Invite Option Dialog"), invite.getString(R.string.invite_by_email));
            sheet(invite, "Email Invite Dialog");
            app.invite.dialog.EmailInviteDialog email = (app.invite.dialog.EmailInviteDialog)
                    invite.getSupportFragmentManager().findFragmentByTag("Email Invite Dialog");
            email.binding.inputField.setText("kim@example.com");
            email.binding.closeButton.performClick();
            AppRun.idle();
            AppRun.passCaptcha();
            AppRun.waitUntil("the e-mail invitation", () -> standin.HomeService.invites(run.servers).size() == 1);
            com.google.gson.JsonObject sentMail = standin.HomeService.invites(run.servers).get(0);
            assertEquals("email", sentMail.get("inviteType").getAsString());
            assertEquals("kim@example.com", sentMail.get("customer_email").getAsString());
            assertEquals(id, sentMail.get("connection_id").getAsString());
            assertFalse(sentMail.get("captcha_token").getAsString().isEmpty());

            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
            invite.binding.button.performClick();
            tap(sheet(invite, "Invite Option Dialog"), invite.getString(R.string.invite_by_sms));
            sheet(invite, "SMS Invite Dialog");
            app.invite.dialog.PhoneInviteDialog sms = (app.invite.dialog.PhoneInviteDialog)
                    invite.getSupportFragmentManager().findFragmentByTag("SMS Invite Dialog");
            assertEquals("+91", sms.binding.countryCode.getText().toString());
            sms.binding.countryCodeButton.performClick();
            source.home.view.activity.CountryCodeActivity codes =
                    (source.home.view.activity.CountryCodeActivity) run.follow(invite);
            RecyclerView countries = AppRun.find(codes.getWindow().getDecorView(), RecyclerView.class);
            AppRun.waitUntil("the countries", () -> countries.getAdapter() != null && countries.getAdapter().getItemCount() == 3);
            codes.binding.searchInput.setText("Ger");
            AppRun.waitUntil("the search result", () -> countries.getAdapter().getItemCount() == 1);
            tapRow(codes.getWindow().getDecorView(), "Germany (+49)");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            assertEquals("+49", sms.binding.countryCode.getText().toString());
            sms.binding.numberField.setText("1701234567");
            sms.binding.submitButton.performClick();
            AppRun.idle();
            AppRun.passCaptcha();
            AppRun.waitUntil("the SMS invitation", () -> standin.HomeService.invites(run.servers).size() == 2);
            com.google.gson.JsonObject sentSms = standin.HomeService.invites(run.servers).get(1);
            assertEquals("sms", sentSms.get("inviteType").getAsString());
            assertEquals("+491701234567", sentSms.get("ph_num").getAsString());
        }
    }

    /** The new-schedule form from home's dashboard, its title, customer and description filled. */
    static ScheduleActivity newSchedule(AppRun run, HomeActivity home) throws Exception {
        dashboard(home).binding.firstButton.performClick();
        ScheduleActivity schedule = (ScheduleActivity) run.follow(home);
        AppRun.waitUntil("the schedule form", () -> schedule.binding.titleText.getText().length() > 0);
        schedule.binding.passwordInput.setText("max@example.com");
        schedule.binding.confirmInput.setText("Printer driver");
        schedule.binding.emailInput.setText("Install the new printer driver");
        return schedule;
    }

    /** Picks New York's zone, then 11:30 PM. */
    static void newYorkAt1130Pm(ScheduleActivity schedule) {
        schedule.binding.headerContainer.performClick();
        tapRowContaining(sheet(schedule, "TimeZone Dialog"), "America/New_York");
        schedule.binding.messageText.performClick();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(23, 30);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    @Test
    public void scheduleANewSessionWithTimeZoneTimeAndReminder() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            ScheduleActivity schedule = newSchedule(run, home);
            // the date row opens the date picker
            schedule.binding.titleText.performClick();
            sheet(schedule, "hny");
            ((DialogFragment) schedule.getSupportFragmentManager().findFragmentByTag("hny")).dismiss();
            AppRun.idle();

            newYorkAt1130Pm(schedule);
            assertTrue(schedule.binding.messageText.getText().toString().startsWith("11:30 PM"));
            schedule.binding.footerContainer.performClick();
            tapRow(sheet(schedule, "RemindUI"), "15 minutes");

            schedule.binding.submitButton.performClick();
            AppRun.waitUntil("the schedule sent", () -> sent(run, "helpdesk-api/api/schedule/createConnection").size() == 1);
            String created = sent(run, "helpdesk-api/api/schedule/createConnection").get(0);
            for (String field : new String[] {"title=Printer driver", "customer_email=max@example.com",
                    "description=Install the new printer driver", "region_name=America/New_York",
                    "scheduled_time=11:30 PM", "reminder=900", "group_id=-1"}) {
                assertTrue(field + " in " + created, created.contains(field));
            }
            AppRun.waitUntil("the schedule screen closed", schedule::isFinishing);
            // home then shows its sessions tab
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            AppRun.waitUntil("the sessions tab", () -> frame(home, R.id.frame_container) instanceof SessionsFragment);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWeekReminderIsSentInSecondsAndAPickedDayStaysThatDayBehindUtc() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            ScheduleActivity schedule = newSchedule(run, home);
            newYorkAt1130Pm(schedule);
            schedule.binding.footerContainer.performClick();
            tapRow(sheet(schedule, "RemindUI"), "1 week");
            schedule.binding.submitButton.performClick();
            AppRun.waitUntil("the schedule sent", () -> sent(run, "helpdesk-api/api/schedule/createConnection").size() == 1);
            assertTrue(sent(run, "helpdesk-api/api/schedule/createConnection").get(0).contains("reminder=604800"));
            AppRun.waitUntil("the schedule screen closed", schedule::isFinishing);

            // The picker hands back the day at midnight UTC; New York shows that same day.
            ScheduleActivity again = newSchedule(run, home);
            newYorkAt1130Pm(again);
            again.binding.titleText.performClick();
            sheet(again, "hny");
            com.google.android.material.datepicker.MaterialDatePicker<Long> picker =
                    (com.google.android.material.datepicker.MaterialDatePicker<Long>) again.getSupportFragmentManager().findFragmentByTag("hny");
            picker.requireView().findViewById(com.google.android.material.R.id.confirm_button).performClick();
            AppRun.idle();
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.getDefault());
            day.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            assertEquals(day.format(new java.util.Date(picker.getSelection())), again.getDate());
        }
    }

    /** Keeps the events the app posts on its bus. */
    public static final class Events {
        final List<com.fennetra.viewer.base.model.EventBusData> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.fennetra.viewer.base.model.EventBusData event) {
            seen.add(event);
        }
    }

    @Test
    public void brokerPushesBestProxyAndSuspendedAccount() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = home(run);
            dashboard(home);
            Events events = new Events();
            org.greenrobot.eventbus.EventBus.getDefault().register(events);
            try {
                assertTrue(Broker.push(run.servers, "{\"type\":\"best_proxy\",\"bestProxy\":\"" + run.servers.relayAddress()
                        + "\",\"fromMachineId\":\"m-frontdesk-01\"}"));
                AppRun.waitUntil("the best proxy event", () -> events.seen.stream().anyMatch(e -> e.getType() == 306
                        && run.servers.relayAddress().equals(e.getStringValue())));
            } finally {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
            }
            // a host list with an empty entry still lists the others
            SessionsFragment sessions = AppRun.sessions(home);
            assertTrue(Broker.push(run.servers, "{\"type\":\"host_details\",\"hostDetails\":[null,"
                    + "{\"hostName\":\"Late PC\",\"machineId\":\"m-late-01\",\"hostStatus\":\"1\",\"groupInfo\":\"-1\",\"createdAt\":\"2026-12-16 08:00:00.000\"}]}"));
            AppRun.waitUntil("the late host listed", () -> sessions.getHostDetails().stream()
                    .anyMatch(h -> "Late PC".equals(h.getHostName())));
            // a suspended account signs the user out
            assertTrue(Broker.push(run.servers, "{\"type\":\"account_suspended\",\"desc\":\"account_suspended\"}"));
            AppRun.waitUntil("the login screen", () -> shadowOf(home).peekNextStartedActivity() != null);
            assertEquals(source.account.view.activity.LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
            assertEquals("", AppUtils.INSTANCE.getAccessToken());
        }
    }

    @Test
    public void trialBannerOpensTheUpgradePage() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = homeAsTrialSuperAdmin(run);
            dashboard(home);
            assertEquals(View.VISIBLE, home.binding.contentLayout.getRoot().getVisibility());
            assertTrue(home.binding.contentLayout.tvSubscriptionMsg.getText().toString().contains("5"));
            home.binding.contentLayout.btnSubscription.performClick();
            Intent browser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.viewer-service.example/hd-app/login?email=tech%40example.com&redirect_to=upgrade_page",
                    browser.getDataString());
        }
    }

    @Test
    public void groupListErrorOffersRetry() throws Exception {
        try (AppRun run = new AppRun()) {
            StandIns.Route groups = run.servers.routes.get("GET helpdesk-api/api/group/list");
            run.servers.routes.put("GET helpdesk-api/api/group/list", call -> StandIns.error(500, "Service busy"));
            HomeActivity home = home(run);
            AppRun.waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null
                    && find(dialog(), home.getString(R.string.tv_retry)) != null);
            run.servers.routes.put("GET helpdesk-api/api/group/list", groups);
            tap(dialog(), home.getString(R.string.tv_retry));
            dashboard(home);
            assertEquals(2, sent(run, "helpdesk-api/api/group/list").size());
        }
    }
}
