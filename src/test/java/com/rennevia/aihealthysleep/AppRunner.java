package com.rennevia.aihealthysleep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import stubdevices.BleDevice;
import stubserver.StubServer;

/**
 * Runs the app the way the system would, inside Robolectric: starts the manifest's launcher
 * activity, runs the main looper in real time, and brings up every activity and service the app
 * starts (by explicit class, or by intent filter for implicit intents such as deep links),
 * finishing those that finish. Used by the start command (StartApp) and by the job tests.
 */
public class AppRunner {
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** Activities started for a result, with the intent that started them. */
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();
    public final List<String> log = new ArrayList<>();
    public final List<BleDevice> devices = new ArrayList<>();
    public StubServer server;
    private final File screens;
    private int shot;

    public AppRunner(File screens) {
        this.screens = screens;
        // bindService hands the app the service's own binder, as the system does.
        System.setProperty("robolectric.bindRealServices", "true");
        keepOneRegistration();
        // Each test is a new process: the app's process-wide singletons start out empty.
        com.rennevia.aihealthysleep.main.db.DBHelper db = ReflectionHelpers.getStaticField(com.rennevia.aihealthysleep.main.db.DBHelper.class, "instance");
        if (db != null) db.close();
        ReflectionHelpers.setStaticField(com.rennevia.aihealthysleep.main.db.DBHelper.class, "instance", null);
        com.rennevia.oximeter.ArtMonitor.instance = null;
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /**
     * As the system does (ActivityManagerService keeps one filter per receiver and equal filter):
     * a receiver registered again with an equal filter gets each broadcast once. Robolectric adds
     * every registration, so its list of receivers is given that rule.
     */
    @SuppressWarnings("serial")
    private static void keepOneRegistration() {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        List<ShadowApplication.Wrapper> receivers = ReflectionHelpers.getField(instrumentation, "registeredReceivers");
        ReflectionHelpers.setField(instrumentation, "registeredReceivers", new ArrayList<ShadowApplication.Wrapper>(receivers) {
            @Override
            public boolean add(ShadowApplication.Wrapper w) {
                for (ShadowApplication.Wrapper old : this) {
                    if (old.broadcastReceiver == w.broadcastReceiver && old.context == w.context
                            && sameActions(old.intentFilter, w.intentFilter)) return false;
                }
                return super.add(w);
            }
        });
    }

    private static boolean sameActions(android.content.IntentFilter a, android.content.IntentFilter b) {
        if (a.countActions() != b.countActions()) return false;
        for (int i = 0; i < a.countActions(); i++) if (!b.hasAction(a.getAction(i))) return false;
        return true;
    }

    /**
     * Points the app at a backend: writes its URL into the server setting (url_config) that
     * UrlAdr reads; when url is null, starts the backend's stand-in in-process first. If consent is
     * already stored, MyApp has set up the network at process start, so it is set up again here
     * against the new setting, as a process started with this setting would have it.
     */
    public AppRunner withServer(String url) throws Exception {
        if (url == null) {
            server = new StubServer(0).start();
            url = server.url();
        }
        UrlAdr.getSharePreferences().edit().putString(UrlAdr.URL_KEY_HOST_SERVICE, url).commit();
        // Services built by an earlier test in this JVM point at its server; a new process has none.
        NetManager.getInstence().clearService();
        if (PreferencesUtils.getString(app, PreferencesUtils.PRIVACY) != null) {
            NetManager.getInstence().resetUrl(app, (NetManager.IHeader) app, UrlAdr.getBaseUrl80());
        }
        return this;
    }

    /**
     * A user who has logged in before: an account on the stand-in, and the consent, token and user
     * the app stores after a login. Call after withServer(null).
     */
    public StubServer.User signIn(String phone) {
        StubServer.User user = server.addUser(phone);
        PreferencesUtils.putString(app, PreferencesUtils.PRIVACY, "true");
        com.rennevia.AppInfos.getInstance().setToken(user.token);
        com.rennevia.AppInfos.getInstance().setCurUser(
                StubServer.GSON.fromJson(user.profile, com.rennevia.bean.LoginUserInfo.class), true);
        NetManager.getInstence().resetUrl(app, (NetManager.IHeader) app, UrlAdr.getBaseUrl80());
        com.hjq.toast.ToastUtils.init(app);
        return user;
    }

    /** Stops the stand-in server, if this runner started one. */
    public void stop() {
        if (server != null) server.stop();
    }

    /** Puts a device stand-in in range: the adapter is on and the device answers scans. */
    public AppRunner with(BleDevice device) {
        devices.add(device.attach());
        return this;
    }

    /** Grants every permission the manifest asks for, as a user who allowed them all. */
    public AppRunner grantAll() throws Exception {
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        return this;
    }

    /** Starts the launcher activity, as the home screen would. */
    public AppRunner start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        return this;
    }

