/*
 * Runs the login screen. It fills the form from the shared preferences file and from a device
 * identifier, then checks the password in a background task through VTRDAO. On success it saves
 * the returned profile to preferences and opens one of two screens, chosen by the basic or
 * advanced radio button. While the screen is up, it holds a partial wake lock and listens for GPS
 * fixes and status changes, and it updates the action-bar location icon to match. The static
 * FlagPermission keeps runtime permission requests one at a time. Each request path resets it in
 * onRequestPermissionsResult and then retries the step that was waiting.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solbefen.ligeiro.sigcoop.dao.VTRDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.VTRVO;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Locale;

/**
 * A login screen that offers login via password.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Name of the private preferences file that this screen reads at start and writes after a
     * login or a return to the splash screen.
     */
    private static final String PREFS_PRIVATE = "SIGCOOPPDA";
    /**
     * Request codes passed to requestPermissions, so onRequestPermissionsResult can tell location,
     * call and phone-state answers apart.
     */
    private static final int REQUEST_PERMISSION = 3;
    private static final int REQUEST_PERMISSION_CALL_PHONE = 4;
    private static final int REQUEST_PERMISSION_PHONE_STATE = 5;
    /**
     * True when no permission request is pending. Every request site sets it to false before
     * asking, and each matching branch of onRequestPermissionsResult sets it back to true. While
     * one dialog is open, any other request is skipped.
     */
    private static boolean FlagPermission = true;
    /**
     * Last coordinates, copied from a fix only once StatusGPS has moved off its initial "X".
     */
    private static double latitude = 0;
    private static double longitude = 0;
    /**
     * Starts at "X" and is changed by MyGPSStatusListener events, or set to "S" by
     * MyLocationListener.onStatusChanged.
     */
    private static String StatusGPS = "X";
    /**
     * Key-click volume read from preferences. It defaults to MAX_VOLUME, and each click handler
     * calls setVolume only when the stored value differs from that maximum.
     */
    private static float volume_teclado;
    private static int MAX_VOLUME;
    private static AudioManager audioManager;
    /**
     * Location manager and listener. checkLocation sets them only when location access is allowed,
     * so both stay null until then. onDestroy, onPostExecute and onRequestPermissionsResult rely
     * on that null state.
     */
    private LocationManager lm;
    private LocationListener ll;
    // UI references.
    private EditText mTxtEMEIView;
    private EditText mTxtSenhaView;
    private TextView mtxtNmMotoristaView;
    private TextView mLoginStatusMessageView;
    private RadioButton mLoginBasicoView;
    private RadioButton mLoginAvancadoView;
    private MediaPlayer soundTeclado;
    private CircularImageView txtFotoView;
    private View mLoginStatusView;
    private View mLoginFormView;
    /**
     * Non-null while a login task is in flight. attemptLogin returns early while it is set, and
     * onPostExecute or onCancelled clears it.
     */
    private UserLoginTask mAuthTask = null;
    private GpsStatus.Listener lgps;
    private PowerManager.WakeLock wakeLock;
    private MenuItem locationMenuItem;
    // Values at the time of the login attempt.
    private String mTxtIMEI;
    /**
     * Server index passed to VTRDAO and saved as "IDServer" after a successful login.
     */
    private Integer mIdServer = 1;
    private String mTxtSenha;
    private Boolean FlagSenha = true;
    private Integer mNumVersao;
    private String mTxtVersao;
    private String mNmMotorista;
    private String mtxtFoto;
    /**
     * "B" selects the basic radio button and any other value selects the advanced one. The saved
     * "TipoPDA" preference overwrites this default in onCreate.
     */
    private String mTipoPDA = "B";

    /**
     * Result of the last LoginUser call. It is written on the background thread and read in
     * onPostExecute.
     */
    private VTRVO vo;

    /**
     * Tela salva nas preferências.
     */
    private String mTela;

    private SharedPreferences prefs;

    @SuppressLint({"Wakelock", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The partial wake lock is acquired with no timeout and is released only in onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();

        setContentView(R.layout.activity_login);

        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null )
            actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MAX_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // getFloat falls back to the integer stream maximum, widened to float, when no
        // "volume_teclado" has been saved.
        volume_teclado = prefs.getFloat("volume_teclado", MAX_VOLUME);

        soundTeclado = MediaPlayer.create(LoginActivity.this, R.raw.teclado);

        //-- Recebe os dados ------------------------------------------
        mtxtFoto = prefs.getString("txt_foto", null);
        mNmMotorista = prefs.getString("NomVTR", null);
        // "tela" defaults to "L". Splash writes "L" and a successful login writes "B" or "A", and
        // the auto-login check at the end of onCreate fires only for "N".
        mTela = prefs.getString("tela", "L");
        mTipoPDA = prefs.getString("TipoPDA", "B");
        //-------------------------------------------------------------

        mtxtNmMotoristaView = (TextView) findViewById(R.id.txtNmMotorista);
        txtFotoView = (CircularImageView) findViewById(R.id.txtFoto);

        try{

            // The photo is fetched only when a URL was saved by an earlier login. With no photo
            // URL, the driver name view is left unset as well, because the name is only set in the
            // load callback.
            if( !TextUtils.isEmpty(mtxtFoto) ){

                // UIL configuration
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.cliente)
                        .showImageOnFail(R.drawable.cliente)
                        .showImageOnLoading(R.drawable.cliente)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();

                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                        .defaultDisplayImageOptions(defaultOptions)
                        .build();

                // The loader singleton is configured here, before loadImage is called, and only
                // when a photo URL exists.
                ImageLoader.getInstance().init(config);

                // Asks the loader to decode the image to about 100 by 100 pixels, since it is
                // shown as a small round avatar.
                ImageSize targetSize = new ImageSize(100, 100);

                //-- Download da foto do motorista -------------------------------

                ImageLoader.getInstance().loadImage(mtxtFoto, targetSize, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        txtFotoView.setImageBitmap(loadedImage);

                        // The name is set together with the photo, so it only appears once the
                        // image has loaded.
                        mtxtNmMotoristaView.setText(mNmMotorista);

                    }});
            }
        }catch (Exception e){
            //Do nothing
        }

        // Set up the login form.
        mTxtIMEI = getDeviceId(getBaseContext());

        // The identifier field is filled right after getDeviceId, which may instead start a
        // phone-state permission request and return the fallback value. In that case the field is
        // filled again when the permission is granted.
        mTxtEMEIView = (EditText) findViewById(R.id.TxtEMEI);
        mTxtEMEIView.setText(mTxtIMEI);

        mTxtSenhaView = (EditText) findViewById(R.id.TxtSenha);
        mTxtSenhaView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Both the keyboard's login action and the Enter key (IME_NULL) submit the form,
                // and returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        View mBtnViewSenha = findViewById(R.id.BtnViewSenha);
        mBtnViewSenha.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {

                // A stored volume of exactly MAX_VOLUME leaves the player at its current volume,
                // and any other value is applied to both channels before the click sound plays.
                if( volume_teclado != MAX_VOLUME ){
                    soundTeclado.setVolume(volume_teclado, volume_teclado);
                }
                soundTeclado.start();

                // FlagSenha is true while the password is masked. The first press shows plain text
                // and flips the flag, and the next press restores the password input type.
                if (FlagSenha) {

                    mTxtSenhaView.setInputType(InputType.TYPE_CLASS_TEXT);

                } else {

                    mTxtSenhaView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                FlagSenha = !FlagSenha;
            }
        });

        mLoginBasicoView = (RadioButton) findViewById(R.id.IdLoginBasico);
        mLoginBasicoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if( volume_teclado != MAX_VOLUME )
                    soundTeclado.setVolume(volume_teclado, volume_teclado);

                soundTeclado.start();
            }
        });

        mLoginAvancadoView = (RadioButton) findViewById(R.id.IdLoginAvancado);
        mLoginAvancadoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if( volume_teclado != MAX_VOLUME )
                    soundTeclado.setVolume(volume_teclado, volume_teclado);

                soundTeclado.start();

            }
        });

        // Restores the radio choice saved by the last successful login. Both buttons are set
        // explicitly so only one appears checked.
        if( mTipoPDA.equals("B") ){
            mLoginBasicoView.setChecked(true);
            mLoginAvancadoView.setChecked(false);
        }else{
            mLoginAvancadoView.setChecked(true);
            mLoginBasicoView.setChecked(false);
        }

        // Pre-fills the password saved by the last successful login, and this value also drives
        // the auto-login check below.
        mTxtSenha = prefs.getString("password", null);
        mTxtSenhaView.setText(mTxtSenha);

        mLoginFormView = findViewById(R.id.login_form);
        mLoginStatusView = findViewById(R.id.login_status);
        mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

        Button mBtnLoginView = (Button) findViewById(R.id.BtnLogin);
        mBtnLoginView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if( volume_teclado != MAX_VOLUME )
                    soundTeclado.setVolume(volume_teclado, volume_teclado);

                soundTeclado.start();

                attemptLogin();
            }
        });

        try {

            // Version code and name are sent with the login. If the package lookup fails they stay
            // null, and the label reads "Versão null".
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mNumVersao = pInfo.versionCode;
            mTxtVersao = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }

        TextView txtVersaoView = (TextView) findViewById(R.id.txtVersao);
        String versao = "Versão " + mTxtVersao;
        txtVersaoView.setText(versao);

        checkLocation(); // Verifica se o aplicativo tem acesso ao GPS

        // Logs in at once when a password is stored and "tela" is "N". attemptLogin rereads the
        // field, so the pre-filled value is the one sent.
        if( !TextUtils.isEmpty(mTxtSenha) && mTela.equals("N") ){
            attemptLogin();
        }
    }

    /**
     * Returns the telephony device ID in upper case, or Build.SERIAL when that ID is null. It
     * returns the zero-filled default when permission is missing or any call throws. On Android M
     * and later without READ_PHONE_STATE, it starts a request only if no other request is pending
     * and still returns the default.
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    private String getDeviceId(Context context) {

        try {

            String android_id = "000000000000000";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                    // Because onCreate calls this before checkLocation, a first run asks for phone
                    // state here. The location request then waits until the phone-state answer
                    // arrives.
                    if (FlagPermission) {
                        FlagPermission = false;
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);
                    }

                } else {

                    TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);

                    String tmDevice = tm.getDeviceId();

                    if (tmDevice != null) {

                        android_id = tmDevice.toUpperCase(Locale.getDefault());

                    } else {

                        // Fallback when the telephony service gives no device ID.
                        android_id = Build.SERIAL.toUpperCase(Locale.getDefault());
                    }
                }
            } else {

                TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);

                String tmDevice = tm.getDeviceId();

                if (tmDevice != null) {

                    android_id = tmDevice.toUpperCase(Locale.getDefault());

                } else {

                    android_id = Build.SERIAL.toUpperCase(Locale.getDefault());
                }
            }

            return android_id;

        } catch (Exception e) {

            return "000000000000000";
        }
    }

    /**
     * Registers the GPS status and location listeners and seeds latitude and longitude from the
     * last known GPS fix. On Android M and later, it first checks that either fine or coarse
     * location is allowed. If neither is allowed, it requests fine location, when no request is
     * pending, and returns without registering. Any exception is swallowed, so failures leave the
     * listeners unregistered.
     */
    private void checkLocation() {

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Access counts as granted if either fine or coarse location is allowed, yet the
                // request asks only for fine location.
                if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

                    if (FlagPermission) {
                        FlagPermission = false;
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
                    }

                } else {

                    // A repeat call creates new listeners. The earlier ones are not removed from
                    // the manager, and only the latest references are kept for removal.
                    lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    // Discard any existing listener reference
                    if (ll != null) ll = null;
                    lgps = new MyGPSStatusListener();
                    lm.addGpsStatusListener(lgps);

                    // Set up a location listener
                    ll = new MyLocationListener();
                    // Updates arrive at most every 3000 ms and only after the device moves at
                    // least 3 metres.
                    long minTime = 3000; // 5000 = 5 seconds
                    float minDistance = 3;
                    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, ll);

                    if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        // The last known fix is copied only after a GPS status event has changed
                        // StatusGPS. On a first run, StatusGPS is still "X" at this point, so
                        // nothing is copied.
                        if (!StatusGPS.equals("X")) {
                            longitude = location.getLongitude();
                            latitude = location.getLatitude();
                        }
                    }
                }
            } else {

                // Before Android M, location permission is granted at install, so registration
                // goes ahead without a runtime check.
                lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // Discard any existing listener reference
                if (ll != null) ll = null;
                lgps = new MyGPSStatusListener();
                lm.addGpsStatusListener(lgps);

                // Set up a location listener
                ll = new MyLocationListener();
                long minTime = 3000; // 5000 = 5 seconds
                float minDistance = 3;
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, ll);

                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    if (!StatusGPS.equals("X")) {
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Attempts to sign in with the password from the login form.
     * If the password is missing, the error is presented and no actual
     * login attempt is made.
     */
    private void attemptLogin() {

        // Only one login task may run at a time, so a tap while one is in flight is ignored.
        if (mAuthTask != null) {
            return;
        }

        try {

            // Reset errors.
            mTxtSenhaView.setError(null);

            // Store values at the time of the login attempt.
            mTxtSenha = mTxtSenhaView.getText().toString();

            boolean cancel = false;
            View focusView = null;

            // Check that a password was entered.
            if (TextUtils.isEmpty(mTxtSenha) && !cancel) {
                mTxtSenhaView.setError(getString(R.string.error_field_required));
                focusView = mTxtSenhaView;
                cancel = true;
            }

            if (cancel) {
                // There was an error; don't attempt login and focus the first
                // form field with an error.
                focusView.requestFocus();
            } else if(ValidaConnection()) {
                //Faz o login somente se tiver dados de internet
                // Show a progress spinner, and kick off a background task to
                // perform the user login attempt.
                mLoginStatusMessageView.setText(R.string.login_progress_signing_in);

                // Hides the form and shows the status view until onPostExecute or onCancelled
                // reverses it.
                showProgress(true);

                mAuthTask = new UserLoginTask();

                // On Honeycomb and later, the task runs on the shared thread pool so it does not
                // wait behind other AsyncTasks. Older versions use plain execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mAuthTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mAuthTask.execute((Void) null);
                }
            }else{
                // Without any connected network, no task is created and the form stays visible.
                Toast.makeText(this, "Perda de sinal de internet.", Toast.LENGTH_SHORT ).show();
            }

        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Back returns to the splash screen through Splash, which also resets "tela".
     */
    @Override
    public void onBackPressed() {

        Splash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wake lock and the GPS listeners last as long as this screen.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (lm != null && ll != null) {
            lm.removeUpdates(ll);
            lm.removeGpsStatusListener(lgps);
        }
    }

    /**
     * Saves "tela" as "L" before opening SplashActivity and closing this screen. Back and the home
     * button both go through here.
     */
    private void Splash() {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tela", "L");
        editor.apply();

        Intent it = new Intent(LoginActivity.this, SplashActivity.class);
        startActivity(it);
        finish();
    }

    /**
     * Opens the settings screen on top of this one without finishing it, and any launch error is
     * swallowed.
     */
    private void Configuracao() {

        try {

            Intent it = new Intent(LoginActivity.this, ConfigActivity.class);
            startActivity(it);

        } catch (Exception e) {

        }
    }

    /**
     * Opens the URL held in the sobre string resource with whatever app handles ACTION_VIEW.
     */
    private void Sobre() {

        String url = getString(R.string.sobre);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }

    /**
     * Opens the store link. It is reached from the DOWNLOAD button that appears when the server
     * answers with response code 2.
     */
    private void DownloadAPP() {

        String url = getString(R.string.playstore_download);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }

    /**
     * Places a direct call to the number in the phone_number resource. On Android M and later
     * without CALL_PHONE, it requests that permission, when none is pending, and
     * onRequestPermissionsResult calls this again once it is granted.
     */
    private void LigarSede() {

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    if (FlagPermission) {
                        FlagPermission = false;
                        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CALL_PHONE);
                    }

                } else {

                    Intent i = new Intent(Intent.ACTION_CALL);
                    String p = "tel:" + getString(R.string.phone_number);
                    i.setData(Uri.parse(p));
                    startActivity(i);
                }
            } else {

                Intent i = new Intent(Intent.ACTION_CALL);
                String p = "tel:" + getString(R.string.phone_number);
                i.setData(Uri.parse(p));
                startActivity(i);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_login, menu);

        // Kept so the location listener can swap the satellite icon. It stays null until the menu
        // is created, and the listener calls made before then fail inside their try blocks.
        this.locationMenuItem = menu.findItem(R.id.action_location);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After handling home, call, about, settings or exit, the item is still passed to the
        // superclass, whose return value is used.
        if (item.getItemId() == android.R.id.home) {
            Splash();
        } else if (item.getItemId() == R.id.menuCall) {
            LigarSede();
        } else if (item.getItemId() == R.id.menuSobre) {
            Sobre();
        } else if (item.getItemId() == R.id.menuConfig) {
            Configuracao();
        } else if (item.getItemId() == R.id.menuExit) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch first marks no request as pending and then retries only the step that asked. For
     * example, a grant for REQUEST_PERMISSION calls checkLocation again, and a grant for
     * CALL_PHONE places the call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION) {

            FlagPermission = true;

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                checkLocation();
            }
        }

        if (requestCode == REQUEST_PERMISSION_CALL_PHONE) {

            FlagPermission = true;

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                LigarSede();
            }
        }

        if (requestCode == REQUEST_PERMISSION_PHONE_STATE) {

            FlagPermission = true;

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Recomputes the identifier now that phone state can be read, and shows it in the
                // form.
                mTxtIMEI = getDeviceId(getBaseContext());
                mTxtEMEIView.setText(mTxtIMEI);

            }

            // A location request not made yet waits for this answer, as only one request is asked
            // at a time.
            if (ll == null) {
                checkLocation();
            }
        }
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {

        // The status view and the form are always set opposite to each other, so exactly one is
        // visible.
        try {

            mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);

        } catch (Exception e) {

        }
    }

    /**
     * Represents an asynchronous login task used to authenticate
     * the user.
     */
    private class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs off the UI thread and returns true only when LoginUser answers with response code
         * 1. Any exception leaves the result false, and vo then keeps whatever it held before.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            Boolean Flag = false;

            try {

                // The DAO is built for the fixed server index, and the password, identifier and
                // version values are read from fields set on the UI thread before the task
                // started.
                VTRDAO oVTR = new VTRDAO(mIdServer);

                vo = oVTR.LoginUser(mTxtSenha, mTxtIMEI, mNumVersao, mTxtVersao);

                if (vo.getCdResp() == 1) {
                    Flag = true;
                }

            } catch (Exception e) {

            }

            return Flag;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared first so that another attempt can start even if the steps below throw.
            mAuthTask = null;

            try {

                if (success) {

                    // Even after the server accepts the login, nothing is saved and no screen
                    // opens unless location is allowed. In that case it asks for fine location,
                    // when no request is pending, and puts the form back.
                    if ((ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

                        if (FlagPermission) {
                            FlagPermission = false;
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
                        }

                        showProgress(false);
                        return;
                    }

                    // The next screen does not use this screen's listeners, so they are
                    // unregistered before leaving.
                    lm.removeUpdates(ll);
                    lm.removeGpsStatusListener(lgps);

                    // The first batch saves the login itself and the chosen mode. The password
                    // saved here lets a later start fill in the form.
                    SharedPreferences.Editor e = prefs.edit();
                    e.putString("password", mTxtSenha);
                    e.putString("CdVTR", vo.getCdVTR());
                    e.putString("txt_foto", vo.getTxtFoto());
                    e.putString("NomVTR", vo.getNmPrimeiro());
                    e.putInt("IDServer", mIdServer);

                    // "tela" gets the same letter as TipoPDA, "B" for the basic mode and "A" for
                    // the advanced one.
                    if (mLoginBasicoView.isChecked()) {
                        e.putString("TipoPDA", "B");
                        e.putString("tela", "B");
                    } else {
                        e.putString("TipoPDA", "A");
                        e.putString("tela", "A");
                    }

                    e.apply();

                    // The second batch saves the cooperative code, flags, notices and promotion
                    // rates returned by the server. It also writes CdVTR and NomVTR again with the
                    // same values.
                    e = prefs.edit();
                    e.putString("CdCoopVTR", vo.getCdCooperativa().toString());
                    e.putString("CdVTR", vo.getCdVTR());
                    e.putString("NomVTR", vo.getNmPrimeiro());

                    e.putBoolean("IndPrestador", vo.getIndPrestador());
                    e.putBoolean("IndParceiro", vo.getIndParceiro());

                    //--Avisos------------------------------
                    e.putString("TxtObsCed", vo.getTxtObsCed());
                    e.putString("TxtPromocao", vo.getTxtPromocao());
                    e.putString("TxtSubPromocao1", vo.getTxtSubPromocao1());
                    e.putString("TxtSubPromocao2", vo.getTxtSubPromocao2());
                    //-------------------------------------

                    //--Taxas da Promocao--------------------------
                    e.putString("TxPromocao1", vo.getTxPromocao1());
                    e.putString("TxPromocao2", vo.getTxPromocao2());
                    //---------------------------------------------

                    e.apply();

                    // The basic mode opens PDAMapActivity and the advanced mode opens PDAActivity,
                    // and this screen is then closed.
                    if (mLoginBasicoView.isChecked()) {

                        startActivity(new Intent(LoginActivity.this, PDAMapActivity.class));

                    } else {

                        startActivity(new Intent(LoginActivity.this, PDAActivity.class));
                    }

                    finish();
                } else {

                    // Shows the server's error text. Response code 2 offers DOWNLOAD and FECHAR,
                    // and any other failure shows a single OK.
                    AlertDialog.Builder alt = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, R.style.dialogStyle));
                    alt.setIcon(android.R.drawable.ic_dialog_alert);
                    alt.setTitle("Atenção");
                    alt.setMessage(vo.getTxtErro());

                    if (vo.getCdResp() == 2) {

                        alt.setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                if(volume_teclado != MAX_VOLUME){
                                    soundTeclado.setVolume(volume_teclado, volume_teclado);
                                }
                                soundTeclado.start();

                                DownloadAPP();
                            }
                        });

                        alt.setNegativeButton("FECHAR", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                if(volume_teclado != MAX_VOLUME){
                                    soundTeclado.setVolume(volume_teclado, volume_teclado);
                                }
                                soundTeclado.start();
                            }
                        });
                    } else {
                        alt.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                if(volume_teclado != MAX_VOLUME){
                                    soundTeclado.setVolume(volume_teclado, volume_teclado);
                                }
                                soundTeclado.start();

                            }
                        });
                    }

                    alt.show();
                }
            } catch (Exception e) {

            }

            // Runs on every path that does not return early. After a successful login it is called
            // on a screen that has just been finished.
            showProgress(false);
        }

        /**
         * Matches the cleanup in onPostExecute so that a cancelled task does not block later
         * attempts.
         */
        @Override
        protected void onCancelled() {
            mAuthTask = null;
            showProgress(false);
        }
    }

    /**
     * Maps each GPS engine event to a letter in the shared StatusGPS: "I" when started, "P" when
     * stopped, "F" on the first fix, and "S" on a satellite status update. Other events leave the
     * value unchanged.
     */
    class MyGPSStatusListener implements GpsStatus.Listener {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {

                case GpsStatus.GPS_EVENT_STARTED:
                    LoginActivity.StatusGPS = "I";
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    LoginActivity.StatusGPS = "P";
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    LoginActivity.StatusGPS = "F";
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    LoginActivity.StatusGPS = "S";
                    break;
            }
        }
    }

    /**
     * Stores fixes in the static coordinates and keeps the location menu icon in step with
     * provider state. Each callback catches its own exceptions, so a missing menu item has no
     * effect beyond the icon.
     */
    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            try {

                // A fix is stored only after some GPS event has replaced the initial "X".
                if (!LoginActivity.StatusGPS.equals("X")) {
                    LoginActivity.latitude = location.getLatitude();
                    LoginActivity.longitude = location.getLongitude();
                }

                // Any received fix sets the icon to satviewe, the same icon used for an enabled or
                // available provider.
                if (locationMenuItem != null){
                    locationMenuItem.setIcon(R.drawable.satviewe);
                }

            } catch (Exception e) {

            }
        }

        /**
         * Disabling the provider sets satview. Enabling it, or receiving a fix, sets satviewe.
         */
        @Override
        public void onProviderDisabled(String provider) {
            try {

                locationMenuItem.setIcon(R.drawable.satview);

            } catch (Exception e) {

            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            try {

                locationMenuItem.setIcon(R.drawable.satviewe);

            } catch (Exception e) {

            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            try {

                // Any status callback sets StatusGPS to "S", which also allows later fixes to be
                // stored.
                LoginActivity.StatusGPS = "S";

                // Out of service shows satviewv, temporarily unavailable shows satviewa, and
                // available shows satviewe.
                switch (status) {

                    case LocationProvider.OUT_OF_SERVICE:
                        locationMenuItem.setIcon(R.drawable.satviewv);
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        locationMenuItem.setIcon(R.drawable.satviewa);
                        break;
                    case LocationProvider.AVAILABLE:
                        locationMenuItem.setIcon(R.drawable.satviewe);
                        break;

                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Returns true when at least one network reports CONNECTED. It returns false when none does,
     * when the list is null, or when the lookup throws.
     */
    @SuppressWarnings("deprecation")
    private boolean ValidaConnection() {

        boolean valido = false;

        try {

            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // On Lollipop and later, each Network is checked through getNetworkInfo, and null
                // info is skipped.
                for (Network mNetwork : conn.getAllNetworks()) {

                    NetworkInfo networkInfo = conn.getNetworkInfo(mNetwork);

                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {

                        valido = true;
                        break;
                    }
                }
            } else {

                // Before Lollipop, the older getAllNetworkInfo array is scanned instead, and a
                // null array counts as no connection.
                NetworkInfo[] info = conn.getAllNetworkInfo();
                valido = false;

                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            valido = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            //Do nothing
        }

        return valido;
    }
}
