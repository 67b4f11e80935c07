/*
 * Plays a call recording streamed from a URL that EvtariaService builds from the call extras.
 * onCreate reads the extras, wires the views and runs initView in a ReflectiveMethodTask. initView
 * points a MediaPlayer at the URL and prepares it asynchronously. The MediaPlayer callbacks then
 * drive the screen: onPrepared enables play and starts playback, buffering fills the secondary
 * progress, and completion unchecks the play button. On an I/O error the load is retried once
 * through a local StreamProxy. onStop, onDestroy and back release the player and proxy, and
 * onRestart loads again.
 */
package es.evtaria.burovozapp.activities;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.services.EvtariaService;

import java.util.Locale;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ContactImageLoader;
import unnamed.ProgressTaskHandler;
import unnamed.ReflectiveMethodTask;
import unnamed.StreamProxy;
import unnamed.OnTaskCompleteListener;

public class ActivityPlayAudio extends BaseActivity implements View.OnClickListener, View.OnTouchListener
, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, OnTaskCompleteListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {


	private ToggleButton ctrlButtonPlay;
	private ToggleButton ctrlButtonSpeaker;
	private TextView ctrlTxtDuracion;
	private TextView ctrlTxtPosicion;
	private TextView ctrlTxtContactoDesc;
	private ProgressTaskHandler mAsyncTaskManager;
	private SeekBar seekBarProgress;
	private String audioURL;
	private String serviceType = "";
	private long callId = 0;
	private String pin="";
	private String phoneNumberContact="";
	private String contactName="";
	private ImageView ctrlImageContact;
	/**
	 * Created lazily in initView and set back to null whenever it is released, so every method
	 * checks it for null first.
	 */
	private MediaPlayer mediaPlayer = null;

	/**
	 * Set in onPrepared and used to turn percentages into positions and back; stays 0 until the
	 * player is prepared.
	 */
	private int mediaFileLengthInMilliseconds = 0;
	private Handler handler = new Handler();
	private AudioManager audioManager;
	
	/**
	 * Static, so one proxy is shared by every instance of this screen; each release path stops it
	 * and nulls it so the next initView starts a fresh one.
	 */
	private static StreamProxy streamProxy;
	/**
	 * Becomes true after the first I/O error and is never cleared, so later loads by this
	 * instance, including after onRestart, go through the proxy.
	 */
	private boolean useStreamProxy = false;

	@SuppressWarnings("deprecation")
	private void initView() {

		try {

			// initView may run off the UI thread, so the button change is posted to it; the button
			// stays disabled until onPrepared.
			runOnUiThread(() -> ctrlButtonPlay.setEnabled(false));
			String url;
			if (useStreamProxy) {
				if (streamProxy == null) {
					streamProxy = new StreamProxy();
					streamProxy.init();
					streamProxy.start();
				}
				// Points the player at the loopback port the proxy reports, with the original URL
				// appended as the path.
				url = String.format(Locale.ROOT, "http://127.0.0.1:%d/%s", streamProxy.getPort(), audioURL);
			} else {
				url = audioURL;
			}

			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnCompletionListener(this);
			}

			// setDataSource needs an idle player, which a new player is; after an I/O error
			// onError resets the player before calling back in here.
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
			
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "Error Mediaplayer initView: " + e.getMessage(), e);
		}
	}

	/**
	 * Moves the seek bar and time labels to the current position, then re-posts itself every
	 * second while the player is playing. The loop ends by itself once playback pauses or
	 * completes. Example: position 30000 of 120000 ms gives progress 25.
	 */
	private void primarySeekBarProgressUpdater() {
		if (mediaPlayer != null) {
			// Current position as a percentage of the total length
			seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
			setTime(mediaPlayer.getCurrentPosition());

			if (mediaPlayer.isPlaying()) {

				Runnable notification = new Runnable() {
					public void run() {
						primarySeekBarProgressUpdater();
					}

				};

				handler.postDelayed(notification, 1000);
			}

		}
	}

	@Override
	public void onBackPressed() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (streamProxy != null) {
			streamProxy.stop();
			streamProxy = null;
		}
		super.onBackPressed();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is the buffered share from 0 to 100, drawn behind the playback thumb.
		seekBarProgress.setSecondaryProgress(percent);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ctrlCallPlay) {
			boolean on = ctrlButtonPlay.isChecked();
			playSound(on);
		} else if (view.getId() == R.id.ctrlButtonSpeaker) {
			// The call audio mode is set before toggling the speakerphone, so the routing change
			// applies to in-call audio.
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			boolean on = ctrlButtonSpeaker.isChecked();
			audioManager.setSpeakerphoneOn(on);
			Toast.makeText(this, "Altavoz " + (on?"ON":"OFF"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// Unchecking is enough to stop the update loop, because isPlaying is already false after
		// completion.
		ctrlButtonPlay.setChecked(false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAsyncTaskManager = new ProgressTaskHandler(this,this);

		setContentView(R.layout.layout_player_audio);

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			serviceType = bundle.getString("serviceType");
			// "id" arrives as a string and is parsed to a long here, which fails if it is not
			// numeric; without extras all keys keep their defaults.
			callId = Long.parseLong(bundle.getString("id"));
			pin = bundle.getString("pin");
			phoneNumberContact = bundle.getString("phoneNumberContact");
			contactName = bundle.getString("contactName");
		}

		ctrlTxtContactoDesc = (TextView) findViewById(R.id.ctrlTxtContactoDesc);
		ctrlTxtDuracion = (TextView) findViewById(R.id.ctrlTxtDuracion);
		ctrlTxtPosicion = (TextView) findViewById(R.id.ctrlTxtPosicion);

		ctrlButtonPlay = (ToggleButton) findViewById(R.id.ctrlCallPlay);

		ctrlTxtContactoDesc.setText(contactName);

		ctrlImageContact = (ImageView) findViewById(R.id.ctrlImageCallContact);
		// The photo is only applied when both the bitmap and the image view exist; otherwise the
		// layout's default image stays.
		Bitmap contactPhoto = ContactImageLoader.loadBitmap(phoneNumberContact);
		if (contactPhoto != null && ctrlImageContact!=null) {
			ctrlImageContact.setImageBitmap(contactPhoto);
			ctrlImageContact.setBackgroundColor(0xff000000);
		}

		ctrlButtonPlay.setOnClickListener(this);
		ctrlButtonSpeaker = findViewById(R.id.ctrlButtonSpeaker);
		ctrlButtonSpeaker.setOnClickListener(this);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		seekBarProgress = (SeekBar) findViewById(R.id.ctrlProgreso);
		seekBarProgress.setMax(99); // It means 100% .0-99
		seekBarProgress.setOnTouchListener(this);

		setTime(0);
		// The last argument 1 is passed through as given; a null URL leaves the screen with no
		// player and the play button never enabled.
		audioURL = EvtariaService.getInstance().getCallAudioUrl(serviceType, callId, pin, 1);

		if (audioURL == null) {
			Log.e(this.getClass().getSimpleName(), "getCallAudioURL no devuelve nada");
		} else {
			setTime(0);
			// Lanza la inicialización de forma asíncrona
			mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "initView", null));
			
			
		}
	}


	@Override
	public void onDestroy() {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (streamProxy != null) {
			streamProxy.stop();
			streamProxy = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		Log.e(getPackageName(), String.format("Media player error(%s, %s)", what,extra));

		// Only an I/O error triggers the retry: the first one switches to the proxy and reloads,
		// and a second one shows a dialog that closes the screen. Other errors are only logged.
		if (extra == MediaPlayer.MEDIA_ERROR_IO) {
			if (!useStreamProxy) {
				useStreamProxy = true;
				mp.reset();
				initView();
			} 
			else {
				String alertTitle = getResources().getString(R.string.playerror);
				String alertMsg = getResources().getString(R.string.playerrorcontact);

				AppUtils.showDialogOnUiThread(this, alertTitle, alertMsg, AppUtils.ButtonType.ACCEPT, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityPlayAudio.this.finish();
					}
				});
			}
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		ctrlButtonPlay.setChecked(false);
		// playSound does nothing unless the player exists and the play button is enabled, so
		// pausing before preparation is harmless.
		playSound(false);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		ctrlButtonPlay.setEnabled(true);

		// Reads the field rather than mp; both are the same player, since it is the only one with
		// this listener.
		mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // song length in milliseconds

		// Starts playback immediately, which also checks the button and begins the progress loop.
		playSound(true);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The player and proxy released in onStop are made again on return to the screen.
		if (audioURL != null)
			mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "initView", null));
	}

	public Object onRetainCustomNonConfigurationInstance() {
		// Hands the running task to the handler's detach logic so a configuration change does not
		// carry a reference to this instance.
		return mAsyncTaskManager.detachTask();
	}
	
	@Override
	public void onStop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (streamProxy != null) {
			streamProxy.stop();
			streamProxy = null;
		}
		super.onStop();
	}
	
	@Override
	public void onTaskComplete(ReflectiveMethodTask task) {
  		
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v != null && v.getId() == R.id.ctrlProgreso) {
			if (v instanceof SeekBar && mediaPlayer != null) {
				SeekBar sb = (SeekBar) v;
				// Converts the bar's 0-99 progress to milliseconds: a 120000 ms file gives 1200 ms
				// per step, so progress 25 seeks to 30000. Returning false lets the SeekBar still
				// handle the touch itself.
				int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
				mediaPlayer.seekTo(playPositionInMilliseconds);
				setTime(playPositionInMilliseconds);
			}
		}
		return false;

	}

	/**
	 * Acts only once the player exists and onPrepared has enabled the button. The button is synced
	 * to the requested state, and the progress loop is restarted or left to stop.
	 */
	public void playSound(boolean on) {
		if (mediaPlayer != null) {
			if (ctrlButtonPlay.isEnabled()) {

				ctrlButtonPlay.setChecked(on);

				if (on) {
					mediaPlayer.start();
				} else {

					mediaPlayer.pause();
				}

				primarySeekBarProgressUpdater();
			}
		}

	}

	/**
	 * Shows elapsed and remaining time as mm:ss. Example: progress 75000 of 120000 shows "01:15"
	 * and "- 00:45".
	 */
	public void setTime(int progress) {
		String posicion = String.format(Locale.ROOT, "%02d:%02d", progress / 60000 % 60, progress / 1000 % 60);
		ctrlTxtPosicion.setText(posicion);

		int remaining = mediaFileLengthInMilliseconds - progress;
		String duracion = String.format(Locale.ROOT, "%02d:%02d", remaining / 60000 % 60, remaining / 1000 % 60);
		ctrlTxtDuracion.setText(String.format("- %s", duracion));
	}

}
