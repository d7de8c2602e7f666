/*
 * Lists the vehicles of one area: a padded vehicle code, a name, a status label and an optional
 * trip description on each row. The constructor copies only the items whose area code matches the
 * one given into a new list, so later changes to the caller's list are not seen here. getView
 * reuses rows through a holder kept in the view tag. It then runs a fixed order of checks to pick
 * the label and text color, and each later match overwrites the earlier ones.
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

import br.com.solbefen.ligeiro.sigcoop.vo.AreaVTRItemVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

public class AreaVTRItemAdapte extends BaseAdapter {
	
	private ArrayList<AreaVTRItemVO> itens;
	
	private LayoutInflater mInflater;
	
	private Context mContext ;
	
	public AreaVTRItemAdapte(Context context, Integer cdArea, ArrayList<AreaVTRItemVO> itens) {
		ArrayList<AreaVTRItemVO> aux = new ArrayList<AreaVTRItemVO>();
		
		for (AreaVTRItemVO vo : itens){
			// Codes are compared by their text form. A null code on either side throws
			// NullPointerException, and the adapter is never built.
			if (vo.getCdArea().toString().equals(cdArea.toString())) aux.add(vo);
		}
		this.itens= aux;
		
		this.mInflater=LayoutInflater.from(context);

		mContext = context;
	}
	public int getCount() 		
	{
		return itens.size();
	}
	public AreaVTRItemVO getItem(int position) 
	{		
		return itens.get(position);
	}
	
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSuporte itemHolder;
		View view;
		try{
			
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_vtr_ordem_list, null);
			itemHolder = new ItemSuporte();
			itemHolder.CdVTR = (TextView) convertView.findViewById(R.id.CdVTR);
			itemHolder.NomPrimeiro = (TextView) convertView.findViewById(R.id.NomPrimeiro);
			itemHolder.NumOrdem = (TextView) convertView.findViewById(R.id.NumOrdem);
			itemHolder.Descricao = (TextView) convertView.findViewById(R.id.txtDescicao);
			convertView.setTag(itemHolder);
			
		} else {
			itemHolder = (ItemSuporte) convertView.getTag();
		}
		AreaVTRItemVO item = itens.get(position);
		
		//Completa o CdVTR com zeros a esquerda
		int cont = item.getCdVTR().toString().length();
		String zero = "";
		
		// Codes of one to four digits are padded to six characters, e.g. 42 becomes "0000" + "42"
		// = "000042". Codes of any other length are shown without padding.
		if (cont == 1) zero= "00000";
		if (cont == 2) zero= "0000";
		if (cont == 3) zero= "000";
		if (cont == 4) zero= "00";

		zero= zero + item.getCdVTR().toString();
		itemHolder.CdVTR.setText(zero);
		
		itemHolder.NomPrimeiro.setText(item.getNomPrimeiro());
		
		// The description line is hidden only when there is neither an order nor a text. Both
		// branches set the visibility, so a recycled row never keeps its previous state.
		if ((item.getCdOS() == null) && (item.getTXTQRT() == null)){
			itemHolder.Descricao.setVisibility(View.GONE);			
		}else{
			itemHolder.Descricao.setVisibility(View.VISIBLE);
			
			String texto;
			
			// A TXTQRT text takes precedence over the order. Otherwise the line reads order/year -
			// dispatch flag, e.g. order 15, year 24 and flag A give "15/24 - A".
			if (item.getTXTQRT() != null){
				texto= item.getTXTQRT();
			}else{
				texto= item.getCdOS().toString() + "/" + item.getNumAno() + " - " + item.getIndDespacho();
			}
			
			itemHolder.Descricao.setText(texto);			
		}
		
		// This if/else always sets both the color and the label, so every row starts from a known
		// state before the status checks below may replace them. Queue number "0" marks a partner;
		// any other number shows the place, e.g. "LIV NO. 3".
		if (item.getNumOrdem().equals("0")) {
			itemHolder.CdVTR.setTextColor(ContextCompat.getColor(mContext, R.color.dodgerBlue));
			itemHolder.NomPrimeiro.setTextColor(ContextCompat.getColor(mContext, R.color.dodgerBlue));
			itemHolder.NumOrdem.setTextColor(ContextCompat.getColor(mContext, R.color.dodgerBlue));
			itemHolder.NumOrdem.setText("PARCEIRO");
		}

		else{
			itemHolder.CdVTR.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
			itemHolder.NomPrimeiro.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
			itemHolder.NumOrdem.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
			itemHolder.NumOrdem.setText("LIV NO. " + item.getNumOrdem());
		}
		
		// Status D shows busy in orange and status O shows crewed in yellow, each replacing the
		// label set above.
		if (item.getIndStatus().equals("D")) {
			itemHolder.CdVTR.setTextColor(ContextCompat.getColor(mContext, R.color.darkOrange));
			itemHolder.NomPrimeiro.setTextColor(ContextCompat.getColor(mContext, R.color.darkOrange));
			itemHolder.NumOrdem.setTextColor(ContextCompat.getColor(mContext, R.color.darkOrange));
			itemHolder.NumOrdem.setText("OCUPADO");
		}
		
		if (item.getIndStatus().equals("O")) {
			itemHolder.CdVTR.setTextColor(ContextCompat.getColor(mContext, R.color.Yellow));
			itemHolder.NomPrimeiro.setTextColor(ContextCompat.getColor(mContext, R.color.Yellow));
			itemHolder.NumOrdem.setTextColor(ContextCompat.getColor(mContext, R.color.Yellow));
			itemHolder.NumOrdem.setText("TRIPULADO");
		}
		
		// Status P is shown as a green partner only when communication is "1".
		if (item.getIndStatus().equals("P") && item.getIndComunicacao().equals("1")) {
			itemHolder.CdVTR.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
			itemHolder.NomPrimeiro.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
			itemHolder.NumOrdem.setTextColor(ContextCompat.getColor(mContext, R.color.Green));
			itemHolder.NumOrdem.setText("PARCEIRO");
		}
		
		//A indicacao de erro tem que ser a última. Pois ela altera a cor de tudo a branco
		if (item.getIndComunicacao().equals("0")) {
			itemHolder.CdVTR.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			itemHolder.NomPrimeiro.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			itemHolder.NumOrdem.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			itemHolder.NumOrdem.setText("ERRO");
		}	

		view = convertView;
		}catch (Exception e) { view = null; }
		return view;
		}

	static class ItemSuporte {
		TextView CdVTR;
		TextView NomPrimeiro;
		TextView NumOrdem;
		TextView Descricao;
	}


}
