package br.com.solbefen.ligeiro.sigcoopgps;

import android.content.Context;
import android.content.SharedPreferences;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import br.com.solbefen.ligeiro.sigcoop.classe.InterfaceMapa;
import br.com.solbefen.ligeiro.sigcoop.classe.InterfacePDA;
import br.com.solbefen.ligeiro.sigcoop.classe.InterfaceService;
import ligeiro.FotoServer;
import ligeiro.LigeiroServer;
import ligeiro.RoadsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host gives the app under Robolectric: media info for every sound, so that
 * MediaPlayer.create hands back a player, and the app's preferences.
 */
public final class Host {

    private Host() {
    }

    /** Gives the players their media info and points the app at the stand-ins of its servers. */
    public static void prepare() throws Exception {
        // The sandbox keeps the app's statics from test to test, as a process that lives on would.
        InterfacePDA.cleanInstance();
        InterfaceService.cleanInstance();
        InterfaceMapa.cleanInstance();
        FotoServer.start(LigeiroServer.start());
        RoadsServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(200, 0);
            }
        });
    }

    /** Starts the LIGEIRO stand-in with its seed data and points the app at it and at the photo and roads stand-ins. */
    public static LigeiroServer server() throws Exception {
        LigeiroServer server = LigeiroServer.start();
        server.reset();
        FotoServer.start(server);
        return server;
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper until the condition holds, as the app's AsyncTasks finish in the background. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** Runs what the main looper holds, as after a click on a dialog's button. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the device at the given position, as the GPS does. */
    private static long fixes;

    public static void location(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // each fix 10 s after the last, so that the app's minimum time between updates passes
        fixes++;
        location.setTime(System.currentTimeMillis() + fixes * 10000L);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + fixes * 10000000000L);
        shadowOf(lm).simulateLocation(location);
    }

    /** Opens the PDA as login leaves it for the vehicle, after its first refresh. */
    public static <T extends PDAActivity> ActivityController<T> pda(Class<T> tela, String cdVTR) throws Exception {
        prefs().edit().putString("CdVTR", cdVTR).putString("CdCoopVTR", "1").putInt("IDServer", 1).commit();
        ActivityController<T> controller = Robolectric.buildActivity(tela).setup();
        TextView area = controller.get().findViewById(R.id.TxtArea);
        await(() -> area.getText().length() > 0);
        return controller;
    }

    /** The latest dialog once it shows, after the task that opens it. */
    public static AlertDialog dialog() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The list that the PDA puts in a dialog. */
    public static ListView list(AlertDialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks an item of the activity's own options menu, submenus included. */
    public static void menu(Activity activity, int id) {
        PopupMenu menu = new PopupMenu(activity, null);
        activity.onCreateOptionsMenu(menu.getMenu());
        activity.onOptionsItemSelected(menu.getMenu().findItem(id));
    }

    /** Clicks a row of a list in a dialog. */
    public static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A private field of the app's, such as the task a screen keeps while it runs. */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The SQLite databases open in the process, as the platform counts them. */
    public static int openDatabases() throws Exception {
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (Object db : (List<?>) active.invoke(null)) {
            if (((SQLiteDatabase) db).isOpen()) {
                open++;
            }
        }
        return open;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SIGCOOPPDA", Context.MODE_PRIVATE);
    }
}
