/*
 * Collects a registration form, checks it, and sends it to a server in the background, keeping the
 * last sent values in private shared preferences. onCreate fills the fields from those
 * preferences, adds a live phone mask, and reads the device id, asking for the phone-state
 * permission when it is missing. The send button runs attemptEnviar, which checks the fields in a
 * fixed order, then checks connectivity, then starts CadastroTask. Only one task runs at a time,
 * because mCadastroTask stays set until onPostExecute or onCancelled clears it. On success the
 * task writes the server's registration code and password back under the same preference keys, and
 * a dialog reports the result. Back and up navigation lead to the login or splash screen, chosen
 * by a stored screen flag.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solbefen.ligeiro.sigcoop.dao.CadastroDAO;
import br.com.solbefen.ligeiro.sigcoop.vo.CadastroVO;

import java.util.Locale;

@SuppressLint("NewApi")
public class CadastroActivity extends AppCompatActivity {
    /**
     * Name of the private preferences file. onCreate reads it and CadastroTask writes it, so both
     * sides must use the same keys.
     */
    private static final String PREFS_PRIVATE = "SIGCOOPPDA";
    /**
     * Passed unchanged to the CadastroDAO constructor on every send.
     */
    private Integer mIdServer = 1;
    /**
     * Keep track of the registration task to ensure we can cancel it if requested.
     */
    private CadastroTask mCadastroTask = null;
    private static final int REQUEST_PERMISSION = 3;
    private static final int REQUEST_PERMISSION_CALL_PHONE = 4;
    /**
     * Request code that onRequestPermissionsResult matches for the READ_PHONE_STATE request made
     * in getDeviceId.
     */
    private static final int REQUEST_PERMISSION_PHONE_STATE = 5;

    private MediaPlayer soundTeclado;
    /**
     * Static, so it lasts across instances in the process. getDeviceId clears it when it requests
     * the phone-state permission, and the result callback sets it again, so only one request is
     * made while an answer is pending.
     */
    private static boolean FlagPermission = true;

    // UI references.
    private EditText mNomeCompletoView;
    private EditText mCPFView;
    private EditText mNomeView;
    private EditText mTelefoneView;
    private EditText mEmailView;
    private EditText mRatrView;
    private EditText mModeloView;
    private EditText mAnoView;
    private EditText mPlacaView;
    private CheckBox mCreditoView;
    private CheckBox mDebitoView;
    private CheckBox mUtilitarioView;
    private View mLoginFormView;
    private View mLoginStatusView;
    private TextView mLoginStatusMessageView;
    private Button mBtnDocView;

    /**
     * Registration code from the preferences. 0 means no saved registration, which hides the
     * documentation button. A successful send replaces it with the server's code, which later
     * sends reuse.
     */
    private Long mCdCadastro;
    private String mNomeCompleto;
    private String mCPF;
    private String mNome;
    private String mTelefone;
    private String mEmail;
    private String mRatr;
    private String mIdImei;
    /**
     * Not shown on the form. It is read from the preferences, sent with each registration, and
     * replaced only when the server returns a password.
     */
    private String mPassword;
    private String mModelo;
    private String mAno;
    private String mPlaca;
    private Boolean mIndCredito;
    private Boolean mIndDebito;
    private Boolean mIndUtilitario;
    /**
     * Screen flag read from the "tela" preference, defaulting to "N". "L" sends back navigation to
     * LoginActivity and anything else to SplashActivity. This class never writes it.
     */
    private String mTela;

    private SharedPreferences prefs;

    @Override
    @SuppressLint({"NewApi", "InlinedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though a text field gets focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_cliente);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME |
                    ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        }

        // Click sound played on send and on closing the failure dialog. It is released in
        // onDestroy.
        soundTeclado = MediaPlayer.create(CadastroActivity.this, R.raw.teclado);


        prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);

        mNomeCompletoView = (EditText) findViewById(R.id.nomeCompleto);
        mCPFView = (EditText) findViewById(R.id.cpf);
        mNomeView = (EditText) findViewById(R.id.nome);
        mTelefoneView = (EditText) findViewById(R.id.telefone);
        // Rewrites the phone text into a mask on every change. Setting the text from inside the
        // watcher fires onTextChanged again, so isUpdating marks that nested call to be skipped;
        // without it the method would keep calling itself.
        mTelefoneView.addTextChangedListener(new TextWatcher() {
            boolean isUpdating;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (isUpdating) {
                    isUpdating = false;
                    return;
                }

                // The mask characters are stripped and the mask is rebuilt from the bare digits,
                // so pasted or partly masked text ends up the same way. Example: the 11th digit
                // gives "11987654321", which the first branch turns into "(11) 98765-4321". Ten
                // digits such as "1133334444" take the second branch and become "(11) 3333-4444".
                String phone = s.toString();
                // Remove the mask characters
                phone = phone.replaceAll("[(]", "");
                phone = phone.replaceAll("[)]", "");
                phone = phone.replaceAll("[ ]", "");
                phone = phone.replaceAll("[-]", "");

                // Apply the "(DD) NNNNN-NNNN" mask according to the length
                if (phone.length() > 10) {

                    phone = "(" + phone.substring(0, 2) + ") " + phone.substring(2, 7) + "-"
                            + phone.substring(7, phone.length());

                } else if (phone.length() > 6) {

                    phone = "(" + phone.substring(0, 2) + ") " + phone.substring(2, 6) + "-"
                            + phone.substring(6, phone.length());

                } else if (phone.length() > 2) {

                    phone = "(" + phone.substring(0, 2) + ") " + phone.substring(2, phone.length());

                } else if (phone.length() == 2 && before == 0) {
                    // Only while typing: when deleting, the area code stays open below so that
                    // its bracket can be erased.

                    phone = "(" + phone.substring(0, 2) + ") ";

                } else if (phone.length() >= 1) {

                    phone = "(" + phone;
                }

                // Set before setText so the nested callback that setText triggers is the one
                // skipped.
                isUpdating = true;
                mTelefoneView.setText(phone);
                // Moves the cursor to the end of the rebuilt text so typing continues after the
                // last character.
                mTelefoneView.setSelection(mTelefoneView.getText().length());
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Do nothing
            }
        });

        mEmailView = (EditText) findViewById(R.id.email);
        mRatrView = (EditText) findViewById(R.id.ratr);
        mModeloView = (EditText) findViewById(R.id.modelo);
        mAnoView = (EditText) findViewById(R.id.ano);
        mPlacaView = (EditText) findViewById(R.id.placa);
        mCreditoView = (CheckBox) findViewById(R.id.chkCredito);
        mDebitoView = (CheckBox) findViewById(R.id.chkDebito);
        mUtilitarioView = (CheckBox) findViewById(R.id.chkUtilitario);

        // Restores the values saved by the last successful send. Missing keys give null text,
        // unchecked boxes and a code of 0.
        mCdCadastro = prefs.getLong("cod_cadastro", 0);
        mNomeCompleto = prefs.getString("vtr_nome_completo", null);
        mCPF = prefs.getString("vtr_cpf", null);
        mNome = prefs.getString("vtr_nome", null);
        mTelefone = prefs.getString("vtr_telefone", null);
        mEmail = prefs.getString("vtr_email", null);
        mRatr = prefs.getString("vtr_ratr", null);
        mPassword = prefs.getString("password", null);
        mModelo = prefs.getString("vtr_modelo", null);
        mAno = prefs.getString("vtr_ano", null);
        mPlaca = prefs.getString("vtr_placa", null);
        mIndCredito = prefs.getBoolean("vtr_credito", false);
        mIndDebito = prefs.getBoolean("vtr_debito", false);
        mIndUtilitario = prefs.getBoolean("vtr_utilitario", false);
        mTela = prefs.getString("tela", "N");


        mNomeCompletoView.setText(mNomeCompleto);
        mCPFView.setText(mCPF);
        mNomeView.setText(mNome);
        // The stored phone also passes through the mask watcher as it is set.
        mTelefoneView.setText(mTelefone);
        mEmailView.setText(mEmail);
        mRatrView.setText(mRatr);
        mModeloView.setText(mModelo);
        mAnoView.setText(mAno);
        mPlacaView.setText(mPlaca);
        mCreditoView.setChecked(mIndCredito);
        mDebitoView.setChecked(mIndDebito);
        mUtilitarioView.setChecked(mIndUtilitario);


        mLoginFormView = findViewById(R.id.login_form);
        mLoginStatusView = findViewById(R.id.login_status);
        mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);



        // Get IMEI
        mIdImei = this.getDeviceId(getBaseContext());

        mBtnDocView = (Button) findViewById(R.id.BtnDocumento);
        mBtnDocView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Documentacao starts DocumentoActivity and finishes this screen.
                Documentacao();
            }
        });

        // Documentation is offered only once a registration code exists. The success dialog also
        // reveals the button after a first send.
        if (mCdCadastro != 0){
            mBtnDocView.setVisibility(View.VISIBLE);
        } else{
            mBtnDocView.setVisibility(View.GONE);
        }


        findViewById(R.id.BtnCadastro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundTeclado.start();
                // The sound plays before validation, so it also plays when the form is rejected or
                // a task is already running.
                attemptEnviar();
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION_PHONE_STATE:
                // Re-arms the request whatever the answer, so a later getDeviceId call can ask
                // again after a refusal.
                FlagPermission = true;

                // On a grant the id is read again, replacing the default set in onCreate. On a
                // refusal mIdImei keeps the default id.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Get IMEI
                    mIdImei = this.getDeviceId(getBaseContext());
                }
                return;
        }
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
        // mTela is not null here, because its preference read has a default.
        if (mTela.equals("L")){
            Login();
        } else {
            MenuCadastro();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The up arrow follows the same route as the back button.
            case android.R.id.home:
                if (mTela.equals("L")){
                    Login();
                } else {
                    MenuCadastro();
                }
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @SuppressLint({"NewApi", "DefaultLocale"})
    private String getDeviceId(Context c) {
        String deviceId = "000000000000000";
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    deviceId = "000000000000000";
                    // Request Permission
                    if (FlagPermission){
                        FlagPermission = false;
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);
                    }
                } else{
                    // Get IMEI
                    TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = tm.getDeviceId();

                    if (imei != null) {
                        deviceId = imei.toUpperCase(Locale.getDefault());
                    } else {
                        // Fallback used when the telephony service returns no id.
                        String serial = Build.SERIAL;
                        deviceId = serial.toUpperCase(Locale.getDefault());
                    }
                }
            } else{
                // Get IMEI
                TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();

                if (imei != null) {
                    deviceId = imei.toUpperCase(Locale.getDefault());
                } else {
                    String serial = Build.SERIAL;
                    deviceId = serial.toUpperCase(Locale.getDefault());
                }
            }
        } catch (Exception e) {
            // Keep the default id on failure
        }
        return deviceId;
    }

    /*------------------- Inicio de rotinas -----------------------*/
    private void MenuCadastro(){
        // Chamar a Activity
        Intent it = new Intent(this, SplashActivity.class);
        // Each navigation helper finishes this activity after starting the next one, so this
        // screen is not left on the back stack.
        startActivity(it);
        finish();
    }

    private void Login(){
        // Chamar a Activity
        Intent it = new Intent(this, LoginActivity.class);
        // Reached from back or up navigation when the screen flag is "L".
        startActivity(it);
        finish();
    }

    private void Documentacao(){
        // Chamar a Activity
        Intent it = new Intent(this, DocumentoActivity.class);
        // Reached only from the documentation button.
        startActivity(it);
        finish();
    }

    /**
     * Attempts to register the account specified by the form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual registration attempt is made.
     */
    private void attemptEnviar() {
        // A running task blocks new submissions until onPostExecute or onCancelled clears this
        // field, so repeated taps send only once.
        if (mCadastroTask != null) {
            return;
        }

        try {
            // Reset errors.
            mNomeCompletoView.setError(null);
            mCPFView.setError(null);
            mNomeView.setError(null);
            mTelefoneView.setError(null);
            mEmailView.setError(null);
            mRatrView.setError(null);
            mModeloView.setError(null);
            mAnoView.setError(null);
            mPlacaView.setError(null);

            // Store values at the time of the registration attempt.
            mNomeCompleto = mNomeCompletoView.getText().toString();
            mCPF = mCPFView.getText().toString();
            mNome = mNomeView.getText().toString();
            mTelefone = mTelefoneView.getText().toString();
            mEmail = mEmailView.getText().toString();
            mRatr = mRatrView.getText().toString();
            mModelo = mModeloView.getText().toString();
            mAno = mAnoView.getText().toString();
            mPlaca = mPlacaView.getText().toString();
            mIndCredito = mCreditoView.isChecked();
            mIndDebito = mDebitoView.isChecked();
            mIndUtilitario = mUtilitarioView.isChecked();

            // Full name, CPF and short name always check for emptiness, so all three can show
            // errors at once. Their length checks, and every check from the phone onward, run only
            // while no earlier error exists. focusView ends on the last field flagged. Example:
            // with all fields empty, the first three are marked required, focus goes to the short
            // name, and the phone and later fields are not checked.
            boolean cancel = false;
            View focusView = null;

            // Check for a valid full name.
            if (TextUtils.isEmpty(mNomeCompleto)) {
                mNomeCompletoView.setError(getString(R.string.error_field_required));
                focusView = mNomeCompletoView;
                cancel = true;
            } else if (mNomeCompleto.length() < 10 && !cancel) {
                mNomeCompletoView.setError(getString(R.string.error_invalid_nome_completo));
                focusView = mNomeCompletoView;
                cancel = true;
            }

            // Check for a valid CPF.
            if (TextUtils.isEmpty(mCPF)) {
                mCPFView.setError(getString(R.string.error_field_required));
                focusView = mCPFView;
                cancel = true;
            } else if (mCPF.length() < 11 && !cancel) {
                mCPFView.setError(getString(R.string.error_invalid_cpf));
                focusView = mCPFView;
                cancel = true;
            }

            // Check for a valid name.
            if (TextUtils.isEmpty(mNome)) {
                mNomeView.setError(getString(R.string.error_field_required));
                focusView = mNomeView;
                cancel = true;
            } else if (mNome.length() < 3 && !cancel) {
                mNomeView.setError(getString(R.string.error_invalid_nome));
                focusView = mNomeView;
                cancel = true;
            }

            if (TextUtils.isEmpty(mTelefone) && !cancel) {
                mTelefoneView.setError(getString(R.string.error_field_required));
                focusView = mTelefoneView;
                cancel = true;
            } else if (mTelefone.length() < 14 && !cancel) {
                mTelefoneView.setError(getString(R.string.error_invalid_telefone));
                focusView = mTelefoneView;
                cancel = true;
            }

            if (TextUtils.isEmpty(mEmail) && !cancel) {
                mEmailView.setError(getString(R.string.error_field_required));
                focusView = mEmailView;
                cancel = true;
            } else if (!mEmail.contains("@") && !cancel) {
                mEmailView.setError(getString(R.string.error_invalid_email));
                focusView = mEmailView;
                cancel = true;
            }

            if (TextUtils.isEmpty(mRatr) && !cancel) {
                mRatrView.setError(getString(R.string.error_field_required));
                focusView = mRatrView;
                cancel = true;
            }

            if (TextUtils.isEmpty(mModelo) && !cancel) {
                mModeloView.setError(getString(R.string.error_field_required));
                focusView = mModeloView;
                cancel = true;
            }

            if (TextUtils.isEmpty(mAno) && !cancel) {
                mAnoView.setError(getString(R.string.error_field_required));
                focusView = mAnoView;
                cancel = true;
            } else if (mAno.length() < 3 && !cancel) {
                mAnoView.setError(getString(R.string.error_invalid_ano));
                focusView = mAnoView;
                cancel = true;
            }

            if (TextUtils.isEmpty(mPlaca) && !cancel) {
                mPlacaView.setError(getString(R.string.error_field_required));
                focusView = mPlacaView;
                cancel = true;
            } else if (mPlaca.length() < 7 && !cancel) {
                mPlacaView.setError(getString(R.string.error_invalid_placa));
                focusView = mPlacaView;
                cancel = true;
            }

            // Opens the field that was flagged last by the checks above.
            if (cancel) {
                // There was an error; don't attempt registration and focus the
                // form field with an error.
                focusView.requestFocus();
            } else {
                // Connectivity is checked before the task is created, so an offline attempt shows
                // a toast and leaves mCadastroTask null.
                if (ValidaConnection()){
                    // Show a progress spinner, and kick off a background task to
                    // perform the registration attempt.
                    mLoginStatusMessageView.setText(R.string.login_progress_cadastro);
                    showProgress(true);
                    mCadastroTask = new CadastroTask();
                    // From Honeycomb on, plain execute runs tasks one at a time on a shared serial
                    // executor. The thread pool lets this send start without waiting behind other
                    // AsyncTasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mCadastroTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        mCadastroTask.execute((Void) null);
                    }
                } else{
                    Toast.makeText(this, "Perda de sinal de internet.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Ignore failures while validating the form
        }
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {
        // Swaps the form for the progress view and back. The task always calls it with false when
        // it ends.
        mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports whether any network is in the CONNECTED state; it does not test whether the server
     * can be reached. From Lollipop on, networks are listed with getAllNetworks, and on earlier
     * releases with getAllNetworkInfo. Any exception gives false.
     */
    private boolean ValidaConnection(){
        boolean Flag = false;
        try {
            ConnectivityManager conn = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Flag = false;
                Network[] networks = conn.getAllNetworks();
                NetworkInfo networkInfo;
                for (Network mNetwork : networks) {
                    networkInfo = conn.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        Flag = true;
                        break;
                    }
                }
            }else{
                NetworkInfo[] info = conn.getAllNetworkInfo();
                if (info != null) {
                    Flag = false;
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Flag = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Treat failures as no connection
        }
        return Flag;
    }

    /*------------------- Tarefa asynchrhonous-----------------------*/
    /**
     * Represents an asynchronous registration task that sends the form
     * data to the server.
     */
    private class CadastroTask extends AsyncTask<Void, Void, Boolean> {

        String mCdResp;
        /**
         * Server reply kept by doInBackground so onPostExecute can read the code and password from
         * it.
         */
        CadastroVO vo;

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean Flag = false;

            try {
                // The phone is sent as digits only. The masked form stays in mTelefone, and that
                // masked form is what gets saved to the preferences.
                String AuxTelefone = mTelefone.replaceAll("[(]", "");
                AuxTelefone = AuxTelefone.replaceAll("[)]","");
                AuxTelefone = AuxTelefone.replaceAll("[ ]","");
                AuxTelefone = AuxTelefone.replaceAll("[-]","");

                // Gravar o cadastro
                CadastroDAO oCad = new CadastroDAO(mIdServer);
                // Runs on the background thread, and the reply decides success.
                vo = oCad.GravarCadastro(
                        mCdCadastro,
                        mNomeCompleto,
                        mCPF,
                        mPassword,
                        mNome,
                        mRatr,
                        mIdImei,
                        mModelo,
                        mAno,
                        mPlaca,
                        AuxTelefone,
                        mEmail,
                        mIndCredito,
                        mIndDebito,
                        mIndUtilitario
                );
                // Success needs a reply whose registration code is above 0. A null reply, or a
                // code of 0 or below, counts as failure.
                if (vo != null) {
                    if (vo.getCdCadastro() > 0){
                        Flag = true;
                    }
                }


                if (Flag) {
                    /*-------- Gravar as preferências -------*/
                    mCdCadastro = vo.getCdCadastro();

                    if (vo.getTxtSenha() != null){
                        mPassword = vo.getTxtSenha();
                    }

                    // Criar o arquivo
                    SharedPreferences.Editor editor = prefs.edit();
                    // Código Cadastro
                    editor.putLong("cod_cadastro", mCdCadastro);
                    editor.putString("vtr_nome_completo", mNomeCompleto);
                    editor.putString("vtr_cpf", mCPF);
                    editor.putString("vtr_nome", mNome);
                    editor.putString("vtr_telefone", mTelefone);
                    editor.putString("vtr_email", mEmail);
                    editor.putString("vtr_ratr", mRatr);
                    editor.putString("password", mPassword);

                    editor.putString("vtr_modelo", mModelo);
                    editor.putString("vtr_ano", mAno);
                    editor.putString("vtr_placa", mPlaca);
                    editor.putBoolean("vtr_credito", mIndCredito);
                    editor.putBoolean("vtr_debito", mIndDebito);
                    editor.putBoolean("vtr_utilitario", mIndUtilitario);
                    // Written asynchronously under the same keys onCreate reads, so the next time
                    // the screen opens it shows the form as it was sent.
                    editor.apply();
                }else{
                    Flag = false;
                }
            }catch (Exception e){
                // Report failure through the result
            }
            // Any exception, including one from the DAO call, returns false and leads to the
            // failure dialog.
            return Flag;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared first so a new submission is accepted, even when the screen is finishing and
            // no dialog is shown.
            mCadastroTask = null;
            showProgress(false);

            // A screen already left shows no dialog; the preferences were written all the same.
            if (isFinishing()) {
                return;
            }

            if (success) {
                AlertDialog.Builder alt = new AlertDialog.Builder(
                        new ContextThemeWrapper(CadastroActivity.this, R.style.dialogStyle));

                alt.setIcon(android.R.drawable.ic_dialog_info);
                alt.setTitle("Táxi Brasil App");

                // When a password comes back, the dialog shows it together with the code.
                // Otherwise the dialog asks the user to wait for the password to be released.
                if (vo.getTxtSenha() != null) {
                    alt.setMessage("No. Registro: " + vo.getCdCadastro().toString()
                            + "\nSenha: " + vo.getTxtSenha());
                } else {
                    String Texto = "Registro No. " + vo.getCdCadastro().toString();
                    Texto += "\nCadastro realizado com sucesso.";
                    Texto += "\nAguarde a liberação da senha.";

                    alt.setMessage(Texto);
                }

                alt.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        // Closing the success dialog reveals the documentation button, since a
                        // registration code now exists.
                        mBtnDocView.setVisibility(View.VISIBLE);
                    }
                });

                alt.show();


            } else {
                // Montar o dialogo
                AlertDialog.Builder alt = new AlertDialog.Builder(
                        new ContextThemeWrapper(CadastroActivity.this, R.style.dialogStyle));

                alt.setIcon(android.R.drawable.ic_dialog_alert);
                alt.setTitle("Atenção");
                alt.setNeutralButton("Fechar", new DialogInterface.OnClickListener() {
                    // click listener on the neutral button

                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the failure dialog only plays the sound; the form stays filled
                        // so the user can send again.
                        soundTeclado.start();

                    }
                });

                alt.setMessage("Por favor, tente de novo.");
                alt.show();
            }

        }

        @Override
        protected void onCancelled() {
            // Same reset as onPostExecute, without any dialog.
            mCadastroTask = null;
            showProgress(false);
        }
    }
}
