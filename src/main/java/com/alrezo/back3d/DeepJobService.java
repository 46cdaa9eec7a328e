/*
 * Job that starts a background task when it runs. The task waits a second, checks the network and,
 * if the network is up, subscribes to a messaging topic and syncs purchases, for up to ten tries.
 * onStartJob returns true so the work continues after it returns. The task finishes the job with a
 * reschedule request only when a try reached the sync.
 */
package com.alrezo.back3d;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;

import app.catalog.CrashReporter;
import app.catalog.NetworkUtils;

public class DeepJobService extends JobService {
    public JobParameters jobParams;
    /**
     * At most one task is kept: each onStartJob cancels the previous task before replacing it.
     */
    public ReadinessCheckTask pendingTask;

    public class ReadinessCheckTask extends AsyncTask<Void, Integer, Boolean> {
        public int attempt = 0;
        public int maxAttempts = 10;
        public DeepJobService service;

        public ReadinessCheckTask(DeepJobService deepJobService) {
            this.service = deepJobService;
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            // Starts from attempt, which stays 0, so there are up to maxAttempts (10) tries of
            // about a second each. A thrown exception, including an interrupted sleep after
            // cancel(true), is recorded, counts as a failed try, and the loop continues.
            int attemptIndex = this.attempt;
            boolean ready = false;
            // Retries once a second until the sync succeeds or the attempts run out.
            for (; !ready && attemptIndex < this.maxAttempts; attemptIndex++) {
                try {
                    Thread.sleep(1000L);
                    ready = NetworkUtils.isNetworkAvailable() && DeepJobService.isReady(DeepJobService.this);
                    if (ready) {
                        return Boolean.TRUE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                }
            }
            return Boolean.FALSE;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // On FALSE, jobFinished is not called for this run.
            if (bool.booleanValue()) {
                this.service.finishJob();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
        }
    }

    public static boolean isReady(DeepJobService deepJobService) {
        return deepJobService.subscribeAndSync();
    }

    /**
     * Returns true whatever the two calls do, so any try that gets past the network check ends the
     * loop.
     */
    public final boolean subscribeAndSync() {
        FirebaseMessaging.getInstance().subscribeToTopic("anytopic");
        PurchaseManager.getInstance().syncPurchases();
        return true;
    }

    public void finishJob() {
        // Passing true asks the scheduler to reschedule the job under its retry policy.
        jobFinished(this.jobParams, true);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        this.jobParams = jobParameters;
        if (this.pendingTask != null) {
            this.pendingTask.cancel(true);
        }
        this.pendingTask = new ReadinessCheckTask(this);
        this.pendingTask.execute(new Void[0]);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Expects onStartJob to have run first, since pendingTask is set there; returning true
        // asks for a reschedule.
        this.pendingTask.cancel(true);
        return true;
    }
}
