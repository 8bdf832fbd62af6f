package com.talratra.print.label.database;

import androidx.room.Dao;
import androidx.room.InvalidationTracker;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Transaction;

import com.talratra.print.label.entity.Template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;

/**
 * Templates of a user (uuid; "" when nobody is logged in). Rows marked deleted (status -99) stay
 * until the server confirms the delete, and no list shows them.
 */
@Dao
public abstract class TemplateDao {

    /** owner of the one template a connected printer hands over (stored under local id -66) */
    static final String DEVICE_UUID = "updateDevice";

    private final RoomDatabase dataBase;

    public TemplateDao(RoomDatabase dataBase) {
        this.dataBase = dataBase;
    }

    /** Inserts, or replaces the row of the same local id. */
    public Completable insert(Template... templates) {
        return Completable.fromAction(() -> insertAll(templates));
    }

    /** Removes the rows of these local ids. */
    public Completable delete(long... localIds) {
        return Completable.fromAction(() -> deleteByLocalId(localIds));
    }

    /** Rows deleted locally whose delete the server has not confirmed yet. */
    public Single<List<Template>> getDeleteTemplateList(String uuid) {
        return Single.fromCallable(() -> queryByStatus(uuid, new int[]{Template.STATUS_DELETED}));
    }

    /** Rows new or changed since the last upload. */
    public Single<List<Template>> getTemplateNeedUpdateList(String uuid) {
        return Single.fromCallable(() -> queryByStatus(uuid, new int[]{Template.STATUS_NEW, Template.STATUS_CHANGED}));
    }

    /**
     * The home page list: the user's templates and the printer's one, newest first. Emits again
     * whenever the table changes; never completes.
     */
    public Observable<List<Template>> getHomePageTemplateList(String uuid) {
        return Observable.create((ObservableEmitter<Object> emitter) -> {
            ObservableEmitter<Object> serialized = emitter.serialize();
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer("Template") {
                @Override
                public void onInvalidated(Set<String> tables) {
                    serialized.onNext(tables);
                }
            };
            dataBase.getInvalidationTracker().addObserver(observer);
            serialized.setCancellable(() -> dataBase.getInvalidationTracker().removeObserver(observer));
            serialized.onNext(observer);
        }).map(changed -> queryHomePage(uuid, DEVICE_UUID, Template.STATUS_DELETED));
    }

    /** The user's templates, newest first. */
    public Single<List<Template>> getTemplateList(String uuid) {
        return Single.fromCallable(() -> queryList(uuid, Template.STATUS_DELETED));
    }

    /** The user's templates whose name holds the word. */
    public Single<List<Template>> getTemplateListByWord(String word, String uuid) {
        return Single.fromCallable(() -> queryByWord(word, uuid, Template.STATUS_DELETED));
    }

    /**
     * Merges the server's templates of this user into the table (synchronous; not on the main
     * thread): a template new to this device is added, a synced row takes the server's version or,
     * when the server no longer has it, is removed; a row with local edits or a pending delete
     * keeps them. Returns the rows added or changed.
     */
    @Transaction
    public List<Template> updateNew(List<Template> serverTemplates, String uuid) {
        List<Template> changed = new ArrayList<>();
        if (serverTemplates == null) {
            return changed;
        }
        Map<Long, Template> stored = new HashMap<>();
        for (Template row : queryAll(uuid)) {
            if (row.getId() != null) {
                stored.put(row.getId(), row);
            }
        }
        for (Template server : serverTemplates) {
            if (server.getId() == null) {
                continue;
            }
            Template row = stored.remove(server.getId());
            if (row == null) {
                row = new Template();
                row.setId(server.getId());
                row.setUuid(uuid);
            } else if (row.getStatus() != Template.STATUS_SYNCED || sameContent(row, server)) {
                continue;
            }
            row.setName(server.getName());
            row.setTime(server.getTime());
            row.setContent(server.getContent());
            row.setPicture(server.getPicture());
            row.setBackground(server.getBackground());
            row.setIs_shop(server.getIs_shop());
            row.setShop(server.getShop());
            row.setStatus(Template.STATUS_SYNCED);
            changed.add(row);
        }
        List<Long> gone = new ArrayList<>();
        for (Template row : stored.values()) {
            if (row.getStatus() == Template.STATUS_SYNCED) {
                gone.add(row.getLocalId());
            }
        }
        deleteByLocalId(toArray(gone));
        long[] localIds = insertAll(changed.toArray(new Template[0]));
        for (int i = 0; i < localIds.length; i++) {
            changed.get(i).setLocalId(localIds[i]);
        }
        return changed;
    }

    private static long[] toArray(List<Long> list) {
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    private static boolean sameContent(Template a, Template b) {
        return Objects.equals(a.getName(), b.getName())
                && Objects.equals(a.getTime(), b.getTime())
                && Objects.equals(a.getContent(), b.getContent())
                && Objects.equals(a.getPicture(), b.getPicture())
                && Objects.equals(a.getBackground(), b.getBackground())
                && Objects.equals(a.getIs_shop(), b.getIs_shop())
                && Objects.equals(a.getShop(), b.getShop());
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long[] insertAll(Template... templates);

    @Query("DELETE FROM Template WHERE localId IN (:localIds)")
    abstract void deleteByLocalId(long[] localIds);

    @Query("SELECT * FROM Template WHERE uuid = :uuid")
    abstract List<Template> queryAll(String uuid);

    @Query("SELECT * FROM Template WHERE uuid = :uuid AND status IN (:statuses) ORDER BY time DESC, localId DESC")
    abstract List<Template> queryByStatus(String uuid, int[] statuses);

    @Query("SELECT * FROM Template WHERE (uuid = :uuid OR uuid = :deviceUuid) AND status != :deleted ORDER BY time DESC, localId DESC")
    abstract List<Template> queryHomePage(String uuid, String deviceUuid, int deleted);

    @Query("SELECT * FROM Template WHERE uuid = :uuid AND status != :deleted ORDER BY time DESC, localId DESC")
    abstract List<Template> queryList(String uuid, int deleted);

    @Query("SELECT * FROM Template WHERE uuid = :uuid AND status != :deleted AND name LIKE '%' || :word || '%' ORDER BY time DESC, localId DESC")
    abstract List<Template> queryByWord(String word, String uuid, int deleted);
}
