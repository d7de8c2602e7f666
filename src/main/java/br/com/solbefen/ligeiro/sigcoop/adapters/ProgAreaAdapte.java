/*
 * Shows one row per ProgAreaVO with its NmArea and QtdOS values. It uses the same tag-held holder
 * recycling as the other adapters, but takes the given list as it is, with no filtering.
 */
package br.com.solbefen.ligeiro.sigcoop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.vo.ProgAreaVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

public class ProgAreaAdapte extends BaseAdapter
{
    public ArrayList<ProgAreaVO> itens;
    private LayoutInflater mInflater;

    public ProgAreaAdapte(Context context, ArrayList<ProgAreaVO> results)
    {
        // The list is kept by reference, so changes the caller makes to it show up after the
        // adapter is told the data changed.
        itens = results;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return itens.size();
    }

    public ProgAreaVO getItem(int position)
    {
        return itens.get(position);
    }

    /**
     * The position serves as the id, so ids follow list order, not the areas themselves.
     */
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemSuporte itemHolder;
        try {
            // A fresh row is inflated without a parent and gets a new holder; a recycled row takes
            // the holder from its tag instead.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pend_list, null);
                itemHolder = new ItemSuporte();
                    itemHolder.NmArea = convertView.findViewById(R.id.txtAreaOSPend);
                    itemHolder.QtdOS = convertView.findViewById(R.id.QtdOSPend);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemSuporte) convertView.getTag();
            }

            ProgAreaVO item = itens.get(position);
                itemHolder.NmArea.setText(item.getNmArea());
                itemHolder.QtdOS.setText(item.getQtdOS());
        }catch (Exception ex){
            return null;
        }

        return(convertView);
    }

    /**
     * Keeps the two text views found at inflation so each bind only sets text.
     */
    static class ItemSuporte
    {
        TextView NmArea;
        TextView QtdOS;
    }
}
