package com.eltevik.ddfm.activities;

import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host list screen (opened from the recommend cells): a tab per station, each with its hosts. */
@RunWith(RobolectricTestRunner.class)
public class RadioHostScreenTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @After
    public void forgetTheUser() {
        LoginUserUtil.saveToLocal(null);
    }

    @Test
    public void hostListShowsTheStationsAndTheFirstStationsHosts() {
        AppHarness.signIn("13800000000", "123456");
        RadioHostActivity.open();
        RadioHostActivity screen = AppHarness.launch(RadioHostActivity.class);
        // station m1 comes first; its columns' hosts are h2..h6
        AppHarness.assertShows(screen, "城市之声 FM101.1", "周舟", "陈晨");
    }
}
