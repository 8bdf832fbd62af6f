package com.talratra.print.label.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.presenter.TemplateSyncHelper;

/**
 * Keeps the local templates and the server's in step while the home screen is up: each start
 * uploads the templates saved or changed here, has the server delete those deleted here (then
 * drops their rows), and merges the server's list into the local table.
 */
public class TempleService extends Service {

    private final TemplateSyncHelper syncHelper = new TemplateSyncHelper();

    public static void start(Context context) {
        context.startService(new Intent(context, TempleService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, TempleService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        syncHelper.uploadUpdatedTemplates();
        syncHelper.syncDeletedTemplates();
        syncHelper.syncTemplatesFromService();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
