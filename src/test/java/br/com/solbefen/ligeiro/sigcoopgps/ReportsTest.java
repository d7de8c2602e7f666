/*
 * Opens the report menus of the PDA screen for vehicle 101 and checks the lists and totals shown
 * in the alert dialogs filled from the server. setUp sets the position before it builds the PDA
 * screen. tearDown brings the server back up and runs the screen through pause, stop and destroy.
 * report spots a new dialog by comparing identity against the one showing before the call. rows
 * makes every list row render, so a row that fails to draw is caught as well as a wrong count.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.com.solbefen.ligeiro.sigcoop.vo.AreaVTRItemVO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVTRVO;
import ligeiro.LigeiroServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The PDA's reports, for VTR 101, which is in no area. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private LigeiroServer server;
    /**
     * Kept so tearDown can run the screen's lifecycle to its end; setUp builds a new one for each
     * test.
     */
    private ActivityController<PDAActivity> controller;
    private PDAActivity pda;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.server();
        Host.grantPermissions();
        // outside every area
        Host.location(-23.700, -46.700);
        // Host.location is called before the screen is built, so the screen has that position from
        // its start.
        controller = Host.pda(PDAActivity.class, "101");
        pda = controller.get();
    }

    @After
    public void tearDown() {
        server.setDown(false);
        controller.pause().stop().destroy();
    }

    /**
     * Opens a report through a menu item and returns the dialog that appears next. A menu of 0
     * skips the menu and only waits, for reports opened by a click inside an earlier dialog. The
     * dialog showing before the call is captured first, so a dialog already on screen is never
     * returned as the new one.
     */
    private AlertDialog report(int menu) throws Exception {
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        if (menu != 0) {
            Host.menu(pda, menu);
        }
        Host.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The rows of the report, each drawn as the list draws it. */
    private static ListAdapter rows(AlertDialog dialog) {
        ListView list = Host.list(dialog);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Calling getView with a null convertView builds a fresh row view for each position,
            // and a null row fails the test here.
            assertNotNull(list.getAdapter().getView(i, null, list));
        }
        return list.getAdapter();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void vehiclesPerAreaThenThatAreasQueue() throws Exception {
        // Item 0 is an area with no vehicles and item 1 is Centro with 2. Clicking Centro opens
        // its queue, which lists 102 before 103.
        ListView areas = Host.list(report(R.id.menuAreaVTR));
        AreaVTRVO centro = (AreaVTRVO) areas.getAdapter().getItem(1);
        assertEquals("Centro", centro.getNmArea());
        assertEquals("2", centro.getQtdVTR());
        assertEquals("0", ((AreaVTRVO) areas.getAdapter().getItem(0)).getQtdVTR());
        Host.click(areas, 1);
        // Passes 0 because the queue dialog is opened by the click on the area, not by a menu
        // item.
        ListAdapter fila = rows(report(0));
        assertEquals(2, fila.getCount());
        assertEquals("102", ((AreaVTRItemVO) fila.getItem(0)).getCdVTR());
        assertEquals("103", ((AreaVTRItemVO) fila.getItem(1)).getCdVTR());
    }

    @Test
    public void myOrdersThisMonthAndTheLastWithTheirTotals() throws Exception {
        AlertDialog mes = report(R.id.menuOSMes);
        assertEquals(2, rows(mes).getCount());
        // The message has two lines: the order and refusal counts, then the balance and total.
        // This month and last month give different figures, so each menu must query its own
        // period.
        assertEquals("O.S.: 2   Recusas: 1\nSaldo: 1   Total: 3", message(mes));
        AlertDialog anterior = report(R.id.menuOSMesAnt);
        assertEquals(1, rows(anterior).getCount());
        assertEquals("O.S.: 1   Recusas: 0\nSaldo: 1   Total: 1", message(anterior));
    }

    @Test
    public void vouchersNotYetPaidAndThosePaid() throws Exception {
        // The update is wrapped in SELECT ... FROM FINAL TABLE so the change can run through
        // query, which expects a result set. After order 5001 gets a voucher number, the voucher
        // report shows 2 rows and the financial report 1.
        server.query("SELECT 1 FROM FINAL TABLE (UPDATE os SET num_voucher = 'V-501' WHERE cod_os = 5001)");
        assertEquals(2, rows(report(R.id.menuVoucher)).getCount());
        assertEquals(1, rows(report(R.id.menuFinanceiro)).getCount());
    }

    @Test
    public void generalOrderLists() throws Exception {
        // open orders (2001, 2002, 2003, 4001); with the programmed ones (3001, 3002); only pending and programmed
        assertEquals(4, rows(report(R.id.menuOSGeral)).getCount());
        assertEquals(6, rows(report(R.id.menuOSHora)).getCount());
        assertEquals(5, rows(report(R.id.menuOSHoraPend)).getCount());
    }

    @Test
    public void aReportWithoutTheServerShowsTheError() throws Exception {
        // With the server down, the error comes in the same kind of dialog as a report, but with a
        // message only, so Host.list finds no list in it.
        server.setDown(true);
        AlertDialog erro = report(R.id.menuOSMes);
        assertEquals("Erro de comunicação. Por favor, tente de novo.", message(erro));
        assertNull(Host.list(erro));
    }
}
