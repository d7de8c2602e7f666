package br.com.solbefen.ligeiro.sigcoopgps;

import android.content.Intent;
import android.os.Bundle;

/**
 * The basic PDA: the same PDA as PDAActivity, with the map opened on top when it starts.
 */
public class PDAMapActivity extends PDAActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MapaPDAActivity.class));
    }
}
