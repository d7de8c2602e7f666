/*
 * Mutable holder for one record of fifty values, filled and read through plain getters and setters
 * that neither validate nor convert. Date and time values come in three forms: java.util.Date,
 * java.sql.Time and preformatted Strings, so callers must know which form each field uses. It also
 * holds a Google Maps Marker, which ties the class to the Android maps library and lets one record
 * carry its map object with its data. Every field is a boxed or reference type, so unset values
 * are null.
 */
package br.com.solbefen.ligeiro.sigcoop.vo;

import com.google.android.gms.maps.model.Marker;

import java.sql.Time;
import java.util.Date;

public class OSVO {
	/**
	 * CdOS is a Long and NumAno is an Integer here, while OSSVO, PDAGPSVO and PDAVO keep fields
	 * with these names as Strings, so the caller must convert values when moving them between
	 * these holders.
	 */
	private Long CdOS;
	private Integer NumAno;
	private Integer CdStatus;
	/**
	 * HrCorrida, DtCorrida, HrDespachoOS, DtReserva, HrReserva and DtDespachoOS are plain Strings
	 * with no format enforced, so whatever text is set comes back unchanged.
	 */
	private String HrCorrida;
	private String TxtPerfil;
	private String NmEmpresa;
	/**
	 * NumMinFatura is a Short, so its range is -32768 to 32767. A caller narrowing an int into it
	 * must cast, and the cast silently wraps larger values: 40000 becomes -25536.
	 */
	private Short NumMinFatura;
	private String TxtEndereco;
	private String TxtComplEndereco;
	private String NmDestino;
	private Integer CdCobranca;
	private String NmCobranca;
	/**
	 * NumLatitude and NumLongitude are boxed Doubles, so an unset position reads as null rather
	 * than 0.0. NumLatitudeDestino and NumLongitudeDestino at the end follow the same rule.
	 */
	private Double NumLatitude;
	private Double NumLongitude;
	private String TxtObs;
	private String TxtBagagem;
	private Integer QtdMinChegada;
	/**
	 * DtChegada and HrChegada are separate fields, one java.util.Date and one java.sql.Time, and
	 * nothing here keeps them in step.
	 */
	private Date DtChegada;
	private Time HrChegada;
	private Date DtEmbarque;
	private Integer NumRetorno;
	private String TxtRefEndereco;
	private Date DtDespacho;
	private String NumVoucher;
	private Time HrDespacho;
	/**
	 * The Ind fields mix types: most are Strings, but IndVeiculo is an Integer, so a check written
	 * for one cannot be reused on the other.
	 */
	private String IndDespacho;
	private String NmStatus;
	private String NmUsuario;
	private String IndWeb;
	private Integer CdArea;
	private String NomArea;
	private String IndPrioridade;
	private String DtCorrida; 
	private String HrDespachoOS; 
	private String DtReserva;
	private String HrReserva;
	private Integer CdAreaDespacho;
	private Integer CdPAReserva;
	private String NomPAReserva;
	/**
	 * Point holds a Marker reference, not a copy of its coordinates. The setter stores the
	 * caller's object, so changes made to that Marker show through getPoint.
	 */
	private Marker Point;
	private Time HrEmbarque;
	private String DtDespachoOS;
	private String CdVTRRario;
	private String TelRetorno;
	private Time HrVTRRetorno;
	/**
	 * CdCooperativa is an Integer here but a String in OSSVO.
	 */
	private Integer CdCooperativa;
	private String IndViagem;
	private Integer IndVeiculo;
	private Double NumLatitudeDestino;
	private Double NumLongitudeDestino;
	
