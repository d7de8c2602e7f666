/*
 * Runs as a background Android service that, every 20 seconds while InterfaceService has no
 * instance, refreshes the last GPS position and starts three network tasks. One task records the
 * position through PDADAO, one loads a pending-area list through AreaDAO, and one looks up a
 * dispatched order through OSDAO. The tasks write their results into static fields that the timer
 * tick reads, so a tick acts on what earlier ticks fetched, not on its own results. A non-empty
 * pending list plays a sound, and a fetched order with a positive CdOS opens one of two activities
 * chosen by the stored tela preference. Each task field doubles as a busy flag, cleared when its
 * task finishes or is cancelled.
 */
package br.com.solbefen.ligeiro.sigcoop.service;

import android.Manifest;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

import br.com.solbefen.ligeiro.sigcoop.classe.InterfaceService;
import br.com.solbefen.ligeiro.sigcoop.dao.AreaDAO;
import br.com.solbefen.ligeiro.sigcoop.dao.OSDAO;
import br.com.solbefen.ligeiro.sigcoop.dao.PDADAO;
import br.com.solbefen.ligeiro.sigcoop.vo.OSVO;
import br.com.solbefen.ligeiro.sigcoop.vo.PendAreaVO;
import br.com.solbefen.ligeiro.sigcoopgps.PDAActivity;
import br.com.solbefen.ligeiro.sigcoopgps.PDAMapActivity;
import br.com.solbefen.ligeiro.sigcoopgps.R;

import java.util.ArrayList;

public class PDAServico extends Service {

    private SharedPreferences prefs;

    private static final String PREFS_PRIVATE = "SIGCOOPPDA";

    /**
     * Loaded from preferences in onCreate and read by the tasks on worker threads; being static,
     * these are shared by every instance of the service.
     */
    private static Integer mIdServer;
    private static String mCdVTR;
    private static String mTela;
    /**
     * Zero until the first successful GPS read; CheckArea treats a latitude of exactly 0 as no
     * position yet.
     */
    private static double longitude = 0;
    private static double latitude = 0;
    private Intent it;
    private static final int REQUEST_PERMISSION = 3;
    private static NotificationManager mNotificationManager;
    private static boolean FlagPermission = true;
    /**
     * Only read as the return value of AreaTask; the tick declares its own local Flag, which hides
     * this field.
     */
    private Boolean Flag = true;

    /**
     * Written by DespachoOSTask and read by later ticks; when the lookup throws, it keeps its
     * previous value.
     */
    private static OSVO mOSDespacho;

    private Handler handlerService;


    /**
     * A non-null task field means that task is still running, so the tick starts no second task of
     * that kind.
     */
    private DespachoOSTask mDespachoOSTask = null;
    private PendAreaTask mPendAreaTask = null;
    private AreaTask mAreaTask = null;

