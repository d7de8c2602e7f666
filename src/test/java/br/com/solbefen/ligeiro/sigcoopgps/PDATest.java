/*
 * Runs the PDA screens, the map screen, login and the PDAServico service against the LigeiroServer
 * seed data, and checks both what the screens show and what the server records. setUp places the
 * device inside area 1 before anything opens. Every controller added to abertas is destroyed in
 * tearDown; pda() adds its own, and a screen built by hand is added only where the test does it,
 * as the login test does. The service tests clear PDAServico's static fields by reflection and run
 * its 20 s polling by moving the main looper's clock.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import br.com.solbefen.ligeiro.sigcoop.classe.InterfaceService;
import br.com.solbefen.ligeiro.sigcoop.service.PDAServico;
import ligeiro.LigeiroServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PDA screen, the map it hands its data to, its menu and the service that stands in for it. */
@RunWith(RobolectricTestRunner.class)
public class PDATest {

    private LigeiroServer server;
    /**
     * Controllers that tearDown destroys, in the order they were opened.
     */
    private final List<ActivityController<?>> abertas = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.server();
        Host.grantPermissions();
        // inside area 1 (Centro)
        Host.location(-23.553, -46.628);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : abertas) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends PDAActivity> T pda(Class<T> tela, String cdVTR) throws Exception {
        ActivityController<T> controller = Host.pda(tela, cdVTR);
        abertas.add(controller);
        return controller.get();
    }

    private static String text(PDAActivity pda, int id) {
        return ((TextView) pda.findViewById(id)).getText().toString();
    }

    private Object valor(String sql, Object... args) throws Exception {
        // First column of the first row; args bind to the ? placeholders, and a query with no rows
        // throws.
        return server.query(sql, args).get(0)[0];
    }

    @Test
    public void loginOpensThePdaShowingTheQueueTheServerComputedFromItsPosition() throws Exception {
        // The volume is stored before login, so the PDA plays the chat sound at 0.3.
        Host.prefs().edit().putFloat("volume_chat", 0.3f).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.TxtSenha)).setText("1234");
        login.findViewById(R.id.IdLoginAvancado).performClick();
        login.findViewById(R.id.BtnLogin).performClick();
        // Login finishes itself once it has started the PDA; that intent is taken and the PDA is
        // built from it by hand, since Robolectric does not start it.
        Host.await(login::isFinishing);
        Intent aberta = shadowOf(login).getNextStartedActivity();
        ActivityController<PDAActivity> controller = Robolectric.buildActivity(PDAActivity.class, aberta).setup();
        abertas.add(controller);
        PDAActivity pda = controller.get();
        Host.await(() -> text(pda, R.id.TxtArea).equals("Área: Centro"));

        // 101 came in last, behind 102 and 103
        assertEquals("Posição na área: 3 de 3", text(pda, R.id.TxtOrdemArea));
        assertEquals("PA: PA Praça da Sé", text(pda, R.id.TxtPA));
        assertEquals("Status: Livre", text(pda, R.id.TxtStatus));
        assertEquals("Pendências na área: 2", text(pda, R.id.TxtQtdPend));
        assertEquals("Minhas O.S. no mês: 2", text(pda, R.id.TxtQtdOS));
        assertTrue(text(pda, R.id.TxtChat).endsWith("Compareça à sede amanhã."));
        // the central's new message came with the chat sound, at the volume set for it
        Field som = PDAActivity.class.getDeclaredField("soundChat");
        som.setAccessible(true);
        ShadowMediaPlayer chat = shadowOf((MediaPlayer) som.get(pda));
        // Host gives every sound a 200 ms length, so the player may already have played to the
        // end; both states count.
        assertTrue(chat.getState() == ShadowMediaPlayer.State.STARTED || chat.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        assertEquals(0.3f, chat.getLeftVolume(), 0.001f);
        // The server records area 1 for vehicle 101 from the position it was sent.
        assertEquals(1, valor("SELECT cod_area FROM vtr WHERE cod_vtr = 101"));
        // The PDA starts PDAServico and leaves an InterfaceService instance registered.
        assertEquals(PDAServico.class.getName(), shadowOf(pda).getNextStartedService().getComponent().getClassName());
        assertNotNull(InterfaceService.getInstance());
    }

    @Test
    public void mapOpenedFromThePdaDrawsWhatItHandsAndClosesOnADispatch() throws Exception {
        PDAActivity pda = pda(PDAActivity.class, "103");
        Host.menu(pda, R.id.menuMapa);
        Intent aberta = shadowOf(pda).getNextStartedActivity();
        assertEquals(MapaPDAActivity.class.getName(), aberta.getComponent().getClassName());
        // The map is built from the intent the menu started, because Robolectric does not start
        // it.
        MapaPDAActivity mapa = Robolectric.buildActivity(MapaPDAActivity.class, aberta).setup().get();
        mapa.findViewById(R.id.BtnMenuMapa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.BtnMarkeMapa).performClick();
        Field campo = MapaPDAActivity.class.getDeclaredField("mMap");
        campo.setAccessible(true);
        GoogleMap map = (GoogleMap) campo.get(mapa);
        // a vehicle in the queue with no position yet hides none of the others
        server.query("SELECT 1 FROM FINAL TABLE (UPDATE vtr SET num_latitude = NULL, num_longitude = NULL WHERE cod_vtr = 104)");

        // CarregarPDA refreshes by hand, instead of waiting for a timer, and hands the new data to
        // the open map.
        pda.CarregarPDA();
        // The expected snippet uses the current year.
        String ordem = "O.S.: 2001/" + java.time.Year.now();
        Host.await(() -> snippets(map).contains(ordem));
        List<String> snippets = snippets(map);
        assertTrue(snippets.contains("VTR 102 - Livre"));
        // The vehicle's own marker, 103, is not among the others.
        assertTrue(!snippets.contains("VTR 103 - Livre"));

        // each refresh redraws the orders in place of the last ones
        server.query("SELECT 1 FROM FINAL TABLE (UPDATE vtr SET ind_status = 'D' WHERE cod_vtr = 102)");
        pda.CarregarPDA();
        Host.await(() -> snippets(map).contains("VTR 102 - Ocupado"));
        // A count of 1 shows that the refresh removed the earlier marker of the order before
        // drawing it again.
        assertEquals(1, java.util.Collections.frequency(snippets(map), ordem));

        // Dispatching 2001 to 103 closes the map, and the PDA shows the dispatch dialog.
        server.query("SELECT 1 FROM FINAL TABLE (UPDATE os SET cod_status = 2, cod_vtr = 103, ind_despacho = 'A' WHERE cod_os = 2001)");
        pda.CarregarPDA();
        Host.await(mapa::isFinishing);
        assertTrue(Host.dialog().isShowing());
    }

    private static List<String> snippets(GoogleMap map) {
        List<String> snippets = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            snippets.add(marker.getSnippet());
        }
        return snippets;
    }

    @Test
    public void menuCallsAreRecordedByTheServer() throws Exception {
        PDAActivity pda = pda(PDAActivity.class, "103");

        Host.menu(pda, R.id.menuStatus);
        // Row 2 of the status list sets the vehicle to D, which the PDA shows as Ocupado.
        Host.click(Host.list(Host.dialog()), 2);
        Host.await(() -> "D".equals(valor("SELECT ind_status FROM vtr WHERE cod_vtr = 103")));
        Host.await(() -> text(pda, R.id.TxtStatus).equals("Status: Ocupado"));

        // Pairs of menu id name and the event text the server is expected to record; BLOQUEIO
        // comes last, because blocking finishes the PDA.
        String[][] menu = {{"menuSairArea", "SAIDA_AREA"}, {"menuTermo", "TERMO"}, {"menuBloqueio", "BLOQUEIO"}};
        for (String[] item : menu) {
            // Menu ids are looked up by name through getIdentifier.
            Host.menu(pda, pda.getResources().getIdentifier(item[0], "id", pda.getPackageName()));
            AlertDialog confirma = Host.dialog();
            confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.await(() -> !server.query("SELECT 1 FROM vtr_evento WHERE cod_vtr = 103 AND txt_evento = ?", item[1]).isEmpty());
            if (item[1].equals("TERMO")) {
                // TERMO opens a second dialog, so the test waits for it to replace the
                // confirmation.
                Host.await(() -> ShadowDialog.getLatestDialog() != confirma);
                assertEquals("Termo de responsabilidade registrado.", shadowOf(Host.dialog()).getMessage().toString());
            }
        }
        // blocking ends the PDA
        assertEquals(true, valor("SELECT ind_bloqueio FROM vtr WHERE cod_vtr = 103"));
        Host.await(pda::isFinishing);
        // After blocking, the tela preference is L.
        assertEquals("L", Host.prefs().getString("tela", null));

        // A second PDA, for 102, is opened for the config menu, because 103's PDA has finished.
        PDAActivity outra = pda(PDAActivity.class, "102");
        Host.menu(outra, R.id.menuConfig);
        assertEquals(ConfigActivity.class.getName(), shadowOf(outra).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceWithNoPdaUpOpensThePdaOnADispatchAndPlaysThePendingSound() throws Exception {
        ServiceController<PDAServico> servico = servico();
        Application app = RuntimeEnvironment.getApplication();
        // Up to 20 ticks, stopping at the first activity the service starts.
        Intent aberta = tick(app, 20);
        assertNotNull(aberta);
        assertEquals(PDAActivity.class.getName(), aberta.getComponent().getClassName());
        // An activity started from a service needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((aberta.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Field som = PDAServico.class.getDeclaredField("soundLogin");
        som.setAccessible(true);
        // soundLogin is static, so it is read with a null owner.
        ShadowMediaPlayer.State estado = shadowOf((MediaPlayer) som.get(null)).getState();
        assertTrue(estado == ShadowMediaPlayer.State.STARTED || estado == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);

        // a stopped service polls no more
        servico.destroy();
        // Drains the activities the earlier ticks started, so the next call sees only new ones.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the ticks before opened
        }
        // Three ticks after destroy start nothing.
        assertNull(tick(app, 3));
    }

    /** Starts the service for VTR 102 with no PDA up, as a new process would, with nothing read before. */
    private static ServiceController<PDAServico> servico() throws Exception {
        // These static fields outlive a test, so they are cleared to start the service with
        // nothing read before.
        for (String lido : new String[]{"mOSDespacho", "pendAreaVO"}) {
            Field campo = PDAServico.class.getDeclaredField(lido);
            campo.setAccessible(true);
            campo.set(null, null);
        }
        InterfaceService.cleanInstance();
        Host.prefs().edit().putString("CdVTR", "102").putString("tela", "A").commit();
        return Robolectric.buildService(PDAServico.class).create();
    }

    /** Runs the service's 20 s ticks, giving its tasks the time to answer; the first activity opened, or null. */
    private static Intent tick(Application app, int ticks) throws Exception {
        Intent aberta = null;
        // The loop ends at the first started activity or after the given number of ticks.
        for (int tick = 0; tick < ticks && aberta == null; tick++) {
            // Moving the clock 20 s forward lets one poll run; the sleep gives its background task
            // time to answer, and idle() runs its callback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            Thread.sleep(500);
            Host.idle();
            aberta = shadowOf(app).getNextStartedActivity();
        }
        return aberta;
    }

    @Test
    public void serviceKeepsPollingAfterATickFails() throws Exception {
        ServiceController<PDAServico> servico = servico();
        Application app = RuntimeEnvironment.getApplication();
        // a device that gives no player for the pending sound: the ticks that find pending areas fail
        Field som = PDAServico.class.getDeclaredField("soundLogin");
        som.setAccessible(true);
        som.set(null, null);
        Field pendentes = PDAServico.class.getDeclaredField("pendAreaVO");
        pendentes.setAccessible(true);
        // Ticks until pendAreaVO is set, at most 20, so at least one tick has run into the missing
        // player.
        for (int tick = 0; tick < 20 && pendentes.get(null) == null; tick++) {
            tick(app, 1);
        }
        // Two more ticks after the failures, before the pending orders are cleared.
        tick(app, 2);
        // once the pending orders are gone, the dispatch opens the PDA
        server.query("SELECT 1 FROM FINAL TABLE (UPDATE os SET cod_status = 9 WHERE cod_status = 1)");
        Intent aberta = tick(app, 10);
        assertNotNull(aberta);
        assertEquals(PDAActivity.class.getName(), aberta.getComponent().getClassName());
        servico.destroy();
    }

    @Test
    public void basicPdaOpensTheMapAndTheChatReadThereIsConfirmed() throws Exception {
        PDAMapActivity pda = pda(PDAMapActivity.class, "101");
        // PDAMapActivity opens the map screen itself when it starts.
        Intent aberta = shadowOf(pda).getNextStartedActivity();
        assertEquals(MapaPDAActivity.class.getName(), aberta.getComponent().getClassName());
        MapaPDAActivity mapa = Robolectric.buildActivity(MapaPDAActivity.class, aberta).setup().get();
        TextView chat = mapa.findViewById(R.id.TxtChatMap);
        pda.CarregarPDA();
        // After the refresh, the central's unread message shows on the map.
        Host.await(() -> chat.getText().toString().equals("Compareça à sede amanhã.") && chat.isShown());

        // Clicking the message marks it read on the server, clears the PDA's chat text and hides
        // the map's chat layout.
        chat.performClick();
        Host.await(() -> server.query("SELECT 1 FROM chat WHERE cod_vtr = 101 AND ind_sentido = 'C' AND dt_leitura IS NULL").isEmpty());
        assertEquals("", text(pda, R.id.TxtChat));
        assertTrue(!mapa.findViewById(R.id.ChatLayoutMap).isShown());
    }
}
