package br.com.solbefen.ligeiro.sigcoopgps;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the host gives the app under Robolectric: media info for every sound, so that
 * MediaPlayer.create hands back a player, and the app's preferences.
 */
public final class Host {

    private Host() {
    }

    public static void prepare() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(200, 0);
            }
        });
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SIGCOOPPDA", Context.MODE_PRIVATE);
    }
}