	/**
	 * getCdOS returns the boxed Long, so comparing two results with == checks identity. Outside
	 * the cached range of -128 to 127, that can be false even when equals is true.
	 */
	public Long getCdOS() {
		return CdOS;
	}
	public Integer getNumAno() {
		return NumAno;
	}
	public Integer getCdStatus() {
		return CdStatus;
	}
	public String getHrCorrida() {
		return HrCorrida;
	}
	public String getTxtPerfil() {
		return TxtPerfil;
	}
	public String getNmEmpresa() {
		return NmEmpresa;
	}
	public Short getNumMinFatura() {
		return NumMinFatura;
	}
	public String getTxtEndereco() {
		return TxtEndereco;
	}
	public String getTxtComplEndereco() {
		return TxtComplEndereco;
	}
	public String getNmDestino() {
		return NmDestino;
	}
	public Integer getCdCobranca() {
		return CdCobranca;
	}
	public String getNmCobranca() {
		return NmCobranca;
	}
	public Double getNumLatitude() {
		return NumLatitude;
	}
	public Double getNumLongitude() {
		return NumLongitude;
	}
	public String getTxtObs() {
		return TxtObs;
	}
	public String getTxtBagagem() {
		return TxtBagagem;
	}
	public Integer getQtdMinChegada() {
		return QtdMinChegada;
	}
	public Date getDtChegada() {
		return DtChegada;
	}
	public Time getHrChegada() {
		return HrChegada;
	}	
	/**
	 * setHrChegada takes its parameter as time and, like the other setters, stores the given
	 * reference without copying, so later changes to that Time object show through the getter.
	 */
	public void setHrChegada(Time time) {
		HrChegada = time;
	}
	public Date getDtEmbarque() {
		return DtEmbarque;
	}
	public void setCdOS(Long cdOS) {
		CdOS = cdOS;
	}	
	public void setNumAno(Integer numAno) {
		NumAno = numAno;
	}
	public void setCdStatus(Integer cdStatus) {
		CdStatus = cdStatus;
	}
	public void setHrCorrida(String hrCorrida) {
		HrCorrida = hrCorrida;
	}
	public void setTxtPerfil(String txtPerfil) {
		TxtPerfil = txtPerfil;
	}
	public void setNmEmpresa(String nmEmpresa) {
		NmEmpresa = nmEmpresa;
	}
	public void setNumMinFatura(Short numMinFatura) {
		NumMinFatura = numMinFatura;
	}
	public void setTxtEndereco(String txtEndereco) {
		TxtEndereco = txtEndereco;
	}
	public void setTxtComplEndereco(String txtComplEndereco) {
		TxtComplEndereco = txtComplEndereco;
	}
	public void setNmDestino(String nmDestino) {
		NmDestino = nmDestino;
	}
	public void setCdCobranca(Integer cdCobranca) {
		CdCobranca = cdCobranca;
	}
	public void setNmCobranca(String nmCobranca) {
		NmCobranca = nmCobranca;
	}
	public void setNumLatitude(Double numLatitude) {
		NumLatitude = numLatitude;
	}
	public void setNumLongitude(Double numLongitude) {
		NumLongitude = numLongitude;
	}
	public void setTxtObs(String txtObs) {
		TxtObs = txtObs;
	}
	public void setTxtBagagem(String txtBagagem) {
		TxtBagagem = txtBagagem;
	}
	public void setQtdMinChegada(Integer qtdMinChegada) {
		QtdMinChegada = qtdMinChegada;
	}
	public void setDtChegada(Date dtChegada) {
		DtChegada = dtChegada;
	}
	public void setDtEmbarque(Date dtEmbarque) {
		DtEmbarque = dtEmbarque;
	}
	public Integer getNumRetorno() {
		return NumRetorno;
	}
	public String getTxtRefEndereco() {
		return TxtRefEndereco;
	}
	public void setNumRetorno(Integer numRetorno) {
		NumRetorno = numRetorno;
	}
	public void setTxtRefEndereco(String txtRefEndereco) {
		TxtRefEndereco = txtRefEndereco;
	}
	public Date getDtDespacho() {
		return DtDespacho;
	}
	public void setDtDespacho(Date dtDespacho) {
		DtDespacho = dtDespacho;
	}
	public String getNumVoucher() {
		return NumVoucher;
	}
	public Time getHrDespacho() {
		return HrDespacho;
	}
	public void setHrDespacho(Time hrDespacho) {
		HrDespacho = hrDespacho;
	}
	public void setNumVoucher(String numVoucher) {
		NumVoucher = numVoucher;
	}
	public String getIndDespacho() {
		return IndDespacho;
	}
	public void setIndDespacho(String indDespacho) {
		IndDespacho = indDespacho;
	}
	public String getNmStatus() {
		return NmStatus;
	}
	public void setNmStatus(String nmStatus) {
		NmStatus = nmStatus;
	}
	public String getNmUsuario() {
		return NmUsuario;
	}
	public void setNmUsuario(String nmUsuario) {
		NmUsuario = nmUsuario;
	}
	public String getIndWeb() {
		return IndWeb;
	}
	public void setIndWeb(String indWeb) {
		IndWeb = indWeb;
	}
	public Integer getCdArea() {
		return CdArea;
	}
	public String getNomArea() {
		return NomArea;
	}
	public String getIndPrioridade() {
		return IndPrioridade;
	}
	public String getDtCorrida() {
		return DtCorrida;
	}
	public String getHrDespachoOS() {
		return HrDespachoOS;
	}
	public String getDtReserva() {
		return DtReserva;
	}
	public String getHrReserva() {
		return HrReserva;
	}
	public Integer getCdAreaDespacho() {
		return CdAreaDespacho;
	}
	public Integer getCdPAReserva() {
		return CdPAReserva;
	}
	public String getNomPAReserva() {
		return NomPAReserva;
	}
	public void setCdArea(Integer cdArea) {
		CdArea = cdArea;
	}
	public void setNomArea(String nomArea) {
		NomArea = nomArea;
	}
	public void setIndPrioridade(String indPrioridade) {
		IndPrioridade = indPrioridade;
	}
	public void setDtCorrida(String dtCorrida) {
		DtCorrida = dtCorrida;
	}
	public void setHrDespachoOS(String hrDespachoOS) {
		HrDespachoOS = hrDespachoOS;
	}
	public void setDtReserva(String dtReserva) {
		DtReserva = dtReserva;
	}
	public void setHrReserva(String hrReserva) {
		HrReserva = hrReserva;
	}
	public void setCdAreaDespacho(Integer cdAreaDespacho) {
		CdAreaDespacho = cdAreaDespacho;
	}
	public void setCdPAReserva(Integer cdPAReserva) {
		CdPAReserva = cdPAReserva;
	}
	public void setNomPAReserva(String nomPAReserva) {
		NomPAReserva = nomPAReserva;
	}
	public Marker getPoint() {
		return Point;
	}
	public void setPoint(Marker point) {
		Point = point;
	}
	public String getDtDespachoOS() {
		return DtDespachoOS;
	}
	public void setDtDespachoOS(String dtDespachoOS) {
		DtDespachoOS = dtDespachoOS;
	}
	public Time getHrEmbarque() {
		return HrEmbarque;
	}
	public void setHrEmbarque(Time hrEmbarque) {
		HrEmbarque = hrEmbarque;
	}
	public Time getHrVTRRetorno() {
		return HrVTRRetorno;
	}
	public void setHrVTRRetorno(Time hrVTRRetorno) {
		HrVTRRetorno = hrVTRRetorno;
	}
	public String getTelRetorno() {
		return TelRetorno;
	}
	public void setTelRetorno(String telRetorno) {
		TelRetorno = telRetorno;
	}
	public String getCdVTRRario() {
		return CdVTRRario;
	}
	public void setCdVTRRario(String cdVTRRario) {
		CdVTRRario = cdVTRRario;
	}
	public Integer getCdCooperativa() {
		return CdCooperativa;
	}
	public void setCdCooperativa(Integer cdCooperativa) {
		CdCooperativa = cdCooperativa;
	}
	public String getIndViagem() {
		return IndViagem;
	}
	public void setIndViagem(String indViagem) {
		IndViagem = indViagem;
	}
	public Integer getIndVeiculo() {
		return IndVeiculo;
	}
	public void setIndVeiculo(Integer indVeiculo) {
		IndVeiculo = indVeiculo;
	}
	public Double getNumLatitudeDestino() {
		return NumLatitudeDestino;
	}
	public void setNumLatitudeDestino(Double numLatitudeDestino) {
		NumLatitudeDestino = numLatitudeDestino;
	}
	public Double getNumLongitudeDestino() {
		return NumLongitudeDestino;
	}
	public void setNumLongitudeDestino(Double numLongitudeDestino) {
		NumLongitudeDestino = numLongitudeDestino;
	}
	
}
