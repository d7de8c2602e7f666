/*
 * Mutable holder of five String values, filled either through the four-argument constructor or
 * through the setters.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

public class PendAreaVO {
	
	private String CdArea;
	private String NmArea;
	/**
	 * The counts are Strings, so callers must parse them before any arithmetic.
	 */
	private String QtdOS;
	private String QtdPrioridade;
	private String QtdWeb;

	public PendAreaVO() {
	}
	
	/**
	 * Sets four of the five fields, so QtdWeb stays null until setQtdWeb is called. The
	 * no-argument constructor leaves all five null.
	 */
	public PendAreaVO(String cdArea, String nmArea, String qtdOS,
			String qtdPrioridade) {
		CdArea = cdArea;
		NmArea = nmArea;
		QtdOS = qtdOS;
		QtdPrioridade = qtdPrioridade;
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

	public String getQtdPrioridade() {
		return QtdPrioridade;
	}

	public void setQtdPrioridade(String qtdPrioridade) {
		QtdPrioridade = qtdPrioridade;
	}

	public String getQtdWeb() {
		return QtdWeb;
	}

	public void setQtdWeb(String qtdWeb) {
		QtdWeb = qtdWeb;
	}

}
