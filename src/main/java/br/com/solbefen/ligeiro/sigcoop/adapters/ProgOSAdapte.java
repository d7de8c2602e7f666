/*
 * Lists the scheduled service orders of one area. The constructor filters results by area code,
 * and getView binds each order into a recycled row. Each row shows the code and year, the area
 * name, the dispatch time and an optional reservation time. It also shows a complement text built
 * from up to four optional parts, whose color marks whether a reservation name is present.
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

public class ProgOSAdapte extends BaseAdapter
{
    public ArrayList<OSVO> itens;
    private Context mContext;
    private LayoutInflater mInflater;

    public ProgOSAdapte(Context context, Integer idArea, ArrayList<OSVO> results)
    {
        ArrayList<OSVO> aux = new ArrayList<>();
        for (OSVO item : results) {
            // Matching uses string forms, so area code 7 matches idArea 7. idArea and every item's
            // area code must be non-null.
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
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_prog_os_list, null);
                itemHolder = new ItemSuporte();
                    itemHolder.CdOS = convertView.findViewById(R.id.CdOSProg);
                    itemHolder.NomArea= convertView.findViewById(R.id.txtAreaProg);
                    itemHolder.Complemento = convertView.findViewById(R.id.TxtComplementoProg);
                    itemHolder.HrDespacho = convertView.findViewById(R.id.HrDespachoProg);
                    itemHolder.HrReserva = convertView.findViewById(R.id.HrReservaProg);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemSuporte) convertView.getTag();
            }

            OSVO item = itens.get(position);
            texto = item.getCdOS() + "/" + item.getNumAno();
                itemHolder.CdOS.setText(texto);
                itemHolder.NomArea.setText(item.getNomArea());
                itemHolder.HrDespacho.setText(item.getHrDespachoOS());

                // The reservation time is hidden first, so a recycled row that showed one before
                // does not keep it; it is shown again only when non-empty.
                itemHolder.HrReserva.setVisibility(View.GONE);
                if (item.getHrReserva() != null && !item.getHrReserva().equals("")) {
                    itemHolder.HrReserva.setVisibility(View.VISIBLE);
                    itemHolder.HrReserva.setText(item.getHrReserva());
                }

            texto = "";
                // The parts join as reservation name and line break, then NmCobranca, then profile
                // and luggage after " - ", skipping any that are empty. With only NmCobranca X and
                // profile Y this gives X - Y; with none set the text is empty, and a leading " - "
                // appears when NmCobranca is empty but the profile is set.
                if (item.getNomPAReserva() != null && !item.getNomPAReserva().equals(""))
                    texto = item.getNomPAReserva() + "\n";
                if (item.getNmCobranca() != null && !item.getNmCobranca().equals(""))
                    texto = texto + item.getNmCobranca();
                if(item.getTxtPerfil() != null && !item.getTxtPerfil().equals(""))
                    texto = texto + " - " + item.getTxtPerfil();
                if(item.getTxtBagagem() != null && !item.getTxtBagagem().equals(""))
                    texto = texto + " - " + item.getTxtBagagem();
                itemHolder.Complemento.setText(texto);

                // The color test checks only for null, so an empty reservation name still turns
                // the text green even though it added nothing to the text.
                if(item.getNomPAReserva() != null)
                    itemHolder.Complemento.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
                else
                    itemHolder.Complemento.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }catch (Exception ex){
            return null;
        }

        return(convertView);
    }

    static class ItemSuporte
    {
        TextView CdOS;
        TextView HrDespacho;
        TextView HrReserva;
        TextView NomArea;
        TextView Complemento;
    }
}
