/*
 * Turns seven typed test values into a compaction-ratio percentage and shows it, with a fixed
 * credit text, in one result view. The calc and clear handlers each hide the keyboard, play a
 * sound and advance an interstitial-ad press counter. That counter lives in show_inter and is
 * saved to shared preferences, so the count carries over between launches. A banner and an
 * interstitial are loaded at creation. The back button opens a dialog with more-apps, share and
 * rate actions, which also exist as separate handlers.
 */
package com.belvorix.sandconetest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    EditText etw1,etw2,etw3,etwc,etddmax,etws,etds;
    TextView tvresult;
    String result="";
    /**
     * show_inter counts handler presses since the last interstitial; repeat_inter is the number of
     * presses between attempts to show one.
     */
    int show_inter = 0,repeat_inter=3;
    private InterstitialAd interstitialAd;
    AlertDialog.Builder alert;

    /**
     * app_name and app_link fill the share text, dialog title and rate link; app_code and
     * inter_code go to the ads SDK.
     */
    String app_name="Sand Cone Test",
            app_link="https://play.google.com/store/apps/details?id=com.example.sandconetest",
            app_code = "YOUR_ADMOB_APP_ID",
            inter_code= "YOUR_INTERSTITIAL_AD_UNIT_ID";

    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        alert = new AlertDialog.Builder(this);
        // Must follow setContentView, since it looks up the banner view in the inflated layout.
        google_ads_this_app();


        // Restores the saved press count before any press, so the ad rhythm continues across
        // launches.
        resume_inter_count();


        etw1 = findViewById(R.id.etw1);
        etw2 = findViewById(R.id.etw2);
        etw3 = findViewById(R.id.etw3);
        etwc = findViewById(R.id.etwc);
        etddmax = findViewById(R.id.etddmax);
        etws = findViewById(R.id.etws);
        etds = findViewById(R.id.etds);

        tvresult = findViewById(R.id.tvresult);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Setting the default locale to English also makes the DecimalFormat built in calc use "."
        // as the decimal separator.
        setLocale("en");
        tvresult.setText("By Eng. Sample Author\n 000-00000000000 ");
    }
    public void calc(View view) {
        hide_keyboard();
        sound_play(R.raw.calc);
        interstitial_repeat(repeat_inter);

        boolean check=false;

        // A field counts as filled by any non-empty text, including spaces.
        if(!etw1.getText().toString().equals("")&&!etw2.getText().toString().equals("")&&!etw3.getText().toString().equals("")&&!etwc.getText().toString().equals("")&&!etddmax.getText().toString().equals("")&&!etws.getText().toString().equals("")&&!etds.getText().toString().equals("")){
            check=true;
        }

        if (check) {
            // Only empty text is screened above; text that Double.parseDouble rejects, such as a
            // lone "." or "-", shows "Invalid inputs !!" instead.
            try {
                double w1=Double.parseDouble(etw1.getText().toString());
                double w2=Double.parseDouble(etw2.getText().toString());
                double w3=Double.parseDouble(etw3.getText().toString());
                double wc=Double.parseDouble(etwc.getText().toString());
                double ddmax=Double.parseDouble(etddmax.getText().toString());
                double ws=Double.parseDouble(etws.getText().toString());
                double ds=Double.parseDouble(etds.getText().toString());

                // Divides the wet mass by the volume (w1 - w2 - ws) / ds, removes water content wc
                // percent, then expresses it against ddmax; e.g. w1=5000, w2=3000, ws=500, ds=1.5
                // gives volume 1000, w3=1900 gives 1.9, /1.1 gives about 1.727, /1.8 and *100
                // gives about 95.96. A zero divisor gives Infinity or NaN rather than an
                // exception, so it reaches the formatter.
                double f1 = w3/((w1-w2-ws)/ds)/(wc/100+1)/ddmax*100;
                // The pattern "00.00" pads to two integer digits and rounds to two decimals, so
                // 5.5 shows as "05.50" and 95.96 stays "95.96".
                result = "Compaction Ratio is : " +new DecimalFormat("00.00").format(f1)+" %\n By Eng. Sample Author" ;
                tvresult.setTextColor(Color.BLUE);
                tvresult.setText(result);
            } catch (NumberFormatException e) {
                tvresult.setTextColor(Color.RED);
                result = "Invalid inputs !!\n By Eng. Sample Author";
                tvresult.setText(result);
            }

        }

        else {

            // Every empty field gets an error marker, and each requestFocus overrides the previous
            // one, so focus ends on the last empty field in this order; with etw2 and etws empty
            // it lands on etws.
            if(etw1.getText().toString().equals("")){
                etw1.setError("Missing");
                etw1.requestFocus();        }
            if(etw2.getText().toString().equals("")){
                etw2.setError("Missing");
                etw2.requestFocus();        }
            if(etw3.getText().toString().equals("")){
                etw3.setError("Missing");
                etw3.requestFocus();        }
            if(etwc.getText().toString().equals("")){
                etwc.setError("Missing");
                etwc.requestFocus();        }
            if(etddmax.getText().toString().equals("")){
                etddmax.setError("Missing");
                etddmax.requestFocus();        }
            if(etws.getText().toString().equals("")){
                etws.setError("Missing");
                etws.requestFocus();        }
            if(etds.getText().toString().equals("")){
                etds.setError("Missing");
                etds.requestFocus();        }

            tvresult.setTextColor(Color.RED);
            result = "Missing inputs !!\n By Eng. Sample Author";
            tvresult.setText(result);
        }


    }
    /**
     * Clearing also counts toward the interstitial, just like a calculation.
     */
    public void clear(View view) {
        hide_keyboard();
        sound_play(R.raw.clear);
        interstitial_repeat(repeat_inter);

        etw1.setText("");
        etw2.setText("");
        etw3.setText("");
        etwc.setText("");
        etddmax.setText("");
        etws.setText("");
        etds.setText("");

        result = "By Eng. Sample Author\n 000-00000000000 ";
        tvresult.setTextColor(Color.BLUE);
        tvresult.setText(result);
        // Returns focus to the first field, ready for a new entry.
        etw1.requestFocus();
    }


    /**
     * Replaces the resources' configuration with a fresh one that carries only the locale.
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Each call creates its own player for the given raw resource, so several sounds can overlap.
     */
    private void sound_play(int mp3){
        MediaPlayer mp =  MediaPlayer.create(MainActivity.this, mp3);
        try {
            // Only a player that is already playing is stopped, released and recreated before
            // starting.
            if(mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp =  MediaPlayer.create(MainActivity.this, mp3);
            }
            // Releases the player once its sound ends, so players don't pile up.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {@Override public void onCompletion(MediaPlayer player) {player.release();}});
            mp.start();
        } catch(Exception e) { e.printStackTrace(); }
    }


    /**
     * With n=3 the counter goes 1, 2, then 3, which resets it to 0 and shows a loaded ad. If no ad
     * is loaded it becomes 100, so the very next press (101 >= 3) tries again instead of waiting
     * three more presses.
     */
    private void interstitial_repeat(int n){

        show_inter++;
        if(show_inter>=n){show_inter = 0;
            if(interstitialAd.isLoaded()){interstitialAd.show();}
            else {show_inter = 100;}
        }

        // The count is written after every press, so a restart resumes from the same step.
        SharedPreferences inter_sp = getSharedPreferences("inter_file", MODE_PRIVATE);
        SharedPreferences.Editor inter_editor = inter_sp.edit();
        inter_editor.putInt("inter_line", show_inter);
        inter_editor.apply();
    }

    private void resume_inter_count(){
        SharedPreferences inter_sp = getSharedPreferences("inter_file", MODE_PRIVATE);
        show_inter = inter_sp.getInt("inter_line", 0);
    }

    /**
     * The listener reloads the interstitial after a failed load and after each close, keeping one
     * ready for the next show.
     */
    private void google_ads_this_app() {
        // banner
        MobileAds.initialize(MainActivity.this, app_code);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(inter_code);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {@Override public void onAdFailedToLoad(int i) {
            interstitialAd.loadAd(new AdRequest.Builder().build());}
            @Override public void onAdClosed() {interstitialAd.loadAd(new AdRequest.Builder().build());}});
    }

    /**
     * Same setup as google_ads_this_app, but with a fixed interstitial unit id instead of
     * inter_code.
     */
    private void google_ads_default() {
        // banner
        MobileAds.initialize(MainActivity.this, app_code);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // interstitial test
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {@Override public void onAdFailedToLoad(int i) {
            interstitialAd.loadAd(new AdRequest.Builder().build());}
            @Override public void onAdClosed() {interstitialAd.loadAd(new AdRequest.Builder().build());}});
    }

    /**
     * Reuses the builder field, so each back press sets the same icon, title and buttons again and
     * shows a new dialog.
     */
    private void alert_dialog_fayedapps(){
        alert.setIcon(R.drawable.icon)
                .setTitle(app_name)
                .setMessage("Discover my other apps")
                .setPositiveButton("More Apps", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Opens the developer page through a generic VIEW intent, which the system
                        // resolves to a browser or store app.
                        Intent viewIntent =new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));startActivity(viewIntent);
                    }
                })
                .setNegativeButton("Share", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        Intent sendIntent = new Intent(); sendIntent.setAction(Intent.ACTION_SEND);
                        // Builds the same share text as share_app.
                        sendIntent.putExtra(Intent.EXTRA_TEXT,"Download (" + app_name + "):\n" + app_link+ "\n\nDiscover more apps:\nhttps://play.google.com/store/apps/developer?id=SampleDeveloper");
                        sendIntent.setType("text/plain");startActivity(sendIntent);
                    }
                })
                .setNeutralButton("Rate", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        Intent viewIntent =new Intent("android.intent.action.VIEW", Uri.parse(app_link));startActivity(viewIntent);
                    }
                })
                .show();
    }

    /**
     * Back never closes the activity directly; it only shows the dialog, and leaving depends on
     * what the dialog's buttons and dismissal do.
     */
    @Override public void onBackPressed() {alert_dialog_fayedapps();}

    private void hide_keyboard(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(MainActivity.this.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token, so the keyboard hides from whichever field is
        // focused.
        inputManager.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void more_apps(View view) {
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
        startActivity(viewIntent);
    }
    /**
     * The plain-text ACTION_SEND intent lets the user pick any app that accepts text.
     */
    public void share_app(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download (" + app_name + "):\n" + app_link + "\n\n"+
                "Discover more apps:\n" +
                "https://play.google.com/store/apps/developer?id=SampleDeveloper");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
    /**
     * Opens app_link through a generic VIEW intent, leaving the system to choose the app that
     * handles it.
     */
    public void rate_app(View view) {
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse(app_link));
        startActivity(viewIntent);

    }
}
