/*
 * Shows the GPS track recorded for one order, snaps it to roads, and lets the user confirm the
 * trip's kilometres, stopped minutes and extra value, which are returned to the calling screen as
 * the activity result. In onCreate, the tariff extras are read and CarregarGPS loads the stored
 * points into mCapturedLocations. onMapReady then starts mTaskSnapToRoads, which reads that list.
 * In the background, snapToRoads sends the points in overlapping pages of up to 100 to the Roads
 * snapToRoads service. onPostExecute then draws the snapped route with origin and destination
 * markers and fills the km field with the route length rounded up. The confirm button stays hidden
 * until that step succeeds.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solbefen.ligeiro.sigcoop.dao.PDAGPSDAOLite;
import br.com.solbefen.ligeiro.sigcoop.vo.PDAGPSVO;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CalculoCorridaActivity extends AppCompatActivity implements OnMapReadyCallback {
    private int NumKMOS = 0;
    private int NumMinutoParado = 0;
    private Double VlExtra = 0.0;
    private static final int REQUEST_PERMISSION = 3;
    private double latitudeOrigem = 0;
    private double longitudeOrigem = 0;
    private double latitudeDestino = 0;
    private double longitudeDestino = 0;
    private GoogleMap mMap;
    private Marker markerOrigem;
    private Marker markerDestino;
    private LatLng LatLngOrigem;
    private LatLng LatLngDestino;
    private Polyline poly;
    /**
     * Static, so it is shared by every instance in the process: the location permission dialog is
     * shown at most once per process, even if the activity is recreated.
     */
    private static boolean FlagPermission = true;
    /**
     * Snapped route, set only in onPostExecute; null when snapping failed.
     */
    List<LatLng> mSnappedPoints;
    /**
     * Raw points from local storage, in the order the DAO returns them; stays null if onCreate
     * finds no intent.
     */
    List<LatLng> mCapturedLocations;
    private String mCdOS;
    private TextView mNmOrigemView;
    private TextView mNmDestinoView;
    private EditText mNumKmView;
    private int mNumBand = 0;
    private TextView mNumBandTarifaView;
    private TextView mVlMinimoTarifaView;
    private TextView mNumTempoCorridaView;
    private ProgressBar mProgressBar;
    private MediaPlayer soundTeclado;
    private EditText mQtdMinParadoView;
    private EditText mValorExtraView;
    private Button BtnConfirmarValorView;
    private Double mVlMinimo = 0.0;
    private Long mNumTempoCorrida = 0L;
    /**
     * Points sent per snapToRoads request.
     */
    private static final int PAGE_SIZE_LIMIT = 100;
    /**
     * Points of the previous page re-sent at the start of each later page, so the service has
     * context for the page's first points.
     */
    private static final int PAGINATION_OVERLAP = 5;

    @SuppressLint({"NewApi", "InlinedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculo_corrida);

        // Keeps the soft keyboard hidden when the screen opens, even though the extra-value field
        // takes focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapOS);
        mapFragment.getMapAsync(this);

        soundTeclado = MediaPlayer.create(this, R.raw.teclado);

        mNumBandTarifaView = (TextView) findViewById(R.id.NumBandTarifa);
        mVlMinimoTarifaView = (TextView) findViewById(R.id.VlMinimoTarifa);
        mNumTempoCorridaView = (TextView) findViewById(R.id.NumTempoCorrida);

        mNumKmView = (EditText) findViewById(R.id.NumKm);
        mQtdMinParadoView = (EditText) findViewById(R.id.QtdMinParado);
        mValorExtraView = (EditText) findViewById(R.id.ValorExtra);
        mValorExtraView.requestFocus();

        mNmOrigemView = (TextView) findViewById(R.id.NmOrigem);
        mNmDestinoView = (TextView) findViewById(R.id.NmDestino);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    
        View mBtnCancelaValorView = findViewById(R.id.BtnCancelaValor);
        mBtnCancelaValorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundTeclado.start();
                finish();
            }
        });

        BtnConfirmarValorView = (Button) findViewById(R.id.BtnConfirmarValor);
        BtnConfirmarValorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundTeclado.start();
                ConfirmarTarifa();
            }
        });
        // Shown only by onPostExecute, after a non-empty snapped route has filled the km field.
        BtnConfirmarValorView.setVisibility(View.GONE);

        Intent it = getIntent();
        if (it != null) {
            NumberFormat formatter = new DecimalFormat("0.00");

            // Missing extras fall back to zero; a missing CdOS gives null, which is passed as is
            // to the DAO query.
            mNumBand = it.getIntExtra("NumBand", 0);
            mVlMinimo = it.getDoubleExtra("VlMinimo", 0.0);
            mNumTempoCorrida = it.getLongExtra("NumTempoCorrida", 0);
            mCdOS = it.getStringExtra("CdOS");

            String str = String.valueOf(mNumBand);
            mNumBandTarifaView.setText(str);

            str = formatter.format(mVlMinimo);
            mVlMinimoTarifaView.setText(str);

            str = String.valueOf(mNumTempoCorrida);
            mNumTempoCorridaView.setText(str);

            CarregarGPS();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundTeclado != null) {
            soundTeclado.release();
        }
    }

    /**
     * Back is ignored, so the screen closes only through the cancel button (no result set) or a
     * successful confirm (RESULT_OK).
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Only the km field is required; it is rejected when empty or zero. Empty stopped minutes and
     * extra value count as 0. A value that cannot be parsed, such as letters or a number beyond
     * int range, throws. The catch below swallows it, so the screen stays open with no message.
     */
    private void ConfirmarTarifa() {
        try {
            // Reset errors.
            mNumKmView.setError(null);
		
            String txtNumKMOS = mNumKmView.getText().toString();
            String txtQtdMinParado = mQtdMinParadoView.getText().toString();
            String txtVlExtra = mValorExtraView.getText().toString();

            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(txtNumKMOS)) {
                mNumKmView.setError(getString(R.string.error_field_required));
                focusView = mNumKmView;
                cancel = true;
            } else {
                NumKMOS = Integer.parseInt(txtNumKMOS);
                if (NumKMOS == 0) {
                    mNumKmView.setError(getString(R.string.error_field_required));
                    focusView = mNumKmView;
                    cancel = true;
                }
            }

            if (TextUtils.isEmpty(txtVlExtra))
                VlExtra = 0.0;
            else
                // A decimal comma, as typed in Brazil, is read as the decimal point.
                VlExtra = Double.parseDouble(txtVlExtra.replace(",", "."));

            if (TextUtils.isEmpty(txtQtdMinParado))
                NumMinutoParado = 0;
            else
                NumMinutoParado = Integer.parseInt(txtQtdMinParado);

            // focusView is set on every path that sets cancel, and only the km field sets it.
            if (cancel) {
                // There was an error; focus the first form field with an error.
                focusView.requestFocus();
            } else {
                // The caller reads the result extras NumKMOS (int), NumMinutoParado (int) and
                // VlExtra (double).
                Intent intent = new Intent();
                intent.putExtra("NumKMOS", NumKMOS);
                intent.putExtra("NumMinutoParado", NumMinutoParado);
                intent.putExtra("VlExtra", VlExtra);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies every stored point for mCdOS into a new mCapturedLocations list. A null DAO result
     * leaves the list empty, so the snap step finds nothing to draw. An exception partway leaves
     * only the points added so far.
     */
    private void CarregarGPS() {
        try {

            // CARREGAR DADOS DO GPS

            LatLng mapPoint;

            PDAGPSDAOLite dao = new PDAGPSDAOLite(getBaseContext());
            ArrayList<PDAGPSVO> vo = dao.getAll(this.mCdOS);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            mCapturedLocations = new ArrayList<>();

            if (vo != null) {
                for (PDAGPSVO i : vo) {

                    mCapturedLocations.add(new LatLng(i.getNumLatitude(), i.getNumLongitude()));

                    mapPoint = new LatLng(i.getNumLatitude(), i.getNumLongitude());
                    builder.include(mapPoint);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * A single AsyncTask instance: AsyncTask allows execute only once, so a second setSnapToRoads
     * call on the same activity would throw IllegalStateException.
     */
    AsyncTask<Void, Void, List<LatLng>> mTaskSnapToRoads = new AsyncTask<Void, Void, List<LatLng>>() {
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(ProgressBar.VISIBLE);
            mProgressBar.setIndeterminate(true);
        }

        @Override
        protected List<LatLng> doInBackground(Void... v) {
            // Any network, HTTP or JSON failure is swallowed and yields null. onPostExecute then
            // draws nothing and the confirm button stays hidden.
            List<LatLng> snappedPoints = null;

            try {
                snappedPoints = snapToRoads();
            } catch (Exception e) {
            }

            return snappedPoints;
        }

        @Override
        protected void onPostExecute(List<LatLng> snappedPoints) {
            // Runs on the UI thread, so drawing on mMap is allowed here; mMap is already set
            // because the task is started from onMapReady.
            mSnappedPoints = snappedPoints;

            mProgressBar.setVisibility(ProgressBar.INVISIBLE);

            if (mSnappedPoints != null && !mSnappedPoints.isEmpty()) {
                LatLng[] mapPoints = new LatLng[mSnappedPoints.size()];

                int i = 0;
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();

                // The first snapped point becomes the origin marker and the last becomes the
                // destination marker.
                latitudeOrigem = mSnappedPoints.get(0).latitude;
                longitudeOrigem = mSnappedPoints.get(0).longitude;
                setUpOrigem();

                latitudeDestino = mSnappedPoints.get(mSnappedPoints.size() - 1).latitude;
                longitudeDestino = mSnappedPoints.get(mSnappedPoints.size() - 1).longitude;
                setUpDestino();

                for (LatLng point : mSnappedPoints) {
                    mapPoints[i] = new LatLng(point.latitude, point.longitude);
                    bounds.include(mapPoints[i]);
                    i += 1;
                }

                PolylineOptions polyline = new PolylineOptions();
                polyline.add(mapPoints);

                mMap.addPolyline(polyline.color(Color.BLUE));
                // Fits the camera to all snapped points with zero padding.
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));

                // Geodesic length of the drawn route in metres.
                Double mKm = SphericalUtil.computeLength(polyline.getPoints());

                // Round the distance in km up to the next whole number, at least 1
                mKm = mKm / 1000;
                // Example: 12.3 km gives intKm 12, and 12.3 % 12 = 0.3 > 0, so 13. Exactly 12.0
                // gives a remainder of 0 and stays 12. Under 1 km, intKm is 0 and the double
                // remainder by 0 is NaN, which is not > 0, so the next check raises it to 1.
                Integer intKm = mKm.intValue();
                if ((mKm % intKm) > 0) {
                    intKm = intKm + 1;
                }

                if (intKm <= 0) {
                    intKm = 1;
                }

                mNumKmView.setText(intKm.toString());
                BtnConfirmarValorView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Called from onMapReady; see the single-execution rule on mTaskSnapToRoads.
     */
    public void setSnapToRoads() {
        mTaskSnapToRoads.execute();
    }

    private List<LatLng> snapToRoads() throws Exception {
        // A local list that shadows the field of the same name; the field is assigned only from
        // the task's result. An empty mCapturedLocations skips the loop and returns an empty list.
        List<LatLng> mSnappedPoints = new ArrayList<>();

        int offset = 0;
        // Example with 230 points: requests cover 0..100, then 95..195, then 190..230. Each page's
        // snapped points are appended in request order; after the first page, those before the
        // last overlap point are skipped, as the previous page already holds them.
        while (offset < mCapturedLocations.size()) {
            // Calculate which points to include in this request. We can't exceed the APIs
            // maximum and we want to ensure some overlap so the API can infer a good
            // location for the first few points in each request.
            if (offset > 0) {
                offset -= PAGINATION_OVERLAP;   // Rewind to include some previous points.
            }
            int lowerBound = offset;
            int upperBound = Math.min(offset + PAGE_SIZE_LIMIT, mCapturedLocations.size());
            LatLng[] points = mCapturedLocations.subList(lowerBound, upperBound).toArray(new LatLng[upperBound - lowerBound]);
            // Each page's lower bound is below its upper bound, so every request carries at least
            // one point. For the page starting at 95, firstIndex 4 is page index 4, which is
            // captured point 99.
            mSnappedPoints.addAll(HttpSnapToRoads(points, offset == 0 ? 0 : PAGINATION_OVERLAP - 1));
            offset = upperBound;
        }

        return mSnappedPoints;
    }

    /**
     * Fetches one page synchronously, so it must run off the UI thread. An HTTP error status makes
     * getInputStream throw, and a body without snappedPoints makes getJSONArray throw. Both reach
     * doInBackground's catch.
     */
    private List<LatLng> HttpSnapToRoads(LatLng[] path, int firstIndex) throws Exception {

        Double mFirstLatitude = 0.0, mFirstLongitude = 0.0;
        List<LatLng> mSnappedPoints = new ArrayList<>();
        HttpURLConnection urlConnection = null;

        String getUrl = getSnapUrl(path);

        URL url = new URL(getUrl);
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.connect();

        InputStream is = urlConnection.getInputStream();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();

        String line;
        // Lines are joined without their line breaks, which does not change how the JSON parses.
        while ((line = rd.readLine()) != null) {
            buffer.append(line);
        }
        rd.close();
        urlConnection.disconnect();

        String respostaJson = buffer.toString();

        JSONObject resultados = new JSONObject(respostaJson);

        JSONArray arrayTemp = resultados.getJSONArray("snappedPoints");

        // Points interpolated between path points carry no originalIndex, so the skip ends at the
        // first point whose index reaches firstIndex.
        boolean passedOverlap = firstIndex == 0;
        for (int i = 0; i < arrayTemp.length(); i++) {
            // Example with firstIndex 4: entries with originalIndex 0 to 3, and the interpolated
            // entries between them, are dropped. The first entry with originalIndex 4 or more and
            // every entry after it are kept, including interpolated entries, for which optInt
            // returns -1.
            if (arrayTemp.getJSONObject(i).optInt("originalIndex", -1) >= firstIndex) {
                passedOverlap = true;
            }
            if (!passedOverlap) {
                continue;
            }
            // getString also returns numeric JSON values as text, which is then parsed back to a
            // double.
            Double lat = Double.parseDouble(arrayTemp.getJSONObject(i).getJSONObject("location").getString("latitude"));
            Double lng = Double.parseDouble(arrayTemp.getJSONObject(i).getJSONObject("location").getString("longitude"));

            mSnappedPoints.add(new LatLng(lat, lng));
        }

        return mSnappedPoints;
    }

    private boolean ValidaConnection() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] mNetworks = connectivity.getAllNetworks();

                for (Network mNetwork : mNetworks) {
                    NetworkInfo mNetworkInfo = connectivity.getNetworkInfo(mNetwork);

                    if (mNetworkInfo != null && mNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
                return false;
            } else {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Builds "path=" followed by "lat,lng" pairs joined by "|". For two points (1.5,2.5) and
     * (3.5,4.5) it gives "path=1.5,2.5|3.5,4.5&interpolate=true&key=" plus the key resource.
     * interpolate=true asks the service for extra points along the road between inputs.
     */
    protected String getSnapUrl(LatLng[] pat_value) throws Exception {
        String str_path = null;

        // Path to be matched.
        for (int x = 0; x < pat_value.length; x++) {
            if (str_path == null) {
                str_path = "path=";
            } else {
                str_path += "|";
            }

            str_path += pat_value[x].latitude + "," + pat_value[x].longitude;
        }

        String str_interpolate = "interpolate=true";
        String str_key = "key=" + getString(R.string.myMapServerKey);
        String str_params = str_path + "&" + str_interpolate + "&" + str_key;

        // Url to snap to roads webservice

        String url = System.getProperty("sigcoop.roads", "https://roads.googleapis.com") + "/v1/snapToRoads?" + str_params;

        return url;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // mMap must be stored before the snap task starts, because onPostExecute draws on it.
        mMap = map;

        setUpMapIfNeeded();
        setSnapToRoads();
    }

    private void setUpMapIfNeeded() {
        try {
            // The map options are applied only when fine or coarse location is already granted.
            // Otherwise fine location is requested, once per process. The snap task in onMapReady
            // runs either way.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (FlagPermission) {
                    FlagPermission = false;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
                }
            } else {
                if (mMap != null) {
                    mMap.getUiSettings().setAllGesturesEnabled(true);
                    mMap.getUiSettings().setCompassEnabled(false);
                    mMap.getUiSettings().setZoomControlsEnabled(false);
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mMap.setMyLocationEnabled(false);
                    mMap.setTrafficEnabled(false);
                    mMap.setIndoorEnabled(false);
                    mMap.setBuildingsEnabled(true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the existing destination marker if there is one, moving it instead of adding a second
     * one. Does nothing before the map is ready.
     */
    private void setUpDestino() {
        try {
            if (mMap != null) {
                LatLngDestino = new LatLng(this.latitudeDestino, this.longitudeDestino);

                if (markerDestino != null) {
                    markerDestino.setPosition(LatLngDestino);
                } else {
                    markerDestino = mMap.addMarker(new MarkerOptions().position(LatLngDestino).title("Destino").icon(BitmapDescriptorFactory.fromResource(R.drawable.mapdestino)));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as setUpDestino, for the origin marker titled "Partida".
     */
    private void setUpOrigem() {
        try {
            if (mMap != null) {
                LatLngOrigem = new LatLng(this.latitudeOrigem, this.longitudeOrigem);

                if (markerOrigem != null) {
                    markerOrigem.setPosition(LatLngOrigem);
                } else {
                    markerOrigem = mMap.addMarker(new MarkerOptions().position(LatLngOrigem).title("Partida").icon(BitmapDescriptorFactory.fromResource(R.drawable.maporigem)));
                }
            }
        } catch (Exception e) {
        }
    }
}
