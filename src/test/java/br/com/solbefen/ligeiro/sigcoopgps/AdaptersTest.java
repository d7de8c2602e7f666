/*
 * Robolectric tests that build four of the PDA's list adapters over two items each, render item 0
 * into a new row, then hand that same row back as the recycled view for item 1. Each test then
 * checks that nothing set for item 0 (alignment, text colour or field text) is still on the row.
 * The order matters: calling getView(0, null) first is what gives the second call a row that is
 * already filled in.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import br.com.solbefen.ligeiro.sigcoop.adapters.ChatAdapte;
import br.com.solbefen.ligeiro.sigcoop.adapters.PendAreaAdapte;
import br.com.solbefen.ligeiro.sigcoop.adapters.PendOSAdapte;
import br.com.solbefen.ligeiro.sigcoop.adapters.VTROSVoucherAdapte;
import br.com.solbefen.ligeiro.sigcoop.vo.ChatItemVO;
import br.com.solbefen.ligeiro.sigcoop.vo.OSVO;
import br.com.solbefen.ligeiro.sigcoop.vo.PendAreaVO;
import br.com.solbefen.ligeiro.sigcoop.vo.VTROSVO;

import static org.junit.Assert.assertEquals;

/** The PDA's lists reuse a row for the next item: the reused row shows that item alone. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * The ListView only serves as the parent argument to getView; no adapter is attached to it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ListView parent = new ListView(ctx);

    /**
     * Reads the current text colour of the child with this id, casting it to TextView.
     */
    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void chatBubbleTakesOnlyItsOwnSide() {
        // The two items use different bubble drawables, so the reused row has to change which side
        // its bubble aligns to.
        ChatAdapte adapter = new ChatAdapte(ctx, new ArrayList<>(Arrays.asList(
                new ChatItemVO("101", "A caminho", R.drawable.balaodir),
                new ChatItemVO("central", "Ok", R.drawable.balaoesq))));
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        int[] rules = ((RelativeLayout.LayoutParams) row.findViewById(R.id.idBalao).getLayoutParams()).getRules();
        // getRules holds 0 for a rule that is unset, so the right-alignment left by item 0 must be
        // removed, not just outweighed by a left rule.
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
    }

    @Test
    public void plainPendingRowsLoseTheTintOfTheRowBefore() {
        // The first area and order differ from the second in their flag values, so any tint given
        // to row 0 must be reset to white for row 1.
        PendAreaVO prioridade = new PendAreaVO("1", "Centro", "2", "1");
        prioridade.setQtdWeb("0");
        PendAreaVO comum = new PendAreaVO("2", "Paulista", "1", "0");
        comum.setQtdWeb("0");
        PendAreaAdapte areas = new PendAreaAdapte(ctx, new ArrayList<>(Arrays.asList(prioridade, comum)));
        View row = areas.getView(1, areas.getView(0, null, parent), parent);
        assertEquals(Color.WHITE, color(row, R.id.txtAreaOSPend));
        assertEquals(Color.WHITE, color(row, R.id.QtdOSPend));

        PendOSAdapte ordens = new PendOSAdapte(ctx, 1, new ArrayList<>(Arrays.asList(ordem(2001L, "1"), ordem(2002L, "0"))));
        row = ordens.getView(1, ordens.getView(0, null, parent), parent);
        assertEquals(Color.WHITE, color(row, R.id.CdOSPend));
        assertEquals(Color.WHITE, color(row, R.id.txtAreaPend));
    }

    /**
     * Every field is fixed except the code and the web flag, so the two order rows differ only in
     * that flag.
     */
    private static OSVO ordem(Long cdOS, String web) {
        OSVO vo = new OSVO();
        vo.setCdOS(cdOS);
        vo.setNumAno(2026);
        vo.setCdArea(1);
        vo.setIndWeb(web);
        vo.setIndPrioridade("0");
        return vo;
    }

    @Test
    public void voucherRowClearsTheFieldsTheNextItemLacks() {
        // cheio fills every shown field, while vazio sets only its voucher number.
        VTROSVO cheio = new VTROSVO();
        cheio.setNumVoucher("C-300");
        cheio.setDtCorrida("01/11/2026");
        cheio.setHrCorrida("10:00");
        cheio.setNomUsuario("Otávio");
        cheio.setDtFinanceiro("15/11/2026");
        cheio.setVlOS("42.0");
        cheio.setNomEmpresa("Empresa Beta");
        cheio.setNomOrigem("Rua do Carmo, 3");
        VTROSVO vazio = new VTROSVO();
        vazio.setNumVoucher("C-500");
        VTROSVoucherAdapte adapter = new VTROSVoucherAdapte(ctx, new ArrayList<>(Arrays.asList(cheio, vazio)));
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("C-500", ((TextView) row.findViewById(R.id.CdControle)).getText().toString());
        // Each field vazio lacks must read as an empty string rather than keep cheio's text.
        for (int id : new int[]{R.id.DtCorrida, R.id.NmUsuario, R.id.DtFinanceiro, R.id.txtValor, R.id.NmEmpresa, R.id.NmOrigem}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }
}
