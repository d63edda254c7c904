package com.fennetra.viewer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import source.home.view.fragment.HomeFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the stand-in servers, the real Application, then the manifest's launcher
 * activity. What the screen shows is left in target/start-screen.png and target/start-screen.txt;
 * then the stand-in's first account signs in, and the home screen is left in target/home-screen.*.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherActivityShowsItsScreen() throws Exception {
        try (AppRun run = new AppRun()) {
            Activity activity = run.launch();
            leaveScreen(activity, "start-screen");
            assertTrue(activity.getWindow().getDecorView().isShown());
            JsonObject account = AppRun.account(0);
            AppRun.signIn(activity, account.get("email").getAsString(), account.get("password").getAsString());
            Activity home = run.follow(activity, "HomeActivity");
            AppRun.waitUntil("the dashboard", () -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.tabHostFrameLay) instanceof HomeFragment);
            leaveScreen(home, "home-screen");
        }
    }

    /** Leaves what the activity's window shows in target/NAME.png and NAME.txt. */
    static void leaveScreen(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String text = activity.getClass().getName() + "\n" + AppRun.text(root);
        Files.write(new File("target/" + name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
