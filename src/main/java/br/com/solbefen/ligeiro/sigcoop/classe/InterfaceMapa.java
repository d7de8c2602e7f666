/*
 * Relays a read-confirmation call to one statically held listener. setInstance registers a
 * listener only when no instance exists, and getInstance returns null until then. After
 * cleanInstance clears the listener, ConfirmaLeituraChat does nothing.
 */
package br.com.solbefen.ligeiro.sigcoop.classe;

public class InterfaceMapa {
		
	private static OnConfirmaLeituraChatListener mListener;
	private static InterfaceMapa mInstance = null;

	private InterfaceMapa() {
	}
	
	public static InterfaceMapa getInstance() {
		return mInstance;
	}

	public static void setInstance(OnConfirmaLeituraChatListener aListener) {
		if (mInstance == null) {
			mListener = aListener;
			mInstance = new InterfaceMapa();
		}
	}
	
	public static void cleanInstance() {
		mInstance = null;
		mListener = null;
	}
		
	public interface OnConfirmaLeituraChatListener {
	    public void ConfirmaLeituraChat();
	}	
		
	public void ConfirmaLeituraChat() {
		if (mListener != null) {
			notifyOnConfirmaLeituraChatListener();
		}	
	}  
	    	
	private void notifyOnConfirmaLeituraChatListener(){
		mListener.ConfirmaLeituraChat();
	}  
	
}
