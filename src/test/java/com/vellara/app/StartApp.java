/*
 * Boots the app under Robolectric the way a device would, then reports what came up. The
 * ServerStandIn starts first so the app's link.port setting names its port. The test then reads
 * the Application class and the services ServiceCenter reports as started, resolves the launcher
 * intent and builds that activity through its lifecycle. The screen on top once the main looper
 * drains is saved twice: as an indented text tree of its visible views, and as a PNG drawn from
 * its decor view. Everything goes to target/start, and the log is also printed to standard output.
 */
package com.vellara.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ServiceCenter;
import com.vellara.server.ServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start command (not part of the test run): starts the app under Robolectric, its
 * Application and then its launcher activity, and writes what it did and what the first screen
 * shows under target/start/ (start.txt, first-screen.txt with the view tree, first-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static ServerStandIn server;

    /** The server stand-in, on a free port that the app's "link.port" setting then names. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the ServerStandIn pick a free port; its replies come from a path relative to
        // the working directory, so the run has to start at the project root.
        server = new ServerStandIn(0, Files.newBufferedReader(new File("src/test/resources/start/server.json").toPath()));
        // Set in BeforeClass so the property is already in place when the test's application
        // starts and reads it.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        // The mkdirs result is not checked; an existing folder is reused and the files in it are
        // overwritten.
        out.mkdirs();
        StringBuilder log = new StringBuilder();
        log.append("server stand-in: port ").append(server.getPort()).append('\n');
        log.append("Application: ").append(RuntimeEnvironment.getApplication().getClass().getName()).append('\n');
        // Runs work the Application posted to the main looper, so services started that way appear
        // in the list below.
        ShadowLooper.idleMainLooper();
        for (BaseService service : ServiceCenter.getStartedServices()) {
            log.append("service started: ").append(service.getClass().getName()).append('\n');
        }
        // Null when the manifest has no launcher activity; the branch below logs that case instead
        // of failing.
        Intent launch = BaseApp.getContext().getPackageManager().getLaunchIntentForPackage(BaseApp.getContext().getPackageName());
        if (launch == null) {
            log.append("no launcher activity in the manifest yet\n");
        } else {
            // The class is loaded without being initialized, and asSubclass throws
            // ClassCastException if the manifest names something that is not an Activity.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName(), false,
                    getClass().getClassLoader()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and post-resume and makes the window
            // visible, so the decor view exists afterwards.
            Activity first = Robolectric.buildActivity(type, launch).setup().get();
            ShadowLooper.idleMainLooper();
            // The launcher may have started another screen by now; the activity stack's top is
            // used when there is one, otherwise the launcher itself.
            Activity top = BaseApp.gStack.getTopActivity() != null ? BaseApp.gStack.getTopActivity() : first;
            log.append("launcher: ").append(type.getName()).append('\n');
            log.append("first screen: ").append(top.getClass().getName()).append('\n');
            View root = top.getWindow().getDecorView();
            StringBuilder tree = new StringBuilder();
            describe(root, "", tree);
            Files.write(new File(out, "first-screen.txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
            // With no layout pass the decor view can be 0x0, and createBitmap throws on a zero
            // size, so 1080x1920 is used instead.
            int w = root.getWidth() > 0 ? root.getWidth() : 1080;
            int h = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "first-screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        // Written last, so it exists even when no launcher was found, but any exception above
        // means it is never written.
        Files.write(new File(out, "start.txt").toPath(), log.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(log);
    }

    /**
     * Writes one line per visible view, indented two spaces per level: simple class name, then '#'
     * and the id's entry name, then quoted text for a non-empty TextView. For example, a root
     * FrameLayout with id content holding a TextView showing Hi gives "FrameLayout #content", then
     * "  TextView "Hi"".
     */
    private static void describe(View view, String indent, StringBuilder tree) {
        // An invisible or gone view is skipped together with its whole subtree, because its
        // children are only visited further down.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        tree.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                tree.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                tree.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            tree.append(" \"").append(((TextView) view).getText()).append('"');
        }
        tree.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
