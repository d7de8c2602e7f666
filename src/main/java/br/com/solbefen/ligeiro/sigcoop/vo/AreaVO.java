/*
 * Carries an area's CdArea, NmArea and TxtCor as plain strings, with no validation in any setter.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class AreaVO {
	private String CdArea;
	private String NmArea;
    private String TxtCor;
	
	public AreaVO(){

	}

	/**
	 * Sets all three fields at once; the no-argument constructor leaves each one null until its
	 * setter is called.
	 */
	public AreaVO(String cdArea, String nmArea, String txtCor){
		CdArea = cdArea;
		NmArea = nmArea;
        TxtCor = txtCor;
	}
	
	public String getCdArea() {
		return CdArea;
	}
	
	public String getNmArea() {
		return NmArea;
	}

	public void setCdArea(String cdArea) {
		CdArea = cdArea;
	}

	public void setNmArea(String nmArea) {
		NmArea = nmArea;
	}

	public String getTxtCor() {
		return TxtCor;
	}

	public void setTxtCor(String txtCor) {
		TxtCor = txtCor;
	}
}
