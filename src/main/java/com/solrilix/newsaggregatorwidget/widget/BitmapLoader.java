package com.solrilix.newsaggregatorwidget.widget;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.LoadImagesJobService;

import java.util.Arrays;

import app.jobs.JobSchedulerWrapper;

/**
 * Loads the pictures that LoadBitmapsJobService's intent names in its "loading" extra. The main
 * LoadImagesJobService does that work, so they are handed to it.
 */
final class BitmapLoader {
    private final Context context;

    BitmapLoader(Context context) {
        this.context = context;
    }

    void load(Intent intent) {
        String[] urls = intent.getStringArrayExtra("loading");
        if (urls == null || urls.length == 0) return;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        new JobSchedulerWrapper(context, scheduler).schedule(LoadImagesJobService.Companion.createArguments(Arrays.asList(urls)));
    }
}
