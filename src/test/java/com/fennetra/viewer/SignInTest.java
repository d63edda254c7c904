package com.fennetra.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import account.login.view.LoginFragment;
import account.login.view.LoginFragment2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fennetra.viewer.utils.AppUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import source.account.view.activity.ForgotPasswordActivity;
import source.account.view.activity.LoginActivity;
import source.account.view.activity.SSOWebViewActivity;
import source.account.view.activity.TwoStepAuthActivity;
import source.home.view.activity.HomeActivity;

import standin.StandIns;

/** The start and sign-in, run from the launcher as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    static Fragment content(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static int count(AppRun run, String path) {
        int n = 0;
        synchronized (run.servers.received) {
            for (StandIns.Call call : run.servers.received) {
                n += call.path.equals(path) ? 1 : 0;
            }
        }
        return n;
    }

    static StandIns.Call last(AppRun run, String path) {
        synchronized (run.servers.received) {
            for (int i = run.servers.received.size() - 1; i >= 0; i--) {
                if (run.servers.received.get(i).path.equals(path)) {
                    return run.servers.received.get(i);
                }
            }
        }
        return null;
    }

    static String screen(Activity activity) {
        return AppRun.text(activity.getWindow().getDecorView());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void waitForToast(String text) {
        try {
            AppRun.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")", e);
        }
    }

    @Test
    public void emailAndPasswordSignInReachesHome() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity home = run.home();
            assertTrue(home instanceof HomeActivity);
            StandIns.Call login = last(run, "helpdesk-api/api/login/validateLogin");
            assertEquals("0", login.param("verify_2fa"));
            assertFalse(login.param("captcha_token").isEmpty());
            assertEquals(run.servers.kept.get("token"), AppUtils.INSTANCE.getAccessToken());
            assertEquals("topic-ada", AppUtils.INSTANCE.getProxyTopic());
            assertEquals(run.servers.kept.get("token"), last(run, "helpdesk-api/api/v1/userType").param("token"));
            assertEquals("FREE_TRIAL", AppUtils.INSTANCE.getStringPref("subscription_type", ""));
            assertTrue(AppUtils.INSTANCE.getBooleanPref("isLoggedIn"));
            File list = new File(home.getFilesDir(), "FenneTra_Logger/EmailList.txt");
            assertEquals("ada@fennetra.test\n", new String(Files.readAllBytes(list.toPath())));
        }
    }

    @Test
    public void rememberedAccountSignsInAgainAtStart() throws Exception {
        try (AppRun run = new AppRun()) {
            run.home().finish();
            Activity login = run.launch();
            LoginFragment fragment = (LoginFragment) content(login);
            assertEquals("ada@fennetra.test", fragment.binding.autoCompleteView.getText().toString());
            Activity home = run.follow(login, "HomeActivity");
            assertTrue(home instanceof HomeActivity);
            assertEquals(1, count(run, "helpdesk-api/api/login/validateLogin"));
            assertEquals(2, count(run, "helpdesk-api/api/v1/userType"));
        }
    }

    @Test
    public void twoStepVerificationBySmsWithTimerResendAndCode() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity login = run.launch();
            JsonObject account = AppRun.account(1);
            AppRun.signIn(login, account.get("email").getAsString(), account.get("password").getAsString());
            TwoStepAuthActivity twoStep = (TwoStepAuthActivity) run.follow(login, "TwoStepAuthActivity");
            assertTrue(screen(twoStep).contains("******123"));
            assertEquals(View.VISIBLE, twoStep.binding.txtSmsOption.getVisibility());
            assertTrue(twoStep.binding.txtResend2fa.getText().toString().matches("(?s).*0[45]:[0-9][0-9].*"));
            assertFalse(twoStep.binding.txtResend2fa.isClickable());

            // five minutes on, the code has run out: the field is locked and resend is offered
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            assertEquals(string(R.string.resend_code), twoStep.binding.txtResend2fa.getText().toString());
            assertTrue(twoStep.binding.txtResend2fa.isClickable());
            assertFalse(twoStep.binding.edtEnterCode.isFocusable());
            twoStep.binding.txtResend2fa.performClick();
            AppRun.passCaptcha();
            AppRun.waitUntil("the resend", () -> twoStep.binding.edtEnterCode.isFocusable());
            assertEquals("2", last(run, "helpdesk-api/api/login/validateLogin").param("verify_2fa"));
            assertTrue(twoStep.binding.txtResend2fa.getText().toString().matches("(?s).*0[45]:[0-9][0-9].*"));

            twoStep.binding.edtEnterCode.setText("111111");
            twoStep.binding.btnVerify.performClick();
            AppRun.passCaptcha();
            waitForToast(string(R.string.authentication_invalid_passcode));
            assertFalse(twoStep.isFinishing());

            twoStep.binding.edtEnterCode.setText(account.get("passcode").getAsString());
            twoStep.binding.btnVerify.performClick();
            AppRun.passCaptcha();
            assertTrue(run.follow(twoStep, "HomeActivity") instanceof HomeActivity);
            StandIns.Call verify = last(run, "helpdesk-api/api/login/validateLogin");
            assertEquals("1", verify.param("verify_2fa"));
            assertEquals("482913", verify.param("passcode"));
            assertEquals("topic-sms", AppUtils.INSTANCE.getProxyTopic());
        }
    }

    /**
     * The other two kinds of second step: a code by email (resendable) and an authenticator app
     * (not), and a refusal for the address signed in from.
     */
    @Test
    public void twoStepScreenFollowsTheKindOfSecondStep() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity login = run.launch();
            JsonObject mail = AppRun.account(2);
            AppRun.signIn(login, mail.get("email").getAsString(), mail.get("password").getAsString());
            TwoStepAuthActivity byMail = (TwoStepAuthActivity) run.follow(login, "TwoStepAuthActivity");
            assertTrue(screen(byMail).contains("m***@fennetra.test"));
            assertEquals(View.GONE, byMail.binding.txtSmsOption.getVisibility());
            assertEquals(View.VISIBLE, byMail.binding.btnResend.getVisibility());
            byMail.binding.txtOtherOption.performClick();
            assertTrue(byMail.isFinishing());

            JsonObject app = AppRun.account(3);
            AppRun.signIn(login, app.get("email").getAsString(), app.get("password").getAsString());
            TwoStepAuthActivity byApp = (TwoStepAuthActivity) run.follow(login, "TwoStepAuthActivity");
            assertEquals(View.VISIBLE, byApp.binding.txtAuthenticatorInfo.getVisibility());
            assertEquals(View.GONE, byApp.binding.btnResend.getVisibility());
            assertEquals(View.GONE, byApp.binding.txtResend2fa.getVisibility());
            byApp.binding.edtEnterCode.setText(app.get("passcode").getAsString());
            byApp.binding.imgToggleCode.performClick();
            assertEquals(null, byApp.binding.edtEnterCode.getTransformationMethod());
            byApp.binding.txtSupport.performClick();
            assertEquals("https://www.vendor.example/support",
                    String.valueOf(shadowOf(byApp).getNextStartedActivity().getData()));
            // this account may not sign in from here: the app looks up and shows the public address
            byApp.binding.btnVerify.performClick();
            AppRun.passCaptcha();
            AppRun.waitUntil("the address lookup " + run.paths(), () -> count(run, "new/getRemoteIP") == 1);
            waitForToast(RuntimeEnvironment.getApplication().getString(R.string.authentication_resent, "127.0.0.1"));
            assertEquals("127.0.0.1", AppUtils.INSTANCE.getStringPref("remotePublicIP", ""));
            assertEquals(1, count(run, "new/getRemoteIP"));
        }
    }

    /** What the login screens refuse: in the screen (email, password) and from the service. */
    @Test
    public void loginScreensRefuseBadInput() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity login = run.launch();
            LoginFragment fragment = (LoginFragment) content(login);
            String[][] refused = {
                {"", "secret12", string(R.string.enter_mail_id)},
                {"ada@fennetra", "secret12", string(R.string.enter_valid_email_id)},
                {"ada@fennetra.test", "abc", string(R.string.password_validation)},
            };
            for (String[] each : refused) {
                fragment.binding.autoCompleteView.setText(each[0]);
                fragment.binding.editText.setText(each[1]);
                fragment.binding.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                AppRun.idle();
                assertTrue(each[2], screen(login).contains(each[2]));
            }
            assertEquals(0, count(run, "helpdesk-api/api/login/validateLogin"));

            AppRun.signIn(login, "ada@fennetra.test", "wrong-password");
            waitForToast(string(R.string.err_username_password_mismatch));
            AppRun.signIn(login, "nobody@fennetra.test", "secret12");
            AppRun.waitUntil("the second refusal", () -> count(run, "helpdesk-api/api/login/validateLogin") == 2);
            waitForToast(string(R.string.err_username_password_mismatch));
            AppRun.signIn(login, "gone@fennetra.test", "secret90");
            waitForToast(string(R.string.err_account_suspended));
            assertFalse(AppUtils.INSTANCE.getBooleanPref("isLoggedIn"));
            assertTrue(login instanceof LoginActivity && !login.isFinishing());

            // the SSO screen: an account without SSO
            fragment.binding.textView.performClick();
            AppRun.idle();
            LoginFragment2 sso = (LoginFragment2) content(login);
            sso.binding.autoCompleteTextView.setText("ada@");
            sso.binding.autoCompleteTextView.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(string(2131820723), String.valueOf(sso.binding.autoCompleteTextView.getError()));
            sso.binding.autoCompleteTextView.setText("ada@fennetra.test");
            sso.binding.buttonLoader.rootLayout.performClick();
            AppRun.idle();
            AppRun.passCaptcha();
            waitForToast(string(R.string.sso_not_configured_error));
        }
    }

    @Test
    public void ssoSignInThroughTheIdentityProviderPage() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity login = run.launch();
            ((LoginFragment) content(login)).binding.textView.performClick();
            AppRun.idle();
            LoginFragment2 sso = (LoginFragment2) content(login);
            sso.binding.autoCompleteTextView.setText(AppRun.account(4).get("email").getAsString());
            sso.binding.buttonLoader.rootLayout.performClick();
            AppRun.idle();
            AppRun.passCaptcha();
            SSOWebViewActivity page = (SSOWebViewActivity) run.follow(login, "SSOWebViewActivity");
            // the identity provider's page for the token the service handed out, and the token
            // login sent with it
            String page0 = shadowOf(page.binding.webView).getLastLoadedUrl();
            String ssoToken = page0.substring(page0.lastIndexOf('/') + 1);
            assertTrue(page0.endsWith("/helpdesk-api/user/sso/token/" + ssoToken));
            assertTrue(run.follow(page, "HomeActivity") instanceof HomeActivity);
            assertEquals(1, count(run, "helpdesk-api/api/sso/token/" + ssoToken));
            assertFalse(last(run, "helpdesk-api/api/sso/token").param("captcha_token").isEmpty());
            assertTrue(AppUtils.INSTANCE.getBooleanPref("ssoLogin"));
            assertEquals("topic-sso", AppUtils.INSTANCE.getProxyTopic());
        }
    }

    /** An SSO account with a second step: the code goes to the SSO two-step endpoint with the app password. */
    @Test
    public void ssoSignInWithTwoStepVerification() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity login = run.launch();
            ((LoginFragment) content(login)).binding.textView.performClick();
            AppRun.idle();
            LoginFragment2 sso = (LoginFragment2) content(login);
            JsonObject account = AppRun.account(5);
            sso.binding.autoCompleteTextView.setText(account.get("email").getAsString());
            sso.binding.buttonLoader.rootLayout.performClick();
            AppRun.idle();
            AppRun.passCaptcha();
            SSOWebViewActivity page = (SSOWebViewActivity) run.follow(login, "SSOWebViewActivity");
            TwoStepAuthActivity twoStep = (TwoStepAuthActivity) run.follow(page, "TwoStepAuthActivity");
            assertTrue(page.isFinishing());
            assertTrue(screen(twoStep).contains("s***@fennetra.test"));
            twoStep.binding.edtEnterCode.setText(account.get("passcode").getAsString());
            twoStep.binding.btnVerify.performClick();
            AppRun.passCaptcha();
            assertTrue(run.follow(twoStep, "HomeActivity") instanceof HomeActivity);
            StandIns.Call verify = last(run, "helpdesk-api/api/login/v1/twofa");
            assertEquals("1", verify.param("verify_2fa"));
            assertFalse(verify.param("app_password").isEmpty());
            assertEquals("topic-sso2", AppUtils.INSTANCE.getProxyTopic());
        }
    }

    @Test
    public void forgotPasswordSendsTheLink() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity login = run.launch();
            LoginFragment fragment = (LoginFragment) content(login);
            fragment.binding.menuButton.performClick();
            AppRun.idle();
            Dialog list = ShadowDialog.getLatestDialog();
            ListView items = AppRun.find(list.getWindow().getDecorView(), ListView.class);
            int index = -1;
            for (int i = 0; i < items.getCount(); i++) {
                if (string(R.string.forgot_password_title).equals(items.getItemAtPosition(i))) {
                    index = i;
                }
            }
            shadowOf(items).performItemClick(index);
            ForgotPasswordActivity forgot = (ForgotPasswordActivity) run.follow(login, "ForgotPasswordActivity");
            forgot.binding.input.setText("ada@fennetra.test");
            forgot.binding.layout0.performClick();
            AppRun.idle();
            AppRun.passCaptcha();
            String sent = string(R.string.forgot_password_email_sent_msg);
            AppRun.waitUntil("the reply dialog", () -> ShadowDialog.getLatestDialog() != null
                    && AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(sent));
            assertEquals("ada@fennetra.test", last(run, "helpdesk-api/api/ForgotPasswordSendLink").param("userName"));
        }
    }

    @Test
    public void switchingBetweenTheTwoLoginScreens() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity login = run.launch();
            ((LoginFragment) content(login)).binding.textView.performClick();
            AppRun.idle();
            LoginFragment2 sso = (LoginFragment2) content(login);
            sso.binding.textView.performClick();
            AppRun.idle();
            assertTrue(content(login) instanceof LoginFragment);
            ((LoginFragment) content(login)).binding.textView.performClick();
            AppRun.idle();
            assertTrue(content(login) instanceof LoginFragment2);
            login.onBackPressed();
            AppRun.idle();
            assertTrue(content(login) instanceof LoginFragment);
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void forcedLogoutThenSavedAccountsDropdown() throws Exception {
        try (AppRun run = new AppRun()) {
            HomeActivity home = (HomeActivity) run.home();
            home.sendAccountStatusBroadcast(308);
            AppRun.idle();
            assertTrue(home.isFinishing());
            assertFalse(AppUtils.INSTANCE.getBooleanPref("isLoggedIn"));
            Activity login = run.follow(home, "LoginActivity");
            assertTrue(login instanceof LoginActivity);

            // the saved account and the entry that clears the list
            LoginFragment fragment = (LoginFragment) content(login);
            assertEquals(View.VISIBLE, fragment.binding.searchButton.getVisibility());
            android.widget.AutoCompleteTextView email = fragment.binding.autoCompleteView;
            email.setText(null);
            AppRun.waitUntil("the whole list", () -> email.getAdapter().getCount() == 2);
            fragment.binding.searchButton.performClick();
            AppRun.idle();
            assertTrue(email.isPopupShowing());
            assertEquals("ada@fennetra.test", email.getAdapter().getItem(0));
            assertEquals(string(R.string.clear_all_text), email.getAdapter().getItem(1));
            email.setListSelection(0);
            email.performCompletion();
            AppRun.idle();
            assertEquals("ada@fennetra.test", email.getText().toString());

            // at the next start, "Clear all", then Yes: the saved list is gone
            login.finish();
            login = run.launch();
            LoginFragment again = (LoginFragment) content(login);
            android.widget.AutoCompleteTextView field = again.binding.autoCompleteView;
            field.setText(null);
            AppRun.waitUntil("the whole list", () -> field.getAdapter().getCount() == 2);
            again.binding.searchButton.performClick();
            AppRun.idle();
            field.setListSelection(1);
            field.performCompletion();
            AppRun.idle();
            Dialog confirm = ShadowDialog.getLatestDialog();
            String shown = AppRun.text(confirm.getWindow().getDecorView());
            assertTrue(shown, shown.contains(string(R.string.are_you_sure)));
            AppRun.clickText(confirm.getWindow().getDecorView(), string(R.string.yes));
            AppRun.idle();
            assertFalse(new File(login.getFilesDir(), "FenneTra_Logger/EmailList.txt").exists());
            assertEquals("", field.getText().toString());
            assertTrue(((LoginActivity) login).getEmailList().isEmpty());
        }
    }
}
