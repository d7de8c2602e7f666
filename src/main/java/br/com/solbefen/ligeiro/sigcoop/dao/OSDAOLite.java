/*
 * Stores and reads service-order timing rows in the local SQLite table ordem_servico. insert
 * writes one row, and getDateTime turns its four timestamps into "yyyy-MM-dd HH:mm:ss" text.
 * delete removes a row by id, and each get method selects the rows where one column is set,
 * parsing only that column back through setDateTime. Every public method opens its own writable
 * database from the stored Context and closes it before returning, so no connection is shared
 * between calls.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAOSQLite;
import br.com.solbefen.ligeiro.sigcoop.vo.OSSVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OSDAOLite {
	
	/**
	 * Context handed to BaseDAOSQLite each time a database is opened; the constructor sets it
	 * once.
	 */
	private Context ctx = null;
	
	public OSDAOLite(Context ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * Turns a Date into the text form used by the date columns, under the default locale; a null
	 * Date gives null, so the column is written as SQL NULL.
	 */
	private String getDateTime(Date mdate) {
		
		String dt = null;	
		
		if(mdate != null) {
			try{
				// Uses the same pattern as setDateTime, so text written here parses back there;
				// changing one without the other makes every read date null.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				dt = dateFormat.format(mdate);
			}catch(Exception e){}
		}
		
		return dt;
	}
	
	/**
	 * Reverses getDateTime: a null column, or text that does not parse under the pattern, yields a
	 * null Date instead of an exception.
	 */
	private Date setDateTime(String mdate) {
		
		Date dt = null;	
		
		if(mdate != null) {
			try{				
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				dt = dateFormat.parse(mdate);
			}catch(ParseException e){}
		}
		
		return dt;
	}
	
	/**
	 * Returns true only when SQLite returns a positive row id; Android's insert returns -1 on
	 * failure, which gives false. The id and dt_log columns are not written here.
	 */
	public boolean insert(OSSVO vo) {
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
		
		ContentValues ctv = new ContentValues();
		
		ctv.put("cod_coop_os", vo.getCdCooperativa());
		ctv.put("cod_os", vo.getCdOS());
		ctv.put("num_ano", vo.getNumAno());
		ctv.put("cod_vtr", vo.getCdVTR());
		// Unset dates go in as NULL, and the get methods below select rows by exactly these
		// columns being not null.
		ctv.put("dt_chegada", this.getDateTime(vo.getDtChegada()));
		ctv.put("dt_embarque", this.getDateTime(vo.getDtEmbarque()));
		ctv.put("dt_retorno", this.getDateTime(vo.getDtVTRRetorno()));
		ctv.put("dt_chegada_vtr", this.getDateTime(vo.getDtChegadaVTR()));
		ctv.put("qtd_min_chegada",vo.getQtdMinChegada() );
		
		long id = db.insert("ordem_servico", null, ctv);
		db.close();
		return id > 0;
	}

	/**
	 * Deletes by primary key, so vo.getID() must not be null or toString throws. Returns false
	 * when no row had that id.
	 */
	public boolean delete(OSSVO vo){
		SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
		int n = db.delete("ordem_servico", "id=?", new String[]{vo.getID().toString()});
		db.close();
		return n > 0;
	}	
	
	/**
	 * Lists rows whose qtd_min_chegada is set, oldest dt_log first. Only the id, the codes and
	 * qtd_min_chegada are filled, and the date fields stay unset. Returns null both when no row
	 * matches and when any exception occurs, never an empty list.
	 */
	public ArrayList<OSSVO> getAllTempo() {  
		ArrayList<OSSVO> lista = null;
		Cursor rs;
		
		try{			
			SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
			rs= db.rawQuery("SELECT * FROM ordem_servico where qtd_min_chegada is not null ORDER BY dt_log",null);
			// With zero rows the list is never created, which is why callers get null instead of
			// an empty list.
			if(rs.getCount() > 0){
				lista = new ArrayList<OSSVO>();
				while (rs.moveToNext()) {
					OSSVO vo = new OSSVO();
					vo.setID(rs.getInt(rs.getColumnIndex("id")));	
					vo.setCdCooperativa(rs.getString(rs.getColumnIndex("cod_coop_os")));
					vo.setCdOS(rs.getString(rs.getColumnIndex("cod_os")));
					vo.setNumAno(rs.getString(rs.getColumnIndex("num_ano")));
					vo.setCdVTR(rs.getString(rs.getColumnIndex("cod_vtr")));
					vo.setQtdMinChegada(rs.getInt(rs.getColumnIndex("qtd_min_chegada")));
					lista.add(vo);
				}
			}			
			rs.close();			
			db.close();
		}catch(Exception e){
			lista = null;
		}
		
		return lista;
	}
	
	/**
	 * Same shape as getAllTempo, but it filters on dt_chegada_vtr, has no ORDER BY, and fills only
	 * dt_chegada_vtr among the dates.
	 */
	public ArrayList<OSSVO> getDtChegadaVTR() {  
		ArrayList<OSSVO> lista = null;
		Cursor rs;
		
		try{			
			SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
			rs= db.rawQuery("SELECT * FROM ordem_servico where dt_chegada_vtr is not null",null);
			if(rs.getCount() > 0){
				lista = new ArrayList<OSSVO>();
				while (rs.moveToNext()) {
					OSSVO vo = new OSSVO();
					vo.setID(rs.getInt(rs.getColumnIndex("id")));	
					vo.setCdCooperativa(rs.getString(rs.getColumnIndex("cod_coop_os")));
					vo.setCdOS(rs.getString(rs.getColumnIndex("cod_os")));
					vo.setNumAno(rs.getString(rs.getColumnIndex("num_ano")));
					vo.setCdVTR(rs.getString(rs.getColumnIndex("cod_vtr")));
					// A stored value that does not match the pattern is read as a null date, and
					// the row is still added.
					vo.setDtChegadaVTR(this.setDateTime(rs.getString(rs.getColumnIndex("dt_chegada_vtr"))));
					lista.add(vo);
				}
			}			
			rs.close();			
			db.close();
		}catch(Exception e){
			lista = null;
		}
		
		return lista;
	}
	
	/**
	 * Rows with dt_chegada set, in no particular order; only that date is parsed.
	 */
	public ArrayList<OSSVO> getDtChegada() {  
		ArrayList<OSSVO> lista = null;
		Cursor rs;
		
		try{			
			SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
			rs= db.rawQuery("SELECT * FROM ordem_servico where dt_chegada is not null",null);
			if(rs.getCount() > 0){
				lista = new ArrayList<OSSVO>();
				while (rs.moveToNext()) {
					OSSVO vo = new OSSVO();
					vo.setID(rs.getInt(rs.getColumnIndex("id")));	
					vo.setCdCooperativa(rs.getString(rs.getColumnIndex("cod_coop_os")));
					vo.setCdOS(rs.getString(rs.getColumnIndex("cod_os")));
					vo.setNumAno(rs.getString(rs.getColumnIndex("num_ano")));
					vo.setCdVTR(rs.getString(rs.getColumnIndex("cod_vtr")));
					vo.setDtChegada(this.setDateTime(rs.getString(rs.getColumnIndex("dt_chegada"))));
					lista.add(vo);
				}
			}			
			rs.close();			
			db.close();
		}catch(Exception e){
			lista = null;
		}
		
		return lista;
	}	
	
	/**
	 * Rows with dt_embarque set, in no particular order; only that date is parsed.
	 */
	public ArrayList<OSSVO> getDtEmbarque() {  
		ArrayList<OSSVO> lista = null;
		Cursor rs;
		
		try{			
			SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
			rs= db.rawQuery("SELECT * FROM ordem_servico where dt_embarque is not null",null);
			if(rs.getCount() > 0){
				lista = new ArrayList<OSSVO>();
				while (rs.moveToNext()) {
					OSSVO vo = new OSSVO();
					vo.setID(rs.getInt(rs.getColumnIndex("id")));
					vo.setCdCooperativa(rs.getString(rs.getColumnIndex("cod_coop_os")));
					vo.setCdOS(rs.getString(rs.getColumnIndex("cod_os")));
					vo.setNumAno(rs.getString(rs.getColumnIndex("num_ano")));
					vo.setCdVTR(rs.getString(rs.getColumnIndex("cod_vtr")));
					vo.setDtEmbarque(this.setDateTime(rs.getString(rs.getColumnIndex("dt_embarque"))));
					lista.add(vo);
				}
			}			
			rs.close();			
			db.close();
		}catch(Exception e){
			lista = null;
		}
		
		return lista;
	}	
	
	/**
	 * Rows with dt_retorno set; the value goes into the VTRRetorno field, the same field insert
	 * writes to this column.
	 */
	public ArrayList<OSSVO> getDtRetorno() {  
		ArrayList<OSSVO> lista = null;
		Cursor rs;
		
		try{			
			SQLiteDatabase db = new BaseDAOSQLite(ctx).getWritableDatabase();
			rs= db.rawQuery("SELECT * FROM ordem_servico where dt_retorno is not null",null);
			if(rs.getCount() > 0){
				lista = new ArrayList<OSSVO>();
				while (rs.moveToNext()) {
					OSSVO vo = new OSSVO();
					vo.setID(rs.getInt(rs.getColumnIndex("id")));	
					vo.setCdCooperativa(rs.getString(rs.getColumnIndex("cod_coop_os")));
					vo.setCdOS(rs.getString(rs.getColumnIndex("cod_os")));
					vo.setNumAno(rs.getString(rs.getColumnIndex("num_ano")));
					vo.setCdVTR(rs.getString(rs.getColumnIndex("cod_vtr")));
					vo.setDtVTRRetorno(this.setDateTime(rs.getString(rs.getColumnIndex("dt_retorno"))));
					lista.add(vo);
				}
			}			
			rs.close();			
			db.close();
		}catch(Exception e){
			lista = null;
		}
		
		return lista;
	}		
}
