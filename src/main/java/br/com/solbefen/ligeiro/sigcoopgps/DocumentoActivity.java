/*
 * Lets the user photograph a document with the device camera, keep the picture as a JPEG in the
 * app's external files folder and send it to an FTP server. The picture's path and name are saved
 * in the shared preferences file, so CarregaImagem can rebuild the preview on the next start. The
 * upload reads the same PathFile and mImagemName fields that storeImage set. Sending runs in
 * FotoTask off the main thread, and a non-null mFotoTask plus the disabled send button stop a
 * second upload until onPostExecute clears them. Leaving by back or by the home arrow always opens
 * CadastroActivity and closes this screen.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DocumentoActivity extends AppCompatActivity {

    /**
     * Name of the preferences file shared by the app's screens; ListAreaActivity opens the same
     * one.
     */
    private static final String PREFS_PRIVATE = "SIGCOOPPDA";
    /**
     * Request code passed to the camera and checked in onActivityResult to recognise its reply.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Held only while an upload runs and set back to null once dismissed, so a second dismiss is
     * skipped.
     */
    static private ProgressDialog dialog;
    private SharedPreferences prefs;
    private ImageView mivPhotoView;
    private ImageButton mbtnFotoView;
    private Button mbtnEnviarView;
    /**
     * Absolute path of the current JPEG, or null when no picture has been stored; EnviarFoto
     * refuses to send while it is null.
     */
    private String PathFile;
    /**
     * File name used both in the local folder and on the FTP server; uploadFile checks the remote
     * copy under this name.
     */
    private String mImagemName;
    private Long mCdCadastro;
    private String mCdVTR;
    /**
     * The host comes from the sigcoop.ftp system property when it is set, else from the built-in
     * default.
     */
    static final String FTP_HOST= System.getProperty("sigcoop.ftp", "203.0.113.10");
    static final String FTP_USER= "ftpuser";
    static final String FTP_PASS= "FTP_PASSWORD";
    /**
     * The running upload, or null; while it is non-null EnviarFoto returns at once.
     */
    private FotoTask mFotoTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documento);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME |
                    ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        }

        prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        // Restores the picture taken on an earlier visit; a null path means no picture has been
        // stored yet.
        PathFile = prefs.getString("ImagemFoto", null);
        mImagemName = prefs.getString("ImagemName", null);
        // The defaults are 0 for the cadastro code and "0" for CdVTR; getOutputMediaFile treats
        // CdVTR "0" as unset and names the file after the cadastro instead.
        mCdCadastro = prefs.getLong("cod_cadastro", 0);
        mCdVTR = prefs.getString("CdVTR", "0");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mivPhotoView = (ImageView) findViewById(R.id.ivPhoto);
        mbtnFotoView = (ImageButton) findViewById(R.id.btnFoto);
        mbtnFotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });
        mbtnEnviarView = (Button) findViewById(R.id.btnEnviar);
        mbtnEnviarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnviarFoto();
            }
        });
        // Shows the stored picture in the preview, if its file still exists.
        CarregaImagem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera reply is handled; a cancelled capture leaves the previous
        // picture and path in place.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The request gave the camera no output file, so the picture comes back as a small
            // bitmap in the "data" extra.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            mivPhotoView.setImageBitmap(imageBitmap);
            // storeImage rewrites PathFile and mImagemName, so they are saved to preferences only
            // after it returns.
            storeImage(imageBitmap);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("ImagemFoto",PathFile);
            edit.putString("ImagemName",mImagemName);
            edit.apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not just finish: like the home arrow, it opens CadastroActivity through
        // MenuCadastro.
        MenuCadastro();
        return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                MenuCadastro();
                break;
            default:
                result =  super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Finishing after the start keeps this screen off the back stack.
     */
    private void MenuCadastro(){
        Intent it = new Intent(this, CadastroActivity.class);
        startActivity(it);
        finish();
    }

    private void CarregaImagem(){
        if (PathFile != null){
            File imgFile = new  File(PathFile);
            // A path kept in preferences may point to a file removed since; in that case the
            // preview stays empty.
            if(imgFile.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                mivPhotoView.setImageBitmap(myBitmap);
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to the file chosen by getOutputMediaFile. If the
     * folder cannot be created, nothing is written and PathFile keeps its earlier value.
     */
    private void storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException ignored) {
            // No path is kept for a picture that was not written.
            PathFile = null;
        }
    }

    /**
     * Picks the target file and, as a side effect, sets mImagemName and PathFile. For example,
     * CdVTR "0" with cadastro 42 gives reg_42.jpg, while CdVTR "7" gives vtr_7.jpg whatever the
     * cadastro is. Returns null only when the folder is missing and cannot be created.
     */
    private  File getOutputMediaFile(){
        File mediaFile = null;
        // To be safe, you should check that the SDCard is mounted using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        } else {
            if ("0".equals(mCdVTR)) {
                mImagemName = "reg_" + mCdCadastro + ".jpg";
            } else {
                mImagemName = "vtr_" + mCdVTR + ".jpg";
            }
            PathFile = mediaStorageDir.getPath() + File.separator + mImagemName;
            mediaFile = new File(PathFile);
            // An older picture under the same name is deleted, so each name holds only the latest
            // photo.
            if (mediaFile.isFile()) {
                mediaFile.delete();
            }
            return mediaFile;
        }
    }

    /**
     * Connects, logs in, switches to binary mode and to the folder named by the FTPPathFoto
     * string, then uploads and confirms by asking the server for the remote size. Returns true
     * only when that size is above zero. A null file or any failure along the way gives false, and
     * each path that opened the connection closes it.
     */
    public Boolean uploadFile(File fileName){
        Boolean Flag = false;
        if(fileName ==null){Flag = false;}else {
            FTPClient client =  new FTPClient();
            try {
                client.connect(FTP_HOST);
                client.login(FTP_USER, FTP_PASS);
                client.setType(FTPClient.TYPE_BINARY);

                String FTPPath = getString(R.string.FTPPathFoto);
                client.changeDirectory(FTPPath);
                // The upload sends the local file, whose name is mImagemName since PathFile was
                // built from it, so this is the remote path checked before and after.
                String FTPFile = FTPPath + "/" + mImagemName;
                // Removes a previous remote copy first; an error here, such as no such file, is
                // ignored and the upload goes on.
                try {
                    Long sizeFile = client.fileSize(FTPFile);
                    if (sizeFile > 0) {
                        client.deleteFile(FTPFile);
                    }
                } catch (IllegalStateException | IOException | FTPIllegalReplyException |
                FTPException e1) {
                    //Nao encontrado
                }

                client.upload(fileName);
                try {
                    // A positive remote size after the upload is the only success signal; a zero
                    // size or a failed query falls through to false.
                    Long sizeFile = client.fileSize(FTPFile);
                    if (sizeFile > 0) {
                        Flag = true;
                        try {
                            client.disconnect(true);
                        } catch (Exception e) {
                        }
                        return Flag;
                    }
                } catch (IllegalStateException | IOException | FTPIllegalReplyException | FTPException e) {
                    //Nao encontrado
                }
                try {
                    client.disconnect(true);
                } catch (Exception e) {
                }
            } catch (Exception e) {
                try {
                    client.disconnect(true);
                } catch (Exception e1) {
                }
            }
        }
        return Flag;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Launches only when some app can handle the capture intent; otherwise the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Checks in order that no upload is running, that a picture path exists and that a network is
     * connected. Only then does it show the progress dialog, disable the button and start
     * FotoTask.
     */
    private void EnviarFoto() {
        if (mFotoTask != null){
            return;
        }

        boolean cancel = false;
        if (PathFile == null){
            Toast.makeText(this, "Imagem inválida.", Toast.LENGTH_SHORT).show();
            cancel = true;
        }

        if (!cancel){
            if (ValidaConnection()){
                dialog = ProgressDialog.show(DocumentoActivity.this, "Aguarde", "Enviando imagem...", true);
                mbtnEnviarView.setEnabled(false);
                mFotoTask = new FotoTask();
                // From Honeycomb on, the thread-pool executor lets the task run beside other
                // AsyncTasks instead of queueing behind them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mFotoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                } else {
                    mFotoTask.execute((Void[]) null);
                }
            } else {
                Toast.makeText(this, "Perda de sinal de internet.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when any network reports CONNECTED. From Lollipop it walks getAllNetworks,
     * before that getAllNetworkInfo; any exception yields false.
     */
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

    public class MyTransferListener implements FTPDataTransferListener {
        @Override
        public void started() {
            Toast.makeText(getBaseContext(), "Inicializando envio....", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void transferred(int i) {
            Toast.makeText(getBaseContext(),"Enviando arquivo..." + String.valueOf(i), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void completed() {
            Toast.makeText(getBaseContext(),"Envio realizado com sucesso.", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void aborted() {
            Toast.makeText(getBaseContext(), "Envio cancelado.", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void failed() {
            Toast.makeText(getBaseContext(), "Falha no envio..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs uploadFile off the main thread and reports the outcome to the user in a dialog.
     */
    private class FotoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                // EnviarFoto checked PathFile before starting the task; any exception here is
                // reported as a failed upload.
                File pictureFile = new File(PathFile);
                return uploadFile(pictureFile);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The progress dialog is removed before the result dialog appears.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // On success, closing the notice returns to CadastroActivity; on failure, closing it
            // keeps this screen so the user can send again.
            if (success){
                AlertDialog.Builder alt = new AlertDialog.Builder(new ContextThemeWrapper(DocumentoActivity.this, R.style.dialogStyle));
                alt.setIcon(android.R.drawable.ic_dialog_info);
                alt.setTitle("Atenção");
                alt.setNeutralButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MenuCadastro();
                    }
                });
                alt.setMessage("Imagem enviada com sucesso.");
                alt.show();
            } else {
                AlertDialog.Builder alt = new AlertDialog.Builder(new ContextThemeWrapper(DocumentoActivity.this, R.style.dialogStyle));
                alt.setIcon(android.R.drawable.ic_dialog_alert);
                alt.setTitle("Atenção");
                alt.setNeutralButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alt.setMessage("Erro no envio do arquivo.  Por favor, tente de novo.");
                alt.show();
            }
            // Re-enabling the button and clearing mFotoTask allow the next send.
            mbtnEnviarView.setEnabled(true);
            mFotoTask = null;
        }

        /**
         * Cancellation only drops the progress dialog and the task reference.
         */
        @Override
        protected void onCancelled() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            mFotoTask = null;
        }
    }
}
