/*
 * Lets the user choose one of six builds of another installed app, set graphics options on
 * spinners, then patch that build's config file on external storage and copy bundled assets over
 * its files before launching it. A version radio button sets selectedVersion and the three
 * relative paths. The accept button runs btnClick. The first press after a choice writes each
 * spinner's value through replaceConfigValue and copyAssetToTarget, copies the data asset and sets
 * launchState to 1, so the next press starts the build's package and finishes. A loaded
 * interstitial is shown first, and btnClick then runs from its close callbacks. Spinner positions
 * persist in SharedPreferences across pause and resume.
 */
package com.nortato.jguruapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Listeners are inner classes that share this activity's fields. All file reads and writes run
 * inside click handlers and lifecycle callbacks, on the main thread.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Read by writeFpsSettings. When false, FPS choices for every version except Lite also copy an
     * asset to targetPath. Starts FALSE in initControl and changes only in updateControlsFlag.
     */
    private Boolean controlsEnabled;

    /**
     * Non-null only between a successful load and the dismiss or failed-to-show callback. The
     * accept button checks it to decide whether to show the ad before acting.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Opened in initControl. onPause saves spinner positions through it and onResume restores
     * them, so both rely on initControl having run.
     */
    private SharedPreferences prefs;
    private AdView mAdView;

    private AdView mAdView2;
    private AdView mAdView3;
    private AdView mAdView4;

    /**
     * Kept as a manual group: each version listener checks its own button and unchecks the other
     * five.
     */
    public RadioButton rbGlobal;
    public RadioButton rbChina;
    public RadioButton rbKr;
    public RadioButton rbVn;
    public RadioButton rbLite;
    public RadioButton rbBeta;

    /**
     * Relative to the external storage root and set together by the version listeners. configPath
     * is the file replaceConfigValue edits, targetPath receives copyAssetToTarget, and dataPath
     * receives copyAssetToPrimary.
     */
    public String configPath;
    public String targetPath;
    public String dataPath;

    /**
     * Set only by the version listeners: 1 Global, 2 China, 3 Korea, 4 Vietnam, 5 Lite, 6 Beta. It
     * picks the launch package and which block of Setting values each write method uses.
     */
    public int selectedVersion = 1; // Mặc định là Global (Version 1)
    /**
     * 0 means the next accept press applies settings. btnClick sets it to 1 after applying, and
     * after that each press launches the chosen package and closes this activity. Nothing sets it
     * back to 0.
     */
    public int launchState = 0;

    public AppCompatButton btnAccept;
    public Spinner spinnerGraphics;
    public Spinner spinnerFps;
    public Spinner spinnerMSAA;
    public Spinner spinnerBl;
    public Spinner spinnerPresets;

    public Spinner spinnerRe;

    public Spinner spinnerShadows;

    public Spinner spinnerGPU;
    public Spinner spinnerControls;
    public Spinner spinnerStyles;

    /**
     * False until a version button is clicked. While false, btnClick only shows the Setting 10
     * toast. Every listener that sets it also sets all three path fields.
     */
    public Boolean selectionMade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before loadAds and initControl, which both look up views from this layout.
        setContentView(R.layout.activity_main);
        loadAds();
        initControl();

    }

    private void initControl() {
        try {
            // Private preferences file named by Setting 15, shared by onPause and onResume.
            prefs = getSharedPreferences(Setting.getString(15), Context.MODE_PRIVATE);
            // Ánh xạ các thành phần UI
            btnAccept = findViewById(R.id.btnAccept);
            spinnerGraphics = findViewById(R.id.spinnerGraphics);
            spinnerFps = findViewById(R.id.spinnerFps); // Ánh xạ spinnerFps
            spinnerMSAA = findViewById(R.id.spinnerMSAA);
            spinnerBl = findViewById(R.id.spinnerBl);
            spinnerRe = findViewById(R.id.spinnerRe);
            spinnerShadows = findViewById(R.id.spinnerShadows);
            spinnerPresets = findViewById(R.id.spinnerPresets);
            spinnerStyles = findViewById(R.id.spinnerStyles);

            spinnerControls = findViewById(R.id.spinnerControls);

            spinnerGPU = findViewById(R.id.spinnerGPU);

            rbGlobal = findViewById(R.id.rbGlobal);
            rbChina = findViewById(R.id.rbChina);
            rbKr = findViewById(R.id.rbKr);
            rbVn = findViewById(R.id.rbVn);
            rbLite = findViewById(R.id.rbLite);
            rbBeta = findViewById(R.id.rbBeta);
            selectionMade = Boolean.FALSE;

            // Stays FALSE unless updateControlsFlag sees spinnerControls at position 1.
            controlsEnabled = Boolean.FALSE;

            btnAccept.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // While an interstitial is loaded, btnClick runs from its dismiss or
                            // failed-to-show callback instead of here. Either clears the reference
                            // and no new ad is requested, so later presses call btnClick directly.
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(MainActivity.this);
                            } else {
                                btnClick();
                            }
                        }
                    });

            // Thêm sự kiện cho spinnerPresets
            spinnerPresets.setOnItemSelectedListener(new PresetItemSelectedListener());
            // Thêm sự kiện cho các RadioButton
            rbGlobal.setOnClickListener(new GlobalClickListener());
            rbChina.setOnClickListener(new ChinaClickListener());
            rbKr.setOnClickListener(new KrClickListener());
            rbVn.setOnClickListener(new VnClickListener());
            rbLite.setOnClickListener(new LiteClickListener());
            rbBeta.setOnClickListener(new BetaClickListener());

            // Sao chép file gốc khi khởi động app, once a version listener has set dataPath
            if (dataPath != null) copyAssetToPrimary();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from a direct press or from the interstitial's close callbacks. The first call after
     * a version choice applies settings, and later calls launch.
     */
    private void btnClick(){
        if (!selectionMade) {
            Toast.makeText(MainActivity.this, Setting.getString(10), Toast.LENGTH_SHORT).show();
            return;
        }

        // Launch mode. A version change does not reset launchState, so after one apply, picking
        // another version and pressing launches that version's package without writing its files.
        if(launchState==1) {
            // Khởi chạy game dựa trên phiên bản được chọn
            String currentPkg = Setting.getString(2); // Global
            // Version 1, or any value outside 2–6, keeps the Setting 2 package.
            if (selectedVersion == 2) currentPkg = Setting.getString(3);  // China
            else if (selectedVersion == 3) currentPkg = Setting.getString(4);  // Korea
            else if (selectedVersion == 4) currentPkg = Setting.getString(5);  // Việt Nam
            else if (selectedVersion == 5) currentPkg = Setting.getString(6);  // Lite
            else if (selectedVersion == 6) currentPkg = Setting.getString(7);  // Beta

            // getLaunchIntentForPackage returns null when no launchable app has that package. Then
            // nothing starts, but finish still closes this activity.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(currentPkg);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
            finish();
            return;
        }
        // Áp dụng cài đặt theo Presets nếu cần
        if(selectedVersion == 1 || selectedVersion == 2 || selectedVersion == 3 || selectedVersion == 4 || selectedVersion == 6){

            // Order matters. updateControlsFlag must precede writeFpsSettings, which reads
            // controlsEnabled. applyPresetSettings must precede writeShadowSettings, because
            // presets 0 and 1 move the shadow spinner to 0 and so suppress every shadow write.
            // Each write call reopens and rewrites the whole config file.
            updateControlsFlag();
            applyPresetSettings();
            writeFpsSettings();
            writeGraphicsSettings();
            writeShadowSettings();
            writeMsaaSettings();
            writeStyleSettings();

            writeBlSettings();
            writeReSettings();

        } else {
            writeFpsSettings();
        }

        // Overwrites the data file with asset Setting 198 after the config edits, on every apply.
        copyAssetToPrimary();

        // From here the button acts as a launcher. The Setting 9 label and the new background mark
        // the switch.
        launchState = 1;
        btnAccept.setText(Setting.getString(9));
        updateButtonBackground();
    }

    /**
     * The step later writes depend on is that positions 0 and 1 move spinnerShadows to 0.
     * getSelectedItemPosition reflects setSelection at once, so writeShadowSettings, called next,
     * sees 0 and writes nothing. Positions 2–4 leave shadows as chosen.
     */
    public void applyPresetSettings() {
        int selectedPosition = spinnerPresets.getSelectedItemPosition();

        switch (selectedPosition) {
            case 0:
                spinnerShadows.setSelection(0);
                if (selectedVersion != 1 && selectedVersion != 3 && selectedVersion != 4) {
                    getResources();
                }
                break;
            case 1:
                spinnerShadows.setSelection(0);
                if (selectedVersion != 1 && selectedVersion != 3 && selectedVersion != 4) {
                    getResources();
                }
                break;
            case 2:
                if (selectedVersion != 1 && selectedVersion != 3 && selectedVersion != 4) {
                    getResources();
                }
                break;
            case 3:
                if (selectedVersion != 1 && selectedVersion != 3 && selectedVersion != 4) {
                    getResources();
                }
                break;
            case 4:
                if (selectedVersion != 1 && selectedVersion != 3 && selectedVersion != 4) {
                    getResources();
                }
                break;
        }
    }

    /**
     * Position 0 turns controls off and position 1 on. Any other position keeps the previous
     * value, FALSE if never changed.
     */
    public void updateControlsFlag(){
        int controlSelectedPosition = spinnerControls.getSelectedItemPosition();
        if (controlSelectedPosition == 0) {
            controlsEnabled = false;
        } else if (controlSelectedPosition == 1) {
            controlsEnabled = true;
        } else {
            return; // Không thay đổi gì nếu chưa chọn
        }
    }
    /**
     * Writes only when the shadow spinner is at position 1: five shared entries with Setting
     * 34–38, plus Setting 39–40 for China. Any other position leaves the file's shadow entries as
     * they are.
     */
    public void writeShadowSettings() {

        String shadowKey1 = Setting.getString(27), shadowKey2 = Setting.getString(28), shadowKey3 = Setting.getString(29), shadowKey4 = Setting.getString(30), shadowKey5 = Setting.getString(31), chinaShadowKey1 = Setting.getString(32), chinaShadowKey2 = Setting.getString(33);

        int selectedPosition = spinnerShadows.getSelectedItemPosition();
        if (selectedPosition == 1) {
            replaceConfigValue(shadowKey1, Setting.getString(34));
            replaceConfigValue(shadowKey2, Setting.getString(35));
            replaceConfigValue(shadowKey3, Setting.getString(36));
            replaceConfigValue(shadowKey4, Setting.getString(37));
            replaceConfigValue(shadowKey5, Setting.getString(38));
            if (selectedVersion == 2) {
                replaceConfigValue(chinaShadowKey1, Setting.getString(39));
                replaceConfigValue(chinaShadowKey2, Setting.getString(40));
            }
        }
    }

    /**
     * Maps positions 0–5 to Setting 55–60 for the single key Setting 54. For example, position 2
     * writes Setting 57. A position outside 0–5 writes nothing.
     */
    public void writeGraphicsSettings() {

        String graphicsKey = Setting.getString(54);

        int selectedPosition = spinnerGraphics.getSelectedItemPosition();

        switch(selectedPosition) {
            case 0:
                replaceConfigValue(graphicsKey, Setting.getString(55));
                break;
            case 1:
                replaceConfigValue(graphicsKey, Setting.getString(56));
                break;
            case 2:
                replaceConfigValue(graphicsKey, Setting.getString(57));
                break;
            case 3:
                replaceConfigValue(graphicsKey, Setting.getString(58));
                break;
            case 4:
                replaceConfigValue(graphicsKey, Setting.getString(59));
                break;
            case 5:
                replaceConfigValue(graphicsKey, Setting.getString(60));
                break;

        }
    }

    /**
     * Maps positions 0–4 to Setting 62–66 under key Setting 61. Any other position writes nothing.
     */
    public void writeStyleSettings() {

        String styleKey = Setting.getString(61);

        int selectedPosition = spinnerStyles.getSelectedItemPosition();

        switch(selectedPosition) {
            case 0:
                replaceConfigValue(styleKey, Setting.getString(62));
                break;
            case 1:
                replaceConfigValue(styleKey, Setting.getString(63));
                break;
            case 2:
                replaceConfigValue(styleKey, Setting.getString(64));
                break;
            case 3:
                replaceConfigValue(styleKey, Setting.getString(65));
                break;
            case 4:
                replaceConfigValue(styleKey, Setting.getString(66));
                break;

        }
    }

    /**
     * Maps positions 0–3 to Setting 68–71 under key Setting 67. Any other position writes nothing.
     */
    public void writeBlSettings(){

        String blKey = Setting.getString(67);

        int selectedPosition = spinnerBl.getSelectedItemPosition();

        switch(selectedPosition) {
            case 0:
                replaceConfigValue(blKey, Setting.getString(68));
                break;
            case 1:
                replaceConfigValue(blKey, Setting.getString(69));
                break;
            case 2:
                replaceConfigValue(blKey, Setting.getString(70));
                break;
            case 3:
                replaceConfigValue(blKey, Setting.getString(71));
                break;

        }

    }

    /**
     * Maps positions 0–2 to Setting 89–91 under key Setting 88. Any other position writes nothing.
     */
    public void writeReSettings(){

        String reKey = Setting.getString(88);

        int selectedPosition = spinnerRe.getSelectedItemPosition();

        switch(selectedPosition) {
            case 0:
                replaceConfigValue(reKey, Setting.getString(89));
                break;
            case 1:
                replaceConfigValue(reKey, Setting.getString(90));
                break;
            case 2:
                replaceConfigValue(reKey, Setting.getString(91));
                break;

        }

    }

    /**
     * Each position writes all four keys from its own block of four values: position p uses
     * Setting 96+4p through 99+4p. For example, position 1 writes Setting 100–103. Positions
     * beyond 2 write nothing.
     */
    public void writeMsaaSettings() {

        String msaaKey1 = Setting.getString(92), msaaKey2 = Setting.getString(93), msaaKey3 = Setting.getString(94), msaaKey4 = Setting.getString(95);

        int selectedPosition = spinnerMSAA.getSelectedItemPosition();

        switch(selectedPosition) {
            case 0:
                replaceConfigValue(msaaKey1, Setting.getString(96));
                replaceConfigValue(msaaKey2, Setting.getString(97));
                replaceConfigValue(msaaKey3, Setting.getString(98));
                replaceConfigValue(msaaKey4, Setting.getString(99));
                break;
            case 1:

                replaceConfigValue(msaaKey1, Setting.getString(100));
                replaceConfigValue(msaaKey2, Setting.getString(101));
                replaceConfigValue(msaaKey3, Setting.getString(102));
                replaceConfigValue(msaaKey4, Setting.getString(103));
                break;
            case 2:

                replaceConfigValue(msaaKey1, Setting.getString(104));
                replaceConfigValue(msaaKey2, Setting.getString(105));
                replaceConfigValue(msaaKey3, Setting.getString(106));
                replaceConfigValue(msaaKey4, Setting.getString(107));
                break;

        }
    }

    /**
     * Positions 1–3 pick an FPS level, and within each the version picks a block of values.
     * Versions 1, 3 and 4 share a block. Every branch writes fpsKey5 first. For example, position
     * 2 with version 6 writes Setting 158–162 and, with controls off, copies asset Setting 163 to
     * targetPath.
     */
    public void writeFpsSettings() {
        String fpsKey1 = Setting.getString(124),
                fpsKey2 = Setting.getString(125),
                fpsKey3 = Setting.getString(126),
                fpsKey4 = Setting.getString(127),
                fpsKey5 = Setting.getString(128);

        switch (spinnerFps.getSelectedItemPosition()) {
            case 1:
                if (selectedVersion == 1 || selectedVersion == 3 || selectedVersion == 4) {
                    replaceConfigValue(fpsKey5, Setting.getString(129));
                    replaceConfigValue(fpsKey1, Setting.getString(130));
                    replaceConfigValue(fpsKey2, Setting.getString(131));
                    replaceConfigValue(fpsKey3, Setting.getString(132));
                    replaceConfigValue(fpsKey4, Setting.getString(133));
                    // With spinnerControls at position 1 the asset copy is skipped and only the
                    // config entries change.
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(134));
                    }
                } else if (selectedVersion == 6) {
                    replaceConfigValue(fpsKey5, Setting.getString(135));
                    replaceConfigValue(fpsKey1, Setting.getString(136));
                    replaceConfigValue(fpsKey2, Setting.getString(137));
                    replaceConfigValue(fpsKey3, Setting.getString(138));
                    replaceConfigValue(fpsKey4, Setting.getString(139));
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(140));
                    }
                } else if (selectedVersion == 2) {
                    replaceConfigValue(fpsKey5, Setting.getString(141));
                    replaceConfigValue(fpsKey1, Setting.getString(142));
                    replaceConfigValue(fpsKey2, Setting.getString(143));
                    replaceConfigValue(fpsKey3, Setting.getString(144));
                    replaceConfigValue(fpsKey4, Setting.getString(145));
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(146));
                    }
                } else {
                    // Lite writes four entries, leaving fpsKey4 alone, and copies the Setting 0
                    // asset whatever controlsEnabled holds. A version outside 1–6 writes nothing
                    // in this case.
                    if(selectedVersion == 5) {
                        replaceConfigValue(fpsKey5, Setting.getString(147));
                        replaceConfigValue(fpsKey1, Setting.getString(148));
                        replaceConfigValue(fpsKey2, Setting.getString(149));
                        replaceConfigValue(fpsKey3, Setting.getString(150));
                        copyAssetToTarget(Setting.getString(0));
                    }
                }
                break;
            case 2:

                if (selectedVersion == 1 || selectedVersion == 3 || selectedVersion == 4) {
                    replaceConfigValue(fpsKey5, Setting.getString(152));
                    replaceConfigValue(fpsKey1, Setting.getString(153));
                    replaceConfigValue(fpsKey2, Setting.getString(154));
                    replaceConfigValue(fpsKey3, Setting.getString(155));
                    replaceConfigValue(fpsKey4, Setting.getString(156));
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(157));
                    }
                } else if (selectedVersion == 6) {
                    replaceConfigValue(fpsKey5, Setting.getString(158));
                    replaceConfigValue(fpsKey1, Setting.getString(159));
                    replaceConfigValue(fpsKey2, Setting.getString(160));
                    replaceConfigValue(fpsKey3, Setting.getString(161));
                    replaceConfigValue(fpsKey4, Setting.getString(162));
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(163));
                    }
                } else if (selectedVersion == 2) {
                    replaceConfigValue(fpsKey5, Setting.getString(164));
                    replaceConfigValue(fpsKey1, Setting.getString(165));
                    replaceConfigValue(fpsKey2, Setting.getString(166));
                    replaceConfigValue(fpsKey3, Setting.getString(167));
                    replaceConfigValue(fpsKey4, Setting.getString(168));
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(169));
                    }
                } else {
                    if(selectedVersion == 5) {
                        replaceConfigValue(fpsKey5, Setting.getString(170));
                        replaceConfigValue(fpsKey1, Setting.getString(171));
                        replaceConfigValue(fpsKey2, Setting.getString(172));
                        replaceConfigValue(fpsKey3, Setting.getString(173));
                        copyAssetToTarget(Setting.getString(0));
                    }
                }
                break;
            case 3:

                if (selectedVersion == 1 || selectedVersion == 3 || selectedVersion == 4) {
                    replaceConfigValue(fpsKey5, Setting.getString(175));
                    replaceConfigValue(fpsKey1, Setting.getString(176));
                    replaceConfigValue(fpsKey2, Setting.getString(177));
                    replaceConfigValue(fpsKey3, Setting.getString(178));
                    replaceConfigValue(fpsKey4, Setting.getString(179));
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(180));
                    }
                } else if (selectedVersion == 6) {
                    replaceConfigValue(fpsKey5, Setting.getString(181));
                    replaceConfigValue(fpsKey1, Setting.getString(182));
                    replaceConfigValue(fpsKey2, Setting.getString(183));
                    replaceConfigValue(fpsKey3, Setting.getString(184));
                    replaceConfigValue(fpsKey4, Setting.getString(185));
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(186));
                    }
                } else if (selectedVersion == 2) {
                    replaceConfigValue(fpsKey5, Setting.getString(187));
                    replaceConfigValue(fpsKey1, Setting.getString(188));
                    replaceConfigValue(fpsKey2, Setting.getString(189));
                    replaceConfigValue(fpsKey3, Setting.getString(190));
                    replaceConfigValue(fpsKey4, Setting.getString(191));
                    if (!controlsEnabled) {
                        copyAssetToTarget(Setting.getString(192));
                    }
                } else {
                    if(selectedVersion == 5) {
                        replaceConfigValue(fpsKey5, Setting.getString(193));
                        replaceConfigValue(fpsKey1, Setting.getString(194));
                        replaceConfigValue(fpsKey2, Setting.getString(195));
                        replaceConfigValue(fpsKey3, Setting.getString(196));
                        copyAssetToTarget(Setting.getString(0));
                    }
                }
                break;
            default:
                // Position 0, or any position past 3, writes Setting 0 to fpsKey4 only, whatever
                // the version.
                replaceConfigValue(fpsKey4,Setting.getString(0));
                break;
        }
    }
    /**
     * Streams the Setting 198 asset into the data file in 1 KB chunks, truncating the file first.
     * Any failure, such as a missing asset or an unwritable path, is printed and swallowed, so
     * callers cannot tell whether the copy happened.
     */
    public void copyAssetToPrimary() {
        try (InputStream inputStream = getAssets().open(Setting.getString(198));
             FileOutputStream fileOutputStream = new FileOutputStream(getDataFilePath())) {

            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain concatenation: the stored relative path is appended to the root exactly as the
     * listener set it.
     */
    private String getConfigFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + configPath;
    }
    private String getTargetFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + targetPath;
    }
    private String getDataFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + dataPath;
    }

    /**
     * Only defers to the superclass. No request codes are handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rewrites one entry in the config file in place. The entry is the first occurrence of Setting
     * 206 + key. Its value runs up to the first Setting 207 after the key inside an 80-character
     * window that starts at the key. If the key is absent, the file is not rewritten.
     */
    public void replaceConfigValue(String key, String value) {

        // The output stream below opens while this input is still open and truncates the same
        // file, so the whole content must already be in memory by then.
        try (FileInputStream fis = new FileInputStream(getConfigFilePath())) {
            // available() is taken as the file size and one read fills the buffer. Bytes decode
            // with the platform default charset, and getBytes below encodes with the same one.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String fileContent = new String(buffer);

            String completeKey = Setting.getString(206) + key;
            if (fileContent.contains(completeKey)) {
                int keyIndex = fileContent.indexOf(completeKey);
                // The window bounds how long an entry can be, and it ends early at the end of the
                // file. With no Setting 207 in it, substring throws, the catch below logs it, and
                // the file stays as it was.
                String searchSubstring = fileContent.substring(keyIndex, Math.min(keyIndex + 80, fileContent.length()));
                // The search starts after the key text in the window, so a separator inside the
                // key itself is never taken as the end.
                int newLineIndex = searchSubstring.indexOf(Setting.getString(207), completeKey.length());
                // Worked example: the key starts at 100 and the first Setting 207 after it sits at
                // offset 30 in the window, so endIndex is 130. The old entry is chars 100–129, and
                // the separator at 130 stays in the tail.
                int endIndex = keyIndex + newLineIndex;

                String oldValue = fileContent.substring(keyIndex, endIndex);
                String beforeOldValue = fileContent.substring(0, endIndex);
                String afterOldValue = fileContent.substring(endIndex);

                // The new entry ends with Setting 208, and the old Setting 207 separator still
                // follows it at the start of the tail.
                String newLine = completeKey + value + Setting.getString(208);
                // String.replace swaps every occurrence of oldValue in the prefix, the entry at
                // the prefix's end included.
                String updatedBeforeOldValue = beforeOldValue.replace(oldValue, newLine);
                String updatedContent = updatedBeforeOldValue + afterOldValue;

                try (FileOutputStream fos = new FileOutputStream(getConfigFilePath())) {
                    fos.write(updatedContent.getBytes());
                }

            }

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same chunked copy as copyAssetToPrimary, but the caller names the asset and the file at
     * targetPath receives it. Failures are printed and swallowed.
     */
    public void copyAssetToTarget(String assetResource) {
        try (InputStream inputStream = getAssets().open(assetResource);
             FileOutputStream fileOutputStream = new FileOutputStream(getTargetFilePath())) {

            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called once btnClick has switched to launch mode, alongside the label change.
     */
    public void updateButtonBackground(){
        Drawable buttonBackground = ContextCompat.getDrawable(this, R.drawable.button);
        btnAccept.setBackgroundDrawable(buttonBackground);
    }

    /**
     * When the file contains Setting 203, keeps everything from the first Setting 204 on and
     * writes headerContent and Setting 205 in front of it. If Setting 204 is absent, indexOf gives
     * -1, substring throws, and the catch leaves the file unchanged. Without Setting 203, nothing
     * is written.
     */
    public void replaceConfigHeader(String headerContent) {
        try (FileInputStream fis = new FileInputStream(getConfigFilePath())) {
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String fileContent = new String(buffer);

            if (fileContent.contains(Setting.getString(203))) {
                int startIndex = fileContent.indexOf(Setting.getString(204));
                String remainingContent = fileContent.substring(startIndex);
                remainingContent.trim();

                try (FileOutputStream fos = new FileOutputStream(getConfigFilePath())) {
                    fos.write((headerContent + Setting.getString(205) + remainingContent).getBytes());
                }
            }else{
                fileContent.trim();
            }

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restoring happens only when prefs hold Setting 209, and each missing value falls back to
        // position 0. Setting the preset here fires PresetItemSelectedListener. For preset 0 that
        // resets shadows and MSAA to 0 and can override the values restored below.
        if (prefs.contains(Setting.getString(209))) {
            spinnerGraphics.setSelection(prefs.getInt(Setting.getString(209), 0));
            spinnerPresets.setSelection(prefs.getInt(Setting.getString(210), 0));
            spinnerFps.setSelection(prefs.getInt(Setting.getString(211), 0));
            spinnerMSAA.setSelection(prefs.getInt(Setting.getString(212), 0));
            spinnerBl.setSelection(prefs.getInt(Setting.getString(213), 0));
            spinnerRe.setSelection(prefs.getInt(Setting.getString(214), 0));
            spinnerShadows.setSelection(prefs.getInt(Setting.getString(216), 0));
            spinnerStyles.setSelection(prefs.getInt(Setting.getString(215), 0));
            spinnerControls.setSelection(prefs.getInt(Setting.getString(217), 0));
            spinnerGPU.setSelection(prefs.getInt(Setting.getString(218), 0));
        }
    }

    /**
     * Saves all ten spinner positions under Setting 209–218, and apply commits them
     * asynchronously. Each spinner's key matches the one onResume reads, though styles and shadows
     * appear in a different order there.
     */
    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(Setting.getString(209), spinnerGraphics.getSelectedItemPosition());
        editor.putInt(Setting.getString(210), spinnerPresets.getSelectedItemPosition());
        editor.putInt(Setting.getString(211), spinnerFps.getSelectedItemPosition());
        editor.putInt(Setting.getString(212), spinnerMSAA.getSelectedItemPosition());
        editor.putInt(Setting.getString(213), spinnerBl.getSelectedItemPosition());
        editor.putInt(Setting.getString(214), spinnerRe.getSelectedItemPosition());
        editor.putInt(Setting.getString(215), spinnerStyles.getSelectedItemPosition());
        editor.putInt(Setting.getString(216), spinnerShadows.getSelectedItemPosition());
        editor.putInt(Setting.getString(217), spinnerControls.getSelectedItemPosition());
        editor.putInt(Setting.getString(218), spinnerGPU.getSelectedItemPosition());
        editor.apply();
    }

    /**
     * Initialises the ads SDK, sends a fresh request to each of the four banner views, then starts
     * loading the interstitial.
     */
    private void loadAds(){

        MobileAds.initialize(this);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        mAdView3 = findViewById(R.id.adView3);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest3);


        mAdView4 = findViewById(R.id.adView4);
        AdRequest adRequest4 = new AdRequest.Builder().build();
        mAdView4.loadAd(adRequest4);

        initAdmobFullAd();
    }
    /**
     * Loads one interstitial for the ad unit in R.string.interstitial. It is called once per
     * onCreate. If the load fails, the reference stays null and the button calls btnClick
     * directly.
     */
    public void initAdmobFullAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Performs the press the user made before the ad appeared, then drops
                            // the used ad.
                            btnClick();
                            mInterstitialAd = null;
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // A failed show still runs the pressed action, so the button never
                            // does nothing while an ad reference is held.
                            btnClick();
                            mInterstitialAd = null;
                        }


                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    mInterstitialAd = null;
                }
            });
    }
    /**
     * Enables or disables dependent spinners to suit the chosen preset. Positions 4 and 5, and any
     * past 6, change nothing, so the spinners keep the state the previous preset or version
     * listener left.
     */
    class PresetItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int selectedPosition = spinnerPresets.getSelectedItemPosition();
            switch (selectedPosition) {
                // Preset 0 locks shadows and MSAA at position 0. Applying then writes MSAA values
                // Setting 96–99 and no shadow entries.
                case 0:
                    spinnerShadows.setEnabled(false);
                    spinnerShadows.setClickable(false);
                    spinnerMSAA.setEnabled(false);
                    spinnerMSAA.setClickable(false);
                    spinnerStyles.setEnabled(true);
                    spinnerStyles.setClickable(true);

                    spinnerShadows.setSelection(0);
                    spinnerMSAA.setSelection(0);
                    break;

                // Locks shadows only. MSAA and styles keep their previous enabled state.
                case 1:
                    spinnerShadows.setEnabled(false);
                    spinnerShadows.setClickable(false);

                    break;

                case 2:
                    spinnerShadows.setEnabled(true);
                    spinnerShadows.setClickable(true);

                    spinnerMSAA.setEnabled(true);

                    spinnerStyles.setClickable(true);
                    spinnerStyles.setEnabled(true);
                    spinnerStyles.setClickable(true);
                    break;

                case 3:
                    spinnerShadows.setEnabled(true);
                    spinnerShadows.setClickable(true);

                    break;

                // Also moves Re to position 2 and Bl to position 1, so a later apply writes
                // Setting 91 and Setting 69 unless the user changes them first.
                case 6:
                    spinnerShadows.setEnabled(true);
                    spinnerShadows.setClickable(true);

                    spinnerMSAA.setEnabled(true);
                    spinnerMSAA.setClickable(true);
                    spinnerStyles.setEnabled(true);
                    spinnerStyles.setClickable(true);
                    spinnerRe.setSelection(2);
                    spinnerBl.setSelection(1);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Không làm gì nếu không có gì được chọn
        }
    }



    /**
     * The version listeners differ only in the checked button, the three Setting indices for the
     * paths, selectedVersion, and whether the seven option spinners are enabled. None of them
     * touches the FPS, Bl or Re spinners.
     */
    class GlobalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            rbGlobal.setChecked(true);
            rbChina.setChecked(false);
            rbKr.setChecked(false);
            rbVn.setChecked(false);
            rbLite.setChecked(false);
            rbBeta.setChecked(false);

            // Three consecutive Setting entries give config, target and data paths: 270–272 here,
            // 261–263 China, 264–266 Korea, 258–260 Vietnam, 267–269 Lite, 255–257 Beta.
            configPath = Setting.getString(270);
            targetPath = Setting.getString(271);
            dataPath = Setting.getString(272);
            selectedVersion = 1; // Global

            // Re-enabling here undoes the locks Lite or a preset may have set, including shadows
            // and MSAA locked by preset 0.
            spinnerPresets.setEnabled(true);
            spinnerPresets.setClickable(true);

            spinnerGraphics.setEnabled(true);
            spinnerGraphics.setClickable(true);

            spinnerStyles.setEnabled(true);
            spinnerStyles.setClickable(true);

            spinnerMSAA.setEnabled(true);
            spinnerMSAA.setClickable(true);

            spinnerShadows.setEnabled(true);
            spinnerShadows.setClickable(true);

            spinnerControls.setEnabled(true);
            spinnerControls.setClickable(true);

            spinnerGPU.setEnabled(true);
            spinnerGPU.setClickable(true);



            // Unlocks btnClick. A later click on another version overwrites the paths and
            // selectedVersion used by the next press.
            selectionMade = true;
        }
    }
    class ChinaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            rbGlobal.setChecked(false);
            rbChina.setChecked(true);
            rbKr.setChecked(false);
            rbVn.setChecked(false);
            rbLite.setChecked(false);
            rbBeta.setChecked(false);

            configPath = Setting.getString(261);
            targetPath = Setting.getString(262);
            dataPath = Setting.getString(263);
            selectedVersion = 2; // China

            spinnerPresets.setEnabled(true);
            spinnerPresets.setClickable(true);

            spinnerGraphics.setEnabled(true);
            spinnerGraphics.setClickable(true);

            spinnerStyles.setEnabled(true);
            spinnerStyles.setClickable(true);

            spinnerMSAA.setEnabled(true);
            spinnerMSAA.setClickable(true);

            spinnerShadows.setEnabled(true);
            spinnerShadows.setClickable(true);

            spinnerControls.setEnabled(true);
            spinnerControls.setClickable(true);

            spinnerGPU.setEnabled(true);
            spinnerGPU.setClickable(true);



            selectionMade = true;
        }
    }
    class KrClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            rbGlobal.setChecked(false);
            rbChina.setChecked(false);
            rbKr.setChecked(true);
            rbVn.setChecked(false);
            rbLite.setChecked(false);
            rbBeta.setChecked(false);

            configPath = Setting.getString(264);
            targetPath = Setting.getString(265);
            dataPath = Setting.getString(266);
            selectedVersion = 3; // Korea

            spinnerPresets.setEnabled(true);
            spinnerPresets.setClickable(true);

            spinnerGraphics.setEnabled(true);
            spinnerGraphics.setClickable(true);

            spinnerStyles.setEnabled(true);
            spinnerStyles.setClickable(true);

            spinnerMSAA.setEnabled(true);
            spinnerMSAA.setClickable(true);

            spinnerShadows.setEnabled(true);
            spinnerShadows.setClickable(true);

            spinnerControls.setEnabled(true);
            spinnerControls.setClickable(true);

            spinnerGPU.setEnabled(true);
            spinnerGPU.setClickable(true);



            selectionMade = true;
        }
    }
    class VnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            rbGlobal.setChecked(false);
            rbChina.setChecked(false);
            rbKr.setChecked(false);
            rbVn.setChecked(true);
            rbLite.setChecked(false);
            rbBeta.setChecked(false);

            configPath = Setting.getString(258);
            targetPath = Setting.getString(259);
            dataPath = Setting.getString(260);
            selectedVersion = 4; // Vietnam

            spinnerPresets.setEnabled(true);
            spinnerPresets.setClickable(true);

            spinnerGraphics.setEnabled(true);
            spinnerGraphics.setClickable(true);

            spinnerStyles.setEnabled(true);
            spinnerStyles.setClickable(true);

            spinnerMSAA.setEnabled(true);
            spinnerMSAA.setClickable(true);

            spinnerShadows.setEnabled(true);
            spinnerShadows.setClickable(true);

            spinnerControls.setEnabled(true);
            spinnerControls.setClickable(true);

            spinnerGPU.setEnabled(true);
            spinnerGPU.setClickable(true);



            selectionMade = true;
        }
    }
    /**
     * Disables presets, graphics, styles, MSAA, shadows, controls and GPU, since btnClick writes
     * only FPS for this version. Choosing any other version enables them again.
     */
    class LiteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            rbGlobal.setChecked(false);
            rbChina.setChecked(false);
            rbKr.setChecked(false);
            rbVn.setChecked(false);
            rbLite.setChecked(true);
            rbBeta.setChecked(false);

            configPath = Setting.getString(267);
            targetPath = Setting.getString(268);
            dataPath = Setting.getString(269);
            selectedVersion = 5; // Lite

            // Disabled spinners keep their positions, and onPause still saves them.
            spinnerPresets.setEnabled(false);
            spinnerPresets.setClickable(false);

            spinnerGraphics.setEnabled(false);
            spinnerGraphics.setClickable(false);

            spinnerStyles.setEnabled(false);
            spinnerStyles.setClickable(false);

            spinnerMSAA.setEnabled(false);
            spinnerMSAA.setClickable(false);

            spinnerShadows.setEnabled(false);
            spinnerShadows.setClickable(false);

            spinnerControls.setEnabled(false);
            spinnerControls.setClickable(false);

            spinnerGPU.setEnabled(false);
            spinnerGPU.setClickable(false);



            selectionMade = true;
        }
    }
    class BetaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            rbGlobal.setChecked(false);
            rbChina.setChecked(false);
            rbKr.setChecked(false);
            rbVn.setChecked(false);
            rbLite.setChecked(false);
            rbBeta.setChecked(true);

            configPath = Setting.getString(255);
            targetPath = Setting.getString(256);
            dataPath = Setting.getString(257);
            // Beta uses its own value blocks in writeFpsSettings but shares the full apply path
            // with versions 1–4.
            selectedVersion = 6; // Beta

            spinnerPresets.setEnabled(true);
            spinnerPresets.setClickable(true);

            spinnerGraphics.setEnabled(true);
            spinnerGraphics.setClickable(true);

            spinnerStyles.setEnabled(true);
            spinnerStyles.setClickable(true);

            spinnerMSAA.setEnabled(true);
            spinnerMSAA.setClickable(true);

            spinnerShadows.setEnabled(true);
            spinnerShadows.setClickable(true);

            spinnerControls.setEnabled(true);
            spinnerControls.setClickable(true);

            spinnerGPU.setEnabled(true);
            spinnerGPU.setClickable(true);



            selectionMade = true;
        }
    }
}