    /**
     * Replaced whole by PendAreaTask on each successful load.
     */
    private static ArrayList<PendAreaVO> pendAreaVO;
    private static MediaPlayer soundLogin;
    private static AudioManager audioManager;
    /**
     * MAX_VOLUME is the music stream's maximum level; volume_pend falls back to it when no value
     * is stored under volume_pend.
     */
    private static int MAX_VOLUME;
    private static float volume_pend;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            this.prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);

            // Defaults used when nothing is stored are server id 1, CdVTR "0" and tela "B".
            mIdServer = this.prefs.getInt("IDServer", 1);
            mCdVTR = this.prefs.getString("CdVTR", "0");
            mTela = this.prefs.getString("tela", "B");
            audioManager =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
            MAX_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume_pend = this.prefs.getFloat("volume_pend", MAX_VOLUME);
            soundLogin = MediaPlayer.create(this, R.raw.login);

            handlerService = new Handler();
            // Polls every 20 seconds for location, area, dispatched orders and pending areas
            final Runnable runnableService = new Runnable() {
                @Override
                public void run() {
                    try {

                        // When InterfaceService has an instance the whole tick is skipped, but the
                        // rescheduling below still runs, so polling resumes once it is gone.
                        if (InterfaceService.getInstance() == null) {
                            // Location is read first so that CheckArea in the same tick sees the
                            // fresh latitude.
                            checkLocation();
                            CheckArea();
                            DespachoOS();
                            CarregarPendArea();

                            // True only when the last fetched order has a CdOS above 0; a CdOS of
                            // 0 or a null order leaves it false.
                            Boolean Flag = false;
                            if (mOSDespacho != null)
                                if (mOSDespacho.getCdOS() > 0) Flag = true;

                            // The sound plays on every tick for as long as the last loaded list is
                            // non-empty.
                            if (pendAreaVO != null && pendAreaVO.size() > 0) {
                                // setVolume is only called when the stored level differs from
                                // MAX_VOLUME; otherwise the player keeps its current volume.
                                if(volume_pend != MAX_VOLUME){
                                    soundLogin.setVolume(volume_pend, volume_pend);
                                }
                                soundLogin.start();
                            }
                            if (Flag) {
                                // Any tela value other than "B" opens PDAActivity.
                                if (mTela.equals("B"))
                                    it = new Intent(getApplication(), PDAMapActivity.class);
                                else
                                    it = new Intent(getApplication(), PDAActivity.class);
                                // NEW_TASK is needed to start an activity from a service context,
                                // and CLEAR_TASK discards the activities already in that task.
                                // mOSDespacho is not reset, so the activity is started again on
                                // each tick until a lookup no longer returns a positive CdOS.
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                PDAServico.this.startActivity(it);
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Rescheduling sits after the try, so an exception earlier in the tick does
                    // not end further polling.
                    handlerService.postDelayed(this, 20000);
                }
            };

            // The first tick runs 20 seconds after creation, not at once.
            handlerService.postDelayed(runnableService, 20000);
        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling with the service, and releases its pending sound.
        if (handlerService != null) {
            handlerService.removeCallbacksAndMessages(null);
        }
        if (soundLogin != null) {
            soundLogin.release();
        }
    }

    private void checkLocation() {
        try {
            // Either fine or coarse permission passes this check, but only the GPS provider is
            // queried below.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationManager lm = (LocationManager) PDAServico.this.getSystemService(Context.LOCATION_SERVICE);
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // getLastKnownLocation returns null when no fix is cached; the resulting
                    // exception is caught and the previous coordinates stay.
                    Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                }
            }
        } catch (Exception e) {

        }
    }

    private void DespachoOS() {
        // Starts a lookup only when none is running and a network is connected; a skipped run is
        // only retried on the next tick.
        try {
            if (mDespachoOSTask == null)
                if (ValidaConnection()) {
                    mDespachoOSTask = new DespachoOSTask();
                    // From HONEYCOMB on, execute runs tasks one after another on a single thread,
                    // so THREAD_POOL_EXECUTOR lets the three tasks run side by side.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        mDespachoOSTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        mDespachoOSTask.execute((Void) null);
                }
        } catch (Exception e) {

        }
    }

    private void CarregarPendArea() {
        try {
            if (mPendAreaTask == null)
                if (ValidaConnection()) {
                    mPendAreaTask = new PendAreaTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        mPendAreaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        mPendAreaTask.execute((Void) null);
                }
        } catch (Exception e) {

        }
    }

    private void CheckArea() {
        try {
            // Skipped while latitude is exactly 0, that is, before any GPS position was stored.
            if (mAreaTask == null && latitude != 0)
                if (ValidaConnection()) {
                    mAreaTask = new AreaTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        mAreaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        mAreaTask.execute((Void) null);
                }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true on the first network found CONNECTED, and false otherwise, including when the
     * lookup throws.
     */
    private boolean ValidaConnection() {
        try {
            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // getAllNetworks requires Android 5 (LOLLIPOP)
                for (Network mNetwork : conn.getAllNetworks()) {
                    NetworkInfo networkInfo = conn.getNetworkInfo(mNetwork);
                    // null for a network that went away since getAllNetworks.
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
                return false;
            } else {
                NetworkInfo[] info = conn.getAllNetworkInfo();

                if (info != null)
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private class AreaTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                PDADAO oPDA = new PDADAO(mIdServer);
                // Integer.parseInt throws on a non-numeric CdVTR; the exception is swallowed and
                // nothing is recorded for that run.
                oPDA.GravarVTRArea(Integer.parseInt(mCdVTR), latitude, longitude);
            } catch (Exception e) {

            }
            // Returns the outer service's Flag field; onPostExecute ignores the value.
            return Flag;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clearing the field is what lets CheckArea start the next run.
            mAreaTask = null;
        }

        @Override
        protected void onCancelled() {
            mAreaTask = null;
        }
    }

    private class PendAreaTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                AreaDAO pa = new AreaDAO(mIdServer);
                // The list is replaced only when the call succeeds; on failure the previous list
                // stays, and so does the sound it triggers.
                pendAreaVO = pa.getPendArea(Integer.parseInt(mCdVTR));
            } catch (Exception ex) {

            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mPendAreaTask = null;
        }

        @Override
        protected void onCancelled() {
            mPendAreaTask = null;
        }
    }

    private class DespachoOSTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                OSDAO oOS = new OSDAO(mIdServer);
                // A null result, or one whose CdOS is not positive, stops the activity launch on
                // later ticks.
                mOSDespacho = oOS.ConsultaOSDespacho(Integer.parseInt(mCdVTR));
            } catch (Exception ex) {

            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mDespachoOSTask = null;
        }

        @Override
        protected void onCancelled() {
            mDespachoOSTask = null;
        }
    }

}
