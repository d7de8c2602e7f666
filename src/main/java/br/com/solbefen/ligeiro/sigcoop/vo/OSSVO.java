/*
 * Mutable holder for ten values, moved in and out only through plain getters and setters that do
 * no validation, conversion or copying. Every field is a reference type, so each starts as null.
 * No equals or hashCode is defined, so two instances compare by identity.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

import java.util.Date;

public class OSSVO {
	
	private Integer ID;
	private String CdOS;
	private String NumAno;
	private String CdVTR;
	/**
	 * The Date setters store the caller's object itself, so a later change to that Date also
	 * changes what this holder returns.
	 */
	private Date DtChegada;
	private Date DtEmbarque;
	private Integer QtdMinChegada;
	private Date DtVTRRetorno;
	/**
	 * CdCooperativa is a String here, while OSVO keeps a field of the same name as an Integer.
	 */
	private String CdCooperativa;
	private Date DtChegadaVTR;
	
	public Integer getID() {
		return ID;
	}
	public String getCdOS() {
		return CdOS;
	}
	public String getNumAno() {
		return NumAno;
	}
	public String getCdVTR() {
		return CdVTR;
	}
	public Date getDtChegada() {
		return DtChegada;
	}
	public Date getDtEmbarque() {
		return DtEmbarque;
	}
	public Integer getQtdMinChegada() {
		return QtdMinChegada;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public void setCdOS(String cdOS) {
		CdOS = cdOS;
	}
	public void setNumAno(String numAno) {
		NumAno = numAno;
	}
	public void setCdVTR(String cdVTR) {
		CdVTR = cdVTR;
	}
	public void setDtChegada(Date dtChegada) {
		DtChegada = dtChegada;
	}
	public void setDtEmbarque(Date dtEmbarque) {
		DtEmbarque = dtEmbarque;
	}
	public void setQtdMinChegada(Integer qtdMinChegada) {
		QtdMinChegada = qtdMinChegada;
	}
	public Date getDtVTRRetorno() {
		return DtVTRRetorno;
	}
	public void setDtVTRRetorno(Date dtVTRRetorno) {
		DtVTRRetorno = dtVTRRetorno;
	}
	public Date getDtChegadaVTR() {
		return DtChegadaVTR;
	}
	public void setDtChegadaVTR(Date dtChegadaVTR) {
		DtChegadaVTR = dtChegadaVTR;
	}
	public String getCdCooperativa() {
		return CdCooperativa;
	}
	public void setCdCooperativa(String cdCooperativa) {
		CdCooperativa = cdCooperativa;
	}
	
}
