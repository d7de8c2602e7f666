/*
 * Shows a Google map that follows this device's own vehicle, with optional overlays: a tilted
 * view, traffic, hybrid imagery, markers for other vehicles and service orders, and an area
 * polygon. GPS fixes from MyLocationListener update latitude, longitude and bearing, animate the
 * vehicle marker and, in follow mode, move the camera through setUpVTR. Outside updates arrive
 * through the InterfacePDA change methods, which store chat text, status icons and vehicle and
 * order lists; SicroMapa then redraws the markers. Area polygon points are read first from local
 * storage and, when none come back, downloaded by AreaGPSTask, drawn and written back to local
 * storage. Map choices are kept in the "SIGCOOPPDA" preferences, and many map calls sit in
 * try/catch blocks that discard exceptions, so a missing map or location ends the step without any
 * message.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solbefen.ligeiro.sigcoop.classe.InterfaceMapa;
import br.com.solbefen.ligeiro.sigcoop.classe.InterfacePDA;
import br.com.solbefen.ligeiro.sigcoop.dao.AreaDAO;
import br.com.solbefen.ligeiro.sigcoop.dao.AreaDAOLite;
import br.com.solbefen.ligeiro.sigcoop.dao.AreaGPSDAOLite;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaGPSVO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVO;
import br.com.solbefen.ligeiro.sigcoop.vo.AreaVTRItemVO;
import br.com.solbefen.ligeiro.sigcoop.vo.OSVO;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;

/**
 * Takes camera-change and map-click events from the map, the map-ready callback, and the PDA
 * change callbacks; onCreate registers this instance with InterfacePDA.setInstance.
 */
@SuppressLint("HandlerLeak")
public class MapaPDAActivity extends AppCompatActivity  implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener,OnMapReadyCallback, InterfacePDA.OnPDAChangeListener{

	/**
	 * Mean radius of the Earth in kilometres.
	 */
	public static final double AVERAGE_RADIUS_OF_EARTH = 6371.0;
	/**
	 * Highest index of the music stream, read in onCreate; it is both the default key-click volume
	 * and the value at which setVolume is skipped.
	 */
	private static int MAX_VOLUME;
	/**
	 * Key-click volume from the "volume_teclado" preference; it is passed to MediaPlayer.setVolume
	 * for both channels only when it differs from MAX_VOLUME.
	 */
	private static float volume_teclado;
	private static final String PREFS_PRIVATE = "SIGCOOPPDA";
	private static final int REQUEST_PERMISSION = 3;
	/**
	 * Cleared when a location permission request is sent and set again in
	 * onRequestPermissionsResult, so only one request is pending at a time; being static, it holds
	 * across instances in the same process.
	 */
	private static boolean FlagPermission = true;
	/**
	 * Request code for ListAreaActivity, checked in onActivityResult.
	 */
	private static int RETORNO_AREA = 1;
	private static AudioManager audioManager;
	private MediaPlayer soundTeclado;
	private PowerManager.WakeLock wl;
	private LocationListener ll;
	private AlertDialog AlertMap;
	/**
	 * Code of the current area as reported by AreaChange; parsed with Integer.parseInt when no
	 * chosen layer is set.
	 */
	private String mCdArea = null;
	/**
	 * Area picked from ListAreaActivity; when non-null it takes priority over mCdArea in every
	 * load step and makes CarregarPoly move the camera to the polygon.
	 */
	private String mCdCamada = null;
	private String mCdVTR;
	private Integer mIdServer;
	private ActionBar bar;
	private GoogleMap mMap;
	/**
	 * Only one area polygon is kept on the map; PolyRemove clears it before a new one is added.
	 */
	private Polygon PolyArea = null;
	private Polyline poly;
	private Marker mPositionMarker;
	/**
	 * Centre used by setUpArea: the first vertex while CarregarPoly builds the polygon, then the
	 * centre of its bounds when a chosen layer is shown.
	 */
	private LatLng LatLngArea;
	/**
	 * Last position given to the vehicle marker; the zoom buttons centre the camera here.
	 */
	private LatLng LatLngVTR;
	/**
	 * Follow mode: while true, setUpVTR moves the marker and re-centres the camera; while false,
	 * setUpVTR does nothing, so the user can browse the map freely.
	 */
	private Boolean FlagVTR = true;
	/**
	 * True while other vehicles and service orders are shown; toggled by CarregarVTR and read by
	 * SicroMapa.
	 */
	private Boolean FlagVTRArea = false;
	/**
	 * True while the area polygon for the current area is shown; toggled by CarregarCamada.
	 */
	private Boolean FlagCamada = false;
	private Boolean FlagMapArea;
	private Boolean FlagMapTraf;
	private Boolean FlagMapGeo;
	/**
	 * Device position, 0.0 until checkLocation or a location update supplies one.
	 */
	private double latitude=0.0;
	private double longitude=0.0;
	/**
	 * Camera zoom kept by the zoom buttons between 9 and 18; set to 18 when returning to the
	 * vehicle and to 14 when showing a chosen layer.
	 */
	private float zoomMap;
	/**
	 * Bearing from the latest fix, so the map turns with the direction of travel.
	 */
	private float bearingMap;
	/**
	 * Camera tilt, either 0 or 90, stored under "TiltMap".
	 */
	private float tiltMap;
    private SharedPreferences prefs;
    private View ChatLayoutView;
    private View MapaVTRLayoutView;
    private TextView TxtChatTempoMapView;
    private TextView TxtChatMapView;
    private ImageView ImgConnectView;
    private ImageView ImgCelularView;
    private ImageView ImgRefreshView;
	private ImageView ImgNav3DView;
	private ImageView ImgTransitoView;
	private ImageView ImgMarkeMapaView;
	private ImageView ImgCamadaMapaView;
	private ImageView ImgNavSateliteView;
	private ImageButton BtnNavView;
	private ImageButton BtnLocalMapaView;
	private ImageButton BtnMaisMapaView;
	private ImageButton BtnMenosMapaView;
	private ImageButton BtnExitView;
	private ImageButton BtnMenuMapaView;
	/**
	 * Polygon vertices for the area being drawn; filled by the local DAO or by AreaGPSTask on its
	 * background thread.
	 */
	private ArrayList<AreaGPSVO> itensAreaGPS;
	/**
	 * Latest vehicle list from AreaVTRChange; the Aux copy below is the list whose markers are on
	 * the map, so those markers can still be removed after this one is replaced.
	 */
	private ArrayList<AreaVTRItemVO> itensVTR;
	private ArrayList<AreaVTRItemVO> itensVTRAux;
	/**
	 * Pending and scheduled service orders from AreaChange; each Aux field holds the list whose
	 * markers are currently drawn, for MarkeRemoveOS.
	 */
	private ArrayList<OSVO> itensOSPend;
	private ArrayList<OSVO> itensOSPendAux;
	private ArrayList<OSVO> itensOSProg;
	private ArrayList<OSVO> itensOSProgAux;
	/**
	 * Non-null while a polygon download runs; AreaGPS starts no second task until onPostExecute or
	 * onCancelled clears it.
	 */
	private AreaGPSTask mAreaGPSTask;
    private GoogleApiClient client;

