/*
 * Holds eight string fields, CdOS, NumAno, NomArea, DtCorrida, HrCorrida, NomCobranca, NomStatus
 * and CdVTR, each with a plain getter and setter and no conversion or checks.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class OSGeralVO {
	/**
	 * Fields have package access, so other classes in the vo package can read or write them
	 * directly without going through the setters.
	 */
	String CdOS;
	String NumAno;
	String NomArea;
	String DtCorrida;
	String HrCorrida;
	String NomCobranca;
	String NomStatus;
	String CdVTR;
	
	public String getCdOS() {
		return CdOS;
	}
	public String getNumAno() {
		return NumAno;
	}
	public String getNomArea() {
		return NomArea;
	}
	public String getDtCorrida() {
		return DtCorrida;
	}
	public String getHrCorrida() {
		return HrCorrida;
	}
	public String getNomCobranca() {
		return NomCobranca;
	}
	public String getNomStatus() {
		return NomStatus;
	}
	public String getCdVTR() {
		return CdVTR;
	}
	public void setCdOS(String cdOS) {
		CdOS = cdOS;
	}
	public void setNumAno(String numAno) {
		NumAno = numAno;
	}
	public void setNomArea(String nomArea) {
		NomArea = nomArea;
	}
	public void setDtCorrida(String dtCorrida) {
		DtCorrida = dtCorrida;
	}
	public void setHrCorrida(String hrCorrida) {
		HrCorrida = hrCorrida;
	}
	public void setNomCobranca(String nomCobranca) {
		NomCobranca = nomCobranca;
	}
	public void setNomStatus(String nomStatus) {
		NomStatus = nomStatus;
	}
	public void setCdVTR(String cdVTR) {
		CdVTR = cdVTR;
	}
	

	
	

}
