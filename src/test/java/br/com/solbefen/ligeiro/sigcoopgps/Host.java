package br.com.solbefen.ligeiro.sigcoopgps;

import android.content.Context;
import android.content.SharedPreferences;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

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

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SIGCOOPPDA", Context.MODE_PRIVATE);
    }
}
