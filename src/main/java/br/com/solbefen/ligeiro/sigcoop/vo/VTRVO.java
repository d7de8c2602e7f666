package br.com.solbefen.ligeiro.sigcoop.vo;

import java.util.Date;

/**
 * Login answer of a VTR. CdResp 1 is a good login; any other value comes with TxtErro.
 */
public class VTRVO {
	private Integer CdResp;
	private String TxtErro;
	private Integer CdCooperativa;
	private String CdVTR;
	private String NmPrimeiro;
	private Boolean IndPrestador;
	private Boolean IndParceiro;
	private String CdOS;
	private String NumAno;
	private Date DtTermoResp;
	private String TxtObsCed;
	private String TxtFoto;
	private String TxtPromocao;
	private String TxtSubPromocao1;
	private String TxtSubPromocao2;
	private String TxPromocao1;
	private String TxPromocao2;

	public VTRVO(){
	}

	public Integer getCdResp() {
		return CdResp;
	}
	public void setCdResp(Integer cdResp) {
		CdResp = cdResp;
	}
	public String getTxtErro() {
		return TxtErro;
	}
	public void setTxtErro(String txtErro) {
		TxtErro = txtErro;
	}
	public Integer getCdCooperativa() {
		return CdCooperativa;
	}
	public void setCdCooperativa(Integer cdCooperativa) {
		CdCooperativa = cdCooperativa;
	}
	public String getCdVTR() {
		return CdVTR;
	}
	public void setCdVTR(String cdVTR) {
		CdVTR = cdVTR;
	}
	public String getNmPrimeiro() {
		return NmPrimeiro;
	}
	public void setNmPrimeiro(String nmPrimeiro) {
		NmPrimeiro = nmPrimeiro;
	}
	public Boolean getIndPrestador() {
		return IndPrestador;
	}
	public void setIndPrestador(Boolean indPrestador) {
		IndPrestador = indPrestador;
	}
	public Boolean getIndParceiro() {
		return IndParceiro;
	}
	public void setIndParceiro(Boolean indParceiro) {
		IndParceiro = indParceiro;
	}
	public String getCdOS() {
		return CdOS;
	}
	public void setCdOS(String cdOS) {
		CdOS = cdOS;
	}
	public String getNumAno() {
		return NumAno;
	}
	public void setNumAno(String numAno) {
		NumAno = numAno;
	}
	public Date getDtTermoResp() {
		return DtTermoResp;
	}
	public void setDtTermoResp(Date dtTermoResp) {
		DtTermoResp = dtTermoResp;
	}
	public String getTxtObsCed() {
		return TxtObsCed;
	}
	public void setTxtObsCed(String txtObsCed) {
		TxtObsCed = txtObsCed;
	}
	public String getTxtFoto() {
		return TxtFoto;
	}
	public void setTxtFoto(String txtFoto) {
		TxtFoto = txtFoto;
	}
	public String getTxtPromocao() {
		return TxtPromocao;
	}
	public void setTxtPromocao(String txtPromocao) {
		TxtPromocao = txtPromocao;
	}
	public String getTxtSubPromocao1() {
		return TxtSubPromocao1;
	}
	public void setTxtSubPromocao1(String txtSubPromocao1) {
		TxtSubPromocao1 = txtSubPromocao1;
	}
	public String getTxtSubPromocao2() {
		return TxtSubPromocao2;
	}
	public void setTxtSubPromocao2(String txtSubPromocao2) {
		TxtSubPromocao2 = txtSubPromocao2;
	}
	public String getTxPromocao1() {
		return TxPromocao1;
	}
	public void setTxPromocao1(String txPromocao1) {
		TxPromocao1 = txPromocao1;
	}
	public String getTxPromocao2() {
		return TxPromocao2;
	}
	public void setTxPromocao2(String txPromocao2) {
		TxPromocao2 = txPromocao2;
	}
}
