package br.com.solbefen.ligeiro.sigcoop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.vo.AreaVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AreaAdapte extends BaseAdapter {

	private ArrayList<AreaVO> itens;

	private LayoutInflater mInflater;

	public AreaAdapte(Context context, ArrayList<AreaVO> itens) {
		this.itens = itens;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itens.size();
	}

	public AreaVO getItem(int position) {
		return itens.get(position);
	}

	/**
	 * The id is the row position, so it does not follow an item when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSuporte itemHolder;
		View view;
		AreaVO item;
		try {

			// A recycled row carries its ItemSuporte in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_vtr_list, null);

				itemHolder = new ItemSuporte();

				itemHolder.NmArea = (TextView) convertView.findViewById(R.id.txtArea);
				itemHolder.CdArea = (TextView) convertView.findViewById(R.id.QtdVTR);

				convertView.setTag(itemHolder);

			} else {
				itemHolder = (ItemSuporte) convertView.getTag();
			}

			item = itens.get(position);

			itemHolder.NmArea.setText(item.getNmArea());
			itemHolder.CdArea.setText(item.getCdArea());

			view = convertView;
		} catch (Exception e) {
			view = null;
		}
		return view;
	}

	static class ItemSuporte {
		TextView NmArea;
		TextView CdArea;
	}
}
