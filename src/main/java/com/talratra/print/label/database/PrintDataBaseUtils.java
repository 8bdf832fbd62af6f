/*
 * Opens the Room database lazily, once per process, and hands out its DAOs; every DAO getter goes
 * through that same instance.
 */
package com.talratra.print.label.database;

import androidx.room.Room;

import com.blankj.utilcode.util.Utils;

/**
 * The one database of the app, opened on first use with the application context.
 */
public class PrintDataBaseUtils {

    private static final String DATABASE_NAME = "print_label.db";

    private static volatile PrintDataBase dataBase;

    private static PrintDataBase getDataBase() {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check stops two threads that both saw null from building two databases.
        if (dataBase == null) {
            synchronized (PrintDataBaseUtils.class) {
                if (dataBase == null) {
                    dataBase = Room.databaseBuilder(Utils.getApp().getApplicationContext(), PrintDataBase.class, DATABASE_NAME).build();
                }
            }
        }
        return dataBase;
    }

    public static TemplateDao getTemplateDao() {
        return getDataBase().templateDao();
    }

    public static AdDao getAdDao() {
        return getDataBase().adDao();
    }

    public static FontFileDao getFontFileDao() {
        return getDataBase().fontFileDao();
    }
}
