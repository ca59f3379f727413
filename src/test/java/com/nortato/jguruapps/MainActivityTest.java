/*
 * Drives MainActivity under Robolectric and checks how its views, fields and files on external
 * storage respond to version choices, spinner picks, the accept button, pauses and ad callbacks.
 * Each test builds a fresh activity with start and picks options by clicking radio buttons or
 * calling select, which idles the main looper after each pick. It then presses btnAccept and reads
 * back the config, target and data files through path and read. Config files are built from entry
 * strings whose old values are OLD, so assertWritten and assertUnchanged tell a rewritten entry
 * from an untouched one by matching whole entries.
 */
package com.nortato.jguruapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Every config key that the apply writes: shadows, graphics, styles, Bl, Re, MSAA and FPS. */
    private static final int[] KEYS = {27, 28, 29, 30, 31, 32, 33, 54, 61, 67, 88, 92, 93, 94, 95, 124, 125, 126, 127, 128};
    /**
     * Marks a value the activity has not rewritten; assertUnchanged looks for it inside an entry,
     * and the tests also use it as padding before and after entries.
     */
    private static final String OLD = "-----------------------------------------------------old";

    // Start

    @Test
    public void startFindsTheViewsAndWiresThem() {
        MainActivity activity = start();
        // The listeners are only checked for, not clicked, so this test writes no file.
        assertTrue(activity.btnAccept.hasOnClickListeners());
        assertTrue(activity.rbBeta.hasOnClickListeners());
        assertNotNull(activity.spinnerGPU);
    }

    // Choose a version

    @Test
    public void choosingAVersionChecksOnlyItAndSetsItsPaths() {
        MainActivity activity = start();
        // Clicking Global and then China checks that one choice clears the other; the paths
        // asserted next are China's, Setting 261 to 263.
        activity.rbGlobal.performClick();
        activity.rbChina.performClick();
        assertTrue(activity.rbChina.isChecked());
        assertFalse(activity.rbGlobal.isChecked());
        assertEquals(Setting.getString(261), activity.configPath);
        assertEquals(Setting.getString(262), activity.targetPath);
        assertEquals(Setting.getString(263), activity.dataPath);
        assertTrue(activity.spinnerShadows.isEnabled());

        // Lite keeps FPS enabled but disables graphics and controls, and
        // liteWritesItsFourFpsKeysOnly checks the keys that apply writes for it.
        activity.rbLite.performClick();
        assertFalse(activity.rbChina.isChecked());
        assertEquals(Setting.getString(267), activity.configPath);
        assertTrue(activity.spinnerFps.isEnabled());
        assertFalse(activity.spinnerGraphics.isEnabled());
        assertFalse(activity.spinnerControls.isEnabled());
    }

    // Apply

    @Test
    public void applyWritesEverySettingAndCopiesTheAssets() throws Exception {
        MainActivity activity = start();
        activity.rbGlobal.performClick();
        // Must come after the version click, because writeConfig writes to the configPath that the
        // click sets.
        writeConfig(activity);
        select(activity.spinnerPresets, 2);
        select(activity.spinnerGraphics, 3);
        select(activity.spinnerFps, 2);
        select(activity.spinnerShadows, 1);
        select(activity.spinnerMSAA, 1);
        select(activity.spinnerStyles, 4);
        select(activity.spinnerBl, 2);
        select(activity.spinnerRe, 1);
        activity.btnAccept.performClick();

        String config = read(path(activity.configPath));
        // Arguments after the text come in key and value pairs: here key 54 must now hold value
        // 58.
        assertWritten(config, 54, 58);
        assertWritten(config, 128, 152, 124, 153, 125, 154, 126, 155, 127, 156);
        assertWritten(config, 27, 34, 28, 35, 29, 36, 30, 37, 31, 38);
        assertWritten(config, 92, 100, 93, 101, 94, 102, 95, 103);
        assertWritten(config, 61, 66, 67, 70, 88, 90);
        // Keys 32 and 33 are in KEYS but keep OLD with these picks.
        assertUnchanged(config, 32, 33);
        // The target and data files must equal assets 157 and 198 exactly, compared as strings.
        assertEquals(asset(activity, 157), read(path(activity.targetPath)));
        assertEquals(asset(activity, 198), read(path(activity.dataPath)));
        // After the apply the button shows Setting 9, and a second press then launches, as
        // secondPressLaunchesTheChosenVersionAndCloses checks.
        assertEquals(Setting.getString(9), activity.btnAccept.getText().toString());
    }

    @Test
    public void applyWithNoVersionChosenShowsTheToastAndWritesNothing() {
        MainActivity activity = start();
        activity.btnAccept.performClick();
        // With no version chosen, the press shows toast Setting 10 and launchState stays 0.
        assertEquals(Setting.getString(10), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.launchState);
    }

    @Test
    public void liteWritesItsFourFpsKeysOnly() throws Exception {
        MainActivity activity = start();
        activity.rbLite.performClick();
        writeConfig(activity);
        select(activity.spinnerFps, 3);
        select(activity.spinnerGraphics, 3);
        select(activity.spinnerControls, 1);
        activity.btnAccept.performClick();

        String config = read(path(activity.configPath));
        // Lite writes keys 128, 124, 125 and 126 with values 193 to 196, while key 127 keeps OLD
        // and the target takes asset 0 rather than asset 157.
        assertWritten(config, 128, 193, 124, 194, 125, 195, 126, 196);
        assertUnchanged(config, 127, 54, 27, 92);
        assertEquals(asset(activity, 0), read(path(activity.targetPath)));
    }

    @Test
    public void controlsOnCopiesNoFpsAsset() throws Exception {
        MainActivity activity = start();
        activity.rbKr.performClick();
        writeConfig(activity);
        select(activity.spinnerFps, 1);
        // With Kr and controls at 1, key 127 takes value 133, and no target file may exist
        // afterward.
        select(activity.spinnerControls, 1);
        activity.btnAccept.performClick();

        assertWritten(read(path(activity.configPath)), 127, 133);
        assertFalse(new File(path(activity.targetPath)).exists());
    }

    // Launch

    @Test
    public void secondPressLaunchesTheChosenVersionAndCloses() {
        MainActivity activity = start();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = Setting.getString(7);
        launcher.activityInfo.name = Setting.getString(7) + ".Main";
        // Registers a launcher entry for package Setting 7, the package the Beta choice must
        // start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Setting.getString(7)), launcher);
        activity.rbBeta.performClick();
        // The first press applies and the second launches, with no looper idling in between.
        activity.btnAccept.performClick();
        activity.btnAccept.performClick();

        // The started intent must name package Setting 7, and the activity must also be finishing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Setting.getString(7), started.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    // Presets

    @Test
    public void presetsLockAndPickSpinners() {
        MainActivity activity = start();
        // Preset 6 selects Re 2 and Bl 1 and leaves Shadows enabled.
        select(activity.spinnerPresets, 6);
        assertEquals(2, activity.spinnerRe.getSelectedItemPosition());
        assertEquals(1, activity.spinnerBl.getSelectedItemPosition());
        assertTrue(activity.spinnerShadows.isEnabled());

        select(activity.spinnerShadows, 1);
        select(activity.spinnerMSAA, 2);
        // Preset 0 disables Shadows and MSAA and resets both to 0, overriding the picks made just
        // before.
        select(activity.spinnerPresets, 0);
        assertFalse(activity.spinnerShadows.isEnabled());
        assertFalse(activity.spinnerMSAA.isEnabled());
        assertEquals(0, activity.spinnerShadows.getSelectedItemPosition());
        assertEquals(0, activity.spinnerMSAA.getSelectedItemPosition());
    }

    @Test
    public void presetOneLeavesTheShadowKeysOnApply() throws Exception {
        MainActivity activity = start();
        activity.rbChina.performClick();
        writeConfig(activity);
        // With preset 1, the shadow pick of 1 never reaches the file: keys 27 to 33 keep OLD,
        // while key 54 takes value 55.
        select(activity.spinnerPresets, 1);
        select(activity.spinnerShadows, 1);
        activity.btnAccept.performClick();

        String config = read(path(activity.configPath));
        assertUnchanged(config, 27, 28, 29, 30, 31, 32, 33);
        assertWritten(config, 54, 55);
    }

    // Remember

    @Test
    public void choicesComeBackAfterAPause() {
        // Only pause runs on this first activity, so choices saved by then must come back in the
        // new activity built by start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        select(activity.spinnerPresets, 2);
        select(activity.spinnerGraphics, 3);
        select(activity.spinnerShadows, 1);
        select(activity.spinnerStyles, 4);
        select(activity.spinnerControls, 1);
        controller.pause();

        MainActivity again = start();
        assertEquals(2, again.spinnerPresets.getSelectedItemPosition());
        assertEquals(3, again.spinnerGraphics.getSelectedItemPosition());
        assertEquals(1, again.spinnerShadows.getSelectedItemPosition());
        assertEquals(4, again.spinnerStyles.getSelectedItemPosition());
        assertEquals(1, again.spinnerControls.getSelectedItemPosition());
    }

    // Ads

    @Test
    public void interstitialIsShownBeforeTheApply() throws Exception {
        MainActivity activity = start();
        // The field already holds an ad after start, so the load has answered before the first
        // press.
        assertNotNull(interstitial(activity));
        activity.rbGlobal.performClick();
        activity.btnAccept.performClick();
        // After the press the field is null and launchState is 1, so showing the ad led to the
        // apply.
        assertNull(interstitial(activity));
        assertEquals(1, activity.launchState);

        // An ad that fails to show applies too, and frees the button.
        MainActivity failed = start();
        failed.rbGlobal.performClick();
        ((InterstitialAd) interstitial(failed)).getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new AdError());
        assertNull(interstitial(failed));
        assertEquals(1, failed.launchState);
    }

    // replaceConfigValue and replaceConfigHeader

    @Test
    public void replaceConfigValueRewritesOnlyItsOwnEntry() throws Exception {
        MainActivity activity = start();
        activity.rbGlobal.performClick();
        // The file holds an OLD head, an entry for key 54 whose value is OLD, and short entries
        // for keys 61 and 67; key 88 has no entry.
        String config = OLD + entry(54, OLD) + entry(61, "") + entry(67, "");
        write(activity, config);
        // Key 88 has no entry, so the file must come back unchanged byte for byte.
        activity.replaceConfigValue(Setting.getString(88), Setting.getString(90));
        assertEquals(config, read(path(activity.configPath)));

        // Short entries after the key, near the end of the file.
        activity.replaceConfigValue(Setting.getString(61), Setting.getString(62));
        // Only the key 61 entry takes Setting 62; the key 67 entry right after it keeps its empty
        // value.
        assertEquals(OLD + entry(54, OLD) + entry(61, Setting.getString(62)) + entry(67, ""), read(path(activity.configPath)));
    }

    @Test
    public void replaceConfigHeaderReplacesTheHeadOnlyWhenMarked() throws Exception {
        MainActivity activity = start();
        activity.rbGlobal.performClick();
        // Setting 204 without Setting 203 after it counts as unmarked, so replaceConfigHeader must
        // leave the file as it is.
        String unmarked = OLD + Setting.getString(204) + OLD;
        write(activity, unmarked);
        activity.replaceConfigHeader(Setting.getString(1));
        assertEquals(unmarked, read(path(activity.configPath)));

        String tail = Setting.getString(204) + Setting.getString(203) + OLD;
        write(activity, OLD + tail);
        activity.replaceConfigHeader(Setting.getString(1));
        // With Setting 204 followed by 203, everything before 204 becomes the argument plus
        // Setting 205, and the tail from 204 on stays as it was.
        assertEquals(Setting.getString(1) + Setting.getString(205) + tail, read(path(activity.configPath)));
    }

    private static MainActivity start() {
        // setup takes the activity through create, start and resume, and each call gives a new
        // instance.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling runs the work posted on the main looper, so the effects of a selection are in
        // place before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String path(String relative) {
        // Appends the relative path to the storage root as it stands, with no separator added
        // between them.
        return Environment.getExternalStorageDirectory().getPath() + relative;
    }

    private static String read(String file) throws Exception {
        // Decodes with the platform default charset, the same one that write uses for encoding.
        return new String(Files.readAllBytes(new File(file).toPath()));
    }

    private static String asset(MainActivity activity, int n) throws Exception {
        InputStream in = activity.getAssets().open(Setting.getString(n));
        String content = new String(in.readAllBytes());
        in.close();
        return content;
    }

    private static Object interstitial(MainActivity activity) throws Exception {
        // Looks the private field up by name, so renaming it in MainActivity breaks
        // interstitialIsShownBeforeTheApply.
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return field.get(activity);
    }

    /** One config entry as replaceConfigValue reads it: Setting 206, key, value, Setting 208, Setting 207. */
    private static String entry(int key, String value) {
        // The key's placeholder comes between Setting 206 and the value, so a test can only match
        // an entry whose whole value is known.
        return Setting.getString(206) + Setting.getString(key) + value + Setting.getString(208) + Setting.getString(207);
    }

    private static void write(MainActivity activity, String config) throws Exception {
        FileOutputStream out = new FileOutputStream(path(activity.configPath));
        // Overwrites the whole config file with the given text, which sets the starting state of
        // each test that calls it.
        out.write(config.getBytes());
        out.close();
    }

    /** Every key, each with an old value long enough that the window from its key holds only its own separator. */
    private static void writeConfig(MainActivity activity) throws Exception {
        StringBuilder config = new StringBuilder();
        for (int key : KEYS) {
            config.append(entry(key, OLD));
        }
        // A trailing OLD pads the file after the last entry.
        write(activity, config + OLD);
    }

    /** Pairs of key and value numbers. */
    private static void assertWritten(String config, int... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            // The key's placeholder becomes the failure message, so a failure names the key whose
            // entry is missing.
            assertTrue(Setting.getString(pairs[i]), config.contains(entry(pairs[i], Setting.getString(pairs[i + 1]))));
        }
    }

    private static void assertUnchanged(String config, int... keys) {
        for (int key : keys) {
            // Passes when the key's entry still holds OLD; a key with no entry in the file fails
            // here as well.
            assertTrue(Setting.getString(key), config.contains(entry(key, OLD)));
        }
    }
}
