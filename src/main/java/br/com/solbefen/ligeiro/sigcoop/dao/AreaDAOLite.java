package br.com.solbefen.ligeiro.sigcoop.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAOSQLite;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVO;

import java.util.ArrayList;

public class AreaDAOLite {

    private Context ctx;

    //Cria a classe
    public AreaDAOLite(Context ctx) {
        this.ctx = ctx;
    }

    // Executa a Insercao de uma area
    public boolean insert(AreaVO vo) {
        BaseDAOSQLite dba = new BaseDAOSQLite(ctx);
        SQLiteDatabase db = dba.getWritableDatabase();

        //Cria a linha
        ContentValues ctv = new ContentValues();

        //Add os campos da tabela
        ctv.put("cod_area", vo.getCdArea());
        ctv.put("nom_area", vo.getNmArea());
        ctv.put("txt_cor", vo.getTxtCor());

        //Insere a linha
        long n = db.insert("area", null, ctv);
        db.close();

        return n > 0;
    }

    // Executa a remocao de uma area
    public boolean delete(AreaVO vo) {
        BaseDAOSQLite dba = new BaseDAOSQLite(ctx);
        SQLiteDatabase db = dba.getWritableDatabase();

        //Remove a linha a partir da chave
        int n = db.delete("area", "cod_area=?", new String[] { vo.getCdArea().toString() });
        db.close();

        return n > 0;
    }

    // Executa a atualizacao de uma area
    public boolean update(AreaVO vo) {
        BaseDAOSQLite dba = new BaseDAOSQLite(ctx);
        SQLiteDatabase db = dba.getWritableDatabase();

        ContentValues ctv = new ContentValues();

        //Add os campos da tabela
        ctv.put("nom_area", vo.getNmArea());
        ctv.put("txt_cor", vo.getTxtCor());

        //Atualiza a linha baseada na chave
        int n = db.update("area", ctv, "cod_area=?", new String[] { vo.getCdArea().toString() });
        db.close();

        return n > 0;
    }

    // Obtem uma area a partir de sua chave primaria
    public AreaVO getByCdArea(Integer CdArea) {
        BaseDAOSQLite dba = new BaseDAOSQLite(ctx);
        SQLiteDatabase db = dba.getWritableDatabase();

        AreaVO vo = null;
        try {
        	//Consulta as linhas a partir da chave
            Cursor rs = db.query("area", BaseDAOSQLite.A_COLUMNS, "cod_area=?", new String[] {CdArea.toString()}, null, null, null);

            if (rs.moveToFirst()) {

                vo = new AreaVO();

                vo.setCdArea(rs.getString(rs.getColumnIndex("cod_area")));
                vo.setNmArea(rs.getString(rs.getColumnIndex("nom_area")));
                vo.setTxtCor(rs.getString(rs.getColumnIndex("txt_cor")));

            }
            rs.close();
        } catch (Exception e) { }
        db.close();

        return vo;

    }

    // Obtem todos os Areas cadastrados
    public ArrayList<AreaVO> getAll() {
        BaseDAOSQLite dba = new BaseDAOSQLite(ctx);
        SQLiteDatabase db = dba.getWritableDatabase();

        ArrayList<AreaVO> lista = null;

        try {

        	//Consulta as linhas a partir do comando SQL
            Cursor rs = db.rawQuery("SELECT * FROM area order by nom_area", null);

            if (rs.getCount() > 0) {
                lista = new ArrayList<AreaVO>();
                while (rs.moveToNext()) {

                    AreaVO vo = new AreaVO();

                    vo.setCdArea(rs.getString(rs.getColumnIndex("cod_area")));
                    vo.setNmArea(rs.getString(rs.getColumnIndex("nom_area")));
                    vo.setTxtCor(rs.getString(rs.getColumnIndex("txt_cor")));

                    lista.add(vo);
                }
            }
            rs.close();
        } catch (Exception e) {
            lista = null;
        }
        db.close();

        return lista;

    }

}
