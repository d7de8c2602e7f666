/*
 * Keeps chat messages in the local SQLite table chat, with each method opening the database
 * through BaseDAOSQLite and closing it before returning. Rows added with insert are read back by
 * getAll and removed one at a time with delete, using the id column.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAOSQLite;
import br.com.solbefen.ligeiro.sigcoop.vo.ChatVO;

import java.util.ArrayList;

public class ChatDAOLite {
	
	private Context ctx;
	
	public ChatDAOLite(Context mCTX){
		ctx = mCTX;
	}
	
	
	/**
	 * Stores the message's vehicle, cooperative, order, year and text. SQLiteDatabase.insert
	 * returns the new row id or -1 on error, so true means a row was written.
	 */
	public boolean insert(ChatVO vo){
		
		BaseDAOSQLite base = new BaseDAOSQLite(ctx);
		SQLiteDatabase db = base.getWritableDatabase();
		
		ContentValues ctv = new ContentValues();
		ctv.put("cod_vtr", vo.getCdVTR());
		ctv.put("cod_coop_os", vo.getCdCooperativa());
		ctv.put("cod_os", vo.getCdOS());
		ctv.put("num_ano", vo.getNumAno());
		ctv.put("txt_msg", vo.getTxtMsg());
		
		long ret = db.insert("chat", null,ctv);
		db.close();
		if(ret > 0)
			return true;
		else 
			return false;
	}
	
	
	/**
	 * Removes the row whose id equals the message's IDChat and returns true when at least one row
	 * was deleted. A null IDChat throws before the database is closed.
	 */
	public boolean delete(ChatVO vo){
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
		long ret = db.delete("chat", "id=?", new String[]{vo.getIDChat().toString()});
		db.close();
		if(ret > 0)
			return true;
		else 
			return false;
	}
	
	
	public ArrayList<ChatVO> getAll(){
		
		ArrayList<ChatVO> lista = null;
		Cursor rs;
		ChatVO vo;
		
		try{
			BaseDAOSQLite base = new BaseDAOSQLite(ctx);
			SQLiteDatabase db = base.getWritableDatabase();
			String CHAT_SQL = "SELECT * FROM chat ";
			rs = db.rawQuery(CHAT_SQL, null);
			// An empty table leaves lista null, so callers get null both when there are no rows
			// and when the read fails.
			if(rs.getCount() > 0){
				lista = new ArrayList<ChatVO>();
				while(rs.moveToNext()){
					vo = new ChatVO();
					vo.setIDChat(rs.getInt(rs.getColumnIndex("id")));
					vo.setCdVTR(rs.getString(rs.getColumnIndex("cod_vtr")));
					vo.setCdCooperativa(rs.getString(rs.getColumnIndex("cod_coop_os")));
					vo.setCdOS(rs.getString(rs.getColumnIndex("cod_os")));
					vo.setNumAno(rs.getString(rs.getColumnIndex("num_ano")));
					vo.setTxtMsg(rs.getString(rs.getColumnIndex("txt_msg")));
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
