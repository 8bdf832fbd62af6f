/*
 * Stores the banner ads: reshData swaps the whole table for a new list inside one transaction, and
 * getAdDataList reads it back in local id order.
 */
package com.talratra.print.label.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.talratra.print.label.entity.AdData;

import java.util.List;

import io.reactivex.Single;

@Dao
public abstract class AdDao {

    /** Replaces the stored ads with the server's list (synchronous; not on the main thread). */
    @Transaction
    public void reshData(List<AdData> adDataList) {
        deleteAll();
        // A null list just leaves the table empty, since deleteAll has already run.
        if (adDataList != null) {
            insertAll(adDataList);
        }
    }

    public Single<List<AdData>> getAdDataList() {
        // The query runs only on subscription, on the subscriber's thread, so the caller picks the
        // scheduler.
        return Single.fromCallable(this::queryAll);
    }

    @Query("DELETE FROM AdData")
    abstract void deleteAll();

    @Insert
    abstract void insertAll(List<AdData> adDataList);

    @Query("SELECT * FROM AdData ORDER BY localId")
    abstract List<AdData> queryAll();
}
