/*
 * Drives the document screen through a camera capture and an upload. It checks that the captured
 * picture is written to a file whose path and name are kept in the shared preferences, and that
 * the file is then copied to the photo server at the same size. Each test runs Host.prepare,
 * Host.server and Host.grantPermissions in that order, then seeds the preference that picks the
 * file name, calls takePhoto and clicks the send button. dialogMessage reads the result from the
 * alert that follows.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ligeiro.FotoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document photo stored from the camera result and sent by FTP. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.server();
        Host.grantPermissions();
    }

    /**
     * Returns the text of a plain alert that is showing. The condition rules out ProgressDialog,
     * which is itself an AlertDialog subclass, so the busy indicator shown while sending is never
     * taken for the result.
     */
    private static String dialogMessage() throws Exception {
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private DocumentoActivity takePhoto() {
        // Registers an activity for ACTION_IMAGE_CAPTURE with the shadow package manager, so the
        // photo button's capture intent resolves to a target in the test environment.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        DocumentoActivity documento = Robolectric.buildActivity(DocumentoActivity.class).setup().get();
        documento.findViewById(R.id.btnFoto).performClick();
        // Takes the exact intent the photo button started for result, so the reply below is
        // matched to that request.
        Intent capture = shadowOf(documento).getNextStartedActivityForResult().intent;
        // A 40 by 30 solid blue bitmap is returned with RESULT_OK in the "data" extra, the form a
        // camera uses for a thumbnail result.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        shadowOf(documento).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        return documento;
    }

    @Test
    public void photoIsStoredAndUploaded() throws Exception {
        // With cod_cadastro set to 3, the stored name becomes reg_3.jpg.
        Host.prefs().edit().putLong("cod_cadastro", 3L).commit();
        DocumentoActivity documento = takePhoto();
        String stored = Host.prefs().getString("ImagemFoto", null);
        // ImagemFoto holds the path of the written file, and that file must exist before any
        // upload is tried.
        assertTrue(new File(stored).isFile());
        assertEquals("reg_3.jpg", Host.prefs().getString("ImagemName", null));
        documento.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Imagem enviada com sucesso.", dialogMessage());
        File uploaded = FotoServer.start(Host.server()).file("reg_3.jpg");
        // The upload is judged by size only: the server's copy must be the same length as the
        // local file.
        assertEquals(new File(stored).length(), uploaded.length());
    }

    @Test
    public void uploadErrorWhenTheServerIsDown() throws Exception {
        // With CdVTR set to 103, the name is built from the vehicle code instead: vtr_103.jpg.
        Host.prefs().edit().putString("CdVTR", "103").commit();
        DocumentoActivity documento = takePhoto();
        assertEquals("vtr_103.jpg", Host.prefs().getString("ImagemName", null));
        FotoServer fotos = FotoServer.start(Host.server());
        // The down flag is set on the object FotoServer.start returned, and the finally block
        // clears it even when an assertion fails.
        fotos.setDown(true);
        try {
            documento.findViewById(R.id.btnEnviar).performClick();
            assertEquals("Erro no envio do arquivo.  Por favor, tente de novo.", dialogMessage());
            // A failed send must leave no file on the server side.
            assertFalse(fotos.file("vtr_103.jpg").exists());
        } finally {
            fotos.setDown(false);
        }
    }
}
