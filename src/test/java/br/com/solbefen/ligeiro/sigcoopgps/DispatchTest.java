/*
 * Takes the dispatched order 4001 of vehicle 102 through PDAActivity and checks each change in the
 * server's os table. setUp resets the server data, grants permissions and places the device before
 * any screen opens. tearDown brings the server back up, because some tests take it down, and
 * destroys the PDA if pda() opened one. accept() is the shared path into the accepted state, while
 * fareOfOneKm writes the boarded state straight into the server and skips the earlier steps.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.time.Duration;

import br.com.solbefen.ligeiro.sigcoop.dao.OSDAOLite;
import br.com.solbefen.ligeiro.sigcoop.dao.PDAGPSDAOLite;
import ligeiro.LigeiroServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dispatched O.S. 4001 of VTR 102: accepted or refused, then taken step by step to its fare. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    private LigeiroServer server;
    /**
     * Set only by pda(); it stays null in a test that never opens the PDA, which tearDown checks.
     */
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
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private PDAActivity pda() throws Exception {
        controller = Host.pda(PDAActivity.class, "102");
        return controller.get();
    }

    private Object os(String coluna) throws Exception {
        // get(0) throws if order 4001 is missing; the column name is joined into the SQL text, so
        // only the fixed names used here go in.
        return server.query("SELECT " + coluna + " FROM os WHERE cod_os = 4001").get(0)[0];
    }

    /** Accepts the dispatch and picks 10 minutes for the arrival. */
    private PDAActivity accept() throws Exception {
        PDAActivity pda = pda();
        AlertDialog despacho = Host.dialog();
        assertTrue(shadowOf(despacho).getMessage().toString().startsWith("Endereço: Praça da Sé, 1 - Portão 3"));
        despacho.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a newer dialog replaces the dispatch dialog; otherwise Host.dialog could
        // hand back the dispatch dialog, which is still the latest.
        Host.await(() -> ShadowDialog.getLatestDialog() != despacho);
        // Row 1 of the arrival-time list is the choice the next line expects to find stored as 10
        // minutes.
        Host.click(Host.list(Host.dialog()), 1);
        Host.await(() -> Integer.valueOf(10).equals(os("qtd_min_chegada")));
        assertEquals(3, os("cod_status"));
        return pda;
    }

    private static Button step(PDAActivity pda, String text) throws Exception {
        Button button = pda.findViewById(R.id.BtnOS);
        // BtnOS changes its label only once the previous step's task is done, so waiting for the
        // expected label makes each click land on the intended step.
        Host.await(() -> button.isShown() && button.getText().toString().equals(text));
        return button;
    }

    @Test
    public void acceptedOrderTakenThroughEachStepRecordsThemAndTheFare() throws Exception {
        PDAActivity pda = accept();
        step(pda, "Chegada").performClick();
        Host.await(() -> Integer.valueOf(4).equals(os("cod_status")));
        step(pda, "Embarque").performClick();
        Host.await(() -> Integer.valueOf(5).equals(os("cod_status")));
        // the ride's points: about 2.2 km north
        Host.location(-23.553, -46.628);
        // Host.location dates each position 10 s after the one before, so all three pass the app's
        // minimum time between updates and are stored for 4001.
        Host.location(-23.563, -46.628);
        Host.location(-23.573, -46.628);
        Host.idle();
        assertEquals(3, new PDAGPSDAOLite(pda).getAll("4001").size());
        // 4001 has a return: it comes before the finish
        step(pda, "Retorno").performClick();
        Host.await(() -> os("dt_retorno") != null);
        step(pda, "Chegada do retorno").performClick();
        Host.await(() -> os("dt_vtr_retorno") != null);
        step(pda, "Finalizar").performClick();

        // Finalizar starts CalculoCorridaActivity for a result, with the order code and a minimum
        // fare of 8.0 as extras.
        ShadowActivity.IntentForResult calculo = shadowOf(pda).getNextStartedActivityForResult();
        assertEquals(CalculoCorridaActivity.class.getName(), calculo.intent.getComponent().getClassName());
        assertEquals("4001", calculo.intent.getStringExtra("CdOS"));
        assertEquals(8.0, calculo.intent.getDoubleExtra("VlMinimo", 0), 0.001);
        // Robolectric does not start the requested activity, so the test builds it from the same
        // intent and hands its result back through receiveResult.
        CalculoCorridaActivity corrida = Robolectric.buildActivity(CalculoCorridaActivity.class, calculo.intent).setup().get();
        EditText km = corrida.findViewById(R.id.NumKm);
        // The km field is filled in the background from the stored track; 3 is expected for this
        // track.
        Host.await(() -> km.getText().toString().equals("3"));
        ((EditText) corrida.findViewById(R.id.QtdMinParado)).setText("2");
        ((EditText) corrida.findViewById(R.id.ValorExtra)).setText("1.5");
        corrida.findViewById(R.id.BtnConfirmarValor).performClick();
        shadowOf(pda).receiveResult(calculo.intent, shadowOf(corrida).getResultCode(), shadowOf(corrida).getResultIntent());

        // boarding 4.60 + 3 km x 2.75 + 2 min x 0.50 + 1.50
        Host.await(() -> Integer.valueOf(6).equals(os("cod_status")));
        // 4.60 + 8.25 = 12.85, plus 1.00 for the stopped minutes = 13.85, plus the 1.50 extra =
        // 15.35.
        assertEquals(15.35, (Double) os("vl_os"), 0.001);
        assertEquals(3, os("num_km"));
        // Finishing the order frees the vehicle, with ind_status L.
        assertEquals("L", server.query("SELECT ind_status FROM vtr WHERE cod_vtr = 102").get(0)[0]);
        // The expected text is formatted with DecimalFormat("0.00") like the amount shown, so the
        // decimal separator follows the same default locale on both sides.
        assertEquals("O.S. 4001/" + os("num_ano") + "\nKm: 3\nValor: R$ " + new DecimalFormat("0.00").format(15.35), shadowOf(Host.dialog()).getMessage().toString());
        // Once the fare is recorded the local track for 4001 is cleared; getAll returns null, not
        // an empty list, when no rows are left.
        assertNull(new PDAGPSDAOLite(pda).getAll("4001"));
        Host.await(() -> !pda.findViewById(R.id.BtnOS).isShown());
    }

    @Test
    public void refusalRecordsItsReason() throws Exception {
        // Only the PDA is opened, not accept(), because refusing uses the negative button of the
        // same dispatch dialog.
        pda();
        AlertDialog despacho = Host.dialog();
        despacho.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != despacho);
        // Row 2 of the reason list is expected to be stored as reason code 3 for this vehicle.
        Host.click(Host.list(Host.dialog()), 2);
        Host.await(() -> !server.query("SELECT 1 FROM os_recusa WHERE cod_os = 4001 AND cod_vtr = 102 AND cod_motivo = 3").isEmpty());
        // A refused order returns to status 1 with no vehicle set.
        assertEquals(1, os("cod_status"));
        assertNull(os("cod_vtr"));
    }

    @Test
    public void stepTakenWhileTheServerIsDownIsSentByALaterRefresh() throws Exception {
        PDAActivity pda = accept();
        // The server goes down before the click, so the arrival can only be kept locally.
        server.setDown(true);
        step(pda, "Chegada").performClick();
        // the step moves on at once and waits in the local queue
        step(pda, "Embarque");
        // The sleep lets the background request fail against the down server before idle() runs
        // its callback.
        Thread.sleep(1000);
        Host.idle();
        // A local arrival time that is not null means the step is queued, while the server still
        // holds status 3.
        assertNotNull(new OSDAOLite(pda).getDtChegada());
        assertEquals(3, os("cod_status"));

        server.setDown(false);
        // Moving the main looper's clock 15 s forward lets the app's periodic refresh run and send
        // the queue; the local arrival time is then deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Host.await(() -> Integer.valueOf(4).equals(os("cod_status")));
        Host.await(() -> new OSDAOLite(pda).getDtChegada() == null);

        // the return and the arrival back wait in the queue with their own times
        step(pda, "Embarque").performClick();
        Host.await(() -> Integer.valueOf(5).equals(os("cod_status")));
        server.setDown(true);
        step(pda, "Retorno").performClick();
        step(pda, "Chegada do retorno").performClick();
        OSDAOLite fila = new OSDAOLite(pda);
        // The return and the arrival back are each read from the local queue as lists, and their
        // first entries must carry a time.
        assertNotNull(fila.getDtRetorno().get(0).getDtVTRRetorno());
        assertNotNull(fila.getDtChegadaVTR().get(0).getDtChegadaVTR());
    }

    /** 4001 boarded, with no return, of the given vehicle type: the fare of 1 km with nothing more. */
    private double fareOfOneKm(int indVeiculo) throws Exception {
        // The UPDATE is wrapped in FINAL TABLE because query() expects rows back; num_retorno = 0
        // removes the return steps, so Finalizar is the next button.
        server.query("SELECT 1 FROM FINAL TABLE (UPDATE os SET cod_status = 5, num_retorno = 0, ind_veiculo = ?,"
                + " dt_embarque = CURRENT_TIMESTAMP WHERE cod_os = 4001)", indVeiculo);
        PDAActivity pda = pda();
        step(pda, "Finalizar").performClick();
        ShadowActivity.IntentForResult calculo = shadowOf(pda).getNextStartedActivityForResult();
        // The fare screen is never opened; its result is forged as 1 km, no stopped minutes and no
        // extra.
        shadowOf(pda).receiveResult(calculo.intent, Activity.RESULT_OK, new Intent()
                .putExtra("NumKMOS", 1).putExtra("NumMinutoParado", 0).putExtra("VlExtra", 0.0));
        Host.await(() -> Integer.valueOf(6).equals(os("cod_status")));
        return (Double) os("vl_os");
    }

    @Test
    public void shortRideCostsTheMinimum() throws Exception {
        // 4.60 + 2.75 = 7.35, below the minimum of 8.00
        assertEquals(8.00, fareOfOneKm(0), 0.001);
    }

    @Test
    public void executiveVehicleGoesAtTheExecutiveRate() throws Exception {
        // 4.60 + 3.50
        assertEquals(8.10, fareOfOneKm(2), 0.001);
    }
}
