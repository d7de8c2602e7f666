/*
 * Relays a load request to one statically held listener. setInstance registers the listener only
 * while no instance exists, and CarregarPDA forwards the call synchronously. After cleanInstance,
 * getInstance returns null and the call is ignored.
 */
package br.com.solbefen.ligeiro.sigcoop.classe;

public class InterfaceService {
		
	private static OnCarregarPDAListener mListener;
	private static InterfaceService mInstance = null;

	private InterfaceService() {
	}
	
	public static InterfaceService getInstance() {
		return mInstance;
	}

	public static void setInstance(OnCarregarPDAListener aListener) {
		if (mInstance == null) {
			mListener = aListener;
			mInstance = new InterfaceService();
		}
	}
	
	public static void cleanInstance() {
		mInstance = null;
		mListener = null;
	}
		
	public interface OnCarregarPDAListener {
	    public void CarregarPDA();
	}	
		
	public void CarregarPDA() {
		if (mListener != null) {
			notifyOnCarregarPDAListener();
		}	
	}  
	    	
	private void notifyOnCarregarPDAListener(){
		mListener.CarregarPDA();
	}  
	
}
