/*
 * Lists service orders in a separate row layout, with each row showing order/year, date and time,
 * status with an optional vehicle, area and billing name. All five text views are found once per
 * inflated row and cached in a holder on the view tag. Every call rewrites all of them, so
 * recycled rows carry nothing over.
 */
package br.com.solbefen.ligeiro.sigcoop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.vo.OSGeralVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

public class OSGeralTranspAdapte extends BaseAdapter{
	
	/**
	 * This public list is shared with the caller, and edits to it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<OSGeralVO> itens;
	private LayoutInflater mInflater;
	
	public OSGeralTranspAdapte(Context context, ArrayList<OSGeralVO> itens) {
		this.itens = itens;
		this.mInflater=LayoutInflater.from(context);		
	}
	
	public int getCount() 
	{
		return itens.size();
	}

	public OSGeralVO getItem(int position) 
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
				convertView = mInflater.inflate(R.layout.item_os_geral_transp_list, null);
	
				holder = new ItemSuporte();
				// The row layout must contain these ids. If one is absent, its field stays null,
				// binding then throws, and the row comes back null.
				holder.CdOS = (TextView) convertView.findViewById(R.id.CdOSOSGeal);
				holder.DtCorrida = (TextView) convertView.findViewById(R.id.DtCorridaOSGeral);
				holder.TxtStatus = (TextView) convertView.findViewById(R.id.TxtStatusOSGeral);
				holder.NomArea = (TextView) convertView.findViewById(R.id.txtAreaOSGeral);
				holder.TxtCobranca = (TextView) convertView.findViewById(R.id.CobrancaOSGeral);
				
				convertView.setTag(holder);
	
			} else {
				holder = (ItemSuporte) convertView.getTag();
			}

			OSGeralVO item = itens.get(position);
			
			String texto = item.getCdOS()+"/"+item.getNumAno();
			holder.CdOS.setText(texto);
			
			// A null vehicle code leaves only the status name. Otherwise, e.g. vehicle 8 gives
			// "VTR 8 - " followed by the status.
			if (item.getCdVTR() == null){
				holder.TxtStatus.setText(item.getNomStatus());
			}else{
				holder.TxtStatus.setText("VTR "+item.getCdVTR()+" - "+item.getNomStatus());	
			}			
			
			holder.DtCorrida.setText(item.getDtCorrida()+" "+item.getHrCorrida());			
			holder.NomArea.setText(item.getNomArea());
			
			holder.TxtCobranca.setText(item.getNomCobranca());

			view = convertView;
		} catch (Exception e){
			view= null;
		}
		return view;
	}

	static class ItemSuporte {
		TextView CdOS;		
		TextView DtCorrida;
		TextView TxtStatus;
		TextView NomArea;
		TextView TxtCobranca;		
	}
}
