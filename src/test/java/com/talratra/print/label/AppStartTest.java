/*
 * Checks how App picks its language at start: the device locale is reduced to a language the app
 * supports, and a language saved through SPUtil overrides it.
 */
package com.talratra.print.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talratra.print.label.utils.LanguageUtils;
import com.talratra.print.label.utils.SPUtil;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @Config(qualifiers = "fr-rFR")
    public void appStartsWithTheDeviceLanguageReducedToASupportedOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The runner builds the application named in the manifest, so this confirms that the app's
        // own App class ran.
        assertTrue(app instanceof App);
        // attachBaseContext reduced the device's fr-FR to the app's French and applied it
        assertEquals(Locale.FRENCH, Locale.getDefault());
        assertEquals("fr", LanguageUtils.getLanguageTypeNewString());
    }

    @Test
    public void aChosenLanguageWinsOverTheDeviceOne() {
        Application app = RuntimeEnvironment.getApplication();
        // After Japanese is saved, setLocal must give a context whose configuration puts Japanese
        // first.
        SPUtil.getInstance(app).saveLanguage(LanguageUtils.LanguageType.Japanese);
        assertEquals(Locale.JAPANESE, LanguageUtils.setLocal(app).getResources().getConfiguration().getLocales().get(0));
        assertEquals("ja", LanguageUtils.getLanguageTypeNewString());
    }
}
