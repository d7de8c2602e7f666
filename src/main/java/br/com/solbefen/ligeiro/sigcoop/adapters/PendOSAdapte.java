/*
 * Feeds a list view with the pending service orders of one area. The constructor keeps only the
 * orders whose area code matches the given id, and getView turns each kept order into a row. Rows
 * are recycled through a holder stored in the view tag, so view lookups run once per inflated row.
 * Each bind then rewrites all five text views and the colors of two of them.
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

import br.com.solbefen.ligeiro.sigcoop.vo.OSVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

public class PendOSAdapte extends BaseAdapter
{
    /**
     * Holds only the filtered orders, in the order they had in results, and getCount, getItem and
     * getView all index this list.
     */
    public ArrayList<OSVO> itens;
    private Context mContext;
    private LayoutInflater mInflater;

    public PendOSAdapte(Context context, Integer idArea, ArrayList<OSVO> results)
    {
        ArrayList<OSVO> aux = new ArrayList<>();
        for (OSVO item : results) {
            // Areas are matched by their string forms, so an area code of 7 matches idArea 7.
            // results, idArea and each item's area code must be non-null, because the list is
            // iterated and toString is called on both values.
            if(item.getCdArea().toString().equals(idArea.toString())){
                aux.add(item);
            }
        }
        itens = aux;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public int getCount()
    {
        return itens.size();
    }

    public OSVO getItem(int position)
    {
        return itens.get(position);
    }

    /**
     * The row position doubles as the id, so an id stays tied to an order only while the list is
     * unchanged.
     */
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        String texto;
        ItemSuporte itemHolder;
        try {
            // A fresh row is inflated with no parent, which the lint suppression allows; otherwise
            // the holder saved in the recycled view's tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pend_os_list, null);
                itemHolder = new ItemSuporte();
                    itemHolder.CdOS = convertView.findViewById(R.id.CdOSPend);
                    itemHolder.HrDespacho = convertView.findViewById(R.id.HrDespachoPend);
                    itemHolder.TxtEndereco = convertView.findViewById(R.id.EnderecoPend);
                    itemHolder.NomArea = convertView.findViewById(R.id.txtAreaPend);
                    itemHolder.TxtComplemento = convertView.findViewById(R.id.ComplementoPend);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemSuporte) convertView.getTag();
            }

            OSVO item = itens.get(position);
            // The order label joins the code and the year with a slash, so code 15 and year 24
            // give 15/24.
            texto = item.getCdOS() + "/" + item.getNumAno();
                itemHolder.CdOS.setText(texto);
                itemHolder.TxtEndereco.setText("Origem: " + item.getTxtEndereco());
                itemHolder.HrDespacho.setText(item.getHrDespachoOS());
                itemHolder.NomArea.setText(item.getNomArea());

            texto = "";
                // NmCobranca is appended with no check, so a null value becomes the text null.
                // Profile and luggage are added only when non-empty, each after " - ", so A with
                // profile B and no luggage gives A - B.
                texto = texto + item.getNmCobranca();
                if(item.getTxtPerfil() != null && !item.getTxtPerfil().equals(""))
                    texto = texto + " - " + item.getTxtPerfil();
                if(item.getTxtBagagem() != null && !item.getTxtBagagem().equals(""))
                    texto = texto + " - " + item.getTxtBagagem();
                itemHolder.TxtComplemento.setText(texto);

                // Priority is checked after the web flag, so a priority item that also has the web
                // flag ends up dark orange. Plain color first, so a recycled row keeps no tint.
                itemHolder.CdOS.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                itemHolder.NomArea.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                // getIndWeb and getIndPrioridade must be non-null, since equals is called on them,
                // and only the exact string 1 switches the color.
                if(item.getIndWeb().equals("1")){
                    itemHolder.CdOS.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
                    itemHolder.NomArea.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
                }

                if(item.getIndPrioridade().equals("1")){
                    itemHolder.CdOS.setTextColor(ContextCompat.getColor(mContext, R.color.darkOrange));
                    itemHolder.NomArea.setTextColor(ContextCompat.getColor(mContext, R.color.darkOrange));
                }
        }catch (Exception ex){
            return null;
        }

        return(convertView);
    }

    /**
     * Caches the row's text views, so a recycled row skips findViewById.
     */
    static class ItemSuporte
    {
        TextView CdOS;
        TextView HrDespacho;
        TextView NomArea;
        TextView TxtComplemento;
        TextView TxtEndereco;
    }
}
