/*
 * Exercises TemplateDao from PrintDataBaseUtils against Room under Robolectric. Rows carry a local
 * id, a server id, an owner uuid, a time and a status. The tests check which lists pick which
 * statuses and owners, that lists are ordered newest first, and that the live home list re-emits
 * when the table changes. They also cover the row owned by the device uuid, and updateNew, which
 * merges a server list into one user's rows. Every query is subscribed on io and blocked on.
 */
package com.talratra.print.label.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talratra.print.label.entity.Template;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the local database the sync and the lists rest on. Room's checks forbid the main thread: queries run on io. */
@RunWith(RobolectricTestRunner.class)
public class PrintDataBaseTest {

    private TemplateDao dao;
    // the database lives as long as the test JVM: each test keeps to its own user
    private final String uuid = UUID.randomUUID().toString();

    @Before
    public void setUp() {
        dao = PrintDataBaseUtils.getTemplateDao();
    }

    /**
     * Sets only the fields the DAO's queries and the merge look at; everything else stays at its
     * default.
     */
    private static Template template(long localId, Long id, String uuid, String name, String time, int status) {
        Template t = new Template();
        t.setLocalId(localId);
        t.setId(id);
        t.setUuid(uuid);
        t.setName(name);
        t.setTime(time);
        t.setStatus(status);
        return t;
    }

