/*
 * Plays a video in a VideoView with standard media controls. Its address comes from the URL extra
 * of the starting intent, with a fixed stream address used when that extra is absent. Playback
 * starts as soon as the view is created.
 */
package es.evtaria.burovozapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import es.evtaria.burovozapp.R;

public class ActivityVideoView extends Activity {
	private String initialUrl = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_view);
        
        Intent intentFromCaller = this.getIntent();
        Bundle extras = intentFromCaller.getExtras();
        initialUrl = extras.getString("URL");
        
        // The fixed addresses serve only when no URL is passed.
        if (initialUrl == null) {
		initialUrl = "rtsp://v5.cache2.c.youtube.com/CjYLENy73wIaLQnKvT-5FAyLpRMYDSANFEIJbXYtZ29vZ2xlSARSBXdhdGNoYJGhl-7nl7ytUQw=/0/0/0/video.3gp";
		initialUrl = "rtsp://v8.cache2.c.youtube.com/CjYLENy73wIaLQkomPhupMgJyRMYDSANFEIJbXYtZ29vZ2xlSARSBXdhdGNoYJGhl-7nl7ytUQw=/0/0/0/video.3gp";
        }
		
        VideoView videoView = (VideoView)findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(initialUrl));
        // MediaController supplies the play, pause and seek controls attached to the video view.
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        // start() may be called before the stream is prepared; VideoView begins playing once
        // preparation finishes.
        videoView.start();
    }
}
