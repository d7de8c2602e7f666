/*
 * Acts as a static event hub between callers and a single registered listener. Each public change
 * method stores its arguments in instance fields, then forwards those stored values to the
 * listener synchronously on the caller's thread. getInstance returns null until setInstance runs,
 * and a later setInstance is ignored until cleanInstance clears both static fields. With no
 * listener set, the change methods do nothing at all, not even store values, so the getters keep
 * the last values delivered.
 */
package br.com.solbefen.ligeiro.sigcoop.classe;

import android.graphics.drawable.Drawable;

import br.com.solbefen.ligeiro.sigcoop.vo.AreaVTRItemVO;
import br.com.solbefen.ligeiro.sigcoop.vo.OSVO;

import java.util.ArrayList;

public class InterfacePDA {

    /**
     * Static, so the listener is shared by every reference to the instance. Apart from the first
     * setInstance, only cleanInstance changes it, resetting it to null.
     */
    private static OnPDAChangeListener mListener;
    private static InterfacePDA mInstance = null;

    /**
     * These hold the last values passed through the change methods. Each notify method reads its
     * field rather than the argument, so the setter must run before the notify call.
     */
    private String txtMsg;
    private Integer mQtdTempo;

    private String CdArea;
    private String NmArea;
    private String IndStatus;
    private String NumArea;
    private String NumPA;

    private ArrayList<AreaVTRItemVO> areaVTR;
    private String CdVTR;

    private Drawable NumConnect;
    private Drawable NumCelular;
    private Drawable NumRefresh;

    private ArrayList<OSVO> itensOSPend;
    private ArrayList<OSVO> itensOSProg;

    private InterfacePDA() {
    }

    /**
     * Does nothing while an instance exists, so registering a different listener needs
     * cleanInstance first; otherwise the old listener keeps receiving every event.
     */
    public static void setInstance(OnPDAChangeListener aListener) {
        if (mInstance == null) {
            mListener = aListener;
            mInstance = new InterfacePDA();
        }
    }

    public static InterfacePDA getInstance() {
        return mInstance;
    }

    /**
     * A reference taken earlier from getInstance still works after this, but its change methods
     * become no-ops because mListener is null.
     */
    public static void cleanInstance() {
        mInstance = null;
        mListener = null;
    }

    public interface OnPDAChangeListener {
        public void ChatChange(String txt);

        public void QtdTempoChange(Integer qtdTempo);

        public void FecharChat();

        public void ExitMapa();

        public void AreaChange(String CdArea, String NmArea, String IndStatus, String NumArea, String NumPA, ArrayList<OSVO> itensOSPend, ArrayList<OSVO> itensOSProg);

        public void AreaVTRChange(ArrayList<AreaVTRItemVO> areaVTR, String CdVTR);

        public void ConnectionChange(Drawable numConnect);

        public void CelularChange(Drawable numCelular);

        public void RefreshChange(Drawable numRefresh);
    }

    /**
     * This null check guards the notify methods below, which call mListener without checking. With
     * no listener, the text is not stored either.
     */
    public void ChatChange(String txt) {
        if (mListener != null) {
            setTxtMsg(txt);
            notifyChatChangeListener();
        }
    }

    public void QtdTempoChange(Integer qtdTempo) {
        if (mListener != null) {
            setQtdTempo(qtdTempo);
            notifyTempoChangeListener();
        }
    }

    public void FecharChat() {
        if (mListener != null) {
            notifyOnFecharChatListener();
        }
    }

    public void ExitMapa() {
        if (mListener != null) {
            notifyOnExitMapaListener();
        }
    }

    /**
     * All seven values are stored before the single notification, so the listener receives them
     * together. The two lists are kept by reference, so later changes the caller makes to them
     * show through the getters and in what the listener holds.
     */
    public void AreaChange(String CdArea, String NmArea, String IndStatus, String NumArea, String NumPA, ArrayList<OSVO> itensOSPend, ArrayList<OSVO> itensOSProg) {
        if (mListener != null) {
            setCdArea(CdArea);
            setNmArea(NmArea);
            setIndStatus(IndStatus);
            setNumArea(NumArea);
            setNumPA(NumPA);
            setItensOSPend(itensOSPend);
            setItensOSProg(itensOSProg);
            notifyAreaChangeListener();
        }
    }

