/*
 * Pairs an area's CdArea and NmArea with QtdVTR, all stored as strings, so any arithmetic on
 * QtdVTR needs the caller to parse it first.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class AreaVTRVO {
	private String CdArea;
	private String NmArea;
	private String QtdVTR;
	
	/**
	 * Leaves all three fields null until their setters are called.
	 */
	public AreaVTRVO(){
		
	}

	public AreaVTRVO(String cdArea, String nmArea, String qtdVTR){
		CdArea = cdArea;
		NmArea = nmArea;
		QtdVTR = qtdVTR;
	}
	
	public String getCdArea() {
		return CdArea;
	}
	public String getNmArea() {
		return NmArea;
	}
	public String getQtdVTR() {
		return QtdVTR;
	}
	public void setCdArea(String cdArea) {
		CdArea = cdArea;
	}
	public void setNmArea(String nmArea) {
		NmArea = nmArea;
	}
	public void setQtdVTR(String qtdVTR) {
		QtdVTR = qtdVTR;
	}
	
}
