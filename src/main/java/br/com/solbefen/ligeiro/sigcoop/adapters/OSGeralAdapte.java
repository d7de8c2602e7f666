/*
 * Lists service orders, with each row showing order/year, date and time, status with an optional
 * vehicle, area and billing name. getView reuses rows through a holder cached in the view tag. It
 * fills all five text views on every call, so no value carries over from a recycled row.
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

public class OSGeralAdapte extends BaseAdapter {
	
	
	/**
	 * This list is public and shared with the caller. After changing it, the list view must be
	 * told through notifyDataSetChanged to redraw.
	 */
	public ArrayList<OSGeralVO> itens;
	private LayoutInflater mInflater;
	
	public OSGeralAdapte(Context context, ArrayList<OSGeralVO> itens) {
		this.itens = itens;
		this.mInflater=LayoutInflater.from(context);		
	}
	
	public int getCount() {
		return itens.size();
	}

	public OSGeralVO getItem(int position) {
		return itens.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		ItemSuporte holder;
		View v;
		try{
			if (view == null) {
				view = mInflater.inflate(R.layout.item_os_geral_list, null);
	
				holder = new ItemSuporte();
				holder.CdOS = (TextView) view.findViewById(R.id.CdOSOSGeal);
				holder.DtCorrida = (TextView) view.findViewById(R.id.DtCorridaOSGeral);
				holder.TxtStatus = (TextView) view.findViewById(R.id.TxtStatusOSGeral);
				holder.NomArea = (TextView) view.findViewById(R.id.txtAreaOSGeral);
				holder.TxtCobranca = (TextView) view.findViewById(R.id.CobrancaOSGeral);
				view.setTag(holder);
	
			} else {
				holder = (ItemSuporte) view.getTag();
			}
	
			OSGeralVO item = itens.get(position);
			
			
			// String concatenation turns a null part into the text "null" rather than failing.
			String texto = item.getCdOS()+"/"+item.getNumAno();
			holder.CdOS.setText(texto);
			
			// With no vehicle, only the status name shows. With vehicle 12 the text reads "VTR 12
			// - " followed by the status.
			if (item.getCdVTR() == null){
				holder.TxtStatus.setText(item.getNomStatus());
			}else{
				holder.TxtStatus.setText("VTR "+item.getCdVTR()+" - "+item.getNomStatus());	
			}			
			
			holder.DtCorrida.setText(item.getDtCorrida()+" "+item.getHrCorrida());			
			holder.NomArea.setText(item.getNomArea());
			
			holder.TxtCobranca.setText(item.getNomCobranca());
			
			v = view;
		} catch (Exception e){
			v= null;
		}
		return v;
	}

	static class ItemSuporte {
		TextView CdOS;
		TextView DtCorrida;
		TextView TxtStatus;
		TextView NomArea;
		TextView TxtCobranca;
	}

}