    @SuppressLint({ "InlinedApi", "NewApi", "Wakelock", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		try{
			// Keeps the soft keyboard hidden on this map screen.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Keeps the display on while this window is shown, and the CPU awake with a partial
			// wake lock until onDestroy. Failures here are ignored so the map still opens.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
			wl.acquire();
		}catch(Exception e){}

        // All map settings and the key-click volume come from these private preferences.
        prefs = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MAX_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume_teclado = prefs.getFloat("volume_teclado", MAX_VOLUME);
        // One click player is shared by every button and dialog here; it is released in onDestroy.
        soundTeclado = MediaPlayer.create(MapaPDAActivity.this, R.raw.teclado);
    	// Server id passed to AreaDAO when AreaGPSTask downloads polygon points; 1 when none is
    	// stored.
    	mIdServer = prefs.getInt("IDServer",1);
    	FlagMapGeo = prefs.getBoolean("MapGeo", false);
    	FlagMapTraf = prefs.getBoolean("MapTrafego", false);
    	FlagMapArea = prefs.getBoolean("MapArea", false);
    	tiltMap = prefs.getFloat("TiltMap",0);

		// The layout must be set before any findViewById below, or those calls return null.
		setContentView(R.layout.fragment_mapa_vtr);
        bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
			// The action bar options are set but the bar is hidden; the map's own buttons take its
			// place.
			bar.hide();
        }
		// Registers this activity with InterfacePDA; ExitMapa calls cleanInstance before
		// finishing.
		InterfacePDA.setInstance(this);
        // Adquirindo referencia ao fragment pela ID
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapOS);
		// chamar o callback quando pronto para ser usado.
        mapFragment.getMapAsync(this);

    	ImgConnectView = (ImageView)findViewById(R.id.ImgConnect);
    	ImgCelularView = (ImageView)findViewById(R.id.ImgCelular);
        ImgRefreshView = (ImageView)findViewById(R.id.ImgRefresh);
		ImgNav3DView = (ImageView)findViewById(R.id.ImgNav3D);
		ImgTransitoView = (ImageView)findViewById(R.id.ImgTransito);
		ImgNavSateliteView = (ImageView)findViewById(R.id.ImgNavSatelite);
		ImgMarkeMapaView = (ImageView)findViewById(R.id.ImgMarkeMapa);
		ImgCamadaMapaView = (ImageView)findViewById(R.id.ImgCamadaMapa);
		BtnNavView = (ImageButton)findViewById(R.id.BtnNavMapa);
		BtnExitView = (ImageButton)findViewById(R.id.BtnExitMapa);
		BtnLocalMapaView = (ImageButton)findViewById(R.id.BtnLocalMapa);
		BtnMaisMapaView = (ImageButton)findViewById(R.id.BtnMaisMapa);
		BtnMenosMapaView = (ImageButton)findViewById(R.id.BtnMenosMapa);
		BtnMenuMapaView = (ImageButton)findViewById(R.id.BtnMenuMapa);
		// The local and zoom buttons start hidden: a map click shows the zoom pair and
		// AtivaVTR(false) shows the local button.
		BtnLocalMapaView.setVisibility(View.INVISIBLE);
		BtnMaisMapaView.setVisibility(View.INVISIBLE);
		BtnMenosMapaView.setVisibility(View.INVISIBLE);

