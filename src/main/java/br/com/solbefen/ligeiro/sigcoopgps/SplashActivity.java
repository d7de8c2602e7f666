/*
 * Shows a start screen that loops a video behind a title and routes the user by two saved
 * preferences: a password and a screen code. With a saved password, the screen code decides: "N"
 * goes to LoginActivity, "B" opens PDAMapActivity, "A" opens PDAActivity, and any other code keeps
 * the splash on screen. Without a password, and with a network connected, RegistroTask looks up
 * the stored registration number through CadastroDAO, saves the returned password and shows it in
 * a dialog whose OK leads to login. The buttons lead to login or to the registration form.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solbefen.ligeiro.sigcoop.dao.CadastroDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.CadastroVO;

import java.io.IOException;

/**
 * A splash screen.
 */
public class SplashActivity extends Activity implements TextureView.SurfaceTextureListener {

    /**
     * Name of the private preferences file holding "cod_cadastro", "password" and "tela".
     */
    private static final String PREFS_PRIVATE = "SIGCOOPPDA";

    private SharedPreferences prefs;
    /**
     * Registration number read at start and sent to the server lookup; 0 when none is stored.
     */
    private Long mCdCadastro;
    private String mPassword;
    /**
     * Screen code from "tela", defaulting to "L"; the routing in onCreate reads it once.
     */
    private String mTela;

    /**
     * Short click sound played by both buttons.
     */
    private MediaPlayer soundTeclado;

    /**
     * Non-null while a lookup runs, so ConsultaRegistro never starts a second one.
     */
    private RegistroTask mRegistroTask = null;
    /**
     * Server id handed to CadastroDAO for the registration lookup.
     */
    private Integer mIdServer = 1;

    private TextureView mTextureView;
    /**
     * Plays the looping video; onSurfaceTextureAvailable replaces the instance made in onCreate.
     */
    private MediaPlayer mMediaPlayer;
    private TextView mTituloView;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup falls through to the catch, which sends the user to
        // LoginActivity instead.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setContentView(R.layout.activity_splash);

            mMediaPlayer = new MediaPlayer();
            prefs = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
            mCdCadastro = prefs.getLong("cod_cadastro", 0L);
            mPassword = prefs.getString("password", null);
            mTela = prefs.getString("tela", "L");

            soundTeclado = MediaPlayer.create(this, R.raw.teclado);

            mTituloView = (TextView) findViewById(R.id.Titulo);
            mTituloView.setText(getString(R.string.razao_social));
            // Hidden until the first video frame arrives in onSurfaceTextureUpdated.
            mTituloView.setVisibility(TextView.INVISIBLE);

            findViewById(R.id.BtnEntrar).setOnClickListener(new View.OnClickListener() {
                @SuppressLint("CommitPrefEdits")
                @Override
                public void onClick(View v) {
                    soundTeclado.start();
                    SharedPreferences.Editor editor = prefs.edit();
                    // Resets the screen code so the next launch does not skip straight to login.
                    editor.putString("tela", "L");
                    editor.apply();
                    Login();
                }
            });

