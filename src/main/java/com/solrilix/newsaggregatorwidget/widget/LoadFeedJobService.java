package com.solrilix.newsaggregatorwidget.widget;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

public class LoadFeedJobService extends JobService {

    public static void scheduleFeedLoad(Context context, Intent intent) {
        int intentId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        int[] intentIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        // Only plain values go into the bundle: action, the single widget id and the id array.
        // onStartJob reads them back under these keys.
        PersistableBundle extras = new PersistableBundle();
        //preparing bundle for feed loading
        extras.putString("action", intent.getAction());
        extras.putInt("intentId", intentId);
        extras.putIntArray("ids", intentIds);

        ComponentName componentName = new ComponentName(context, LoadFeedJobService.class);

        // Job id 1 is the feed job's own, so a new feed load replaces a pending one. It has no
        // network constraint and runs within 5 s.
        JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                .setMinimumLatency(0)
                .setOverrideDeadline(5000)
                .setExtras(extras)
                .build();

        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    protected void loadFeed(final Intent intent) {

        if (intent == null) {
            stopSelf();
            return;
        }

        //starting feed loading
        FeedLoader loader = new FeedLoader(getApplicationContext());
        loader.load(intent);
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        Intent intent = new Intent();

        //setting up intent to load the feed
        intent.setAction(params.getExtras().getString("action"));
        // The scheduler always stores intentId, so this is the original widget id or
        // INVALID_APPWIDGET_ID.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, params.getExtras().getInt("intentId"));
        // Null when the scheduling intent carried no EXTRA_APPWIDGET_IDS.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, params.getExtras().getIntArray("ids"));

        loadFeed(intent);

        // False marks the job as finished once this method returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        return false;
    }
}
