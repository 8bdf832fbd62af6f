package com.talratra.print.label.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.SpHelper;

import app.label.api.TemplateApi;
import app.label.api.UploadApi;
import app.label.api.UserApi;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import com.talratra.print.label.activity.CloudScreens;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The template sync the home screen starts, against the label cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TempleServiceTest {

    @Rule
    public CloudScreens cloud = new CloudScreens();

    @After
    public void tearDown() {
        SpHelper.getInstance().clearLoginUserEntity();
    }

    /** Runs the main looper (where the sync's server answers land) until check gives a value (10 s at most). */
    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The first item: the app's calls answer on the main thread, so the test runs its looper meanwhile. */
    private static <T> T first(Observable<T> observable) {
        TestObserver<T> observer = observable.take(1).test();
        CloudScreens.waitFor(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static Template withId(List<Template> templates, long id) {
        for (Template t : templates) {
            if (t.getId() != null && t.getId() == id) {
                return t;
            }
        }
        return null;
    }

    private static List<Template> homeList() throws Exception {
        return first(new TemplateApi().getHomeTemplates()).getData().getTemplates();
    }

    private static List<Template> serverList() throws Exception {
        return first(new TemplateApi().listTemplates()).getData().getTemplates();
    }

    @Test
    public void aTemplateDeletedHereIsDeletedOnTheServerAndHereAfterASync() throws Exception {
        UserApi users = new UserApi();
        String mail = "sync@example.com";
        first(users.sendMailCode(mail));
        UserEntity user = first(users.loginByMail(mail, cloud.server.lastCode(mail))).getData();
        SpHelper.getInstance().saveLoginUserEntity(user);

        // a label saved to the cloud from another phone
        AllPrintData label = new AllPrintData();
        label.setLabelName("Shelf 3");
        long id = first(new UploadApi().updateTemplate("0", "Shelf 3", label.getContentBase64(), "", "")).getData().getId();

        // the home screen starts the sync: it brings the label here, and the home list shows it
        Application app = RuntimeEnvironment.getApplication();
        TempleService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TempleService.class.getName(), started.getComponent().getClassName());
        ServiceController<TempleService> service = Robolectric.buildService(TempleService.class, started).create().startCommand(0, 1);
        Template template = await(() -> withId(homeList(), id));
        assertEquals(Template.STATUS_SYNCED, template.getStatus());
        assertEquals("Shelf 3", template.getAllPrintData().getLabelName());

        // deleted here as the label list does it: the row stays, marked -99, off the home list
        template.setStatus(Template.STATUS_DELETED);
        PrintDataBaseUtils.getTemplateDao().insert(template).subscribeOn(Schedulers.io()).blockingAwait();
        assertNull(withId(homeList(), id));

        // the next sync has the server delete it, then drops the row
        service.startCommand(0, 2);
        await(() -> withId(serverList(), id) == null ? true : null);
        await(() -> PrintDataBaseUtils.getTemplateDao().getDeleteTemplateList(user.getUuid())
                .subscribeOn(Schedulers.io()).blockingGet().isEmpty() ? true : null);
        // that run's list sync may have fetched the list before the deletion and brought the row
        // back: the next sync finds it gone from the server and drops it
        service.startCommand(0, 3);
        await(() -> withId(PrintDataBaseUtils.getTemplateDao().getTemplateList(user.getUuid())
                .subscribeOn(Schedulers.io()).blockingGet(), id) == null ? true : null);
        service.destroy();
    }
}
