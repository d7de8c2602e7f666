/*
 * Shows a list of areas for the user to pick, and returns the chosen area's code and name to the
 * calling screen as the activity result. CarregarAreaLite first draws the list from the local
 * store. AreaTask then fetches it from the server chosen by the IDServer preference and, on
 * success, redraws it and writes each area back locally. The refresh menu item starts AreaGPSTask,
 * which downloads GPS points and replaces the local points of every area in the download. Each
 * task field is non-null while its task runs, which blocks a second start, and list taps and menu
 * choices play a key sound.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.solbefen.ligeiro.sigcoop.adapters.AreaAdapte;
import br.com.solbefen.ligeiro.sigcoop.dao.AreaDAO;
import br.com.solbefen.ligeiro.sigcoop.dao.AreaDAOLite;
import br.com.solbefen.ligeiro.sigcoop.dao.AreaGPSDAOLite;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaGPSVO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVO;

import java.util.ArrayList;
import java.util.HashSet;

public class ListAreaActivity extends AppCompatActivity {

    public static final String PREFS_PRIVATE = "SIGCOOPPDA";
    private ListView mListViewArea;
    private AreaTask mAreaTask;
    private AreaGPSTask mAreaGPSTask;
    private ProgressDialog dialog;
    /**
     * Last server list, filled by AreaTask in the background and read in its onPostExecute; the
     * local list loaded at start is not kept here.
     */
    private ArrayList<AreaVO> areavo;
    private ArrayList<AreaGPSVO> itensAreaGPS;
    /**
     * Server selector from preferences, default 1, passed to each AreaDAO.
     */
    private Integer mIdServer;
    private SharedPreferences prefs;
    private static AudioManager audioManager;
    private MediaPlayer soundTeclado;
    /**
     * MAX_VOLUME is the music stream's top level; volume_teclado is the saved key-sound volume,
     * which defaults to MAX_VOLUME.
     */
    private static int MAX_VOLUME = 0;
    private static float volume_teclado = 0;
    /**
     * Null until onCreateOptionsMenu has run, so every use checks it first.
     */
    private MenuItem refreshMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listarea);

        mAreaTask = null;
        mAreaGPSTask = null;
        prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MAX_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume_teclado = prefs.getFloat("volume_teclado", MAX_VOLUME);
        // Played on each list tap and menu choice; released in onDestroy.
        soundTeclado = MediaPlayer.create(this, R.raw.teclado);
        mIdServer = prefs.getInt("IDServer", 1);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME |
                    ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        }
        mListViewArea = (ListView) findViewById(R.id.listViewArea);
        mListViewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The player volume is changed only when the saved setting differs from the
                    // stream maximum; otherwise the player's own level is left.
                    if (volume_teclado != MAX_VOLUME) {
                        soundTeclado.setVolume(volume_teclado, volume_teclado);
                    }
                    soundTeclado.start();

                    // The adapter holds AreaVO items, so the tapped row is read back as one.
                    AreaVO vo = (AreaVO) parent.getAdapter().getItem(position);

                    // The code and name go back to the caller through setResult; a failure
                    // anywhere in this block is swallowed and the screen stays open.
                    Intent intent = new Intent();
                    intent.putExtra("cod_area", vo.getCdArea());
                    intent.putExtra("nom_area", vo.getNmArea());
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                }
            }
        });
        // The local list shows at once, and AreaList then replaces it from the server when a
        // network is up.
        CarregarAreaLite();
        AreaList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundTeclado != null) {
            soundTeclado.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes without calling setResult, so the caller receives a cancelled result.
        finish();
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_area, menu);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The key sound plays for every menu choice, the home arrow included, before the choice is
        // handled.
        if (volume_teclado != MAX_VOLUME) {
            soundTeclado.setVolume(volume_teclado, volume_teclado);
        }
        soundTeclado.start();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_refresh:
                AreaGPS();
                break;
            default:
                result =  super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Reads all areas from the local DAO into a local variable, leaving the field areavo
     * untouched. A null list leaves the view empty, and errors are ignored.
     */
    private void CarregarAreaLite() {
        try {
            AreaDAOLite oAreaLiteDAO = new AreaDAOLite(getBaseContext());
            ArrayList<AreaVO> areavo = oAreaLiteDAO.getAll();
            if (areavo != null){
                mListViewArea.setAdapter(new AreaAdapte(this, areavo));
                mListViewArea.setDivider(new ColorDrawable(ContextCompat.getColor(getBaseContext(),R.color.gray91)));
                mListViewArea.setDividerHeight(1);
            }
        } catch (Exception e){}
    }

    /**
     * Draws the server list, then upserts each area: it looks the area up by its code parsed as an
     * integer, inserts it when absent and updates it otherwise. For example, code "12" already
     * stored is updated and code "13" not stored is inserted. A code that is not a number ends the
     * loop there, and later areas stay unsaved.
     */
    private void CarregarArea(){
        try {
            if (areavo != null){
                mListViewArea.setAdapter(new AreaAdapte(this, areavo));
                mListViewArea.setDivider(new ColorDrawable(ContextCompat.getColor(getBaseContext(),R.color.gray91)));
                mListViewArea.setDividerHeight(1);

                for (AreaVO area: areavo) {
                    AreaDAOLite oAreaDAO = new AreaDAOLite(getBaseContext());
                    AreaVO vo = oAreaDAO.getByCdArea(Integer.parseInt(area.getCdArea()));
                    if (vo == null){
                        oAreaDAO.insert(area);
                    } else {
                        oAreaDAO.update(area);
                    }
                }
            }
        } catch (NumberFormatException | Resources.NotFoundException e) {}
    }

    /**
     * Starts AreaTask unless one is running or no network is connected; a toast tells the user
     * which case applies.
     */
    private void AreaList(){
        if(mAreaTask != null){
            return;
        }

        try{
            if (ValidaConnection()){
                Toast.makeText(this, "Atualizando área...", Toast.LENGTH_SHORT).show();
                mAreaTask = new AreaTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mAreaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                } else {
                    mAreaTask.execute((Void[]) null);
                }
            } else {
                Toast.makeText(this, "Perda de sinal de internet.", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){}
    }

    private boolean ValidaConnection(){
        boolean Flag = false;
        try {
            ConnectivityManager conxManager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = conxManager.getAllNetworks();
                for (Network mNetwork : networks) {
                    NetworkInfo networkInfo = conxManager.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        Flag = true;
                        break;
                    }
                }

            } else {
                NetworkInfo[] netInfo = conxManager.getAllNetworkInfo();
                if (netInfo != null) {
                    for (NetworkInfo net : netInfo) {
                        if (net.getState() == NetworkInfo.State.CONNECTED) {
                            Flag = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Flag = false;
        }
        return Flag;
    }

    /**
     * Works like AreaList but for GPS points, and adds a blocking progress dialog that
     * AreaGPSTask.onPostExecute dismisses.
     */
    private void AreaGPS(){
        if (mAreaGPSTask != null) {
            return;
        }

        try{
            if (ValidaConnection()){
                dialog = ProgressDialog.show(ListAreaActivity.this, "Aguarde", "Carregando área GPS...", true);
                mAreaGPSTask = new AreaGPSTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mAreaGPSTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                } else {
                    mAreaGPSTask.execute((Void[]) null);
                }
            } else {
                Toast.makeText(this, "Perda de sinal de internet.", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){}
    }

    /**
     * Fetches the area list from the server; success means the DAO returned a non-null list, even
     * an empty one.
     */
    public class AreaTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Runs on the main thread before the fetch and swaps the refresh item for a progress bar.
         * When the task starts from onCreate, the menu may not exist yet.
         */
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (refreshMenuItem != null) {
                    refreshMenuItem.setActionView(R.layout.action_progressbar);
                    refreshMenuItem.expandActionView();
                }
            } catch (Exception e) {}
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean Flag = false;
            try {
                Integer cdDisp = -1;
                AreaDAO oArea = new AreaDAO(mIdServer);
                areavo = oArea.getAll(cdDisp);
                if (areavo != null) {
                    Flag = true;
                }
            } catch (Exception e) {}
            return Flag;
        }

        /**
         * Restores the refresh item, then saves the list only on success; mAreaTask is cleared
         * last so a new fetch can start.
         */
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(final Boolean success) {
            try {
                if (refreshMenuItem != null) {
                    refreshMenuItem.collapseActionView();
                    refreshMenuItem.setActionView(null);
                }
            } catch (Exception e) {}
            try{
                if (success) {
                    CarregarArea();
                }
            }catch (Exception e){}
            mAreaTask = null;
        }

        @Override
        protected void onCancelled() {
            mAreaTask = null;
        }
    }

    public class AreaGPSTask extends AsyncTask<Void, Void, Boolean> {
        @SuppressLint("NewApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (refreshMenuItem != null) {
                    refreshMenuItem.setActionView(R.layout.action_progressbar);
                    refreshMenuItem.expandActionView();
                }
            } catch (Exception e) {}
        }

        /**
         * Success means a non-null list, which is kept in itensAreaGPS for onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean Flag = false;
            try {
                Integer cdDisp = -1;
                AreaDAO oArea = new AreaDAO(mIdServer);
                itensAreaGPS = oArea.getGPS(cdDisp);
                if (itensAreaGPS != null) {
                    Flag = true;
                }
            } catch (Exception e) {}
            return Flag;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(final Boolean success) {
            try {
                if (success) {
                    AreaGPSDAOLite oAreaGPSDAO = new AreaGPSDAOLite(getBaseContext());
                    // The old points of each area in the download are removed first, whether or
                    // not the area list itself has been downloaded.
                    HashSet<Integer> areas = new HashSet<>();
                    // The set makes each area's delete run once, however many points it has:
                    // points for areas 3, 3, 5 give two deletes.
                    for (AreaGPSVO vo : itensAreaGPS){
                        if (areas.add(vo.getCdArea())) {
                            AreaVO voArea = new AreaVO();
                            voArea.setCdArea(vo.getCdArea().toString());
                            oAreaGPSDAO.delete(voArea);
                        }
                    }
                    // Inserts run only after all deletes, so no point from this download is
                    // removed by a later delete of its area.
                    for(AreaGPSVO vo : itensAreaGPS){
                        oAreaGPSDAO.insert(vo);
                    }
                }
            }catch (Exception e){}
            // Storage errors above are ignored, so the refresh item, dialog and task field are
            // still reset below.
            try {
                if (refreshMenuItem != null) {
                    refreshMenuItem.collapseActionView();
                    refreshMenuItem.setActionView(null);
                }
            } catch (Exception e) {}
            if(dialog!=null){
                dialog.dismiss();
                dialog = null;
            }
            mAreaGPSTask = null;
        }

        @Override
        protected void onCancelled() {
            mAreaGPSTask = null;
        }
    }
}
