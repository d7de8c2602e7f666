/*
 * Exercises three screens that run without the server: the keyboard volume slider on the settings
 * screen, the field checks and phone mask on the registration form, and the option menu on the map
 * screen. Host.prepare runs before each test. Only the map test also grants permissions, and it
 * checks that one location listener is registered. The settings and map tests destroy their
 * screens to check that media players, the wake lock and the location listener are released with
 * them.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that need no server: settings, the registration form's checks, the map menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void settingsSliderIsKeptAndRestored() throws Exception {
        // The controller is kept so the screen can be destroyed later in the test.
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        ConfigActivity config = controller.get();
        SeekBar teclado = config.findViewById(R.id.seekBarTeclado);
        // The stop just below the maximum already maps to full volume 1.0, and 0 maps to 0.0. Both
        // the raw progress and the volume are kept in the preferences.
        teclado.setProgress(teclado.getMax() - 1);
        assertEquals(teclado.getMax() - 1, Host.prefs().getInt("volume_teclado_progress", -1));
        assertEquals(1f, Host.prefs().getFloat("volume_teclado", -1f), 0.0001f);
        teclado.setProgress(0);
        assertEquals(0f, Host.prefs().getFloat("volume_teclado", -1f), 0.0001f);
        // the screen's players go with it
        controller.pause().stop().destroy();
        // The six player fields are static, since they are read with campo.get(null). After
        // destroy each must be in the END state, which a MediaPlayer reaches through release.
        for (String som : new String[]{"soundLogin", "soundVTR", "soundKm", "soundChat", "soundErro", "soundTeclado"}) {
            // Read by reflection with setAccessible, so the check works whatever the fields'
            // access modifier.
            Field campo = ConfigActivity.class.getDeclaredField(som);
            campo.setAccessible(true);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) campo.get(null)).getState());
        }
        // A new screen shows the last value saved, 0, so the slider is restored from the
        // preferences rather than reset.
        ConfigActivity again = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertEquals(0, ((SeekBar) again.findViewById(R.id.seekBarTeclado)).getProgress());
    }

    @Test
    public void registrationFormShowsItsErrors() {
        CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class).setup().get();
        EditText nomeCompleto = cadastro.findViewById(R.id.nomeCompleto);
        EditText cpf = cadastro.findViewById(R.id.cpf);
        EditText telefone = cadastro.findViewById(R.id.telefone);
        // Submitting the empty form flags both required fields with the same message.
        cadastro.findViewById(R.id.BtnCadastro).performClick();
        assertEquals("Campo obrigatório.", nomeCompleto.getError().toString());
        assertEquals("Campo obrigatório.", cpf.getError().toString());

        // A one-word full name is rejected even though the field is filled, while an 11-digit CPF
        // clears that field's error.
        nomeCompleto.setText("Curto");
        cpf.setText("12345678901");
        ((EditText) cadastro.findViewById(R.id.nome)).setText("Jo");
        cadastro.findViewById(R.id.BtnCadastro).performClick();
        assertEquals("Nome completo inválido.", nomeCompleto.getError().toString());
        assertNull(cpf.getError());

        // The phone mask depends on the number of digits. With 11, the digits after the area code
        // split 5-4, as in (11) 98765-4321; with 10 they split 4-4, as in (11) 9876-5432.
        telefone.setText("11987654321");
        assertEquals("(11) 98765-4321", telefone.getText().toString());
        telefone.setText("1198765432");
        assertEquals("(11) 9876-5432", telefone.getText().toString());
        // The document button stays hidden here, where nothing was sent; ServerJobsTest shows it
        // appearing after a successful registration.
        assertFalse(cadastro.findViewById(R.id.BtnDocumento).isShown());
    }

    @Test
    public void mapMenuTogglesAreKept() throws Exception {
        Host.grantPermissions();
        ActivityController<MapaPDAActivity> controller = Robolectric.buildActivity(MapaPDAActivity.class).setup();
        MapaPDAActivity mapa = controller.get();
        // The menu is reopened before every toggle, and the newest dialog is looked up each time,
        // so no step relies on an earlier menu still being shown.
        mapa.findViewById(R.id.BtnMenuMapa).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.BtnTransito).performClick();
        // Turning traffic on is stored as MapTrafego true and shown by the traffic icon.
        assertTrue(Host.prefs().getBoolean("MapTrafego", false));
        assertTrue(mapa.findViewById(R.id.ImgTransito).isShown());

        mapa.findViewById(R.id.BtnMenuMapa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.BtnNavSatelite).performClick();
        assertTrue(Host.prefs().getBoolean("MapGeo", false));

        mapa.findViewById(R.id.BtnMenuMapa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.BtnNav3D).performClick();
        // The 3D view stores a tilt of exactly 90 in TiltMap and shows its icon.
        assertEquals(90f, Host.prefs().getFloat("TiltMap", 0), 0f);
        assertTrue(mapa.findViewById(R.id.ImgNav3D).isShown());

        mapa.findViewById(R.id.BtnMenuMapa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.BtnTransito).performClick();
        // A second click on traffic turns it off. The default of true in getBoolean makes the
        // check fail if the key were missing rather than false.
        assertFalse(Host.prefs().getBoolean("MapTrafego", true));

        mapa.findViewById(R.id.BtnMenuMapa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.BtnAreaMapa).performClick();
        // The area button starts the area list screen.
        assertEquals(ListAreaActivity.class.getName(),
                shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());

        // Finishing alone releases nothing: the lock stays held and one listener stays registered
        // until pause, stop and destroy have run.
        mapa.findViewById(R.id.BtnExitMapa).performClick();
        assertTrue(mapa.isFinishing());
        // the map keeps the CPU awake and follows the GPS no longer than it lives
        LocationManager lm = (LocationManager) mapa.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
