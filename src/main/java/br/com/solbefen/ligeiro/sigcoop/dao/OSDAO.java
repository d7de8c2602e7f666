/*
 * Data access for service orders (OS) and the vehicles (VTR) assigned to them, with every
 * operation done through a stored procedure. Each method opens its own connection from a new
 * BaseDAO built with IdServer, runs one procedure through a PreparedStatement with a 30-second
 * timeout, and closes the connection before returning. Read methods return OSVO or OSGeralVO
 * objects. Write methods return nothing and report their outcome through the CdResp, TxtErro and
 * CdOS fields, which the caller reads with the getters right after the call. Those fields are not
 * cleared when a call starts, so a value left by an earlier call on the same instance stays
 * visible until it is overwritten.
 */
package br.com.solbefen.ligeiro.sigcoop.dao;

import br.com.solbefen.ligeiro.sigcoop.classe.BaseDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.OSGeralVO;
import br.com.solbefen.ligeiro.sigcoop.vo.OSVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class OSDAO
{
	/**
	 * Holds cod_os, as text, from the last row returned by GravarDespacho, GravarDespachoPendencia
	 * or GravarDespachoProgramada; null if none of them has returned a row on this instance.
	 */
	public String getCdOS() {
		return CdOS;
	}


	/**
	 * Outcome code of the last call that set it. The write methods set 1 on success; on
	 * SQLException, GravarDespachoPendencia sets 0 for any exception, the other writes set 0 for
	 * SQLException and -1 otherwise. ConsultaOS and ConsultaOSDespacho only ever set -1, and the
	 * list methods never touch it.
	 */
	public Integer getCdResp() {
		return CdResp;
	}


	/**
	 * Message of the most recently caught exception; it is never reset, so after a later success
	 * it may still hold an older message.
	 */
	public String getTxtErro() {
		return TxtErro;
	}


	private String  CdOS;
	private Integer CdResp;
	private String  TxtErro;
	/**
	 * Passed to every new BaseDAO so each connection is opened against the same server selection.
	 */
	private Integer IdServer;



	/**
	 * Stores only the server identifier; no connection is opened until a method runs.
	 */
	public OSDAO(Integer mIdServer) {
		IdServer = mIdServer;
	}


	/**
	 * Runs SP_WS_SELECT_OS_VTR1 for one cooperative, order number, year and vehicle, mapping a
	 * result row into a new OSVO. If several rows come back, each one replaces vo, so the last row
	 * wins; with no rows the result is null. On failure CdResp becomes -1 and whatever vo held at
	 * that moment is returned.
	 */
	public OSVO ConsultaOS(Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR)
	{
		Connection conn = null;
		OSVO vo = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_OS_VTR1 ?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			// setLong takes the Integer cooperative code, which is unboxed to int and widened to
			// long, e.g. 7 becomes 7L; a null argument throws NullPointerException here, which the
			// catch turns into CdResp -1.
			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);

            ResultSet rs = ps.executeQuery();
            if (rs != null)
            {
                while (rs.next())
                {
                	vo = new OSVO();
                	vo.setCdCooperativa(rs.getInt("cod_cooperativa"));
                	vo.setCdOS(rs.getLong("cod_os"));
                	vo.setNumAno(rs.getInt("num_ano"));
                	vo.setCdStatus(rs.getInt("cod_status"));
                	vo.setNmStatus(rs.getString("nom_status"));
                	vo.setDtCorrida(rs.getString("dt_corrida"));
                	vo.setHrCorrida(rs.getString("hr_corrida"));
                	vo.setNmUsuario(rs.getString("nom_usuario"));
                	vo.setTelRetorno(rs.getString("num_tel_retorno"));
                	vo.setTxtPerfil(rs.getString("txt_perfil"));
                	vo.setNmEmpresa(rs.getString("nom_empresa"));
                	vo.setNumMinFatura(rs.getShort("num_min_fatura"));
                	vo.setNumRetorno(rs.getInt("num_retorno"));
                	vo.setTxtEndereco(rs.getString("txt_endereco"));
                	vo.setTxtComplEndereco(rs.getString("txt_compl_endereco"));
                	vo.setTxtRefEndereco(rs.getString("txt_end_referencia"));
                	vo.setNmDestino(rs.getString("nom_destino"));
                	vo.setCdCobranca(rs.getInt("cod_cobranca"));
                	vo.setNmCobranca(rs.getString("nom_cobranca"));
                	vo.setNumVoucher(rs.getString("num_voucher"));
                	vo.setNumLatitude(rs.getDouble("num_latitude"));
                	vo.setNumLongitude(rs.getDouble("num_longitude"));
                	vo.setNumLatitudeDestino(rs.getDouble("num_latitude_destino"));
                	vo.setNumLongitudeDestino(rs.getDouble("num_longitude_destino"));
                	vo.setTxtObs(rs.getString("txt_obs"));
                	vo.setTxtBagagem(rs.getString("txt_bagagem"));
                	vo.setIndDespacho(rs.getString("ind_despacho"));
                	vo.setIndWeb(rs.getString("ind_web"));
                	vo.setIndViagem(rs.getString("ind_viagem"));
                	vo.setIndVeiculo(rs.getInt("ind_veiculo"));
                	// dt_despacho is read twice, once through getDate and once through getTime, so
                	// the one timestamp column fills both the date field and the time field; the
                	// same pattern follows for dt_chegada and dt_embarque.
                	vo.setDtDespacho(rs.getDate("dt_despacho"));
                	vo.setHrDespacho(rs.getTime("dt_despacho"));
                	vo.setQtdMinChegada(rs.getInt("qtd_min_chegada"));
                	vo.setDtChegada(rs.getDate("dt_chegada"));
                	vo.setHrChegada(rs.getTime("dt_chegada"));
                	vo.setDtEmbarque(rs.getDate("dt_embarque"));
                	vo.setHrEmbarque(rs.getTime("dt_embarque"));
                	// Only the time part of dt_vtr_retorno is kept; no date field is filled from
                	// it.
                	vo.setHrVTRRetorno(rs.getTime("dt_vtr_retorno"));
                }
            }
		}
		catch (Exception e)
		{
			// CdResp is not set to 1 on success here, so after a successful query it keeps
			// whatever value an earlier call left.
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		// Placed after the catch so the connection is closed on both the success and the failure
		// path; an error from close itself is ignored.
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}

		return vo;
	}

	/**
	 * Looks up an order by vehicle code alone through SP_WS_SELECT_OS_DESPACHO. It maps the same
	 * columns as ConsultaOS up to ind_veiculo but none of the dispatch, arrival, boarding or
	 * return times, so those OSVO fields stay unset. As in ConsultaOS, the last row wins and no
	 * rows gives null.
	 */
	public OSVO ConsultaOSDespacho(Integer cdVTR)
	{
		Connection conn = null;
		OSVO vo = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_OS_DESPACHO ?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setInt(1,  cdVTR);

            ResultSet rs = ps.executeQuery();
            if (rs != null)
            {
                while (rs.next())
                {
                	vo = new OSVO();
                	vo.setCdCooperativa(rs.getInt("cod_cooperativa"));
                	vo.setCdOS(rs.getLong("cod_os"));
                	vo.setNumAno(rs.getInt("num_ano"));
                	vo.setCdStatus(rs.getInt("cod_status"));
                	vo.setNmStatus(rs.getString("nom_status"));
                	vo.setDtCorrida(rs.getString("dt_corrida"));
                	vo.setHrCorrida(rs.getString("hr_corrida"));
                	vo.setNmUsuario(rs.getString("nom_usuario"));
                	vo.setTelRetorno(rs.getString("num_tel_retorno"));
                	vo.setTxtPerfil(rs.getString("txt_perfil"));
                	vo.setNmEmpresa(rs.getString("nom_empresa"));
                	vo.setNumMinFatura(rs.getShort("num_min_fatura"));
                	vo.setNumRetorno(rs.getInt("num_retorno"));
                	vo.setTxtEndereco(rs.getString("txt_endereco"));
                	vo.setTxtComplEndereco(rs.getString("txt_compl_endereco"));
                	vo.setTxtRefEndereco(rs.getString("txt_end_referencia"));
                	vo.setNmDestino(rs.getString("nom_destino"));
                	vo.setCdCobranca(rs.getInt("cod_cobranca"));
                	vo.setNmCobranca(rs.getString("nom_cobranca"));
                	vo.setNumVoucher(rs.getString("num_voucher"));
                	vo.setNumLatitude(rs.getDouble("num_latitude"));
                	vo.setNumLongitude(rs.getDouble("num_longitude"));
                	vo.setNumLatitudeDestino(rs.getDouble("num_latitude_destino"));
                	vo.setNumLongitudeDestino(rs.getDouble("num_longitude_destino"));
                	vo.setTxtObs(rs.getString("txt_obs"));
                	vo.setTxtBagagem(rs.getString("txt_bagagem"));
                	vo.setIndDespacho(rs.getString("ind_despacho"));
                	vo.setIndWeb(rs.getString("ind_web"));
                	vo.setIndViagem(rs.getString("ind_viagem"));
                	vo.setIndVeiculo(rs.getInt("ind_veiculo"));
                }
            }
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}

		return vo;
	}

	/**
	 * Records a dispatch through SP_WS_GRAVA_DESPACHO_OS2, passing indDespacho as the fifth
	 * parameter. Success is taken from the result set rather than from the absence of an
	 * exception: if the procedure returns no row, CdResp and CdOS keep their previous values.
	 */
	public void GravarDespacho (Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR, String indDespacho)
	{
		Connection conn = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_DESPACHO_OS2 ?,?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);
			ps.setString(5, indDespacho);

            ResultSet rs = ps.executeQuery();
            if (rs != null)
            {
                while (rs.next())
                {
                	// Each returned row sets CdResp to 1 and overwrites CdOS, so with several rows
                	// CdOS ends up as the last row's cod_os.
                	CdResp = 1;
                	CdOS = String.valueOf(rs.getLong("cod_os"));
                }
            }
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Same flow as GravarDespacho through SP_WS_GRAVA_OS_DESPACHO_PENDENCIA2, without an indicator
	 * parameter, but both catch blocks set CdResp to 0, so a caller cannot tell a database error
	 * from another failure by the code.
	 */
	public void GravarDespachoPendencia (Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR)
	{
		Connection conn = null;

		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_OS_DESPACHO_PENDENCIA2 ?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);

            ResultSet rs = ps.executeQuery();
            if (rs != null)
            {
                while (rs.next())
                {
                	CdResp = 1;
                	CdOS = String.valueOf(rs.getLong("cod_os"));
                }
            }
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = 0;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Same row-driven result as GravarDespacho, through SP_WS_GRAVA_OS_DESPACHO_PROGRAMADA2, which
	 * takes no cooperative code: the order number, year and vehicle are parameters 1 to 3.
	 */
	public void GravarDespachoProgramada (Long cdOS, Integer numAno, Integer cdVTR)
	{
		Connection conn = null;

		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_OS_DESPACHO_PROGRAMADA2 ?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdOS);
			ps.setInt(2,  numAno);
			ps.setInt(3,  cdVTR);

            ResultSet rs = ps.executeQuery();
            if (rs != null)
            {
                while (rs.next())
                {
                	CdResp = 1;
                	CdOS = String.valueOf(rs.getLong("cod_os"));
                }
            }
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Records a refusal with a reason code through SP_WS_GRAVA_RECUSADA_OS1. It uses execute and
	 * ignores any result set or update count, so CdResp is 1 whenever the call returns without
	 * throwing, whatever the procedure did.
	 */
	public void GravarRecusa(Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR, Integer cdMotivo)
	{
		Connection conn = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_RECUSADA_OS1 ?,?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);
			ps.setInt(5, cdMotivo);

            ps.execute();
            CdResp = 1;
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Sends Qtdtempo as the fifth parameter of SP_WS_GRAVA_TEMPO_CHEGADA1; success is judged only
	 * by the absence of an exception, as in GravarRecusa.
	 */
	public void GravarTempoChegada(Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR, Integer Qtdtempo)
	{
		Connection conn = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_TEMPO_CHEGADA1 ?,?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);
			// Qtdtempo is unboxed here, so a null value fails with NullPointerException and yields
			// CdResp -1 without reaching the database.
			ps.setInt(5, Qtdtempo);

            ps.execute();
            CdResp = 1;
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Calls SP_WS_GRAVA_CHEGADA_VTR1 with the four identifying keys; CdResp is 1 when execute
	 * returns and 0 or -1 on failure, as in GravarRecusa.
	 */
	public void GravarChegada(Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR)
	{
		Connection conn = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_CHEGADA_VTR1 ?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);

            ps.execute();
            CdResp = 1;
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Same four-key call and outcome codes as GravarChegada, through SP_WS_GRAVA_RETORNO_OS1.
	 */
	public void GravarRetorno(Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR)
	{
		Connection conn = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_RETORNO_OS1 ?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);

            ps.execute();
            CdResp = 1;
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Same four-key call and outcome codes as GravarChegada, through
	 * SP_WS_GRAVA_CHEGADA_RETORNO_VTR1.
	 */
	public void GravarChegadaRetornoVTR(Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR)
	{
		Connection conn = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_CHEGADA_RETORNO_VTR1 ?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);

            ps.execute();
            CdResp = 1;
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Same four-key call and outcome codes as GravarChegada, through SP_WS_GRAVA_EMBARQUE_OS1.
	 */
	public void GravarEmbarque(Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR)
	{
		Connection conn = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_EMBARQUE_OS1 ?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);

            ps.execute();
            CdResp = 1;
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Closes an order through SP_WS_GRAVA_FINALIZADA_OS2 with billing type, voucher number, value
	 * and KmTarifa as parameters 5 to 8. Success again means only that execute did not throw.
	 */
	public void GravarFinalizar(Integer cdCooperativa, Long cdOS, Integer numAno, Integer cdVTR, Integer cdCobranca, String numVoucher, Double vlOS, Integer KmTarifa)
	{
		Connection conn = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_GRAVA_FINALIZADA_OS2 ?,?,?,?,?,?,?,?");
			ps.setEscapeProcessing(true);
			ps.setQueryTimeout(30);

			ps.setLong(1, cdCooperativa);
			ps.setLong(2, cdOS);
			ps.setInt(3,  numAno);
			ps.setInt(4,  cdVTR);
			ps.setInt(5,  cdCobranca);
			ps.setString(6, numVoucher);
			// vlOS and KmTarifa are unboxed, so either being null throws before execution and
			// gives CdResp -1.
			ps.setDouble(7, vlOS);
			// KmTarifa is an Integer but is bound with setDouble, so it is widened and sent as a
			// double, e.g. 12 is sent as 12.0.
			ps.setDouble(8, KmTarifa);

            ps.execute();
            CdResp = 1;
		}
		catch (SQLException eSQL)
		{
			CdResp = 0;
        	TxtErro = eSQL.getMessage();
		}
		catch (Exception e)
		{
			CdResp = -1;
        	TxtErro = e.getMessage();
		}

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
	}

	/**
	 * Lists orders through SP_WS_SELECT_VTR_OS_GERAL, reading every column, including codes and
	 * year, as a String. It returns an empty list when the query yields no rows and null when
	 * anything fails; unlike the other methods it sets neither CdResp nor TxtErro, so null is the
	 * only failure signal.
	 */
	public ArrayList<OSGeralVO> getOSNrAll()
	{
		Connection conn = null;
		ArrayList<OSGeralVO> lista = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_GERAL");
	        ps.setEscapeProcessing(true);
	        ps.setQueryTimeout(30);

            ResultSet rs = ps.executeQuery();
            if (rs != null)
            {
            	lista = new ArrayList<OSGeralVO>();
                while (rs.next())
                {
                	OSGeralVO vo = new OSGeralVO();
                	vo.setCdOS(rs.getString("cod_os"));
                	vo.setNumAno(rs.getString("num_ano"));
                	vo.setNomArea(rs.getString("nom_area"));
                	vo.setDtCorrida(rs.getString("dt_corrida"));
                	vo.setHrCorrida(rs.getString("hr_corrida"));
                	vo.setNomStatus(rs.getString("nom_status"));
                	vo.setNomCobranca(rs.getString("nom_cobranca"));
                	vo.setCdVTR(rs.getString("cod_vtr"));

                	lista.add(vo);
                }
            }

		}
		catch (Exception e)
		{
			// Discards any rows already added, so a failure part-way through never returns a
			// partial list.
			lista = null;
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
		return lista;
	}

	/**
	 * Same mapping and the same null-versus-empty contract as getOSNrAll, through
	 * SP_WS_SELECT_VTR_OS_HR_GERAL.
	 */
	public ArrayList<OSGeralVO> getOSHoraAll()
	{
		Connection conn = null;
		ArrayList<OSGeralVO> lista = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_HR_GERAL");
	        ps.setEscapeProcessing(true);
	        ps.setQueryTimeout(30);

            ResultSet rs = ps.executeQuery();
            if (rs != null)
            {
            	lista = new ArrayList<OSGeralVO>();
                while (rs.next())
                {
                	OSGeralVO vo = new OSGeralVO();
                	vo.setCdOS(rs.getString("cod_os"));
                	vo.setNumAno(rs.getString("num_ano"));
                	vo.setNomArea(rs.getString("nom_area"));
                	vo.setDtCorrida(rs.getString("dt_corrida"));
                	vo.setHrCorrida(rs.getString("hr_corrida"));
                	vo.setNomStatus(rs.getString("nom_status"));
                	vo.setNomCobranca(rs.getString("nom_cobranca"));
                	vo.setCdVTR(rs.getString("cod_vtr"));

                	lista.add(vo);
                }
            }

		}
		catch (Exception e)
		{
			lista = null;
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
		return lista;
	}

	/**
	 * Same mapping and the same null-versus-empty contract as getOSNrAll, through
	 * SP_WS_SELECT_VTR_OS_HR_GERAL_PEND.
	 */
	public ArrayList<OSGeralVO> getOSHoraAllPend()
	{
		Connection conn = null;
		ArrayList<OSGeralVO> lista = null;
		try
		{
			conn = new BaseDAO(IdServer).getConnection();
			PreparedStatement ps = conn.prepareStatement("exec SP_WS_SELECT_VTR_OS_HR_GERAL_PEND");
	        ps.setEscapeProcessing(true);
	        ps.setQueryTimeout(30);

            ResultSet rs = ps.executeQuery();
            if (rs != null)
            {
            	lista = new ArrayList<OSGeralVO>();
                while (rs.next())
                {
                	OSGeralVO vo = new OSGeralVO();
                	vo.setCdOS(rs.getString("cod_os"));
                	vo.setNumAno(rs.getString("num_ano"));
                	vo.setNomArea(rs.getString("nom_area"));
                	vo.setDtCorrida(rs.getString("dt_corrida"));
                	vo.setHrCorrida(rs.getString("hr_corrida"));
                	vo.setNomStatus(rs.getString("nom_status"));
                	vo.setNomCobranca(rs.getString("nom_cobranca"));
                	vo.setCdVTR(rs.getString("cod_vtr"));

                	lista.add(vo);
                }
            }

		}
		catch (Exception e)
		{
			lista = null;
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e2) {}
		}
		return lista;
	}

}