    /**
     * Runs the query on io and blocks for its single result.
     */
    private static <T> T io(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static List<String> names(List<Template> templates) {
        List<String> names = new ArrayList<>();
        for (Template t : templates) {
            names.add(t.getName());
        }
        return names;
    }

    /** the home list's latest emission, once it shows the expected names (5 s at most) */
    private static List<String> awaitHome(TestObserver<List<Template>> home, List<String> expected) throws InterruptedException {
        // Starts as null so the loop runs at least once.
        List<String> last = null;
        // Checks the latest emission every 10 ms for at most 500 rounds. It stops as soon as that
        // emission equals the expected list; otherwise it returns the last one seen, so a failing
        // assert shows what the home list really held.
        for (int i = 0; i < 500 && !expected.equals(last); i++) {
            List<List<Template>> values = home.values();
            last = values.isEmpty() ? null : names(values.get(values.size() - 1));
            if (!expected.equals(last)) {
                Thread.sleep(10);
            }
        }
        return last;
    }

    @Test
    public void listsFollowTheStatusAndTheHomeListFollowsTheTable() throws Exception {
        // Inserts one row for each status of this user plus another user's synced row. The deleted
        // row and the other user's row have the newest times, yet neither may appear on this
        // user's home list.
        dao.insert(template(101, null, uuid, "new label", "2026-01-03 10:00:00", Template.STATUS_NEW),
                template(102, 7L, uuid, "synced label", "2026-01-02 10:00:00", Template.STATUS_SYNCED),
                template(103, 8L, uuid, "edited label", "2026-01-01 10:00:00", Template.STATUS_CHANGED),
                template(104, 9L, uuid, "gone label", "2026-01-04 10:00:00", Template.STATUS_DELETED),
                template(105, 10L, "someone else", "other label", "2026-01-05 10:00:00", Template.STATUS_SYNCED))
                .subscribeOn(Schedulers.io()).blockingAwait();

        TestObserver<List<Template>> home = dao.getHomePageTemplateList(uuid).subscribeOn(Schedulers.io()).test();
        // newest first; another user's rows and locally deleted ones are left out
        List<String> shown = Arrays.asList("new label", "synced label", "edited label");
        assertEquals(shown, awaitHome(home, shown));
        assertEquals(shown, names(io(dao.getTemplateList(uuid))));
        // The search for "SYNC" finds "synced label", so it ignores case, and it matches nothing
        // else.
        assertEquals(Arrays.asList("synced label"), names(io(dao.getTemplateListByWord("SYNC", uuid))));
        // Rows needing upload are the NEW and CHANGED ones; SYNCED and DELETED rows are left out.
        assertEquals(Arrays.asList("new label", "edited label"), names(io(dao.getTemplateNeedUpdateList(uuid))));
        assertEquals(Arrays.asList("gone label"), names(io(dao.getDeleteTemplateList(uuid))));

        // marking a row deleted is an insert over the same local id; the home list emits again
        dao.insert(template(102, 7L, uuid, "synced label", "2026-01-02 10:00:00", Template.STATUS_DELETED))
                .subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(Arrays.asList("new label", "edited label"), awaitHome(home, Arrays.asList("new label", "edited label")));
        // The deleted list is ordered newest first too: gone label (the later time) before synced
        // label.
        assertEquals(Arrays.asList("gone label", "synced label"), names(io(dao.getDeleteTemplateList(uuid))));

        // the template a printer hands over is shown on every user's home list, not in "my labels"
        dao.insert(template(-66, 11L, TemplateDao.DEVICE_UUID, "printer label", "2026-01-06 10:00:00", Template.STATUS_SYNCED))
                .subscribeOn(Schedulers.io()).blockingAwait();
        List<String> withPrinter = Arrays.asList("printer label", "new label", "edited label");
        assertEquals(withPrinter, awaitHome(home, withPrinter));
        assertFalse(names(io(dao.getTemplateList(uuid))).contains("printer label"));
        // Disposing stops the home list before rows are removed for good.
        home.dispose();

        // delete removes rows by local id, unlike marking them deleted, so the deleted list is
        // empty afterwards. The other user's row is untouched.
        dao.delete(104, 102).subscribeOn(Schedulers.io()).blockingAwait();
        assertTrue(io(dao.getDeleteTemplateList(uuid)).isEmpty());
        assertEquals(Arrays.asList("other label"), names(io(dao.getTemplateList("someone else"))));
        // The database outlives this test, and the device row would otherwise show on every later
        // user's home list.
        dao.delete(-66).subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Test
    public void updateNewMergesTheServersListKeepingLocalEdits() {
        // Six local rows, one per merge case. The server list below has ids 1 to 5: id 6 is
        // missing there, and id 5 is unknown locally.
        Template edited = template(201, 1L, uuid, "edited here", "2026-02-01 10:00:00", Template.STATUS_CHANGED);
        Template synced = template(202, 2L, uuid, "old name", "2026-02-01 10:00:00", Template.STATUS_SYNCED);
        Template deleted = template(203, 3L, uuid, "deleted here", "2026-02-01 10:00:00", Template.STATUS_DELETED);
        Template same = template(204, 4L, uuid, "unchanged", "2026-01-31 10:00:00", Template.STATUS_SYNCED);
        Template goneThere = template(205, 6L, uuid, "deleted on another phone", "2026-02-01 10:00:00", Template.STATUS_SYNCED);
        Template notUploaded = template(206, null, uuid, "not uploaded", "2026-01-30 10:00:00", Template.STATUS_NEW);
        dao.insert(edited, synced, deleted, same, goneThere, notUploaded).subscribeOn(Schedulers.io()).blockingAwait();

        // The server rows have local id 0, no uuid and status 0. The merge gives them this user's
        // uuid, checked below, and a synced status.
        List<Template> server = Arrays.asList(
                template(0, 1L, null, "server 1", "2026-02-02 10:00:00", 0),
                template(0, 2L, null, "new name", "2026-02-02 10:00:00", 0),
                template(0, 3L, null, "server 3", "2026-02-02 10:00:00", 0),
                template(0, 4L, null, "unchanged", "2026-01-31 10:00:00", 0),
                template(0, 5L, null, "from another phone", "2026-02-03 10:00:00", 0));
        server.get(1).setContent("new content");
        List<Template> changed = io(Single.fromCallable(() -> dao.updateNew(server, uuid)));

        // Only the rows the merge wrote come back. Id 2 changed on the server while synced
        // locally, so it keeps local id 202. Id 5 is new and gets a fresh local id. The edited id
        // 1, the deleted id 3 and the unchanged id 4 are not returned.
        assertEquals(Arrays.asList("new name", "from another phone"), names(changed));
        assertEquals(202, changed.get(0).getLocalId());
        assertNotEquals(0, changed.get(1).getLocalId());
        List<Template> rows = io(dao.getTemplateList(uuid));
        // The traced result: id 6 was synced here but is missing on the server, so it is gone. The
        // row that was never uploaded survives. The edit to id 1 wins over the server's name.
        // Ordered by time, newest first: from another phone, then new name (now at the server's
        // time), edited here, unchanged, not uploaded.
        assertEquals(Arrays.asList("from another phone", "new name", "edited here", "unchanged", "not uploaded"), names(rows));
        for (Template row : rows) {
            assertEquals(uuid, row.getUuid());
        }
        assertEquals("new content", rows.get(1).getContent());
        assertEquals(Template.STATUS_SYNCED, rows.get(0).getStatus());
        assertEquals(Template.STATUS_CHANGED, rows.get(2).getStatus());
        assertEquals(Arrays.asList("deleted here"), names(io(dao.getDeleteTemplateList(uuid))));
        // a run without a list changes nothing
        assertTrue(io(Single.fromCallable(() -> dao.updateNew(null, uuid))).isEmpty());
        // The null merge leaves the same five rows as before.
        assertEquals(5, io(dao.getTemplateList(uuid)).size());
    }
}
