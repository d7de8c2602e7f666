/*
 * Presents a settings screen where six sliders set the playback volume of six bundled sounds, each
 * with a button to hear it. onCreate reads each sound's saved gain and slider position from a
 * private SharedPreferences file and creates the players. It then restores each slider, and only
 * after that attaches listeners that turn a slider position into a logarithmic gain, apply it to
 * the player and save both values. Leaving through back or the home arrow just finishes the
 * activity, and onDestroy frees the players.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

@SuppressLint("NewApi")
public class ConfigActivity extends AppCompatActivity {

	/**
	 * Gains in the 0 to 1 range that MediaPlayer.setVolume takes, one per sound.
	 */
	private float volume_pend, volume_vtr, volume_chat, volume_km, volume_erro, volume_teclado ;
	/**
	 * Slider positions from 0 to MAX_VOLUME, saved next to the gains so each slider is restored
	 * straight from its own key rather than worked back from the gain.
	 */
	private int volume_pend_progress, volume_vtr_progress, volume_chat_progress, volume_km_progress, volume_erro_progress, volume_teclado_progress;
	/**
	 * Each onCreate replaces these static players with new ones, and onDestroy releases them. Each
	 * play button starts the player for its sound from its current volume.
	 */
	private static MediaPlayer soundLogin, soundVTR, soundKm, soundChat, soundErro,soundTeclado ;
	/**
	 * Maximum index of the music stream, reread on each onCreate; it is both the slider range and
	 * the base of the log curve in the listeners.
	 */
	private static int MAX_VOLUME;
	private SeekBar mSeekBarVTR, mSeekBarPend, mSeekBarKm, mSeekBarChat, mSeekBarErro, mSeekBarTeclado;
	private SharedPreferences prefs;
	/**
	 * Current music stream volume, used as the slider position for any sound that has no saved
	 * position.
	 */
	private int initVolume;
	private AudioManager audioManager;
	public static final String PREFS_PRIVATE = "SIGCOOPPDA";

	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.activity_config);

		ActionBar bar = getSupportActionBar();

		if (bar != null) {

			// Shows title, home icon and logo, and turns the home icon into an up arrow that
			// onOptionsItemSelected handles.
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_USE_LOGO|ActionBar.DISPLAY_HOME_AS_UP);
		}

		// One preference file holds every key read here and written by all six listeners.
		prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		MAX_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		initVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The float default is MAX_VOLUME, not a gain; the listeners only save values from 0 to 1,
		// so when the stream maximum is above 1, reading back MAX_VOLUME means nothing was saved
		// for that sound.
		volume_vtr = prefs.getFloat("volume_vtr", MAX_VOLUME);
		volume_vtr_progress = prefs.getInt("volume_vtr_progress", initVolume);

		volume_pend = prefs.getFloat("volume_pend", MAX_VOLUME);
		volume_pend_progress = prefs.getInt("volume_pend_progress", initVolume);

		volume_km = prefs.getFloat("volume_km", MAX_VOLUME);
		volume_km_progress = prefs.getInt("volume_km_progress", initVolume);

		volume_chat = prefs.getFloat("volume_chat", MAX_VOLUME);
		volume_chat_progress = prefs.getInt("volume_chat_progress", initVolume);

		volume_erro = prefs.getFloat("volume_erro", MAX_VOLUME);
		volume_erro_progress = prefs.getInt("volume_erro_progress", initVolume);

		volume_teclado = prefs.getFloat("volume_teclado", MAX_VOLUME);
		volume_teclado_progress = prefs.getInt("volume_teclado_progress", initVolume);

		// The Pend slider and button below drive soundLogin, and the Erro ones drive the ringout
		// resource.
		soundLogin = MediaPlayer.create(this, R.raw.login);
		soundVTR = MediaPlayer.create(this, R.raw.vtr);
		soundKm = MediaPlayer.create(this, R.raw.km);
		soundChat = MediaPlayer.create(this, R.raw.chat);
		soundErro = MediaPlayer.create(this, R.raw.ringout);
		soundTeclado = MediaPlayer.create(this, R.raw.teclado);

		//SEEKBAR VTR
		mSeekBarVTR = (SeekBar) findViewById(R.id.seekBarVTR);
		mSeekBarVTR.setMax(MAX_VOLUME);	// 0 - max

		// With no saved gain the player keeps its default volume and only the slider is
		// positioned; otherwise the saved gain is applied to the player first.
		if (volume_vtr == MAX_VOLUME) {

			mSeekBarVTR.setProgress(volume_vtr_progress);

		} else {

			soundVTR.setVolume(volume_vtr, volume_vtr);
			mSeekBarVTR.setProgress(volume_vtr_progress);

		}

		// The listener is attached only after setProgress above, so restoring the slider neither
		// recomputes the gain nor rewrites the preferences.
		OnSeekBarChangeListener onSeekBarChangeListenerVTR = new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

				double log1 = 0;

				// At position MAX_VOLUME the log argument would be 0, so log1 stays 0 and the gain
				// becomes the full 1.
				if ((MAX_VOLUME - progress) != 0) {
					// With MAX_VOLUME 15: progress 0 gives log 15 / log 15 = 1 and gain 0;
					// progress 10 gives log 5 / log 15 ≈ 0.594 and gain ≈ 0.406; progress 14 gives
					// log 1 = 0, so gain is already 1, the same as 15.
					log1 = Math.log(MAX_VOLUME - (double) progress) / Math.log(MAX_VOLUME);
				}

				volume_vtr = (float) (1 - log1);

				soundVTR.setVolume(volume_vtr, volume_vtr);

				// This runs on every progress step while dragging, so each step writes both keys;
				// apply queues the write without blocking the UI thread.
				SharedPreferences.Editor edit = prefs.edit();

				edit.putFloat("volume_vtr", volume_vtr);
				edit.putInt("volume_vtr_progress", progress);

				edit.apply();
			}
		};

		mSeekBarVTR.setOnSeekBarChangeListener(onSeekBarChangeListenerVTR);

		//SEEKBAR PEND
		mSeekBarPend = (SeekBar) findViewById(R.id.seekBarPend);
		mSeekBarPend.setMax(MAX_VOLUME);	// 0 - max

		if (volume_pend == MAX_VOLUME) {

			mSeekBarPend.setProgress(volume_pend_progress);

		} else {

			soundLogin.setVolume(volume_pend, volume_pend);
			mSeekBarPend.setProgress(volume_pend_progress);

		}

		// Same curve and saving as the VTR listener, applied to soundLogin and the Pend keys.
		OnSeekBarChangeListener onSeekBarChangeListenerPend = new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

				double log1 = 0;

				if ((MAX_VOLUME - progress) != 0) {
					log1 = Math.log(MAX_VOLUME - (double) progress) / Math.log(MAX_VOLUME);
				}

				volume_pend = (float) (1 - log1);

				soundLogin.setVolume(volume_pend, volume_pend);

				SharedPreferences.Editor edit = prefs.edit();

				edit.putFloat("volume_pend", volume_pend);
				edit.putInt("volume_pend_progress", progress);

				edit.apply();
			}
		};

		mSeekBarPend.setOnSeekBarChangeListener(onSeekBarChangeListenerPend);

		//SEEKBAR KM
		mSeekBarKm = (SeekBar) findViewById(R.id.seekBarKm);
		mSeekBarKm.setMax(MAX_VOLUME);	// 0 - max

		if (volume_km == MAX_VOLUME) {

			mSeekBarKm.setProgress(volume_km_progress);

		} else {

			soundKm.setVolume(volume_km, volume_km);
			mSeekBarKm.setProgress(volume_km_progress);

		}

		// Same curve and saving as the VTR listener, for soundKm and the Km keys.
		OnSeekBarChangeListener onSeekBarChangeListenerKm = new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

				double log1 = 0;

				if ((MAX_VOLUME - progress) != 0) {
					log1 = Math.log(MAX_VOLUME - (double) progress) / Math.log(MAX_VOLUME);
				}

				volume_km = (float) (1 - log1);

				soundKm.setVolume(volume_km, volume_km);

				SharedPreferences.Editor edit = prefs.edit();

				edit.putFloat("volume_km", volume_km);
				edit.putInt("volume_km_progress", progress);

				edit.apply();
			}
		};

		mSeekBarKm.setOnSeekBarChangeListener(onSeekBarChangeListenerKm);

		//SEEKBAR CHAT
		mSeekBarChat = (SeekBar) findViewById(R.id.seekBarChat);
		mSeekBarChat.setMax(MAX_VOLUME);	// 0 - max

		if (volume_chat == MAX_VOLUME) {

			mSeekBarChat.setProgress(volume_chat_progress);

		} else {

			soundChat.setVolume(volume_chat, volume_chat);
			mSeekBarChat.setProgress(volume_chat_progress);

		}

		// Same curve and saving as the VTR listener, for soundChat and the Chat keys.
		OnSeekBarChangeListener onSeekBarChangeListenerChat = new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

				double log1 = 0;

				if ((MAX_VOLUME - progress) != 0) {
					log1 = Math.log(MAX_VOLUME - (double) progress) / Math.log(MAX_VOLUME);
				}

				volume_chat = (float) (1 - log1);

				soundChat.setVolume(volume_chat, volume_chat);

				SharedPreferences.Editor edit = prefs.edit();

				edit.putFloat("volume_chat", volume_chat);
				edit.putInt("volume_chat_progress", progress);

				edit.apply();
			}
		};

		mSeekBarChat.setOnSeekBarChangeListener(onSeekBarChangeListenerChat);

		//SEEKBAR ERRO
		mSeekBarErro = (SeekBar) findViewById(R.id.seekBarErro);
		mSeekBarErro.setMax(MAX_VOLUME);	// 0 - max

		if (volume_erro == MAX_VOLUME) {

			mSeekBarErro.setProgress(volume_erro_progress);

		} else {

			soundErro.setVolume(volume_erro, volume_erro);
			mSeekBarErro.setProgress(volume_erro_progress);

		}

		// Same curve and saving as the VTR listener, for soundErro and the Erro keys.
		OnSeekBarChangeListener onSeekBarChangeListenerErro = new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

				double log1 = 0;

				if ((MAX_VOLUME - progress) != 0) {
					log1 = Math.log(MAX_VOLUME - (double) progress) / Math.log(MAX_VOLUME);
				}

				volume_erro = (float) (1 - log1);

				soundErro.setVolume(volume_erro, volume_erro);

				SharedPreferences.Editor edit = prefs.edit();

				edit.putFloat("volume_erro", volume_erro);
				edit.putInt("volume_erro_progress", progress);

				edit.apply();
			}
		};

		mSeekBarErro.setOnSeekBarChangeListener(onSeekBarChangeListenerErro);

		//SEEKBAR TECLADO
		mSeekBarTeclado = (SeekBar) findViewById(R.id.seekBarTeclado);
		mSeekBarTeclado.setMax(MAX_VOLUME);	// 0 - max

		if (volume_teclado == MAX_VOLUME) {

			mSeekBarTeclado.setProgress(volume_teclado_progress);

		} else {

			soundTeclado.setVolume(volume_teclado, volume_teclado);
			mSeekBarTeclado.setProgress(volume_teclado_progress);

		}

		// Same curve and saving as the VTR listener, for soundTeclado and the Teclado keys.
		OnSeekBarChangeListener onSeekBarChangeListenerTeclado = new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

				double log1 = 0;

				if ((MAX_VOLUME - progress) != 0) {
					log1 = Math.log(MAX_VOLUME - (double) progress) / Math.log(MAX_VOLUME);
				}

				volume_teclado = (float) (1 - log1);

				soundTeclado.setVolume(volume_teclado, volume_teclado);

				SharedPreferences.Editor edit = prefs.edit();

				edit.putFloat("volume_teclado", volume_teclado);
				edit.putInt("volume_teclado_progress", progress);

				edit.apply();
			}
		};

		mSeekBarTeclado.setOnSeekBarChangeListener(onSeekBarChangeListenerTeclado);


		//BOTÕES PLAY
		findViewById(R.id.btnPlayPlayVTR).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						soundVTR.start();
					}
				});

		findViewById(R.id.btnPlayPlayPend).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						soundLogin.start();
					}
				});

		findViewById(R.id.btnPlayPlayKm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						soundKm.start();
					}
				});

		findViewById(R.id.btnPlayChat).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						soundChat.start();
					}
				});

		findViewById(R.id.btnPlayErro).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						soundErro.start();
					}
				});

		findViewById(R.id.btnPlayTeclado).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						soundTeclado.start();
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The next onCreate makes new players, so these are released with the screen.
		soundLogin.release();
		soundVTR.release();
		soundKm.release();
		soundChat.release();
		soundErro.release();
		soundTeclado.release();
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling super, so back closes this screen directly.
		ConfigActivity.this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean result;
		switch (id) {
			// The up arrow enabled in onCreate closes the screen the same way as back; any other
			// item goes to the superclass.
			case android.R.id.home:
				this.finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