    /** Runs the main looper for the given real time, following started activities and services. */
    public AppRunner run(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            step();
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Runs until an activity of the given class is on top, or the time is up; returns it or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntil(Class<T> cls, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            step();
            Activity top = top();
            if (cls.isInstance(top)) return (T) top;
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Runs until the server has had no new request for half a second: the screens' own requests are answered. */
    public AppRunner runUntilQuiet() {
        int seen;
        do {
            seen = server.log.size();
            run(0.5);
        } while (server.log.size() != seen);
        return this;
    }

    /** One pass: 50 ms of main-looper time and of real time, then the started components. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        for (BleDevice d : devices) d.tick();
        follow();
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) open(next);
        while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                // Only an activity finishing on top of the stack brings the one below it back.
                boolean onTop = activities.get(activities.size() - 1) == c;
                c.pause().stop().destroy();
                activities.remove(c);
                log.add("finished " + c.get().getClass().getSimpleName());
                Intent request = forResult.remove(c.get());
                ActivityController<? extends Activity> below = topController();
                if (below != null && !below.get().isDestroyed()) {
                    // The result goes to whoever started it for one (activity or fragment), before it resumes.
                    if (request != null) shadowOf(below.get()).receiveResult(request,
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    if (onTop) below.restart().start().resume();
                }
            }
        }
        publishTop();
    }

    /** The system's running tasks as ActivityManager.getRunningTasks reports them: one, topped by the activity on top. */
    private void publishTop() {
        Activity top = top();
        List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (top != null) {
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.topActivity = top.getComponentName();
            tasks.add(task);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private Class<?> resolve(Intent intent) {
        ComponentName cn = intent.getComponent();
        try {
            if (cn != null) return Class.forName(cn.getClassName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) return Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            log.add("no class for " + intent);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Class<?> cls = resolve(intent);
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            log.add("not an app activity: " + intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : activities) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            }
            activities.clear();
        }
        ActivityController<? extends Activity> below = topController();
        if (below != null && !below.get().isFinishing()) below.pause();
        ActivityController<? extends Activity> c =
                Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        activities.add(c);
        if (requestCode(intent) >= 0) forResult.put(c.get(), intent);
        log.add("started " + cls.getSimpleName());
        publishTop(); // the task is topped by the new activity before its lifecycle runs
        c.setup();
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    /** The request code the intent was started with (-1: not for a result). */
    private static int requestCode(Intent intent) {
        Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        try {
            Object target = ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            return ReflectionHelpers.getField(target, "requestCode");
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            Service s = Robolectric.buildService((Class<? extends Service>) cls, intent).create()
                    .startCommand(0, services.size() + 1).get();
            services.add(s);
            log.add("started service " + cls.getSimpleName());
        } catch (Exception e) {
            log.add("service " + intent + ": " + e);
        }
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) return activities.get(i);
        }
        return null;
    }

    /**
     * Turns the device: the activity on top goes through the configuration change as the system
     * runs it (recreated with its saved state unless it handles the change); returns the one now on top.
     */
    public Activity rotate() {
        ActivityController<? extends Activity> c = topController();
        android.content.res.Configuration config = new android.content.res.Configuration(app.getResources().getConfiguration());
        config.orientation = config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? android.content.res.Configuration.ORIENTATION_PORTRAIT : android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(config);
        return c.get();
    }

    /** The activity on top, or null. */
    public Activity top() {
        ActivityController<? extends Activity> c = topController();
        return c == null ? null : c.get();
    }

    /** The window roots on screen: the top activity's decor view and any dialogs or pop-ups above it. */
    public List<View> roots() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        Activity top = top();
        View decor = top == null ? null : top.getWindow().peekDecorView();
        if (decor != null && views.contains(decor)) shown.add(decor);
        for (View v : views) if (v != decor && v.getVisibility() == View.VISIBLE && !belowTop(v, top)) shown.add(v);
        return shown;
    }

    /**
     * Whether a window belongs to an activity below the top one (its own window or a dialog of it):
     * the system hides a stopped activity's windows.
     */
    private boolean belowTop(View root, Activity top) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() != top && c.get().getWindow().peekDecorView() == root) return true;
        }
        android.content.Context context = root.getContext();
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) return context != top;
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /** The view with this id in the topmost window that has one (dialogs above the activity), or null. */
    public View find(int id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The visible texts of every window on screen, in drawing order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws every window on screen into one PNG under the screens folder; returns the file. */
    public File screenshot(String name) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) return null;
        View base = roots.get(0);
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int save = canvas.save();
            if (root != base) {
                canvas.drawColor(0x80000000);
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        screens.mkdirs();
        File out = new File(screens, String.format("%02d_%s.png", ++shot, name));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
