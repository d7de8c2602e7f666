/*
 * Reads and writes a registration record on a remote database through two stored procedures. Each
 * call uses a fresh JDBC connection opened via BaseDAO for the server id given at construction.
 * Both methods return a CadastroVO holding only the code and password columns of the last row
 * returned, or null when no row came back or the call failed. On failure they set CdResp to -1 and
 * keep the exception message in TxtErro, which callers read through the getters after the call.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.CadastroVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class CadastroDAO {

	public Integer getCdResp() {
		return CdResp;
	}

	public void setCdResp(Integer cdResp) {
		CdResp = cdResp;
	}

	public String getTxtErro() {
		return TxtErro;
	}

	private Long CdCadastro;
	private String nmCompleto;
	private String numCPF;
	private String txtSenha;
	private String nomPrimeiro;
	private String numRatr;
	private String idImei;
	private String txtMarcaModelo;
	private String numAnoModelo;
	private String codPlaca;
	private String numTelVTR;
	private String txtemail;
	private Boolean indcartao;
	private Boolean indDebito;
	private Boolean indUtilitario;

    /**
     * These are written only when a call fails, or through setCdResp, so they keep their values
     * across later successful calls.
     */
    private String TxtErro;
    private Integer CdResp;
    private Integer cdVTR;

    private Integer IdServer;

	/**
	 * Looks up one registration by cdCadastro through SP_WS_SELECT_CADASTRO, with a 30-second
	 * timeout.
	 */
	public CadastroVO ConsultaCadastro(Long cdCadastro) {

        Connection conn = null;
        CadastroVO vo = null;

        try {

            //Abre a conexao com o banco de dados
            conn = new BaseDAO(IdServer).getConnection();

            //Cria a procedure
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_CADASTRO ?");

            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);

            // A null cdCadastro throws when unboxed here; the catch block then sets CdResp to -1
            // and the method returns null.
            ps.setLong(1, cdCadastro);

            ResultSet rs = ps.executeQuery();

            if(rs != null){

				// Each row replaces vo, so with several rows the last one wins; with no rows, vo
				// stays null.
				while(rs.next()){

                	vo = new CadastroVO();
					vo.setCdCadastro(rs.getLong("cod_cadastro"));
					vo.setTxtSenha(rs.getString("txt_senha"));

                }

            }

        } catch (Exception e) {

            CdResp = -1;
            TxtErro = e.getMessage();

        }

        // Fecha a conexão com o banco de dados
        try{
            if(conn != null) conn.close();
        }
        catch(Exception e){}

        return vo;

    }

	/**
	 * Sends all fifteen values, in placeholder order, to SP_WS_GRAVA_CADASTRO and maps the
	 * returned row the same way ConsultaCadastro does.
	 */
	public CadastroVO GravarCadastro(Long cdCadastro, String nmCompleto, String numCPF, String txtSenha,
									String nomPrimeiro, String numRatr, String idImei, String txtMarcaModelo,
									String numAnoModelo, String codPlaca, String numTelVTR,
									String txtemail, Boolean indcartao, Boolean indDebito, Boolean indUtilitario) {

        Connection conn = null;
        CadastroVO vo = null;

        try {

            //Abre a conexao com o banco de dados
            conn = new BaseDAO(IdServer).getConnection();

            //Cria a procedure
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_CADASTRO ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");

            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);

            ps.setLong(1, cdCadastro);
            ps.setString(2, nmCompleto);
            ps.setString(3, numCPF);
            ps.setString(4, txtSenha);
            ps.setString(5, nomPrimeiro);
            ps.setString(6, numRatr);
            ps.setString(7, idImei);
            ps.setString(8, txtMarcaModelo);
            ps.setString(9, numAnoModelo);
            ps.setString(10, codPlaca);
            ps.setString(11, numTelVTR);
			ps.setString(12, txtemail);
			// setBoolean takes a primitive, so a null Boolean in any of these three flags throws
			// and the call is reported as failed.
			ps.setBoolean(13, indcartao);
			ps.setBoolean(14, indDebito);
			ps.setBoolean(15, indUtilitario);

            ResultSet rs = ps.executeQuery();

            if(rs != null){

				while(rs.next()){

                	vo = new CadastroVO();
					vo.setCdCadastro(rs.getLong("cod_cadastro"));
					vo.setTxtSenha(rs.getString("txt_senha"));

                }

            }

        } catch (Exception e) {

            CdResp = -1;
            TxtErro = e.getMessage();

        }

        // Fecha a conexão com o banco de dados
        try{
            if(conn != null) conn.close();
        }
        catch(Exception e){}

        return vo;

    }

    // Constructor
    public CadastroDAO(Integer mIdServer) {
        IdServer = mIdServer;
    }

}
