/*
 * Lists the areas that have pending orders, showing each area's name and count and coloring the
 * row by what is pending. getView reuses rows through a holder in the view tag, then sets colors
 * in a fixed order: white, then green when web orders exist, then dark orange when priority orders
 * exist. Each later step overwrites the earlier one.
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

import br.com.solbefen.ligeiro.sigcoop.vo.PendAreaVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

public class PendAreaAdapte extends BaseAdapter{
	
	public ArrayList<PendAreaVO> itens;
	private LayoutInflater mInflater;
	
	/**
	 * Kept to resolve color resources for each row.
	 */
	private Context mContext;
	
	public PendAreaAdapte(Context context, ArrayList<PendAreaVO> itens) {
		this.itens = itens;
		this.mInflater=LayoutInflater.from(context);
		
		mContext = context;
	}
	
	public int getCount() 
	{
		return itens.size();
	}

	public PendAreaVO getItem(int position) 
	{		
		return itens.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSuporte holder;
		View view;
		try{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_pend_list, null);
	
				holder = new ItemSuporte();
				holder.NmArea = (TextView) convertView.findViewById(R.id.txtAreaOSPend);
				holder.QtdOS = (TextView) convertView.findViewById(R.id.QtdOSPend);
				
				convertView.setTag(holder);
	
			} else {
				holder = (ItemSuporte) convertView.getTag();
			}

			PendAreaVO item = itens.get(position);
			
			holder.NmArea.setText(item.getNmArea());			
			holder.QtdOS.setText(item.getQtdOS());
			// Plain color first, so a recycled row keeps no tint.
			holder.NmArea.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			holder.QtdOS.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			
			//A cor de prioridade sobrepoe a cor de OS web
			if (!item.getQtdWeb().equals("0")){
				holder.NmArea.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
				holder.QtdOS.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
			}
			
			// QtdWeb "2" with QtdPrioridade "1" ends dark orange, because this check runs last.
			if (!item.getQtdPrioridade().equals("0")){
				holder.NmArea.setTextColor(ContextCompat.getColor(mContext, R.color.darkOrange));
				holder.QtdOS.setTextColor(ContextCompat.getColor(mContext, R.color.darkOrange));
			}
			
			view = convertView;
		} catch (Exception e){
			view= null;
		}
		return view;
	}

	static class ItemSuporte {
		TextView NmArea;
		TextView QtdOS;
	}
}
