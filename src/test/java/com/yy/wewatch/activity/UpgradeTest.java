/*
 * Checks the upgrade flow. When the server has a newer version, the update dialog appears, and
 * accepting it downloads the package and fires an install intent. An installed version name that
 * does not parse is refused when the upgrade module initialises.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.custom.view.UpdateDialog;
import com.yy.wewatch.upgrade.UpgradeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTest {
    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "apk 1.0.1".getBytes();
        // The api offer and the published update file carry the same version and the same bytes.
        StandIns.api.offerVersion("1.0.1", apk);
        File published = File.createTempFile("published", ".apk");
        Files.write(published.toPath(), apk);
        StandIns.update.publish("1.0.1", published, "version 1.0.1", "http://127.0.0.1/notes");
        StandIns.login("13800001001", "upgrader", "secret10");

        Activity main = StandIns.launch();
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.alert_ok_btn).performClick();
        StandIns.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file's name ends with the version's dots turned into underscores, so 1.0.1
        // ends in _1_0_1.apk.
        assertTrue(install.getData().getPath().endsWith("_1_0_1.apk"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aVersionWithAPartThatIsNotANumberIsRefusedAtInit() {
        Context app = RuntimeEnvironment.getApplication();
        // The version name is changed in the package info before init reads it; its last part,
        // 3-beta, is not a number, so init throws.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.3-beta";
        UpgradeModule.getInstance().init(app);
    }
}
