/*
 * Runs one stored procedure per public method and turns its rows into value objects for the
 * caller. Each method gets a new connection from BaseDAO using the server id given to the
 * constructor, sets a query timeout, binds any parameters, maps each row's columns onto a VTRVO,
 * AreaVTRVO, AreaVTRItemVO, VTROSVO or VTROSQtdVO, and closes the connection before returning.
 * Failures are reported in three different ways: LoginUser writes them into the returned object,
 * the list methods return null, and the two quantity methods set CdResp and TxtErro on this
 * instance, so those two fields are shared by every call made on one object.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVTRItemVO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVTRVO;
import br.com.solbefen.ligeiro.sigcoop.vo.VTROSQtdVO;
import br.com.solbefen.ligeiro.sigcoop.vo.VTROSVO;
import br.com.solbefen.ligeiro.sigcoop.vo.VTRVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class VTRDAO {

    /**
     * Chooses the connection for every call, because each method passes it to a new BaseDAO; it is
     * set once by the constructor and never changed.
     */
    private Integer IdServer;
    /**
     * Written only by getVTROSMESQuant and getVTROSMESQuantAnt: -1 after an exception, null after
     * a call that did not throw.
     */
    private Integer CdResp;
    private String TxtErro;

    /**
     * Reflects only the most recent quantity call on this instance; the other methods leave it
     * unchanged.
     */
    public Integer getCdResp() {
        return CdResp;
    }

    public String getTxtErro() {
        return TxtErro;
    }    

    /**
     * Only stores the server id; no connection is opened until a method runs.
     */
    public VTRDAO(Integer mIdServer) {
        IdServer = mIdServer;
    }

    /**
     * Always returns a non-null VTRVO, because it is created before anything that can throw. With
     * no rows its fields keep whatever VTRVO starts with; with several rows each row overwrites
     * the previous one, so the last row wins. Status from the procedure arrives in cod_resp and
     * txt_erro, while a Java exception sets CdResp to -1 and TxtErro to the exception message.
     */
    public VTRVO LoginUser(String txtSenha, String idIMEI, Integer numVersao, String txtVersao) {
        Connection conn = null;
        VTRVO vo = null;
        try {
            vo = new VTRVO();
            conn = new BaseDAO(IdServer).getConnection();            
            // Placeholder order must match the procedure's parameter order: password, IMEI,
            // numeric version, text version.
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_LOGIN1 ?,?,?,?");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);
            ps.setString(1, txtSenha);
            ps.setString(2, idIMEI);
            // setInt takes an int, so a null numVersao fails on unboxing with a
            // NullPointerException, which the catch below turns into CdResp -1.
            ps.setInt(3, numVersao);
            ps.setString(4, txtVersao);
            ResultSet rs = ps.executeQuery();
            if(rs !=null){
                while(rs.next()){                    
                    vo.setCdCooperativa(rs.getInt("cod_cooperativa"));
                    // getInt returns 0 for SQL NULL, so a missing cod_vtr becomes the string "0"
                    // rather than null.
                    vo.setCdVTR(String.valueOf(rs.getInt("cod_vtr")));
                    vo.setNmPrimeiro(rs.getString("nom_primeiro"));
                    vo.setIndPrestador(rs.getBoolean("ind_prestador"));
                    vo.setIndParceiro(rs.getBoolean("ind_parceiro"));
                    // Read as a long before conversion; as with the int columns, NULL becomes "0".
                    vo.setCdOS(String.valueOf(rs.getLong("cod_os")));
                    vo.setNumAno(String.valueOf(rs.getInt("num_ano")));
                    // getDate gives a java.sql.Date and returns null when the column is NULL.
                    vo.setDtTermoResp(rs.getDate("dt_termo_resp"));                    
                    vo.setCdResp(rs.getInt("cod_resp"));
                    vo.setTxtErro(rs.getString("txt_erro"));
                    vo.setTxtObsCed(rs.getString("txt_obs_ced"));
                    vo.setTxtFoto(rs.getString("txt_foto"));
                    vo.setTxtPromocao(rs.getString("txt_promocao"));
                    vo.setTxtSubPromocao1(rs.getString("txt_sub_promocao1"));
                    vo.setTxtSubPromocao2(rs.getString("txt_sub_promocao2"));
                    vo.setTxPromocao1(rs.getString("tx_promocao1"));
                    vo.setTxPromocao2(rs.getString("tx_promocao2"));
                }
            }
        } catch (Exception e) {
            // Reached even when getConnection or prepareStatement fails; vo already exists, so
            // these setters are always safe to call here.
            vo.setCdResp(-1);
            vo.setTxtErro(e.getMessage());
        }
        // Closing sits outside the try so it runs after both success and failure; exceptions from
        // close are swallowed so they cannot replace the result already built.
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return vo;
    }

    /**
     * Returns one AreaVTRVO per row, with the numeric columns converted to text. The result is an
     * empty list when the procedure returns no rows and null when anything throws.
     */
    public ArrayList<AreaVTRVO> getAreaVTR(){
        Connection conn = null;
        ArrayList<AreaVTRVO> lista = null;
        try {
            conn = new BaseDAO(IdServer).getConnection();

            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_AREA_VTRS");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);
            ResultSet rs = ps.executeQuery();
            
            if (rs != null) {
                // The list is created only after the query runs, so the caller can tell no rows
                // (empty list) from failure (null).
                lista = new ArrayList<AreaVTRVO>();
                while (rs.next()) {
                    AreaVTRVO vo = new AreaVTRVO();
                    vo.setCdArea(String.valueOf(rs.getInt("cod_area")));
                    vo.setNmArea(rs.getString("nom_area"));
                    vo.setQtdVTR(String.valueOf(rs.getInt("qtd_vtr")));
                    lista.add(vo);
                }
            }            
        } catch (Exception e) {
            // Rows read before the failure are discarded; if the third row throws, the caller gets
            // null rather than two items.
            lista = null;
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return lista;

    }

    /**
     * Lists one entry per vehicle row, with its status flags, service order and coordinates. This
     * procedure gets a 60-second timeout where the other methods use 30. It returns an empty list
     * for no rows and null on any exception.
     */
    public ArrayList<AreaVTRItemVO> getAreaVTRItem() {
        Connection conn = null;
        ArrayList<AreaVTRItemVO> lista = null;
        try {
            conn = new BaseDAO(IdServer).getConnection();
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_AREA_VTR");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(60);            
            ResultSet rs = ps.executeQuery();

            if (rs != null) {
                lista = new ArrayList<AreaVTRItemVO>();
                while (rs.next()) {
                    AreaVTRItemVO vo = new AreaVTRItemVO();
                    vo.setCdVTR(String.valueOf(rs.getInt("cod_vtr")));
                    vo.setNomPrimeiro(rs.getString("nom_primeiro"));
                    vo.setNumOrdem(String.valueOf(rs.getInt("num_ordem")));
                    // The status, communication and dispatch indicators are kept as raw strings;
                    // only ind_frota is read as a boolean.
                    vo.setIndStatus(rs.getString("ind_status"));
                    vo.setIndComunicacao(rs.getString("ind_comunicacao"));
                    vo.setIndDespacho(rs.getString("ind_despacho"));
                    vo.setIndFrota(rs.getBoolean("ind_frota"));
                    vo.setNmStatus(rs.getString("nom_status"));
                    // Read with getString, so NULL stays null here, whereas getVTROSMES reads the
                    // same columns numerically and turns NULL into "0".
                    vo.setCdOS(rs.getString("cod_os"));
                    vo.setNumAno(rs.getString("num_ano"));
                    // Decimal commas become dots, e.g. "-23,55" -> "-23.55". A NULL coordinate
                    // stays null.
                    String latitude = rs.getString("num_latitude");
                    String longitude = rs.getString("num_longitude");
                    vo.setNumLatitude(latitude == null ? null : latitude.replace(",", "."));
                    vo.setNumLongitude(longitude == null ? null : longitude.replace(",", "."));
                    // Stored as an int, unlike AreaVTRVO, which keeps cod_area as text.
                    vo.setCdArea(rs.getInt("cod_area"));
                    vo.setTXTQRT(rs.getString("txt_qrt"));
                    lista.add(vo);
                }
            }
        } catch (Exception e) {
            lista = null;
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return lista;
    }

    /**
     * Binds cdVTR as the single parameter and maps each row to a VTROSVO. A null cdVTR fails when
     * it is unboxed in setInt, so the method returns null. It also returns null on any other
     * exception, and an empty list when there are no rows.
     */
    public ArrayList<VTROSVO> getVTROSMES(Integer cdVTR) {        
        Connection conn = null;
        ArrayList<VTROSVO> lista = null;
        try {
            conn = new BaseDAO(IdServer).getConnection();
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_MES ?");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);
            ps.setInt(1, cdVTR);

            ResultSet rs = ps.executeQuery();
            if (rs != null) {
                lista = new ArrayList<VTROSVO>();
                while (rs.next()) {
                    VTROSVO vo = new VTROSVO();
                    vo.setCdOS(String.valueOf(rs.getLong("cod_os")));
                    vo.setNumAno(String.valueOf(rs.getInt("num_ano")));
                    vo.setNomArea(rs.getString("nom_area"));
                    vo.setNomUsuario(rs.getString("nom_usuario"));
                    vo.setDtCorrida(rs.getString("dt_corrida"));
                    vo.setHrCorrida(rs.getString("hr_corrida"));
                    vo.setNomCobranca(rs.getString("nom_cobranca"));
                    vo.setTxtAutorizacao(rs.getString("txt_autorizacao"));
                    vo.setNomEmpresa(rs.getString("nom_empresa"));
                    vo.setNumVoucher(rs.getString("num_voucher"));
                    // getDouble returns 0.0 for NULL, so a missing value becomes "0.0", and 12.5
                    // becomes "12.5".
                    vo.setVlOS(String.valueOf(rs.getDouble("vl_os")));
                    // ind_tipo is converted from int, so NULL becomes "0", while ind_despacho
                    // below is read as a string and stays null.
                    vo.setIndTipo(String.valueOf(rs.getInt("ind_tipo")));

                    vo.setIndDespacho(rs.getString("ind_despacho"));
                    lista.add(vo);
                }
            }
        } catch (Exception e) {
            lista = null;
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return lista;
    }

    /**
     * Column mapping is identical to getVTROSMES; only the procedure differs. A column change must
     * be applied to both methods.
     */
    public ArrayList<VTROSVO> getVTROSMESAnt(Integer cdVTR) {        
        Connection conn = null;
        ArrayList<VTROSVO> lista = null;
        try {
            conn = new BaseDAO(IdServer).getConnection();
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_MES_ANT ?");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);
            ps.setInt(1, cdVTR);
            ResultSet rs = ps.executeQuery();
            if (rs != null) {
                lista = new ArrayList<VTROSVO>();
                while (rs.next()) {
                    VTROSVO vo = new VTROSVO();
                    vo.setCdOS(String.valueOf(rs.getLong("cod_os")));
                    vo.setNumAno(String.valueOf(rs.getInt("num_ano")));
                    vo.setNomArea(rs.getString("nom_area"));
                    vo.setNomUsuario(rs.getString("nom_usuario"));
                    vo.setDtCorrida(rs.getString("dt_corrida"));
                    vo.setHrCorrida(rs.getString("hr_corrida"));
                    vo.setNomCobranca(rs.getString("nom_cobranca"));
                    vo.setTxtAutorizacao(rs.getString("txt_autorizacao"));
                    vo.setNomEmpresa(rs.getString("nom_empresa"));
                    vo.setNumVoucher(rs.getString("num_voucher"));
                    vo.setVlOS(String.valueOf(rs.getDouble("vl_os")));
                    vo.setIndTipo(String.valueOf(rs.getInt("ind_tipo")));

                    vo.setIndDespacho(rs.getString("ind_despacho"));
                    lista.add(vo);
                }
            }
        } catch (Exception e) {
            lista = null;
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return lista;
    }

    /**
     * Fills a different subset of VTROSVO fields from getVTROSMES; fields not set here, such as
     * CdOS and IndTipo, keep VTROSVO's initial values.
     */
    public ArrayList<VTROSVO> getVTROSVoucher(Integer cdVTR) {
        Connection conn = null;
        ArrayList<VTROSVO> lista = null;
        try {
            conn = new BaseDAO(IdServer).getConnection();
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_VOUCHER ?");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);
            ps.setInt(1, cdVTR);
            ResultSet rs = ps.executeQuery();
            if (rs != null) {
                lista = new ArrayList<VTROSVO>();
                while (rs.next()) {
                    VTROSVO vo = new VTROSVO();
                    vo.setNomUsuario(rs.getString("nom_usuario"));
                    vo.setDtCorrida(rs.getString("dt_corrida"));
                    vo.setHrCorrida(rs.getString("hr_corrida"));
                    vo.setDtFinanceiro(rs.getString("dt_financeiro"));
                    vo.setNomEmpresa(rs.getString("nom_empresa"));
                    vo.setNomOrigem(rs.getString("nom_origem"));
                    // The voucher field is filled from cod_controle, not from a num_voucher
                    // column.
                    vo.setNumVoucher(rs.getString("cod_controle"));
                    vo.setVlOS(String.valueOf(rs.getDouble("vl_os")));
                    lista.add(vo);
                }
            }
        } catch (Exception e) {
            lista = null;
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return lista;
    }

    /**
     * Maps the same columns as getVTROSVoucher, cod_controle to NumVoucher included; only the
     * procedure name differs.
     */
    public ArrayList<VTROSVO> getVTROSFinanceiro(Integer cdVTR) {
        Connection conn = null;
        ArrayList<VTROSVO> lista = null;
        try {
            conn = new BaseDAO(IdServer).getConnection();
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_FINANCEIRO ?");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);
            ps.setInt(1, cdVTR);
            ResultSet rs = ps.executeQuery();
            if (rs != null) {
                lista = new ArrayList<VTROSVO>();
                while (rs.next()) {
                    VTROSVO vo = new VTROSVO();
                    vo.setNomUsuario(rs.getString("nom_usuario"));
                    vo.setDtCorrida(rs.getString("dt_corrida"));
                    vo.setHrCorrida(rs.getString("hr_corrida"));
                    vo.setDtFinanceiro(rs.getString("dt_financeiro"));
                    vo.setNomEmpresa(rs.getString("nom_empresa"));
                    vo.setNomOrigem(rs.getString("nom_origem"));
                    vo.setNumVoucher(rs.getString("cod_controle"));
                    vo.setVlOS(String.valueOf(rs.getDouble("vl_os")));
                    lista.add(vo);
                }
            }
        } catch (Exception e) {
            lista = null;
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return lista;
    }

    /**
     * Returns null when the procedure yields no row or when an exception occurs, so callers must
     * check CdResp to tell the two apart. A new VTROSQtdVO is built for every row, and only the
     * last row is returned.
     */
    public VTROSQtdVO getVTROSMESQuant(Integer cdVTR) {
        Connection conn = null;
        VTROSQtdVO vo = null;
        // Resetting first keeps an error from an earlier call on this instance from showing after
        // this one succeeds.
        CdResp = null;
        TxtErro = null;
        try {
            conn = new BaseDAO(IdServer).getConnection();
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_MES_QUANT ?");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);
            ps.setInt(1, cdVTR);
            ResultSet rs = ps.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    vo = new VTROSQtdVO();
                    // Each count comes back as text, and NULL becomes "0" because of getInt.
                    vo.setQtdOS(String.valueOf(rs.getInt("qtd_os")));
                    vo.setQtdRecusa(String.valueOf(rs.getInt("qtd_recusa")));
                    vo.setQtdSaldo(String.valueOf(rs.getInt("qtd_saldo")));
                    vo.setQtdTotal(String.valueOf(rs.getInt("qtd_total")));
                }
            }
        } catch (Exception e) {
            // Failures here are recorded on this DAO instance, not in the returned object. Each
            // call resets CdResp and TxtErro first, so after a successful call both getters
            // return null.
            CdResp = -1;
            TxtErro = e.getMessage();
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return vo;
    }

    /**
     * Same steps and error reporting as getVTROSMESQuant, but calls
     * SP_WS_SELECT_VTR_OS_MES_ANT_QUANT. It also returns null for no rows, and the last row wins
     * when there are several.
     */
    public VTROSQtdVO getVTROSMESQuantAnt(Integer cdVTR) {
        Connection conn = null;
        VTROSQtdVO vo = null;
        CdResp = null;
        TxtErro = null;
        try {
            conn = new BaseDAO(IdServer).getConnection();
            PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_MES_ANT_QUANT ?");
            ps.setEscapeProcessing(true);
            ps.setQueryTimeout(30);
            ps.setInt(1, cdVTR);
            ResultSet rs = ps.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    vo = new VTROSQtdVO();
                    vo.setQtdOS(String.valueOf(rs.getInt("qtd_os")));
                    vo.setQtdRecusa(String.valueOf(rs.getInt("qtd_recusa")));
                    vo.setQtdSaldo(String.valueOf(rs.getInt("qtd_saldo")));
                    vo.setQtdTotal(String.valueOf(rs.getInt("qtd_total")));
                }
            }
        } catch (Exception e) {
            // Sets the same fields and values as the quantity method above, so the getters cannot
            // show which of the two methods failed, only that the latest call did.
            CdResp = -1;
            TxtErro = e.getMessage();
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return vo;
    }
    
}
