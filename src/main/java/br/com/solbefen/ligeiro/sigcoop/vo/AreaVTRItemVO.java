/*
 * Mutable holder for one item keyed by CdVTR, with status, communication, dispatch, order and text
 * fields kept as strings; only CdArea is an Integer and IndFrota a Boolean. It also carries a
 * Google Maps Marker so the item can be tied to a point on a map, but the class itself never
 * creates, moves or removes that marker.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

import com.google.android.gms.maps.model.Marker;

public class AreaVTRItemVO {
	
	private String CdVTR;
	private String NomPrimeiro;
	private String NumOrdem;
	private String IndStatus;
	private String IndComunicacao;
	private Integer CdArea;
	/**
	 * Coordinates are held as text, so callers must parse them before placing a map point; a null
	 * or non-numeric value fails at that parse.
	 */
	private String NumLatitude;
	private String NumLongitude;
	private String NmStatus;
	private String CdOS;
	private String NumAno;
	
	/**
	 * Boxed, so it is null until set, and unboxing it while unset throws.
	 */
	private Boolean IndFrota;
	private String IndDespacho;
	private String TXTQRT;
	/**
	 * Only the Marker reference is stored; moving or removing the marker is up to the code that
	 * holds it.
	 */
	private Marker Point;
	

	
	public String getCdVTR() {
		return CdVTR;
	}
	
	public String getNomPrimeiro() {
		return NomPrimeiro;
	}
	
	public void setCdVTR(String cdVTR) {
		CdVTR = cdVTR;
	}

	public void setNomPrimeiro(String nomPrimeiro) {
		NomPrimeiro = nomPrimeiro;
	}
	
	public String getNumOrdem() {
		return NumOrdem;
	}

	public void setNumOrdem(String numOrdem) {
		NumOrdem = numOrdem;
	}

	public String getIndStatus() {
		return IndStatus;
	}

	public String getIndComunicacao() {
		return IndComunicacao;
	}

	public void setIndStatus(String indStatus) {
		IndStatus = indStatus;
	}

	public void setIndComunicacao(String indComunicacao) {
		IndComunicacao = indComunicacao;
	}

	public Integer getCdArea() {
		return CdArea;
	}

	public void setCdArea(Integer cdArea) {
		CdArea = cdArea;
	}

	public String getNumLatitude() {
		return NumLatitude;
	}

	public String getNumLongitude() {
		return NumLongitude;
	}

	public String getNmStatus() {
		return NmStatus;
	}

	public String getCdOS() {
		return CdOS;
	}

	public String getNumAno() {
		return NumAno;
	}

	public Marker getPoint() {
		return Point;
	}

	public void setNumLatitude(String numLatitude) {
		NumLatitude = numLatitude;
	}

	public void setNumLongitude(String numLongitude) {
		NumLongitude = numLongitude;
	}

	public void setNmStatus(String nmStatus) {
		NmStatus = nmStatus;
	}

	public void setCdOS(String cdOS) {
		CdOS = cdOS;
	}

	public void setNumAno(String numAno) {
		NumAno = numAno;
	}

	public void setPoint(Marker point) {
		Point = point;
	}

	public Boolean getIndFrota() {
		return IndFrota;
	}

	public void setIndFrota(Boolean indFrota) {
		IndFrota = indFrota;
	}

	public String getIndDespacho() {
		return IndDespacho;
	}

	public void setIndDespacho(String indDespacho) {
		IndDespacho = indDespacho;
	}

	public String getTXTQRT() {
		return TXTQRT;
	}

	public void setTXTQRT(String tXTQRT) {
		TXTQRT = tXTQRT;
	}

}
