package com.selrilio.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the replacement server, started on the port of the app's server setting.
 * It plays the host's part: starts the activities and services the app asks for (a link's by the manifest's filters),
 * keeps the back stack, and hands a finished activity's result to the one that started it for a result.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {

    protected StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.shared(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
    }

    /** Starts the manifest's launcher activity and follows the app until it settles; returns the screen on top. */
    protected Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launcher, -1);
        return settle();
    }

    /** The activity on top of the back stack. */
    protected Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        ActivityController<? extends Activity> next =
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        if (!stack.isEmpty()) {
            if (requestCode >= 0) {
                shadowOf(next.get()).setCallingActivity(top().getComponentName());
            }
            stack.get(stack.size() - 1).pause();
        }
        stack.add(next.setup());
        requestCodes.add(requestCode);
    }

    /** Recreates the screen on top, as a rotation does, and lets it settle; returns the new screen. */
    protected Activity rotate() throws Exception {
        stack.get(stack.size() - 1).recreate();
        return settle();
    }

    /** Lets the app work (main looper, network threads, started activities and services) until it is quiet. */
    protected Activity settle() throws Exception {
        for (int quiet = 0; quiet < 20; quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step()) {
                quiet = 0;
            }
            Thread.sleep(50);
        }
        return top();
    }

    private boolean step() throws Exception {
        boolean changed = false;
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            started.add(next);
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Collections.reverse(started);
        for (IntentForResult next : started) {
            ResolveInfo target = next.intent.getComponent() != null ? null
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next.intent, 0);
            if (target != null) {
                next.intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
            if (next.intent.getComponent() != null) {
                start(next.intent, next.requestCode);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                ActivityController<? extends Activity> finished = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                if (i > 0 && requestCode >= 0) {
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (!activity.isDestroyed()) {
                    (i == stack.size() ? finished.pause() : finished).stop().destroy();
                }
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).resume();
                }
                changed = true;
            }
        }
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
            changed = true;
        }
        return changed;
    }

    /** Runs the app until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            step();
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
