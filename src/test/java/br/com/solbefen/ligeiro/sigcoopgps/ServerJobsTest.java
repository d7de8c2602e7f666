/*
 * Runs the jobs that reach the LIGEIRO server. They are the splash lookup of a registration's
 * password, sending the registration form, login with its refusals and version check, the area
 * list and outline download, and the DAO call that places a vehicle in an area queue. Each test
 * starts with Host.prepare, Host.server and Host.grantPermissions, and tearDown brings the server
 * back up after tests that take it down. Several tests leave a screen before its background job
 * answers and wait for the task field to become null, to check that the result is still stored and
 * no dialog appears.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.dao.AreaDAOLite;
import br.com.solbefen.ligeiro.sigcoop.dao.AreaGPSDAOLite;
import br.com.solbefen.ligeiro.sigcoop.dao.PDADAO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVO;
import br.com.solbefen.ligeiro.sigcoop.vo.PDAVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.FileOutputStream;
import java.util.List;

import ligeiro.FotoServer;
import ligeiro.LigeiroServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that talk to the LIGEIRO server, through the app's screens and DAOs, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private LigeiroServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.server();
        Host.grantPermissions();
    }

    @After
    public void tearDown() {
        // Runs after every test, so a test that took the server down, even one that fails midway,
        // does not leave the next test without it.
        server.setDown(false);
    }

    private static String dialogMessage() throws Exception {
        return shadowOf(Host.dialog()).getMessage().toString();
    }

    @Test
    public void firstStartLooksTheRegistrationUp() throws Exception {
        // For registration 1, the splash lookup shows the number and password in a dialog and also
        // saves the password.
        Host.prefs().edit().putLong("cod_cadastro", 1L).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("No.1\nSenha: 1234", dialogMessage());
        assertEquals("1234", Host.prefs().getString("password", null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // After the neutral button and Host.idle, the splash moves on to the login screen and tela
        // is set to N.
        Host.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("N", Host.prefs().getString("tela", null));

        // a splash left before the lookup answers keeps the password and shows nothing
        Host.prefs().edit().remove("password").commit();
        // Clears the latest-dialog record, so the assertNull below can only see dialogs from the
        // second splash.
        ShadowDialog.reset();
        SplashActivity deixada = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Entering at once leaves the splash before the lookup answers. mRegistroTask becoming
        // null marks the end of the lookup, and only then is the password checked.
        deixada.findViewById(R.id.BtnEntrar).performClick();
        Host.await(() -> Host.field(deixada, "mRegistroTask") == null);
        assertEquals("1234", Host.prefs().getString("password", null));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registrationIsSentAndKept() throws Exception {
        CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class).setup().get();
        // Each pair is a view id name and its text. Ids are resolved by name through
        // getIdentifier, so the names must match the layout's ids exactly.
        String[][] fields = {{"nomeCompleto", "Beatriz Nunes Ramos"}, {"cpf", "55566677788"}, {"nome", "Bia"},
                {"telefone", "11955554444"}, {"email", "bia@example.org"}, {"ratr", "R-300"}, {"modelo", "Chevrolet Onix"},
                {"ano", "2021"}, {"placa", "BIA2C21"}};
        for (String[] field : fields) {
            int id = cadastro.getResources().getIdentifier(field[0], "id", cadastro.getPackageName());
            ((EditText) cadastro.findViewById(id)).setText(field[1]);
        }
        cadastro.findViewById(R.id.BtnCadastro).performClick();
        // The server numbers this registration 3, and that number is kept as cod_cadastro.
        assertEquals("Registro No. 3\nCadastro realizado com sucesso.\nAguarde a liberação da senha.", dialogMessage());
        assertEquals(3L, Host.prefs().getLong("cod_cadastro", 0));
        // The phone is kept masked in the preferences, but the query below shows it was sent to
        // the server as digits only.
        assertEquals("(11) 95555-4444", Host.prefs().getString("vtr_telefone", null));
        List<Object[]> rows = server.query("SELECT nom_primeiro, num_tel_vtr, txt_senha FROM cadastro WHERE num_cpf = ?", "55566677788");
        assertEquals("Bia", rows.get(0)[0]);
        assertEquals("11955554444", rows.get(0)[1]);
        // The server row has no password yet, which matches the message telling the user to wait
        // for one.
        assertNull(rows.get(0)[2]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        // Once the neutral button has been pressed and the looper has run, the document button
        // becomes visible.
        assertTrue(cadastro.findViewById(R.id.BtnDocumento).isShown());

        // sent again and left before the answer: kept, and no dialog
        ShadowDialog.reset();
        CadastroActivity deixada = Robolectric.buildActivity(CadastroActivity.class).setup().get();
        ((EditText) deixada.findViewById(R.id.email)).setText("beatriz@example.org");
        deixada.findViewById(R.id.BtnCadastro).performClick();
        // Pressing back right after the click leaves the screen while the send is still in flight.
        // The new email must still reach the preferences once mCadastroTask is null.
        deixada.onBackPressed();
        Host.await(() -> Host.field(deixada, "mCadastroTask") == null);
        assertEquals("beatriz@example.org", Host.prefs().getString("vtr_email", null));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Opens a login screen, types the password, picks advanced or basic mode and presses login.
     * The caller decides what to wait for or inspect.
     */
    private LoginActivity login(String senha, boolean avancado) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.TxtSenha)).setText(senha);
        login.findViewById(avancado ? R.id.IdLoginAvancado : R.id.IdLoginBasico).performClick();
        login.findViewById(R.id.BtnLogin).performClick();
        return login;
    }

    @Test
    public void goodPasswordOpensTheChosenPda() throws Exception {
        LoginActivity login = login("1234", true);
        // The screen finishing is the sign of success. Advanced mode opens PDAActivity and stores
        // vehicle 101, cooperative 1, tela A and the password.
        Host.await(login::isFinishing);
        assertEquals(PDAActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", Host.prefs().getString("CdVTR", null));
        assertEquals("1", Host.prefs().getString("CdCoopVTR", null));
        assertEquals("A", Host.prefs().getString("tela", null));
        assertEquals("1234", Host.prefs().getString("password", null));

        // the next login screen shows the driver's photo from the address login saved, then the name
        Bitmap foto = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // A 20 by 20 JPEG is saved on the photo server as vtr_101.jpg, the name tied to vehicle
        // 101, before the second login screen is built.
        try (FileOutputStream out = new FileOutputStream(FotoServer.start(server).file("vtr_101.jpg"))) {
            foto.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView nome = again.findViewById(R.id.txtNmMotorista);
        // The wait ends when the driver's name fills the label.
        Host.await(() -> "João".equals(nome.getText().toString()));

        LoginActivity basic = login("5678", false);
        Host.await(basic::isFinishing);
        // Password 5678 with basic mode opens PDAMapActivity and sets TipoPDA to B.
        assertEquals(PDAMapActivity.class.getName(), shadowOf(basic).getNextStartedActivity().getComponent().getClassName());
        assertEquals("B", Host.prefs().getString("TipoPDA", null));
    }

    @Test
    public void refusalsShowTheServersText() throws Exception {
        LoginActivity login = login("0000", false);
        // Passwords 0000 and 8765 bring different refusal texts, and each is shown as the server
        // gives it.
        assertEquals("Senha inválida.", dialogMessage());
        // The latest-dialog record is cleared between attempts, so each check reads the dialog of
        // its own attempt.
        ShadowDialog.reset();
        login("8765", false);
        assertEquals("PDA bloqueado. Procure a sede.", dialogMessage());

        // out of reach, the dialog gives the connection's own error
        ShadowDialog.reset();
        server.setDown(true);
        login("1234", false);
        assertEquals("I/O Error: DB server closed connection.", dialogMessage());
    }

    @Test
    public void loginWithoutLocationGivesTheFormBack() throws Exception {
        // Denies both location permissions, overriding the grant from setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = login("1234", false);
        // After the login task ends, the screen is still open, with the form shown again and the
        // progress view hidden.
        Host.await(() -> Host.field(login, "mAuthTask") == null);
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_form).isShown());
        assertFalse(login.findViewById(R.id.login_status).isShown());
    }

    @Test
    public void loginLeftReleasesTheWakeLockAndTheGps() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // Just building the login screen takes a wake lock and registers exactly one location
        // listener.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        // Pressing back and then running the lifecycle through to destroy must release both.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void oldVersionOffersTheDownload() throws Exception {
        // Raising the cooperative's minimum version to 2 puts this build, reported as 1.0, below
        // it.
        server.query("SELECT 1 FROM FINAL TABLE (UPDATE cooperativa SET num_versao_min = 2)");
        LoginActivity login = login("1234", false);
        assertEquals("Versão 1.0 desatualizada. Baixe a nova versão.", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The positive button starts an ACTION_VIEW intent for the address in the
        // playstore_download string resource.
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(login.getString(R.string.playstore_download), download.getDataString());
    }

    @Test
    public void areaListShowsTheCacheThenRefreshesAndDownloadsOutlines() throws Exception {
        // One outdated area is put in the local cache first, so the screen has a row to show
        // before the server answers.
        AreaDAOLite cache = new AreaDAOLite(RuntimeEnvironment.getApplication());
        cache.insert(new AreaVO("1", "Centro antigo", "FF0000"));
        ListAreaActivity list = Robolectric.buildActivity(ListAreaActivity.class).setup().get();
        ListView view = list.findViewById(R.id.listViewArea);
        // The first check needs only the cached row. The wait then expects the server's three
        // areas, and area 1 in the cache is renamed to Centro.
        assertTrue(view.getAdapter().getCount() >= 1);
        Host.await(() -> view.getAdapter().getCount() == 3);
        assertEquals("Centro", cache.getByCdArea(1).getNmArea());
        assertEquals("Paulista", cache.getByCdArea(2).getNmArea());

        // The refresh menu item downloads the outlines. Area 3 having four points ends the wait,
        // and the first point of area 1 has latitude -23.545.
        shadowOf(list).clickMenuItem(R.id.action_refresh);
        AreaGPSDAOLite outlines = new AreaGPSDAOLite(RuntimeEnvironment.getApplication());
        Host.await(() -> outlines.getAreaGPS(3) != null && outlines.getAreaGPS(3).size() == 4);
        assertEquals(-23.545, outlines.getAreaGPS(1).get(0).getNumLatitude(), 1e-9);

        // Position 0 holds area 3, Aeroporto, so the list is not in area code order.
        shadowOf(view).performItemClick(0);
        assertEquals("3", shadowOf(list).getResultIntent().getStringExtra("cod_area"));
        assertEquals("Aeroporto", shadowOf(list).getResultIntent().getStringExtra("nom_area"));

        // outlines refreshed after the area list failed to come are stored all the same
        server.query("SELECT 1 FROM FINAL TABLE (UPDATE area_gps SET num_latitude = -23.546 WHERE cod_area = 1 AND num_ordem = 1)");
        // The area list job fails with the server down, and mAreaTask becoming null is awaited
        // before the server comes back.
        server.setDown(true);
        ListAreaActivity semLista = Robolectric.buildActivity(ListAreaActivity.class).setup().get();
        Host.await(() -> Host.field(semLista, "mAreaTask") == null);
        server.setDown(false);
        shadowOf(semLista).clickMenuItem(R.id.action_refresh);
        Host.await(() -> Host.field(semLista, "mAreaGPSTask") == null);
        // After the refresh, area 1 has the changed latitude -23.546 and still four points, so the
        // download replaces the points instead of adding to them.
        assertEquals(-23.546, outlines.getAreaGPS(1).get(0).getNumLatitude(), 1e-9);
        assertEquals(4, outlines.getAreaGPS(1).size());
    }

    @Test
    public void positionQueuesTheVehicleInTheAreaThatHoldsIt() throws Exception {
        PDADAO dao = new PDADAO(1);
        // A point inside Paulista (area 2) puts vehicle 101 second in a queue of 2.
        PDAVO paulista = dao.GravarVTRArea(101, -23.565, -46.650);
        assertEquals("2", paulista.getCdArea());
        assertEquals("Paulista", paulista.getNomArea());
        assertEquals("2", paulista.getNumOrdemArea());
        assertEquals("2", paulista.getQtdArea());
        // A point in Centro gives place 3, and a nearby second point in Centro keeps place 3
        // instead of queueing the vehicle again.
        PDAVO centro = dao.GravarVTRArea(101, -23.550, -46.630);
        assertEquals("1", centro.getCdArea());
        assertEquals("3", centro.getNumOrdemArea());
        assertEquals("3", dao.GravarVTRArea(101, -23.551, -46.631).getNumOrdemArea());
        // A point outside every area gives area code 0.
        assertEquals("0", dao.GravarVTRArea(101, -23.600, -46.600).getCdArea());
        // ConsultaPDA for vehicle 102 reports 2 pending.
        assertEquals("2", dao.ConsultaPDA(102).getQtdPend());
    }
}
