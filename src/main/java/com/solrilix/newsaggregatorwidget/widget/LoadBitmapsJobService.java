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

import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.LoadFeedJobService;

public class LoadBitmapsJobService extends JobService {

    public static void scheduleBitmapLoad(Context context, Intent intent) {
        // Falls back to INVALID_APPWIDGET_ID when the intent names no widget.
        int intentId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        String[] loadingIds = intent.getStringArrayExtra("loading");

        // Job extras must be a PersistableBundle, which cannot hold an Intent, so its fields are
        // copied here and rebuilt in onStartJob under the same keys.
        PersistableBundle extras = new PersistableBundle();

        //preparing bundle for bitmap loading
        extras.putString("action", intent.getAction());
        extras.putInt("intentId", intentId);
        extras.putStringArray("ids", loadingIds);

        ComponentName componentName = new ComponentName(context, LoadBitmapsJobService.class);

        // Job id 3 is the bitmap job's own (the feed job has 1); JobScheduler replaces a pending job
        // that has the same id. The job runs within 5 s once any network is present.
        JobInfo jobInfo = new JobInfo.Builder(3, componentName)
                .setMinimumLatency(0)
                .setOverrideDeadline(5000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build();

        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    protected void loadBitmaps(final Intent intent) {
        BitmapLoader loader = new BitmapLoader(getApplicationContext());
        loader.load(intent);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AppWidgetManager.getInstance(getApplicationContext());

        Intent intent = new Intent();

        //setting up intent to load bitmaps
        intent.setAction(params.getExtras().getString("action"));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, params.getExtras().getInt("intentId"));
        intent.putExtra("loading", params.getExtras().getStringArray("ids"));

        loadBitmaps(intent);

        // False tells JobScheduler the work is done when this method returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False means the job is not rescheduled if the system stops it early.
        return false;
    }
}