    public void AreaVTRChange(ArrayList<AreaVTRItemVO> areaVTR, String CdVTR) {
        if (mListener != null) {
            setAreaVTR(areaVTR);
            setCdVTR(CdVTR);
            notifyAreaVTRChangeListener();
        }
    }

    /**
     * The Drawables passed to ConnectionChange, CelularChange and RefreshChange reach the listener
     * as the same objects held in the fields.
     */
    public void ConnectionChange(Drawable numConnect) {
        if (mListener != null) {
            setNumConnect(numConnect);
            notifyConnectionChangeListener();
        }
    }

    public void CelularChange(Drawable numCelular) {
        if (mListener != null) {
            setNumCelular(numCelular);
            notifyCelularChangeListener();
        }
    }

    public void RefreshChange(Drawable numRefresh) {
        if (mListener != null) {
            setNumRefresh(numRefresh);
            notifyRefreshChangeListener();
        }
    }

    /**
     * Each notify method is private and is reached only after a change method has confirmed that
     * mListener is not null.
     */
    private void notifyChatChangeListener() {
        mListener.ChatChange(txtMsg);
    }

    private void notifyTempoChangeListener() {
        mListener.QtdTempoChange(mQtdTempo);
    }

    private void notifyOnFecharChatListener() {
        mListener.FecharChat();
    }

    private void notifyOnExitMapaListener() {
        mListener.ExitMapa();
    }

    private void notifyAreaChangeListener() {
        mListener.AreaChange(CdArea, NmArea, IndStatus, NumArea, NumPA, itensOSPend, itensOSProg);
    }

    private void notifyAreaVTRChangeListener() {
        mListener.AreaVTRChange(areaVTR, CdVTR);
    }

    private void notifyConnectionChangeListener() {
        mListener.ConnectionChange(NumConnect);
    }

    private void notifyCelularChangeListener() {
        mListener.CelularChange(NumCelular);
    }

    private void notifyRefreshChangeListener() {
        mListener.RefreshChange(NumRefresh);
    }

    // ///////////////////////////////////////////////////////////////
    // getters e setters
    public Integer getQtdTempo() {
        return mQtdTempo;
    }

    /**
     * Setters only update the stored values and never notify the listener; only the change methods
     * above trigger a callback.
     */
    public void setQtdTempo(Integer mQtdTempo) {
        this.mQtdTempo = mQtdTempo;
    }

    public String getTxtMsg() {
        return txtMsg;
    }

    public void setTxtMsg(String txtMsg) {
        this.txtMsg = txtMsg;
    }

    public String getCdArea() {
        return CdArea;
    }

    public String getNmArea() {
        return NmArea;
    }

    public void setCdArea(String cdArea) {
        this.CdArea = cdArea;
    }

    public void setNmArea(String nmArea) {
        this.NmArea = nmArea;
    }

    public ArrayList<AreaVTRItemVO> getAreaVTR() {
        return areaVTR;
    }

    public void setAreaVTR(ArrayList<AreaVTRItemVO> areaVTR) {
        this.areaVTR = areaVTR;
    }

    public String getCdVTR() {
        return CdVTR;
    }

    public void setCdVTR(String cdVTR) {
        CdVTR = cdVTR;
    }

    public ArrayList<OSVO> getItensOSPend() {
        return itensOSPend;
    }

    public ArrayList<OSVO> getItensOSProg() {
        return itensOSProg;
    }

    public void setItensOSPend(ArrayList<OSVO> itensOSPend) {
        this.itensOSPend = itensOSPend;
    }

    public void setItensOSProg(ArrayList<OSVO> itensOSProg) {
        this.itensOSProg = itensOSProg;
    }

    public Drawable getNumConnect() {
        return NumConnect;
    }

    public Drawable getNumCelular() {
        return NumCelular;
    }

    public Drawable getNumRefresh() {
        return NumRefresh;
    }

    public void setNumConnect(Drawable numConnect) {
        NumConnect = numConnect;
    }

    public void setNumCelular(Drawable numCelular) {
        NumCelular = numCelular;
    }

    public void setNumRefresh(Drawable numRefresh) {
        NumRefresh = numRefresh;
    }

    public String getIndStatus() {
        return IndStatus;
    }

    public String getNumArea() {
        return NumArea;
    }

    public String getNumPA() {
        return NumPA;
    }

    public void setIndStatus(String indStatus) {
        IndStatus = indStatus;
    }

    public void setNumArea(String num) {
        NumArea = num;
    }

    public void setNumPA(String num) {
        NumPA = num;
    }
}
