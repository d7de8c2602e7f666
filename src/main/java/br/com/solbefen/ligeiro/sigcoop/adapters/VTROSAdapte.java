/*
 * Binds vehicle service-order records into list rows, keeping the given list by reference without
 * filtering. Each row shows the order label with an optional dispatch suffix, the user name
 * colored by type, and the ride date and hour. It also shows a complement built from the billing
 * name, authorization, voucher, a positive value in reais and a company name, all held in the
 * tag-stored holder of a recycled view.
 */
package br.com.solbefen.ligeiro.sigcoop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.vo.VTROSVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

public class VTROSAdapte extends BaseAdapter
{
    public ArrayList<VTROSVO> itens;
    private Context mContext;
    private LayoutInflater mInflater;


    public VTROSAdapte(Context context, ArrayList<VTROSVO> results)
    {
        // The caller's list is used directly, so later changes to it change what the adapter
        // shows.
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
     * The position serves as the id, which holds only while the list order is unchanged.
     */
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemSuporte itemHolder;
        String texto;
        try {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_vtr_os_list, null);
                itemHolder = new ItemSuporte();
                    itemHolder.CdOS = convertView.findViewById(R.id.CdOSVTROS);
                    itemHolder.DtCorrida = convertView.findViewById(R.id.DtCorridaVTROS);
                    itemHolder.TxtEndereco = convertView.findViewById(R.id.EnderecoVTROS);
                    itemHolder.NomArea = convertView.findViewById(R.id.txtAreaVTROS);
                    itemHolder.TxtComplemento = convertView.findViewById(R.id.ComplementoVTROS);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemSuporte) convertView.getTag();
            }

            VTROSVO item = itens.get(position);
            texto = item.getCdOS() + "/" + item.getNumAno();
                // A non-null dispatch indicator is appended after a hyphen, so 15/24 with
                // indicator 2 becomes 15/24-2.
                if (item.getIndDespacho() != null) {
                    texto = texto + "-" + item.getIndDespacho();
                }
                itemHolder.CdOS.setText(texto);

            texto = "";
                // The view found as EnderecoVTROS receives the user name, or empty text when there
                // is none.
                if (item.getNomUsuario() != null && !item.getNomUsuario().equals("")){
                    texto = item.getNomUsuario();
                }
                itemHolder.NomArea.setText(item.getNomArea());
                // getIndTipo must be non-null. The exact string 1 gives green and anything else
                // gives dark orange, and because one of the two is always set, a recycled row
                // keeps no earlier color.
                if (item.getIndTipo().equals("1"))
                    itemHolder.TxtEndereco.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
                else
                    itemHolder.TxtEndereco.setTextColor(ContextCompat.getColor(mContext, R.color.darkOrange));

// atribui os dados à View resultante
                itemHolder.TxtEndereco.setText(texto);
                // The date and hour are joined by a single space with no emptiness check on either
                // part.
                itemHolder.DtCorrida.setText(item.getDtCorrida() + " " + item.getHrCorrida());
                itemHolder.NomArea.setText(item.getNomArea());

                // The complement grows in this order: NomCobranca, then " No.:" and the
                // authorization, the voucher number, the value, and finally the company on a new
                // line.
                texto = item.getNomCobranca();
                if(item.getTxtAutorizacao() != null && !item.getTxtAutorizacao().equals("")){
                    texto = texto + " No.:" + item.getTxtAutorizacao();
                }

                if(item.getNumVoucher() != null && !item.getNumVoucher().equals("")){
                    texto = texto + " " + item.getNumVoucher();
                }

                if(item.getVlOS() != null && !item.getVlOS().equals("")){
                    // The value is parsed as a float and added only when above zero, with two
                    // decimals in the default locale, so 12.5 gives " - R$12.50" and 0 adds
                    // nothing. Text that is not a number makes parseFloat throw
                    // NumberFormatException.
                    float value = Float.parseFloat(item.getVlOS());
                    if(value > 0)
                        texto = texto + String.format(" - R$%.02f", value);
                }
                if ( item.getNomEmpresa() != null && !item.getNomEmpresa().equals(""))
                    texto = texto + "\n" + item.getNomEmpresa();
                itemHolder.TxtComplemento.setText(texto);
        }catch (Exception ex){
            return null;
        }

        return(convertView);
    }

    /**
     * Caches the five row views, so findViewById runs only when a row is first inflated.
     */
    static class ItemSuporte
    {
        TextView CdOS;
        TextView DtCorrida;
        TextView NomArea;
        TextView TxtComplemento;
        TextView TxtEndereco;
    }
}
