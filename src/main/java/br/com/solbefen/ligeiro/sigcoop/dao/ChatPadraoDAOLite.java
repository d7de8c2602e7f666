/*
 * Maintains the local SQLite table chat_padrao of predefined messages, keyed by cod_msg. Each
 * method opens the database through BaseDAOSQLite and closes it itself, so calls can come in any
 * order. insert, update and delete report success as a boolean, and the two read methods return
 * null when nothing is found.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAOSQLite;
import br.com.solbefen.ligeiro.sigcoop.vo.ChatPadraoVO;

import java.util.ArrayList;

public class ChatPadraoDAOLite {
	
	private Context ctx;
	
	public ChatPadraoDAOLite(Context mCTX){
		ctx = mCTX;
	}
	
	
	/**
	 * Writes the code, text and order; returns false when insert reports -1.
	 */
	public boolean insert(ChatPadraoVO vo){
		
		BaseDAOSQLite base = new BaseDAOSQLite(ctx);
		SQLiteDatabase db = base.getWritableDatabase();
		
		ContentValues ctv = new ContentValues();
		ctv.put("cod_msg", vo.getCdMsg());
		ctv.put("txt_descricao", vo.getTxtMensagem());
		ctv.put("num_ordem", vo.getNumOrdem());
		
		long ret = db.insert("chat_padrao", null,ctv);
		db.close();
		if(ret > 0)
			return true;
		else 
			return false;
	}
	
	
	/**
	 * Deletes by cod_msg alone; the other fields of the VO are ignored.
	 */
	public boolean delete(ChatPadraoVO vo){
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
		long ret = db.delete("chat_padrao", "cod_msg=?", new String[]{vo.getCdMsg().toString()});
		db.close();
		if(ret > 0)
			return true;
		else 
			return false;
	}
	
	
	/**
	 * Changes the text and order of the row with the VO's cod_msg, and never rewrites the code
	 * itself. Returns false when no row has that code.
	 */
	public boolean update(ChatPadraoVO vo){
		
		BaseDAOSQLite base = new BaseDAOSQLite(ctx);
		SQLiteDatabase db = base.getWritableDatabase();
		
		ContentValues ctv = new ContentValues();
		ctv.put("txt_descricao", vo.getTxtMensagem());
		ctv.put("num_ordem", vo.getNumOrdem());
		
		long ret = db.update("chat_padrao", ctv,"cod_msg=?", new String[]{vo.getCdMsg().toString()});
		db.close();
		
		if(ret > 0)
			return true;
		else 
			return false;

	}
	

	/**
	 * Returns the first row with this code, or null when none matches or the query throws. A null
	 * CdMsg fails inside the try and also yields null.
	 */
	public ChatPadraoVO getByCdMsg(Integer CdMsg){
		
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
		ChatPadraoVO vo = null;
		
		try{
			Cursor rs = db.query("chat_padrao", BaseDAOSQLite.CP_COLUMNS, "cod_msg=?", new String[]{CdMsg.toString()}, null, null, null);
			if (rs.moveToFirst())
			{
				vo = new ChatPadraoVO();
				vo.setCdMsg(rs.getInt(rs.getColumnIndex("cod_msg")));
				vo.setTxtMensagem(rs.getString(rs.getColumnIndex("txt_descricao")));
				vo.setNumOrdem(rs.getInt(rs.getColumnIndex("num_ordem")));
			}
			rs.close();
			
		}catch (Exception ex) {}
		// Closed outside the try, so the database is released even when the query fails.
		db.close();
		
		return vo;

	}
	
	
	public ArrayList<ChatPadraoVO> getAll(){
		
		ArrayList<ChatPadraoVO> lista = null;
		Cursor rs;
		ChatPadraoVO vo;
		
		try{
			BaseDAOSQLite base = new BaseDAOSQLite(ctx);
			SQLiteDatabase db = base.getWritableDatabase();
			// Sorted by num_ordem so the list follows the configured message order.
			String CHATPADRAO_SQL = "SELECT * FROM chat_padrao order by num_ordem";
			rs = db.rawQuery(CHATPADRAO_SQL, null);
			// No rows leaves lista null rather than empty, the same as in ChatDAOLite.getAll.
			if(rs.getCount() > 0){
				lista = new ArrayList<ChatPadraoVO>();
				while(rs.moveToNext()){
					vo = new ChatPadraoVO();
					vo.setCdMsg(rs.getInt(rs.getColumnIndex("cod_msg")));
					vo.setTxtMensagem(rs.getString(rs.getColumnIndex("txt_descricao")));
					vo.setNumOrdem(rs.getInt(rs.getColumnIndex("num_ordem")));
					lista.add(vo);
				}
			}
			rs.close();
			db.close();
			
		}catch (Exception ex) {
			lista = null;
		}
		return lista;
	}



}
