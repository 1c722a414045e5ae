/*
 * Lets the user pick a language with radio buttons, restores the last saved pick, and on Learn
 * saves it to the named "SaveLang" preferences before opening ActivityMain. onCreate also counts
 * launches in activity-private preferences. onBackPressed uses that count and a rate-click count
 * to decide between closing at once and showing a rate-us dialog. Meanwhile it starts MobileAds
 * and asks the consent SDK for the user's status. A consent form is loaded and shown only when
 * that status is unknown and the request location is in the EEA or unknown.
 */
package com.obsano.learnspanish;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ActivityLanguage extends AppCompatActivity {

    private static final String TAG = "ActivityLanguage ----- : ";

    /**
     * Language name that Learn saves; it stays null until a saved choice is restored or a radio
     * button is checked.
     */
    private String single_choice_selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity);
        // Starts the Mobile Ads SDK; the completion callback is empty, so nothing here waits for
        // initialisation.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Must run before the next line, because setupToolbar is what assigns ToolbarTitle.
        setupToolbar();
        ToolbarTitle.setText(R.string.app_name);
        // getPreferences is private to this activity, unlike the named "SaveLang" file used for
        // the language. Each launch adds one to "counter", so the first run stores 1 and the
        // second 2; commit writes synchronously.
        prefs = this.getPreferences(MODE_PRIVATE);
        editor = prefs.edit();
        totalCount = prefs.getInt("counter", 0);
        totalrevclique = prefs.getInt("revclique", 0);
        totalCount++;
        editor.putInt("counter", totalCount);
        editor.commit();
        final RadioGroup radio = findViewById(R.id.radio);
        final Button btnlearn = findViewById(R.id.btnlearn);
        final RadioButton radioEnglish = findViewById(R.id.radioEnglish);
        final RadioButton radioFrancais = findViewById(R.id.radioFrancais);
        final RadioButton radioEspagnol = findViewById(R.id.radioEspagnol);
        final RadioButton radioPortugais = findViewById(R.id.radioPortugais);
        final RadioButton radioRusse = findViewById(R.id.radioRusse);
        final RadioButton radioThai = findViewById(R.id.radioThai);
        final RadioButton radioArabic = findViewById(R.id.radioArabic);
        final RadioButton radioVietnamien = findViewById(R.id.radioVietnamien);



        // A saved name restores its radio button and sets single_choice_selected directly, because
        // the change listener is attached only later and does not fire here. An unrecognised saved
        // name falls back to English.
        if (GetSaveChoice(ActivityLanguage.this) != "0") {

            switch (GetSaveChoice(ActivityLanguage.this)) {
                case "English":
                    radioEnglish.setChecked(true);
                    single_choice_selected = "English";
                    break;
                case "French":
                    radioFrancais.setChecked(true);
                    single_choice_selected = "French";
                    break;
                case "Spanish":
                    radioEspagnol.setChecked(true);
                    single_choice_selected = "Spanish";
                    break;
                case "Portuguese":
                    radioPortugais.setChecked(true);
                    single_choice_selected = "Portuguese";
                    break;
                case "Russian":
                    radioRusse.setChecked(true);
                    single_choice_selected = "Russian";
                    break;
                case "Thai":
                    radioThai.setChecked(true);
                    single_choice_selected = "Thai";
                    break;
                case "Arabic":
                    radioArabic.setChecked(true);
                    single_choice_selected = "Arabic";
                    break;
                case "Vietnamien":
                    radioVietnamien.setChecked(true);
                    single_choice_selected = "Vietnamien";
                    break;
                default:
                    radioEnglish.setChecked(true);
                    single_choice_selected = "English";
                    break;


            }
        }
        else {
            // With nothing saved, every button is left unchecked and single_choice_selected stays
            // null.
            radioEnglish.setChecked(false);
            radioFrancais.setChecked(false);
            radioEspagnol.setChecked(false);
            radioPortugais.setChecked(false);
            radioRusse.setChecked(false);
            radioThai.setChecked(false);
            radioArabic.setChecked(false);
            radioVietnamien.setChecked(false);
        }

        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // These strings are what SaveChoice stores, so they must match the restore cases
                // above exactly; an id not listed leaves the previous value.
                switch (checkedId) {
                    case R.id.radioEnglish:
                        single_choice_selected = "English";
                        break;
                    case R.id.radioFrancais:
                        single_choice_selected = "French";
                        break;
                    case R.id.radioEspagnol:
                        single_choice_selected = "Spanish";
                        break;
                    case R.id.radioPortugais:
                        single_choice_selected = "Portuguese";
                        break;
                    case R.id.radioRusse:
                        single_choice_selected = "Russian";
                        break;
                    case R.id.radioThai:
                        single_choice_selected = "Thai";
                        break;
                    case R.id.radioArabic:
                        single_choice_selected = "Arabic";
                        break;
                    case R.id.radioVietnamien:
                        single_choice_selected = "Vietnamien";
                        break;
                }

            }
        });

        btnlearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so back from ActivityMain returns here.
                SaveChoice(single_choice_selected);
                Intent intent = new Intent(ActivityLanguage.this, ActivityMain.class);
                startActivity(intent);

            }
        });

        // Asks the consent SDK for the status tied to the publisher ID from resources; the answer
        // arrives in the listener below.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getResources().getString(R.string.PublisherID)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.d("TAG", "onConsentInfoUpdated");
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d("TAG", "PERSONALIZED");
                        // A known status is written back unchanged into ConsentInformation.
                        ConsentInformation.getInstance(ActivityLanguage.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d("TAG", "NON_PERSONALIZED");
                        ConsentInformation.getInstance(ActivityLanguage.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d("TAG", "UNKNOWN");


                        // Only in the EEA or an unknown location is the user asked through a form;
                        // elsewhere the status is set to PERSONALIZED directly.
                        if (ConsentInformation.getInstance(ActivityLanguage.this).isRequestLocationInEeaOrUnknown()) {


                            URL privacyUrl = null;
                            // If the resource string is not a valid URL, the stack trace is
                            // printed and privacyUrl stays null going into the builder.
                            try {
                                privacyUrl = new URL(getResources().getString(R.string.PrivacyPolicyURL));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            // The form is stored in the field before load() is called, so that
                            // onConsentFormLoaded, through showform, finds it non-null. It offers
                            // both personalised and non-personalised ads.
                            form = new ConsentForm.Builder(ActivityLanguage.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            Log.d("TAG", "onConsentFormLoaded");
                                            showform();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            Log.d("TAG", "onConsentFormOpened");
                                        }

                                        @Override
                                        public void onConsentFormClosed(
                                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            Log.d("TAG", "onConsentFormClosed");
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            Log.d("TAG", "onConsentFormError");
                                            Log.d("TAG", errorDescription);
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();

                            form.load();
                        } else {
                            Log.d("TAG", "PERSONALIZED else");
                            ConsentInformation.getInstance(ActivityLanguage.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d("TAG", "onFailedToUpdateConsentInfo");
                // On failure the error is only logged; no form is shown and the stored status is
                // left as it was.
                Log.d("TAG", errorDescription);
            }
        });


    }

    /**
     * Stores the name under "ChoiceLang" in "SaveLang". apply writes to disk asynchronously, but
     * the in-memory value, which GetSaveChoice reads, updates at once.
     */
    private void SaveChoice(String Language) {
        SharedPreferences.Editor editor = getSharedPreferences("SaveLang", MODE_PRIVATE).edit();
        editor.putString("ChoiceLang", Language);
        editor.apply();
    }

    /**
     * Returns the saved language name, or "0" when none has been stored; it is static, so callers
     * with only a Context can read it.
     */
    public static String GetSaveChoice(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SaveLang", MODE_PRIVATE);
        return preferences.getString("ChoiceLang", "0");
    }


    private Toolbar toolbar;
    private TextView ToolbarTitle;
    /**
     * Launch count read from "counter" and incremented in onCreate. This in-memory value is not
     * reset when the rate button zeroes the stored one.
     */
    private int totalCount;
    /**
     * Times the store page was opened through the market link; once it reaches 1, back no longer
     * shows the exit dialog.
     */
    private int totalrevclique;
    private SharedPreferences prefs;
    /**
     * Editor created in onCreate and reused by the dialog's rate handler.
     */
    private SharedPreferences.Editor editor;

    private void setupToolbar() {
        // On API 22 and lower the window goes fullscreen; newer versions keep the status bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(false);
        // The built-in title is hidden, so the custom toolbar_title TextView shows the name.
        actionBar.setDisplayShowTitleEnabled(false);
    }


    @Override
    public void onBackPressed() {


        // The dialog appears from the second launch until a market rate click has been recorded.
        // For example, counter 2 with revclique 0 shows it, while counter 1 or revclique 1 closes
        // at once.
        if (totalCount > 1 && totalrevclique < 1) {
            exitApp();
        } else {
            super.onBackPressed();

            finish();
        }

    }

    /**
     * Shows the rate-us dialog; if building or showing it throws, the exception is caught and the
     * activity stays open.
     */
    public void exitApp() {
        try {
            final Dialog dialog = new Dialog(this);
            // The feature must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_exit1);
            // Width is the screen width from DisplayMetricsHandler minus 50; the height wraps the
            // content.
            dialog.getWindow().setLayout(DisplayMetricsHandler.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            // Back can cancel the dialog but a touch outside cannot, and cancelling leaves the
            // activity open.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            LinearLayout rateus = dialog.findViewById(R.id.rateus);
            LinearLayout nothnks = dialog.findViewById(R.id.nothnks);
            rateus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // When the market link opens, counter is stored as 0 and revclique rises
                        // to 1, so later back presses exit directly. On the next launch counter
                        // becomes 1, and since revclique is 1 the dialog no longer shows.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        editor.putInt("counter", 0);
                        totalrevclique++;
                        editor.putInt("revclique", totalrevclique);
                        editor.commit();
                        dialog.cancel();
                    } catch (ActivityNotFoundException e) {
                        // Without a market app, the web page opens instead. Counter is reset but
                        // revclique is not, so the dialog returns from the second launch after
                        // this one.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        editor.putInt("counter", 0);
                        editor.commit();
                        dialog.cancel();
                    }
                }
            });
            nothnks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the dialog and then runs the normal back behaviour,
                    // bypassing this class's override.
                    dialog.cancel();
                    ActivityLanguage.super.onBackPressed();
                    finish();
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Consent form built in the UNKNOWN branch; it is null until then.
     */
    ConsentForm form;

    /**
     * Called from onConsentFormLoaded; the null check skips showing when no form has been built.
     */
    private void showform() {
        if (form != null) {
            Log.d("TAG", "show ok");
            form.show();
        }

    }


}