		// Each button plays the click sound, at the stored volume when it differs from the
		// maximum, before its action.
		BtnExitView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(volume_teclado != MAX_VOLUME){
					soundTeclado.setVolume(volume_teclado, volume_teclado);
				}
				soundTeclado.start();
				ExitMapa();
			}
		});

		BtnMenuMapaView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(volume_teclado != MAX_VOLUME){
					soundTeclado.setVolume(volume_teclado, volume_teclado);
				}
				soundTeclado.start();
				MenuMapa();
			}
		});

		// Clears the chosen layer, then redraws the current area's polygon if the layer is on, or
		// removes the polygon if not, and returns to follow mode at zoom 18, which re-centres on
		// the vehicle.
		BtnLocalMapaView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(volume_teclado != MAX_VOLUME){
					soundTeclado.setVolume(volume_teclado, volume_teclado);
				}
				soundTeclado.start();
				mCdCamada = null;
				if(FlagCamada){
					CarregarAreaGPSDAOLite();
				}else{
					PolyRemove();
				}
				zoomMap = 18;
				AtivaVTR(true);
			}
		});

		BtnMaisMapaView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(volume_teclado != MAX_VOLUME){
					soundTeclado.setVolume(volume_teclado, volume_teclado);
				}
				soundTeclado.start();
				MapZoomMais();
			}
		});

		BtnMenosMapaView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(volume_teclado != MAX_VOLUME){
					soundTeclado.setVolume(volume_teclado, volume_teclado);
				}
				soundTeclado.start();
				MapZoomMenos();
			}
		});

		// Leaves follow mode so the camera stops tracking the vehicle and the local button appears
		// to return.
		BtnNavView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(volume_teclado != MAX_VOLUME){
					soundTeclado.setVolume(volume_teclado, volume_teclado);
				}
				soundTeclado.start();
				AtivaVTR(false);
			}
		});

        // The chat panel and the map controls panel are shown one at a time through showLayoutMap.
        ChatLayoutView = findViewById(R.id.ChatLayoutMap);
        MapaVTRLayoutView = findViewById(R.id.LayoutMapaVTR);
    	TxtChatMapView = (TextView)findViewById(R.id.TxtChatMap);
    	TxtChatTempoMapView = (TextView)findViewById(R.id.TxtChatTempoMap);

    	// Tapping the chat text hides the chat panel and confirms the message as read; an
    	// IllegalStateException from the player or that call is swallowed.
    	TxtChatMapView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try{
					if(volume_teclado != MAX_VOLUME){
						soundTeclado.setVolume(volume_teclado, volume_teclado);
					}
					soundTeclado.start();
					FecharChat();
					InterfaceMapa.getInstance().ConfirmaLeituraChat();
				}catch(IllegalStateException e){}
			}
		});

    	
    	// The camera starts at zoom 18, north up, with the saved tilt (flat when none was saved).
    	zoomMap = 18;
    	bearingMap = 0;
        // Order matters: the connection and location checks come first so a stored fix sets
        // latitude, longitude and bearing; mMap is still null unless onMapReady already ran, so
        // the map steps only take effect when onMapReady repeats them, and SicroMapa starts with
        // markers off.
        checkConnection();
		checkLocation();
		setUpMapIfNeeded();
		setUpVTR();
		SicroMapa();
        // App Indexing client, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	
	  @Override
	  protected void onResume() {
	    super.onResume();
		// Re-applies map settings on return, and asks for location permission again if it is still
		// missing and no request is pending.
		setUpMapIfNeeded();
	  }

	  @Override
	  protected void onDestroy() {
		super.onDestroy();
		// Frees in onDestroy what onCreate and checkLocation took: the wake lock, location updates
		// and the click player.
		if (wl != null && wl.isHeld()) {
			wl.release();
		}
		if (ll != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(ll);
		}
		if (soundTeclado != null) {
			soundTeclado.release();
		}
	  }

	  @Override
	  public void onBackPressed(){}
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	  	try{
	  		// The area list returns "cod_area" and "nom_area"; a code of "-1" means no area was
	  		// picked and nothing changes. A null intent throws inside the try and is ignored.
	  		if (RETORNO_AREA == requestCode) {
	        	if (resultCode == Activity.RESULT_OK) {
	        		String CdArea = data.getStringExtra("cod_area");
	        		String NmArea = data.getStringExtra("nom_area");
	        		if(!CdArea.equals("-1")){
	        			mCdCamada = CdArea;
		        		CarregarAreaGPSDAOLite();
		                Toast.makeText(this, "Carregando..."+" \n"+NmArea, Toast.LENGTH_LONG).show();	        			
	        		}
	        	}
	        }
	  	}catch(Exception e){}
	  }	      

		@Override
		public void onRequestPermissionsResult(int requestCode,
			                                   @NonNull String[] permissions,
			                                   @NonNull int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			if (requestCode == REQUEST_PERMISSION) {
				// Allows a later request again whatever the answer; only fine location is
				// requested, so a single granted result means location and map setup can run now.
				FlagPermission = true;
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					checkLocation();
					setUpMapIfNeeded();
				}
			}
		}

	/**
	 * Raises zoom by one up to 18: from 17 the camera goes to 18, from 18 the request is ignored.
	 * zoomMap changes only when the camera is moved, centred on LatLngVTR with the current tilt
	 * and bearing.
	 */
	private void MapZoomMais(){
		float zoomMapAux = zoomMap + 1;
		if(zoomMapAux <= 18){
			final CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(LatLngVTR)      //Centralizando no ponto.
					.tilt(tiltMap)
					.zoom(zoomMapAux)      			//Fazendo um zoom no mapa.
					.bearing(bearingMap)
					.build();
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			zoomMap = zoomMapAux;
		}
	}

	/**
	 * Lowers zoom by one down to 9: from 10 the camera goes to 9, from 9 the request is ignored.
	 */
	private void MapZoomMenos(){
		float zoomMapAux = zoomMap - 1;
		if(zoomMapAux >= 9){
			final CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(LatLngVTR)      //Centralizando no ponto.
					.tilt(tiltMap)
					.zoom(zoomMapAux)      			//Fazendo um zoom no mapa.
					.bearing(bearingMap)
					.build();
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			zoomMap = zoomMapAux;
		}
	}

	/**
	 * Builds the map menu dialog from fragment_dialog_menu; each of its six buttons plays the
	 * click, runs its action and dismisses the dialog kept in AlertMap.
	 */
	private void MenuMapa(){
    	try{
            if(volume_teclado != MAX_VOLUME){
                soundTeclado.setVolume(volume_teclado, volume_teclado);
            }
            soundTeclado.start();
			View dialoglayout = getLayoutInflater().inflate(R.layout.fragment_dialog_menu, null, false);
			AlertDialog.Builder alt = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialogStyle));
	        alt.setIcon(android.R.drawable.ic_dialog_map);
	        alt.setTitle("Mapa");
	        alt.setView(dialoglayout);
	        alt.setNeutralButton("Fechar", new android.content.DialogInterface.OnClickListener() {
	            public void onClick( DialogInterface arg0 , int arg1 ) {
					if(volume_teclado != MAX_VOLUME){
						soundTeclado.setVolume(volume_teclado, volume_teclado);
					}
					soundTeclado.start();
	            }
	        });
			  AlertMap = alt.create();
		      AlertMap.show();

		    ImageButton BtnNav3DView = (ImageButton) dialoglayout.findViewById(R.id.BtnNav3D);
		    BtnNav3DView.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {
					if(volume_teclado != MAX_VOLUME){
						soundTeclado.setVolume(volume_teclado, volume_teclado);
					}
					soundTeclado.start();
						// Switches tilt between flat and 90; Map3D applies and stores it.
						if(tiltMap == 0){
							tiltMap = 90;
						}else{
							tiltMap = 0;
						}
				        Map3D();
				        AlertMap.dismiss();
			      }
		    	});

		    ImageButton BtnTransitoView = (ImageButton) dialoglayout.findViewById(R.id.BtnTransito);
		    BtnTransitoView.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {
					if(volume_teclado != MAX_VOLUME){
						soundTeclado.setVolume(volume_teclado, volume_teclado);
					}
					soundTeclado.start();
			    	  // Flips the traffic flag, then applies and stores it.
			    	  FlagMapTraf = !FlagMapTraf;
					    MapTrafego();
				        AlertMap.dismiss();
			      }
		    	});

		    ImageButton BtnNavSateliteView = (ImageButton) dialoglayout.findViewById(R.id.BtnNavSatelite);
		    BtnNavSateliteView.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {
					if(volume_teclado != MAX_VOLUME){
						soundTeclado.setVolume(volume_teclado, volume_teclado);
					}
					soundTeclado.start();
			    	  // Flips between hybrid and normal map types, then applies and stores the
			    	  // choice.
			    	  FlagMapGeo = !FlagMapGeo;
					    MapGeo();
				        AlertMap.dismiss();
			      }
		    	});
		    
		    ImageButton BtnMarkeMapaView = (ImageButton) dialoglayout.findViewById(R.id.BtnMarkeMapa);
		    BtnMarkeMapaView.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {
					if(volume_teclado != MAX_VOLUME){
						soundTeclado.setVolume(volume_teclado, volume_teclado);
					}
					soundTeclado.start();
			    	  // Shows or hides the other vehicles and service orders.
			    	  CarregarVTR();
					  AlertMap.dismiss();
			      }
		    	});

		    ImageButton BtnCamadaMapaView = (ImageButton) dialoglayout.findViewById(R.id.BtnCamadaMapa);
		    BtnCamadaMapaView.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {
					if(volume_teclado != MAX_VOLUME){
						soundTeclado.setVolume(volume_teclado, volume_teclado);
					}
					soundTeclado.start();
					  // Shows or hides the polygon of the current area.
					  CarregarCamada();
					  AlertMap.dismiss();
			      }
		    	});

		    ImageButton BtnAreaMapaView = (ImageButton) dialoglayout.findViewById(R.id.BtnAreaMapa);
		    BtnAreaMapaView.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View v) {
					if(volume_teclado != MAX_VOLUME){
						soundTeclado.setVolume(volume_teclado, volume_teclado);
					}
					soundTeclado.start();
					  // Opens the area list; the result comes back through onActivityResult.
					  CarregarArea();
					  AlertMap.dismiss();
			      }
		    	});
		    
    	}catch(IllegalStateException e){}
	}	

	/**
	 * Shows the 3D indicator only at tilt 90, re-centres through setUpVTR so the new tilt is
	 * applied in follow mode, and stores the tilt asynchronously with apply.
	 */
	private void Map3D(){
		try{
	  			if(tiltMap == 90){
	  				ImgNav3DView.setVisibility(View.VISIBLE);
	  			}else{
	  				ImgNav3DView.setVisibility(View.GONE);
	  			}
  				setUpVTR();
		        SharedPreferences.Editor editor = prefs.edit();
		        editor.putFloat("TiltMap", tiltMap);
		        editor.apply();
  			}catch(Exception e){}
	}

	/**
	 * Applies hybrid or normal map type with its indicator and stores the flag; with no map yet
	 * the call throws and the flag is not stored.
	 */
	private void MapGeo(){
		try{
	  			if(FlagMapGeo){
	  				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	  				ImgNavSateliteView.setVisibility(View.VISIBLE);
	  			}else{
	  				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	  				ImgNavSateliteView.setVisibility(View.GONE);
	  			}
  		        SharedPreferences.Editor editor = prefs.edit();
  		        editor.putBoolean("MapGeo", FlagMapGeo);
  		        editor.apply();
  			}catch(Exception e){}
	}

	/**
	 * Applies the traffic layer and its indicator and stores the flag; with no map yet the call
	 * throws and the flag is not stored.
	 */
	private void MapTrafego(){
    	try{
  	  			mMap.setTrafficEnabled(FlagMapTraf);
  	  			if(FlagMapTraf){
  	  				ImgTransitoView.setVisibility(View.VISIBLE);
  	  			}else{
  	  				ImgTransitoView.setVisibility(View.GONE);
  	  			}
  		        SharedPreferences.Editor editor = prefs.edit();
  		        editor.putBoolean("MapTrafego", FlagMapTraf);
  		        editor.apply();
  			}catch(Exception e){}
	}

    /**
     * Scans every network, using getAllNetworks from Lollipop on and getAllNetworkInfo before it;
     * only when none is connected does it show a dialog whose OK opens the data roaming settings.
     */
    private void checkConnection(){
        	Boolean Flag = false;
        	try{
	            ConnectivityManager conn =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Network[] networks = conn.getAllNetworks();
					for (Network mNetwork : networks) {
						NetworkInfo networkInfo = conn.getNetworkInfo(mNetwork);
						if(networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
							Flag = true;
						}
					}
				}else{
					NetworkInfo[] info = conn.getAllNetworkInfo();
					if (info != null){
						for (NetworkInfo anInfo : info) {
							if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
								Flag = true;
							}
						}
					}
				}

        		if(!Flag){
					AlertDialog.Builder alt = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialogStyle));
					alt.setIcon(android.R.drawable.ic_dialog_alert);
			        alt.setTitle("Atenção");
			        alt.setMessage("Dados móveis desligado, clique 'OK' para ligar.");
			        alt.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
			            public void onClick( DialogInterface arg0 , int arg1 ) {
							startActivity(new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
			            }
			        });
			        alt.show();
        		}
        	}catch(Exception e){}
    }	
	
	/**
	 * Without fine or coarse location permission it sends one request for fine location; with
	 * either one it registers for GPS updates and takes a starting position from the last known
	 * fix.
	 */
	private void checkLocation(){
	    try{
			// Check if the Fine Location permission is already available.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				if(FlagPermission) {
					FlagPermission = false;
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
				}
			} else {

				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// Stored in ll so onDestroy can stop these updates.
				ll = new MyLocationListener();

				// Updates come at most every 2000 ms and only after a move of at least 1 metre.
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, ll);

				// GPS is preferred and the network provider is the fallback; if the last known
				// location is null, the exception is caught and the steps below, including the GPS
				// dialog, do not run.
				if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					bearingMap = location.getBearing();
				} else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

					Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					bearingMap = location.getBearing();
				}

				// The dialog appears only when both providers are off; OK opens the location
				// source settings.
				if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					AlertDialog.Builder alt = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialogStyle));
					alt.setIcon(android.R.drawable.ic_dialog_alert);
					alt.setTitle("Atenção");
					alt.setMessage("GPS desligado, clique 'OK' para ligar.");
					alt.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					});
					alt.show();
				}
			}
		}catch(Exception e){}
	} 
    
    /**
     * Same network test as checkConnection but with no dialog: returns true on the first connected
     * network, and false when none is connected or a call throws.
     */
    private boolean ValidaConnection(){
        try{
            ConnectivityManager conn =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = conn.getAllNetworks();
                for (Network mNetwork : networks) {
                    NetworkInfo networkInfo = conn.getNetworkInfo(mNetwork);
                    if(networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
						return true;
					}
                }
            } else {
                NetworkInfo[] info = conn.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
							return true;
                        }
                    }
                }
            }
        }catch(Exception e){}
        return false;
    }

	@Override
	public void onMapClick(LatLng arg0) {
		// Shows or hides the plus and minus zoom buttons together, using the minus button's
		// visibility as the current state.
		int FlagView = BtnMenosMapaView.getVisibility();
		if(FlagView == View.INVISIBLE){
			BtnMenosMapaView.setVisibility(View.VISIBLE);
			BtnMaisMapaView.setVisibility(View.VISIBLE);
		}else{
			BtnMenosMapaView.setVisibility(View.INVISIBLE);
			BtnMaisMapaView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// mMap must be set before the calls below, which check it or use it; they apply the UI
		// settings and listeners, draw the vehicle marker, and re-apply the stored tilt, map type
		// and traffic layer.
		mMap = googleMap;
		try{
			setUpMapIfNeeded();
			setUpVTR();
			Map3D();
			MapGeo();
			MapTrafego();
		}catch(Exception e){}
	}

    /**
     * Builds the App Indexing view action for this screen, used by onStart and onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("MapaPDA Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client connects before the view is started, and in onStop the view ends before the
        // client disconnects.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

	@Override
	public void onCameraChange(CameraPosition position) {
    	try{
			if(position != null) {
				// Re-centres only when both target coordinates differ from the device position: a
				// target with the same latitude but a new longitude skips setUpVTR. In follow mode
				// this pulls a panned camera back to the vehicle.
				if (position.target.latitude != latitude && position.target.longitude != longitude) {
					setUpVTR();
				}
			}
    	}catch(Exception e){}
	}
			
	@Override
	public void ChatChange(String txtMsg) {
	    // New chat text brings up the chat panel in place of the map controls.
	    TxtChatMapView.setText(txtMsg);
		showLayoutMap(true);
	}

	@Override
	public void QtdTempoChange(Integer tempo) {
		// Shows the remaining time with an "s" suffix: 30 becomes "30s".
		TxtChatTempoMapView.setText(tempo.toString()+"s");
	}	
	
	@Override
	public void FecharChat(){
        showLayoutMap(false);		
	}
	
	@Override
	public void ExitMapa() {
		// Plays the click, unregisters from InterfacePDA and finishes; this is the only path out
		// of the screen, since back is ignored.
		try{
			if(volume_teclado != MAX_VOLUME){
				soundTeclado.setVolume(volume_teclado, volume_teclado);
			}
			soundTeclado.start();
			InterfacePDA.cleanInstance();
			finish();
		}catch(IllegalStateException e){}
	}	
	
	@Override
	public void AreaChange(String CdArea, String NmArea, String IndStatus, String NumArea, String NumPA, ArrayList<OSVO> itensOSPend, ArrayList<OSVO> itensOSProg) {
		// With the layer on and a name given, the polygon is reloaded only when the area code
		// changes or none was known: with mCdArea "12", CdArea "12" skips the reload and "13"
		// reloads. The order lists are stored in every case and SicroMapa redraws the markers.
		Boolean Flag = false;
		try{
	  		if((FlagCamada) && (NmArea != null)){
	     		if(mCdArea != null){
	      		  if(!mCdArea.equals(CdArea)){
	      			  Flag = true;  
	      		  }
	      	  	}else{
	      		  Flag = true;
	      	  	}
		     	if(Flag){
		     		mCdArea = CdArea;
	        		CarregarAreaGPSDAOLite();
		     	}
	  		}
    		this.itensOSPend = itensOSPend;
    		this.itensOSProg = itensOSProg;
	  		SicroMapa();
		}catch(Exception e){}
	}

	@Override
	public void AreaVTRChange(ArrayList<AreaVTRItemVO> areaVTR, String CdVTR) {
		// Only stores the vehicle list and this device's VTR code; the markers are drawn on the
		// next SicroMapa or when markers are switched on.
		this.itensVTR = areaVTR;
		this.mCdVTR = CdVTR;
	}	

	/**
	 * Runs from onCreate and after each AreaChange to bring the markers in line with FlagVTRArea.
	 */
	private void SicroMapa(){
	    try{
			// With markers off, only vehicle markers are removed here; CarregarVTR removes order
			// markers. With markers on, the order markers drawn last are removed before the new
			// ones are drawn.
			if(FlagVTRArea){
				VTRArea();
				MarkeRemoveOS();
				OSPendArea();
				OSProgArea();
			}else{
				MarkeRemoveVTR();
			}
	    }catch(Exception e){}
	}

	/**
	 * Moves the marker from its current position and rotation to the new fix over 500 ms,
	 * repeating every 16 ms; after 250 ms t is 0.5, so the marker sits halfway. A null marker
	 * throws and is ignored, so there is no animation before setUpVTR creates it.
	 */
	private void animateMarker(final Marker marker, final Location location) {
		try {
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			final LatLng startLatLng = marker.getPosition();
			final double startRotation = marker.getRotation();
			final long duration = 500;

			final Interpolator interpolator = new LinearInterpolator();

			handler.post(new Runnable() {
				@Override
				public void run() {
					long elapsed = SystemClock.uptimeMillis() - start;
					// Elapsed time is capped at the duration, so t stops at 1 and the last frame
					// lands exactly on the fix.
					float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));
					double lng = t * location.getLongitude() + (1 - t) * startLatLng.longitude;
					double lat = t * location.getLatitude() + (1 - t) * startLatLng.latitude;
					float rotation = (float) (t * location.getBearing() + (1 - t) * startRotation);

					marker.setPosition(new LatLng(lat, lng));
					marker.setRotation(rotation);

					if (t < 1.0) {
						// Post again 16ms later.
						handler.postDelayed(this, 16);
					}
				}
			});
		}catch(Exception e){}
	}
	
	/**
	 * Uses the chosen layer if set, otherwise the current area; if both are null, parseInt throws
	 * and nothing is drawn. Local points draw the polygon at once; a null result starts the
	 * download in AreaGPS.
	 */
	private void CarregarAreaGPSDAOLite(){
    	try{
			AreaGPSDAOLite dao = new AreaGPSDAOLite(getBaseContext());
    
    		if(mCdCamada != null){
				itensAreaGPS = dao.getAreaGPS(Integer.parseInt(mCdCamada));
    		}else{
				itensAreaGPS = dao.getAreaGPS(Integer.parseInt(mCdArea));
    		}
    		
			if(itensAreaGPS != null){
				CarregarPoly();
			}else{
				AreaGPS();
			}
		}catch(Exception e){}
	}  
	
	/**
	 * Builds the polygon from itensAreaGPS in list order, widening a bounds box with each vertex,
	 * and colours it from the area record. Only NumberFormatException is caught here; other
	 * exceptions reach the caller.
	 */
	private void CarregarPoly(){
    	try{
    		LatLngArea = null;
    		LatLng rua = null; 
    		PolygonOptions rectOptions = new PolygonOptions();
    		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
    		for(AreaGPSVO vo : itensAreaGPS){
				rua = new LatLng(vo.getNumLatitude(), vo.getNumLongitude());
    			if(LatLngArea == null){
    				LatLngArea = rua;
    			}
				rectOptions.add(rua);
				bounds.include(rua);
    		}

    		AreaDAOLite dao = new AreaDAOLite(getBaseContext());
    		AreaVO areavo = null;
    		if(mCdCamada != null){
    			areavo = dao.getByCdArea(Integer.parseInt(mCdCamada));
    		}else{
    			areavo = dao.getByCdArea(Integer.parseInt(mCdArea));
    		}
    		
    		String cor ="#400000CD";
    		if(areavo != null){
    			// The area colour gets an alpha prefix of 0x33 (51 of 255, about 20% opaque),
    			// forming #AARRGGBB for Color.parseColor; without an area record a default colour
    			// is used.
    			cor = "#33"+ areavo.getTxtCor();
    		}	
    		rectOptions.fillColor(Color.parseColor(cor));
    		rectOptions.strokeColor(Color.BLUE);
    		rectOptions.strokeWidth(3.0f);

    		// The old polygon is removed first, so only one area is on the map.
    		PolyRemove();
    		PolyArea = mMap.addPolygon(rectOptions);
    		// A chosen layer leaves follow mode and moves the camera to the centre of the polygon
    		// bounds at zoom 14; the current area is drawn without moving the camera.
    		if(mCdCamada != null){
    			AtivaVTR(false);
    			LatLngArea = bounds.build().getCenter();
    			zoomMap = 14;
    			setUpArea();
    		}
		}catch(NumberFormatException e){}
	}  	

	/**
	 * Flips marker mode: on draws vehicles and both order lists, off removes them all; the
	 * indicator and a toast show the new state.
	 */
	private void CarregarVTR(){
    	try{
    		if(volume_teclado != MAX_VOLUME){
				soundTeclado.setVolume(volume_teclado, volume_teclado);
			}
			soundTeclado.start();
			FlagVTRArea = !FlagVTRArea;
			if(FlagVTRArea){
					VTRArea();
					OSPendArea();
					OSProgArea();
					ImgMarkeMapaView.setVisibility(View.VISIBLE);
					Toast.makeText(this, "Carregando VTR/O.S....", Toast.LENGTH_LONG).show();
			}else{
					ImgMarkeMapaView.setVisibility(View.GONE);
					MarkeRemoveVTR();
					MarkeRemoveOS();
					Toast.makeText(this, "Removendo VTR/O.S....", Toast.LENGTH_LONG).show();
			}
		}catch(IllegalStateException e){}	
	}

	/**
	 * Flips the area layer: on loads the polygon for the current area, off removes it.
	 */
	private void CarregarCamada(){
    	try{
			if(volume_teclado != MAX_VOLUME){
				soundTeclado.setVolume(volume_teclado, volume_teclado);
			}
			soundTeclado.start();
			FlagCamada = !FlagCamada;
			if(FlagCamada){
					CarregarAreaGPSDAOLite();
					ImgCamadaMapaView.setVisibility(View.VISIBLE);
					Toast.makeText(this, "Carregando área local...", Toast.LENGTH_LONG).show();
			}else{
					ImgCamadaMapaView.setVisibility(View.GONE);
					PolyRemove();
					Toast.makeText(this, "Removendo área local...", Toast.LENGTH_LONG).show();
			}
		}catch(IllegalStateException e){}
	}	
	
	/**
	 * Opens ListAreaActivity with RETORNO_AREA, so the pick is handled in onActivityResult.
	 */
	private void CarregarArea(){
    	try{
			if(volume_teclado != MAX_VOLUME){
				soundTeclado.setVolume(volume_teclado, volume_teclado);
			}
			soundTeclado.start();

		    startActivityForResult(new Intent(getBaseContext(), ListAreaActivity.class), RETORNO_AREA);
		}catch(IllegalStateException e){}
	}

	/**
	 * True enters follow mode, hides the local and zoom buttons, shows the nav button and
	 * re-centres at once; false shows the local button and hides the nav button.
	 */
	private void AtivaVTR(Boolean Flag) {
	    try{
	    	FlagVTR = Flag;	    	
	    	if(FlagVTR){
    	  		BtnLocalMapaView.setVisibility(View.INVISIBLE);
    	  		BtnMaisMapaView.setVisibility(View.INVISIBLE);
    	  		BtnMenosMapaView.setVisibility(View.INVISIBLE);
    	  		BtnNavView.setVisibility(View.VISIBLE);
    	  		setUpVTR();
	    	}else{
    	  		BtnLocalMapaView.setVisibility(View.VISIBLE);
    	  		BtnNavView.setVisibility(View.INVISIBLE);
	    	}
	    }catch(Exception e){}
	}	
	
	/**
     * Configura o mapa, se ja disponivel, ou pede a permissao de localizacao.
     */
    private void setUpMapIfNeeded() {
    	try{
			// Check if the Fine Location permission is already available.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				if(FlagPermission) {
					FlagPermission = false;
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
				}
			} else {

				// The map settings apply only once mMap exists; camera and click listeners are
				// registered here, so before this those events are not received.
				if (mMap != null) {
					// Seta configuracoes do mapa.
					mMap.getUiSettings().setAllGesturesEnabled(true);
					mMap.getUiSettings().setCompassEnabled(false);
					mMap.getUiSettings().setZoomControlsEnabled(false);
					if (FlagMapGeo) {
						mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					} else {
						mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					}
					// The built-in location dot is off; the vehicle marker from setUpVTR shows the
					// position instead.
					mMap.setMyLocationEnabled(false);
					mMap.setTrafficEnabled(FlagMapTraf);
					mMap.setIndoorEnabled(true);
					mMap.setBuildingsEnabled(true);
					mMap.setOnCameraChangeListener(this);
					mMap.setOnMapClickListener(this);
				}
			}
    	}catch(Exception e){}
    }  
    
    /**
     * In follow mode, creates the flat, centre-anchored vehicle marker on the first call and moves
     * it after that, then animates the camera there with the current tilt, zoom and bearing.
     * Before any fix the position is 0.0, 0.0.
     */
    void setUpVTR() {
      if (mMap != null) {
    	  if(FlagVTR){
	        // Atualiza no mapa a posicao da VTR.
    		  try{
				  LatLngVTR = new LatLng(latitude, longitude);
				  if (mPositionMarker == null) {
					  mPositionMarker = mMap.addMarker(new MarkerOptions()
							  .flat(true)
							  .icon(BitmapDescriptorFactory.fromResource(R.drawable.markervtr))
							  .anchor(0.5f, 0.5f)
							  .position(LatLngVTR));
				  } else {
					  mPositionMarker.setPosition(LatLngVTR);
				  }

	        		final CameraPosition cameraPosition = new CameraPosition.Builder()
		  			.target(LatLngVTR)      		//Centralizando no ponto.
					.tilt(tiltMap)
					.zoom(zoomMap)         			//Fazendo um zoom no mapa.
					.bearing(bearingMap)
					.build();

	        	mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    		  }catch(Exception e){}
    	  }
      }
    }   
   
    /**
     * Moves the camera to LatLngArea at zoomMap; tilt and bearing are not set, so they return to
     * 0.
     */
    void setUpArea() {
        if (mMap != null) {
        	try{
                final CameraPosition cameraPosition = new CameraPosition.Builder()
    	  			.target(LatLngArea)      		//Centralizando no ponto.
    	  			.zoom(zoomMap)         	//Fazendo um zoom no mapa.
    	  			.build();

                  mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        	}catch(Exception e){}
        }
    }      
    
    /**
     * Exactly one of the chat panel and the map controls panel is visible.
     */
    private void showLayoutMap(boolean show) {
    	ChatLayoutView.setVisibility(show ? View.VISIBLE: View.GONE);
        MapaVTRLayoutView.setVisibility(!show ? View.VISIBLE: View.GONE);
    }    
    
    /**
     * Removes the markers stored on the drawn vehicle list and clears that list, so a second call
     * does nothing.
     */
    private void MarkeRemoveVTR(){
    	try{
    		if(itensVTRAux != null){
	    		Marker Point = null; 
				for (AreaVTRItemVO vo : itensVTRAux) {
					Point = vo.getPoint();
					if(Point !=  null){
						Point.remove();
					}
				}
				itensVTRAux = null;
    		}
    	}catch(Exception e){}
    }
    
    /**
     * Removes the markers of both drawn order lists and clears them, so each is removed only once.
     */
    private void MarkeRemoveOS(){
    	try{
    		if(itensOSPendAux != null){
	    		Marker Point = null; 
				for (OSVO vo : itensOSPendAux) {
					Point = vo.getPoint();
					if(Point !=  null){
						Point.remove();
					}
				}
				itensOSPendAux = null;
    		}
    		if(itensOSProgAux != null){
	    		Marker Point = null; 
				for (OSVO vo : itensOSProgAux) {
					Point = vo.getPoint();
					if(Point !=  null){
						Point.remove();
					}
				}
				itensOSProgAux = null;
    		}
    	}catch(Exception e){}
    }
    
    /**
     * Replaces the vehicle markers with the latest list. Status codes pick the icon: "L", "O" and
     * "D" each have their own, and any other code gets the error icon. A coordinate that fails to
     * parse stops the loop with the markers added so far still on the map.
     */
    private void VTRArea(){
    	try{
    		MarkeRemoveVTR();
			itensVTRAux = itensVTR;

			if(itensVTRAux != null){
				MarkerOptions markerOptions;
				for (AreaVTRItemVO vo : itensVTRAux) {
					// Only fleet vehicles with a position are drawn, and never this device's own
					// VTR (mCdVTR), which has its own marker from setUpVTR.
					if(vo.getIndFrota() && vo.getNumLatitude() != null){
						if(!vo.getCdVTR().equals(mCdVTR)){
							markerOptions = new MarkerOptions()
												.position(new LatLng(
														Double.parseDouble(vo.getNumLatitude()), 
														Double.parseDouble(vo.getNumLongitude())))
												.title(vo.getNomPrimeiro());

							String texto = "VTR "+ vo.getCdVTR() + " - "+ vo.getNmStatus();
							markerOptions.snippet(texto);
							if(vo.getIndStatus().equals("L")){
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.vtr_livre));
							}else if(vo.getIndStatus().equals("O")){
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.vtr_tripulado));
							}else if(vo.getIndStatus().equals("D")){
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.vtr_ocupado));
							}else{
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.vtr_erro));
							}
							Marker Point = mMap.addMarker(markerOptions);
							vo.setPoint(Point);
						}
					}	
				}
    		}
    	}catch(NumberFormatException e){}
    }	

    /**
     * Adds a marker for every pending order; it removes nothing itself, so callers clear the old
     * markers first, as SicroMapa does.
     */
    private void OSPendArea(){
    	try{
			itensOSPendAux = itensOSPend;

			if(itensOSPendAux != null){
				MarkerOptions markerOptions;
				for (OSVO vo : itensOSPendAux) {
					markerOptions = new MarkerOptions()
										.position(new LatLng(
												vo.getNumLatitude(), 
												vo.getNumLongitude()))
										.title(vo.getNmStatus());

					String texto = "O.S.: "+vo.getCdOS()+"/"+vo.getNumAno();
					markerOptions.snippet(texto);
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.markerhomev));
					Marker Point = mMap.addMarker(markerOptions);
					vo.setPoint(Point);
				}	
    		}
    	}catch(NumberFormatException e){}
    }

    /**
     * Of the scheduled orders, only those with area code -1 get a marker, titled with the reserve
     * time and showing the dispatch time in the snippet.
     */
    private void OSProgArea(){
    	try{
			itensOSProgAux = itensOSProg;

			if(itensOSProgAux != null){
				MarkerOptions markerOptions;
				for (OSVO vo : itensOSProgAux) {
					if(vo.getCdArea() == -1){
						markerOptions = new MarkerOptions()
											.position(new LatLng(
													vo.getNumLatitude(), 
													vo.getNumLongitude()))
											.title(vo.getNmStatus() +" " + vo.getHrReserva());

						String texto = "O.S.: "+vo.getCdOS()+"/"+vo.getNumAno() + " " + vo.getHrDespachoOS();
						markerOptions.snippet(texto);
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.markerhomee));
						Marker Point = mMap.addMarker(markerOptions);
						vo.setPoint(Point);
					}	
				}	
    		}
    	}catch(NumberFormatException e){}
    }
    
    /**
     * Starts a download only when none is running and the layer is on or a layer was chosen;
     * without a connection it just shows a toast. From Honeycomb on it uses the thread pool
     * executor, so it runs alongside other AsyncTasks.
     */
    private void AreaGPS() {
    	if ((mAreaGPSTask == null) && (FlagCamada || (mCdCamada != null))) {
    		try{
	    		if(ValidaConnection()){
	    			mAreaGPSTask = new AreaGPSTask();
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	                	mAreaGPSTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	                }else{
	                	mAreaGPSTask.execute((Void) null);
	                }
	    		}else{
	            	Toast.makeText(this, "Perda de sinal de internet.",Toast.LENGTH_SHORT).show();
	    		}	
    		}catch(Exception e){}
    	}
    }    
    
    /**
     * Removes the area polygon and clears the reference, so repeated calls are harmless.
     */
    private void PolyRemove(){
	    if(PolyArea != null){
	    	PolyArea.remove();
	    	PolyArea = null;
	    }
    } 

    /**
     * Removes the polyline and clears the reference, so repeated calls are harmless.
     */
    private void PolyRemoveLin(){
	    if(poly != null){
	    	poly.remove();
	    	poly = null;
	    }
    } 

    /**
     * Receives the GPS updates registered in checkLocation; provider and status changes are
     * ignored.
     */
    private class MyLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
          // Stores the new fix so the camera and zoom buttons use it, then animates the marker and
          // re-centres.
          if(location != null)
          {
			  try {
				  latitude = location.getLatitude();
				  longitude = location.getLongitude();
				  bearingMap = location.getBearing();
				  // The animation takes its start from the marker before setUpVTR moves it.
				  animateMarker(mPositionMarker, location);
				  setUpVTR(); //Atualiza posição do mapa com o VTR
			  }catch(Exception e){}
          }
        }

        @Override
        public void onProviderDisabled(String provider){}

        @Override
        public void onProviderEnabled(String provider){}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras){}
    }    
    
    /**
     * Status icons pushed through InterfacePDA are shown as they arrive.
     */
    @Override
	public void ConnectionChange(Drawable numConnect) {
		ImgConnectView.setImageDrawable(numConnect);
	}	
    
    @Override
	public void CelularChange(Drawable numCelular) {
		ImgCelularView.setImageDrawable(numCelular);
	}	
    
    @Override
	public void RefreshChange(Drawable numRefresh) {
		ImgRefreshView.setImageDrawable(numRefresh);
	}	
		
    /**
     * Downloads polygon points through AreaDAO off the main thread, then draws them and replaces
     * the local copy on the main thread.
     */
    private class AreaGPSTask extends AsyncTask<Void, Void, Boolean> {

    	@Override
    	protected Boolean doInBackground(Void... params) {
    		// Returns true only when the server returned a list; any exception leaves it false and
    		// nothing is drawn or stored.
    		Boolean Flag = false;
    		try{
    			AreaDAO oArea = new AreaDAO(mIdServer);
        		if(mCdCamada != null){
        	  		itensAreaGPS = oArea.getGPS(Integer.parseInt(mCdCamada));
        		}else{
        	  		itensAreaGPS = oArea.getGPS(Integer.parseInt(mCdArea));
        		}
	            if(itensAreaGPS != null){
	            	Flag = true;
	            }
    		}catch(Exception e){}
    		return Flag;
    	}

    	@Override
    	protected void onPostExecute(final Boolean success) {
    		try{
        		// After drawing, the local points for this area are deleted and each downloaded
        		// point inserted, so the next CarregarAreaGPSDAOLite call finds them without
        		// downloading.
        		if(success){
        			CarregarPoly();
        			AreaVO vo = new AreaVO();
        	  		if(mCdCamada != null){
        	  			vo.setCdArea(mCdCamada);
        	  		}else{
        	  			vo.setCdArea(mCdArea);
        	  		}
        	
        	  		AreaGPSDAOLite dao = new AreaGPSDAOLite(getBaseContext());
        			dao.delete(vo);
        			for(AreaGPSVO vogps : itensAreaGPS){
            			dao.insert(vogps);	
        			}
        		}
    		}catch(Exception e){}
	  		// Cleared after the try so a failed run still lets AreaGPS start a new download.
	  		mAreaGPSTask = null;
    	}

    	@Override
    	protected void onCancelled() {
    		// A cancelled download also frees the slot for a new one.
    		mAreaGPSTask = null;
    	}
    }  

}
