/*
 * Tests CalculoCorridaActivity on its own. Each test writes a GPS track for order 4001 straight
 * into the local PDAGPSDAOLite table, opens the screen with the extras a finishing PDA passes, and
 * reads the km it proposes after the roads server has snapped the track. No LigeiroServer reset is
 * made here; Host.prepare starts the roads server that the screen calls.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import br.com.solbefen.ligeiro.sigcoop.dao.PDAGPSDAOLite;
import br.com.solbefen.ligeiro.sigcoop.vo.PDAGPSVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The fare calculation: the ride's GPS track snapped to roads by the roads stand-in, km proposed. */
@RunWith(RobolectricTestRunner.class)
public class FareTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.grantPermissions();
    }

    /** Stores a track going north from the origin by the given steps of latitude. */
    private static void track(int points, double step) throws Exception {
        // The application context reaches the same local database that the activity reads; each
        // point is its own insert, with status 5 and order 4001.
        PDAGPSDAOLite dao = new PDAGPSDAOLite(RuntimeEnvironment.getApplication());
        for (int i = 0; i < points; i++) {
            PDAGPSVO vo = new PDAGPSVO();
            vo.setCdVTR(102);
            vo.setCdOS("4001");
            vo.setNumAno("2026");
            // Latitude grows with i, so the track heads north: with a step of 0.01, point 4 is at
            // -23.51.
            vo.setNumLatitude(-23.55 + i * step);
            vo.setNumLongitude(-46.63);
            vo.setIndStatus("5");
            dao.insert(vo);
        }
    }

    private static CalculoCorridaActivity open() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CalculoCorridaActivity.class)
                .putExtra("NumBand", 1).putExtra("VlMinimo", 5.0).putExtra("NumTempoCorrida", 10L)
                .putExtra("CdOS", "4001");
        // Order 4001 in the extras makes the activity read the track stored by track().
        CalculoCorridaActivity calculo = Robolectric.buildActivity(CalculoCorridaActivity.class, it).setup().get();
        EditText km = calculo.findViewById(R.id.NumKm);
        // The km field is empty until the background request answers, so the test waits for any
        // text.
        Host.await(() -> km.getText().length() > 0);
        return calculo;
    }

    @Test
    public void snappedTrackProposesKmAndConfirmReturnsIt() throws Exception {
        // Open databases are counted before the inserts, so a connection left open by the DAO or
        // by the activity shows up as a difference.
        int abertos = Host.openDatabases();
        // 4 steps of 0.01 degree of latitude, about 4.45 km: rounded up to 5
        track(5, 0.01);
        CalculoCorridaActivity calculo = open();
        // the track was stored and read with no database left open
        assertEquals(abertos, Host.openDatabases());
        assertEquals("5", ((EditText) calculo.findViewById(R.id.NumKm)).getText().toString());
        // mMap has no getter and is read by reflection; the polyline has one point per stored
        // point, 5 here.
        Field map = CalculoCorridaActivity.class.getDeclaredField("mMap");
        map.setAccessible(true);
        GoogleMap drawn = (GoogleMap) map.get(calculo);
        assertEquals(5, drawn.getPolylines().get(0).getPoints().size());
        assertEquals(2, drawn.getMarkers().size());

        ((EditText) calculo.findViewById(R.id.QtdMinParado)).setText("3");
        ((EditText) calculo.findViewById(R.id.ValorExtra)).setText("2.5");
        // With km, minutes and extra filled in, confirming finishes the screen with RESULT_OK and
        // the three values as extras.
        calculo.findViewById(R.id.BtnConfirmarValor).performClick();
        ShadowActivity shadow = shadowOf(calculo);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(5, result.getIntExtra("NumKMOS", 0));
        assertEquals(3, result.getIntExtra("NumMinutoParado", 0));
        assertEquals(2.5, result.getDoubleExtra("VlExtra", 0), 0.001);
    }

    @Test
    public void longTrackSentInPagesIsMeasuredOnce() throws Exception {
        // 149 steps of 0.001 degree, about 16.57 km, sent as 100 points and then 55 from the 96th
        track(150, 0.001);
        CalculoCorridaActivity calculo = open();
        // Points 96 to 100 are in both pages; if their 4 steps of about 0.111 km were added twice,
        // 16.57 would become about 17.01 and round up to 18.
        assertEquals("17", ((EditText) calculo.findViewById(R.id.NumKm)).getText().toString());
    }

    @Test
    public void shortRideIsOneKmAndKmIsRequired() throws Exception {
        // about 220 m
        track(3, 0.001);
        CalculoCorridaActivity calculo = open();
        EditText km = calculo.findViewById(R.id.NumKm);
        assertEquals("1", km.getText().toString());

        // A km of 0 is refused: the screen stays open and the field carries an error; an empty km
        // is refused as well.
        km.setText("0");
        calculo.findViewById(R.id.BtnConfirmarValor).performClick();
        assertFalse(calculo.isFinishing());
        assertNotNull(km.getError());
        km.setText("");
        calculo.findViewById(R.id.BtnConfirmarValor).performClick();
        assertFalse(calculo.isFinishing());
    }
}
