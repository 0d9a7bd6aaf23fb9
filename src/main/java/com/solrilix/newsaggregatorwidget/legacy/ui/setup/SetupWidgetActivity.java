/*
 * Shows an instruction screen that plays a video from a URL string resource with playback
 * controls, and offers a feedback link that opens an email chooser. onCreate wires the views:
 * configureVideo sets up the VideoView before start is called, the play image hides itself and
 * starts playback when tapped, and the feedback layout hands off to sendFeedbackEmail.
 */
package com.solrilix.newsaggregatorwidget.legacy.ui.setup;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.solrilix.newsaggregatorwidget.R;

import presentation.base.BaseActivity;

public class SetupWidgetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        setTitle(R.string.instructions);

        AppWidgetManager.getInstance(this);
        new AppWidgetHost(this, 2048);

        View imagePlay = findViewById(R.id.image_play);
        View feedbackView = findViewById(R.id.feedback_layout);
        VideoView videoView = findViewById(R.id.video_view);
        // The URI and controller must be set before start, since start plays whatever
        // configureVideo gave the view.
        configureVideo(videoView);
        videoView.start();
        feedbackView.setOnClickListener(view -> sendFeedbackEmail());
        // Tapping the play image sets it to GONE, so it no longer takes layout space, and starts
        // playback again.
        imagePlay.setOnClickListener(view -> {
            imagePlay.setVisibility(View.GONE);
            videoView.start();
        });
    }

    private void sendFeedbackEmail() {
        try {
            String emailTo = "support@newsapp.example";
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail
            // addresses; the subject is fixed and the body is empty.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailTo));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "AllNews report");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send To..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.mail_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void configureVideo(VideoView view) {
        MediaController mediaController = new MediaController(this);
        // Anchoring to the video view places the controller over it; the prepared listener below
        // shows this same controller.
        mediaController.setAnchorView(view);

        view.setMediaController(mediaController);
        view.setVideoURI(Uri.parse(getString(R.string.video_url)));

        // The position is set to 100 milliseconds before onCreate calls start.
        view.seekTo(100);
        view.requestFocus();

        // Once the media is prepared, looping is turned off and the controls are shown for 5 *
        // 1000 = 5000 milliseconds.
        view.setOnPreparedListener(mp -> {
            mp.setLooping(false);
            mediaController.show(5 * 1000);
        });
        // The info listener is only set on SDK 17 and up; it returns true only for the
        // buffering-end event, marking that event as handled and leaving all others to default
        // handling.
        if (Build.VERSION.SDK_INT >= 17) {
            view.setOnInfoListener((mp, what, extra) -> what == MediaPlayer.MEDIA_INFO_BUFFERING_END);
        }
    }


}
