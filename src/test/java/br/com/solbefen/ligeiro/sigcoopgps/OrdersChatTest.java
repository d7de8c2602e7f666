/*
 * Covers the menu paths of the PDA that open list dialogs: pending and programmed orders by area,
 * the standard chat messages and the chat history. Every test opens PDAActivity through pda(), and
 * tearDown destroys that controller with no null check, so each test has to call it. list() waits
 * for a new dialog holding a ListView, compared with the dialog shown before, because each list is
 * filled by a background task. Server outages come from setDown and are undone in tearDown.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import br.com.solbefen.ligeiro.sigcoop.dao.ChatDAOLite;
import br.com.solbefen.ligeiro.sigcoop.dao.ChatPadraoDAOLite;
import br.com.solbefen.ligeiro.sigcoop.vo.ChatItemVO;
import br.com.solbefen.ligeiro.sigcoop.vo.ChatPadraoVO;
import br.com.solbefen.ligeiro.sigcoop.vo.OSVO;
import ligeiro.LigeiroServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PDA's pending and programmed orders, and its chat. */
@RunWith(RobolectricTestRunner.class)
public class OrdersChatTest {

    private LigeiroServer server;
    private ActivityController<PDAActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.server();
        Host.grantPermissions();
        Host.location(-23.553, -46.628);
    }

    @After
    public void tearDown() {
        server.setDown(false);
        controller.pause().stop().destroy();
    }

    private PDAActivity pda(String cdVTR) throws Exception {
        controller = Host.pda(PDAActivity.class, cdVTR);
        return controller.get();
    }

    /** Opens a list from the menu, or from a row of the list before, once the task has filled it. */
    private static ListView list(PDAActivity pda, int menu, AlertDialog before) throws Exception {
        // A menu of 0 picks no menu item; it is for lists that open from a click on a row of the
        // list before.
        if (menu != 0) {
            Host.menu(pda, menu);
        }
        // Comparing with before keeps the wait from accepting the previous list, which is still
        // the latest dialog until the task opens the next one.
        Host.await(() -> ShadowDialog.getLatestDialog() != before && Host.list(Host.dialog()) != null);
        return Host.list(Host.dialog());
    }

    private static AlertDialog shown() {
        // The latest dialog with no waiting, used as the "before" marker for the next list.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pendingAndProgrammedOrdersTakenFromTheListsBecomeTheVehicles() throws Exception {
        PDAActivity pda = pda("103");
        // null serves as the before marker, since no dialog has opened yet.
        ListView areas = list(pda, R.id.menuPendencia, null);
        assertEquals(2, areas.getAdapter().getCount());
        AlertDialog antes = shown();
        Host.click(areas, 0);
        ListView ordens = list(pda, 0, antes);
        // Centro's two pending orders, the priority one first
        assertEquals(2, ordens.getAdapter().getCount());
        assertEquals(Long.valueOf(2001), ((OSVO) ordens.getAdapter().getItem(0)).getCdOS());
        // Taking the first pending order assigns 2001 to vehicle 103 with status 3, and the PDA
        // then shows it as its order.
        Host.click(ordens, 0);
        Host.await(() -> Integer.valueOf(103).equals(server.query("SELECT cod_vtr FROM os WHERE cod_os = 2001").get(0)[0]));
        assertEquals(3, server.query("SELECT cod_status FROM os WHERE cod_os = 2001").get(0)[0]);
        TextView os = pda.findViewById(R.id.TxtOS);
        Host.await(() -> os.getText().toString().startsWith("O.S. 2001/"));

        // The order list still on screen is passed as before, so it is not mistaken for the new
        // area list.
        areas = list(pda, R.id.menuProgramada, shown());
        // Aeroporto and Centro
        assertEquals(2, areas.getAdapter().getCount());
        antes = shown();
        // Row 1 is Centro; its single programmed order 3001 goes to 103 with status 10 and shows
        // as a reservation rather than as the current order.
        Host.click(areas, 1);
        ordens = list(pda, 0, antes);
        assertEquals(1, ordens.getAdapter().getCount());
        Host.click(ordens, 0);
        Host.await(() -> Integer.valueOf(10).equals(server.query("SELECT cod_status FROM os WHERE cod_os = 3001").get(0)[0]));
        assertEquals(103, server.query("SELECT cod_vtr FROM os WHERE cod_os = 3001").get(0)[0]);
        TextView reserva = pda.findViewById(R.id.TxtReserva);
        Host.await(() -> reserva.getText().toString().startsWith("Reserva: O.S. 3001/"));
    }

    @Test
    public void standardMessagePickedReachesTheServerAndShowsInTheHistory() throws Exception {
        PDAActivity pda = pda("101");
        ListView mensagens = list(pda, R.id.menuChatEnviar, null);
        assertEquals(3, mensagens.getAdapter().getCount());
        assertEquals("A caminho do cliente", ((ChatPadraoVO) mensagens.getAdapter().getItem(1)).getTxtMensagem());
        Host.click(mensagens, 1);
        // A message the vehicle sends is stored with direction V and no order code.
        Host.await(() -> !server.query("SELECT 1 FROM chat WHERE cod_vtr = 101 AND ind_sentido = 'V'"
                + " AND txt_msg = 'A caminho do cliente' AND cod_os IS NULL").isEmpty());
        // The local chat queue is emptied once the message is sent; getAll returns null when no
        // rows are left.
        Host.await(() -> new ChatDAOLite(pda).getAll() == null);

        ListView historico = list(pda, R.id.menuChatVTR, shown());
        // The sent message must be the last row of the history.
        int ultima = historico.getAdapter().getCount() - 1;
        assertEquals("A caminho do cliente", ((ChatItemVO) historico.getAdapter().getItem(ultima)).getTxtMensagem());
    }

    @Test
    public void standardMessagesAreKeptLocallyAsTheServerHasThem() throws Exception {
        ChatPadraoDAOLite local = new ChatPadraoDAOLite(org.robolectric.RuntimeEnvironment.getApplication());
        // The local table is seeded before the PDA opens: code 9 with a text of its own and code 1
        // with another text for the same code.
        ChatPadraoVO antiga = new ChatPadraoVO("Mensagem antiga");
        antiga.setCdMsg(9);
        antiga.setNumOrdem(9);
        local.insert(antiga);
        ChatPadraoVO mudada = new ChatPadraoVO("QRV");
        mudada.setCdMsg(1);
        mudada.setNumOrdem(1);
        local.insert(mudada);
        PDAActivity pda = pda("101");
        // Opening the send list brings the local table in line with the server's: code 9 removed,
        // code 1 given its new text and code 3 added, three rows in all.
        list(pda, R.id.menuChatEnviar, null);
        ArrayList<ChatPadraoVO> kept = local.getAll();
        assertEquals(3, kept.size());
        assertNull(local.getByCdMsg(9));
        assertEquals("QRV - Livre", local.getByCdMsg(1).getTxtMensagem());
        assertEquals("Cliente não encontrado", local.getByCdMsg(3).getTxtMensagem());
    }

    @Test
    public void messagePickedWhileTheServerIsDownIsSentByALaterRefresh() throws Exception {
        PDAActivity pda = pda("101");
        // This first opening, with the server up, fills the local table that is used once the
        // server goes down.
        list(pda, R.id.menuChatEnviar, null);
        shown().dismiss();
        server.setDown(true);
        // the messages kept locally are offered without the server
        ListView mensagens = list(pda, R.id.menuChatEnviar, shown());
        Host.click(mensagens, 2);
        // The sleep lets the failing send finish, leaving the message as one row in the local
        // queue.
        Thread.sleep(1000);
        Host.idle();
        assertEquals(1, new ChatDAOLite(pda).getAll().size());

        server.setDown(false);
        // Moving the main looper's clock 15 s forward lets the app's refresh run and send the
        // queued message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Host.await(() -> new ChatDAOLite(pda).getAll() == null);
        assertTrue(!server.query("SELECT 1 FROM chat WHERE cod_vtr = 101 AND txt_msg = 'Cliente não encontrado'").isEmpty());
    }
}
