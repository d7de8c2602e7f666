/*
 * Launches SplashActivity under Robolectric with a launcher intent and checks where it sends the
 * user, given the "password" and "tela" values written to Host.prefs() before each launch. With
 * tela "L" the splash stays on screen and its buttons lead to login or registration, while "B",
 * "A" and "N" each start the map, PDA or login screen during the launch itself.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    private SplashActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("br.com.solbefen.ligeiro.sigcoopgps", SplashActivity.class.getName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
        // setup() takes the activity through create, start, postCreate, resume and visible, so any
        // screen the splash starts while launching has already queued its intent by the time this
        // returns.
        return controller.setup().get();
    }

    @Test
    public void showsTitleAndButtonsAndEntrarOpensLogin() {
        Host.prefs().edit().putString("password", "1234").putString("tela", "L").commit();
        SplashActivity splash = start();
        assertEquals("Cooperativa de Táxi", ((TextView) splash.findViewById(R.id.Titulo)).getText().toString());
        splash.findViewById(R.id.BtnEntrar).performClick();
        // getNextStartedActivity() takes the oldest queued intent, so an intent queued during the
        // launch would be returned here instead and fail the check.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routesBySavedTela() {
        Host.prefs().edit().putString("password", "1234").putString("tela", "B").commit();
        assertEquals(PDAMapActivity.class.getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
        // commit() writes synchronously, so the next start() builds a new SplashActivity that
        // reads the new tela, while password keeps the value written above.
        Host.prefs().edit().putString("tela", "A").commit();
        assertEquals(PDAActivity.class.getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
        Host.prefs().edit().putString("tela", "N").commit();
        SplashActivity splash = start();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registroOpensRegistration() {
        Host.prefs().edit().putString("password", "1234").putString("tela", "L").commit();
        SplashActivity splash = start();
        splash.findViewById(R.id.BtnRegistro).performClick();
        assertEquals(CadastroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("L", Host.prefs().getString("tela", null));
    }
}
