/*
 * Shows chat messages as bubbles, each with a sender and a text, and places every bubble left or
 * right according to the drawable its item names. Rows are reused through a holder kept in the
 * view tag. For that reason getView resets everything it changes on each call, including the
 * bubble's layout rules.
 */
package br.com.solbefen.ligeiro.sigcoop.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.vo.ChatItemVO;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ChatAdapte extends BaseAdapter {

	private ArrayList<ChatItemVO> itens;
	private LayoutInflater mInflater;	

	public ChatAdapte(Context context, ArrayList<ChatItemVO> itens) {
		this.itens= itens;
		this.mInflater=LayoutInflater.from(context);
	}

	public int getCount() {
		return itens.size();
	}

	public ChatItemVO getItem(int position) {
		return itens.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSuporte itemHolder;
		View view;
		
		try{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_chat_list, null);
	
				itemHolder = new ItemSuporte();
				itemHolder.txtUsuario = (TextView)convertView.findViewById(R.id.txUsuario);
				itemHolder.txtMensagem = (TextView)convertView.findViewById(R.id.txtMensagem);
				itemHolder.idBalao = convertView.findViewById(R.id.idBalao);
	
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemSuporte) convertView.getTag();
			}
			
			ChatItemVO item = itens.get(position);
			
			itemHolder.txtUsuario.setText(item.getTxUsuario());
			itemHolder.txtMensagem.setText(item.getTxtMensagem());
			// The item supplies a drawable resource id. That id both paints the bubble and decides
			// its side below.
			itemHolder.idBalao.setBackgroundResource(item.getIconeRid());		
			
			// The cast requires the bubble's parent to be a RelativeLayout. Otherwise the
			// exception is caught and the row comes back null.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemHolder.idBalao.getLayoutParams();
			
			// The balaodir drawable aligns the bubble to the right edge. Any other drawable aligns
			// it to the left. The rules of the other side, left by a recycled row, are removed.
			if (item.getIconeRid() == R.drawable.balaodir){
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.RIGHT_OF, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.LEFT_OF);
			}else{
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.addRule(RelativeLayout.LEFT_OF, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.RIGHT_OF);
			}
			
			// Setting the params again makes the view lay itself out with the changed rules.
			itemHolder.idBalao.setLayoutParams(params);
			
			view = convertView;
			
		} catch (Exception e){
			// Any failure while binding, such as a position outside the list, gives a null row.
			view= null;
		}
		
		return view;
	}

	static class ItemSuporte {
		TextView txtUsuario;
		TextView txtMensagem;		
		View idBalao;
	}
}