            findViewById(R.id.BtnRegistro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundTeclado.start();
                    CadastroUsuario();
                }
            });

            // Worked case: password "x" with tela "N" calls Login, which starts LoginActivity and
            // finishes the splash.
            if (!TextUtils.isEmpty(mPassword) && mTela.equals("N")) {
                Login();
            }

            if (!TextUtils.isEmpty(mPassword) && mTela.equals("B")) {
                // "B" and "A" start their activity without finishing the splash.
                Intent it = new Intent(this, PDAMapActivity.class);
                startActivity(it);
            }
            if (!TextUtils.isEmpty(mPassword) && mTela.equals("A")) {
                Intent it = new Intent(this, PDAActivity.class);
                startActivity(it);
            }

            // Only an empty or missing password triggers the server lookup.
            if (TextUtils.isEmpty(mPassword)) {
                ConsultaRegistro();
            }

            // Runs after the routing, so the video surface is set up even when another activity
            // was started.
            initView();
        } catch (Exception err) {
            Intent it = new Intent(getApplication(), LoginActivity.class);
            startActivity(it);
            finish();
        }
    }

    private void initView() {
        mTextureView = (TextureView) findViewById(R.id.textureView);
        // Playback begins only once this listener receives onSurfaceTextureAvailable.
        mTextureView.setSurfaceTextureListener(this);
    }

    @SuppressLint("CommitPrefEdits")
    private void CadastroUsuario() {
        // Stores "L" before opening the registration form, so a later start stays on the splash.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tela", "L");
        editor.apply();
        Intent it = new Intent(this, CadastroActivity.class);
        startActivity(it);
        finish();
    }

    private void Login() {
        Intent it = new Intent(this, LoginActivity.class);
        startActivity(it);
        finish();
    }

    private void ConsultaRegistro() {
        if (mRegistroTask == null) {
            try {
                // With no connected network, a toast is shown and the lookup is not retried.
                if (ValidaConnection()) {
                    mRegistroTask = new RegistroTask();
                    // From Honeycomb on, the thread pool executor is chosen so the task runs in
                    // parallel rather than on the serial default executor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mRegistroTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        mRegistroTask.execute((Void) null);
                    }
                } else {
                    Toast.makeText(this, "Perda de sinal de internet.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception err) {
            }
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed() {
        // Saving "N" makes the next start with a saved password go straight to LoginActivity.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tela", "N");
        editor.apply();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            // Stops and frees the video player; the null assignment keeps a later release from
            // running on it.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (soundTeclado != null) {
            soundTeclado.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the texture so the player can render the video onto the TextureView.
        Surface s = new Surface(surfaceTexture);

        try {
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.driver);
            // Frees the player created in onCreate before a fresh one takes its place.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // setDataSource has already taken the descriptor range, so the asset descriptor can be
            // closed here.
            afd.close();
            mMediaPlayer.setSurface(s);
            mMediaPlayer.setLooping(true);
            // Preparation runs off the main thread; start happens in the prepared callback below.
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (IOException e) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The TextureView releases the surface texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Only the first frame passes this check, because the title is made visible right after
        // it.
        if (mTituloView.getVisibility() == TextView.INVISIBLE) {
            mTituloView.setVisibility(TextView.VISIBLE);
            mTituloView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        }
    }

    @SuppressLint("MissingPermission")
    private boolean ValidaConnection() {
        // Lollipop and later enumerate Network objects; older versions use getAllNetworkInfo.
        // Either way the first CONNECTED entry returns true, and an exception returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = connMgr.getAllNetworks();
                NetworkInfo networkInfo;
                for (Network mNetwork : networks) {
                    networkInfo = connMgr.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] info = conn.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Looks up the registration on the server and stores its password.
     */
    private class RegistroTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Kept as a field so onPostExecute can show the number and password found here.
         */
        CadastroVO vo;

        @SuppressLint("CommitPrefEdits")
        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays false unless the lookup returns a record whose number is above 0; an exception
            // also leaves it false.
            Boolean Flag = false;

            try {
                CadastroDAO oCad = new CadastroDAO(mIdServer);
                vo = oCad.ConsultaCadastro(mCdCadastro);
                if (vo != null) {
                    if (vo.getCdCadastro() > 0)
                        Flag = true;
                }
                // Saves the password only when one came back, so later starts take the
                // saved-password routing in onCreate.
                if (Flag && vo.getTxtSenha() != null) {
                    mPassword = vo.getTxtSenha();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("password", mPassword);
                    editor.apply();
                }
            } catch (Exception ignored) {
            }

            return Flag;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clearing the reference lets ConsultaRegistro start a new lookup later.
            mRegistroTask = null;

            // A splash already left shows no dialog.
            if (success && vo.getTxtSenha() != null && !isFinishing()) {
                AlertDialog.Builder alt = new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.dialogStyle));
                alt.setIcon(android.R.drawable.ic_dialog_alert);
                alt.setTitle("Registro");

                // Example: number 42 with password "abc" gives "No.42" on one line and "Senha:
                // abc" on the next.
                alt.setMessage("No." + vo.getCdCadastro().toString() + "\nSenha: " + vo.getTxtSenha());
                alt.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Stores "N" so later starts with this password go straight to login.
                        editor.putString("tela", "N");
                        editor.apply();
                        Intent it = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(it);
                        finish();
                    }
                });

                alt.show();
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task also clears the reference, so the guard in ConsultaRegistro does
            // not block a retry.
            mRegistroTask = null;
        }
    }
}
