/*
 * Shows voucher records, one row per VTROSVO in the given list, with the control number, ride date
 * and hour, user, financial date, value, company and origin. The list is kept by reference and no
 * filtering is done. The holder in the view tag carries seven text views that are all written on
 * each bind, and no colors are changed.
 */
package br.com.solbefen.ligeiro.sigcoop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.vo.VTROSVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

public class VTROSVoucherAdapte extends BaseAdapter
{
    public ArrayList<VTROSVO> itens;
    private Context mContext;
    private LayoutInflater mInflater;

    public VTROSVoucherAdapte(Context context, ArrayList<VTROSVO> results)
    {
        // The caller's list is stored as is, so its later changes are seen on the next refresh.
        itens = results;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public int getCount()
    {
        return itens.size();
    }

    public VTROSVO getItem(int position)
    {
        return itens.get(position);
    }

    /**
     * Ids are row positions, so they describe a place in the list, not a particular voucher.
     */
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent){
        ItemSuporte itemHolder;
        try {
            if (convertView == null) {
                // A fresh row is inflated without a parent and its seven views are looked up once;
                // a recycled row reuses the holder from its tag.
                convertView = mInflater.inflate(R.layout.item_os_list, null);
                itemHolder = new ItemSuporte();
                    itemHolder.CdControle = convertView.findViewById(R.id.CdControle);
                    itemHolder.DtCorrida = convertView.findViewById(R.id.DtCorrida);
                    itemHolder.DtFinanceiro = convertView.findViewById(R.id.DtFinanceiro);
                    itemHolder.NomEmpresa = convertView.findViewById(R.id.NmEmpresa);
                    itemHolder.NomUsuario = convertView.findViewById(R.id.NmUsuario);
                    itemHolder.NomOrigem = convertView.findViewById(R.id.NmOrigem);
                    itemHolder.VlOS = convertView.findViewById(R.id.txtValor);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemSuporte) convertView.getTag();
            }

            VTROSVO item = itens.get(position);
                // The voucher number is written with no emptiness check, so it is the one field
                // here that is not cleared when missing.
                itemHolder.CdControle.setText(item.getNumVoucher());
                // Ride date and time are joined by a space, and only when the date is non-empty.
                // Each field below is cleared when empty, so a recycled row shows nothing stale.
                if ( item.getDtCorrida() != null && !item.getDtCorrida().equals("")){
                    // Only the date is tested; the hour is appended as returned, after a single
                    // space.
                    itemHolder.DtCorrida.setText(item.getDtCorrida() + " " + item.getHrCorrida());
                } else {
                    itemHolder.DtCorrida.setText("");
                }
                if ( item.getNomUsuario() != null && !item.getNomUsuario().equals("")){
                    itemHolder.NomUsuario.setText(item.getNomUsuario());
                } else {
                    itemHolder.NomUsuario.setText("");
                }

                if ( item.getDtFinanceiro() != null && !item.getDtFinanceiro().equals("")){
                    itemHolder.DtFinanceiro.setText(item.getDtFinanceiro());
                } else {
                    itemHolder.DtFinanceiro.setText("");
                }

                if ( item.getVlOS() != null && !item.getVlOS().equals("")){
                    // Unlike the positive-only value in VTROSAdapte, any parsed value is shown,
                    // including zero or negative ones, always with two decimals in the default
                    // locale, so 7 gives R$7.00. Non-numeric text makes parseFloat throw
                    // NumberFormatException.
                    float value = Float.parseFloat(item.getVlOS());
                    itemHolder.VlOS.setText(String.format("R$%.02f", value));
                } else {
                    itemHolder.VlOS.setText("");
                }
                if ( item.getNomEmpresa() != null && !item.getNomEmpresa().equals("")){
                    itemHolder.NomEmpresa.setText(item.getNomEmpresa());
                } else {
                    itemHolder.NomEmpresa.setText("");
                }
                if ( item.getNomOrigem() != null && !item.getNomOrigem().equals(""))
                    itemHolder.NomOrigem.setText(item.getNomOrigem());
                else
                    itemHolder.NomOrigem.setText("");
        }catch (Exception ex){
            return null;
        }

        return(convertView);
    }

    /**
     * Holds the seven text views of a voucher row so each bind only sets text.
     */
    static class ItemSuporte
    {
        TextView CdControle;
        TextView DtCorrida;
        TextView DtFinanceiro;
        TextView NomEmpresa;
        TextView NomOrigem;
        TextView NomUsuario;
        TextView VlOS;
    }
}
