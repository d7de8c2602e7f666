/*
 * Feeds a list view with one row per area, showing the area's name and its vehicle count. The
 * constructor keeps the caller's list as is, without copying it, and getView binds the row at a
 * position to the item at the same index. A row is inflated only when no old row is handed back,
 * and its two text views are then cached in a holder stored as the view tag.
 */
package br.com.solbefen.ligeiro.sigcoop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.vo.AreaVTRVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AreaVTRAdapte extends BaseAdapter {

	private ArrayList<AreaVTRVO> itens;

	private LayoutInflater mInflater;

	public AreaVTRAdapte(Context context, ArrayList<AreaVTRVO> itens) {
		this.itens = itens;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itens.size();
	}

	public AreaVTRVO getItem(int position) {
		return itens.get(position);
	}

	public long getItemId(int position) {
		// The id is only the position, so ids shift whenever the list changes order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSuporte itemHolder;
		View view;
		AreaVTRVO item;
		try {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_vtr_list, null);

				itemHolder = new ItemSuporte();

				itemHolder.NmArea = (TextView) convertView.findViewById(R.id.txtArea);
				itemHolder.QtdVTR = (TextView) convertView.findViewById(R.id.QtdVTR);

				convertView.setTag(itemHolder);

			} else {
				itemHolder = (ItemSuporte) convertView.getTag();
			}

			item = itens.get(position);

			itemHolder.NmArea.setText(item.getNmArea());
			itemHolder.QtdVTR.setText(item.getQtdVTR());

			view = convertView;
		} catch (Exception e) {
			view = null;
		}
		return view;
	}

	static class ItemSuporte {
		TextView NmArea;
		TextView QtdVTR;
	}
}
