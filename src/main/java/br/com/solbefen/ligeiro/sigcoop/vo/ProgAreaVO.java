/*
 * Mutable holder of three String values, matching the first three of PendAreaVO, set through the
 * constructor or the setters.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class ProgAreaVO {
	
	private String CdArea;
	private String NmArea;
	private String QtdOS;

	/**
	 * Leaves all three fields null, while the three-argument constructor sets them in one step.
	 */
	public ProgAreaVO() {
	}
	
	public ProgAreaVO(String cdArea, String nmArea, String qtdOS) {
		CdArea = cdArea;
		NmArea = nmArea;
		QtdOS = qtdOS;
	}
	
	public String getCdArea() {
		return CdArea;
	}
	public String getNmArea() {
		return NmArea;
	}
	public String getQtdOS() {
		return QtdOS;
	}
	public void setCdArea(String cdArea) {
		this.CdArea = cdArea;
	}
	public void setNmArea(String nmArea) {
		this.NmArea = nmArea;
	}
	public void setQtdOS(String qtdOS) {
		this.QtdOS = qtdOS;
	}

}
