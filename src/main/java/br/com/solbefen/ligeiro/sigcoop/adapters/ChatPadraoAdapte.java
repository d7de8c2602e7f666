/*
 * Lists ready-made chat messages, one text per row, from the list given to the constructor, which
 * is kept without copying. The text view is looked up once when a row is inflated and cached in a
 * holder set as the view tag, so later calls only change the text. Any exception while binding,
 * such as a position outside the list, makes getView return null.
 */
package br.com.solbefen.ligeiro.sigcoop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.vo.ChatPadraoVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ChatPadraoAdapte extends BaseAdapter {

	private ArrayList<ChatPadraoVO> itens;
	private LayoutInflater mInflater;	

	public ChatPadraoAdapte(Context context, ArrayList<ChatPadraoVO> vo) {
		itens= vo;
		this.mInflater=LayoutInflater.from(context);
	}

	public int getCount() {
		return itens.size();
	}

	public ChatPadraoVO getItem(int position) {
		return itens.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSuporte itemHolder;
		View view;
		
		try{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_chat_padrao_list, null);
	
				itemHolder = new ItemSuporte();				
				itemHolder.txtMensagem = (TextView)convertView.findViewById(R.id.txtMensagem);
	
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemSuporte) convertView.getTag();
			}
			
			ChatPadraoVO item = itens.get(position);
			
			itemHolder.txtMensagem.setText(item.getTxtMensagem());
			
			view = convertView;
			
		} catch (Exception e){
			view= null;
		}
		
		return view;
	}

	static class ItemSuporte {
		TextView txtMensagem;	
	}
}
