/*
 * Shows the about screen with its text in a thin asset font, and turns taps on its rows into
 * outside actions: a feedback screen, a social page, the pro listing in the app store, or a
 * translation email. onCreate inflates the layout, then initUI looks up the views, then
 * setListeners attaches handlers. initUI must run first or the listener setup would hit null
 * fields. layoutOnClickAboutApp routes each tap by view id. onActivityResult turns a picked image
 * into a blurred, desaturated, filtered bitmap that it hands to BlurBackgroundTask.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.g.ResourceHelper;
import zennotor.volumeKeys.music.controller.util.ImageFilters;

import java.io.IOException;
import java.io.InputStream;

public class AboutAppActivity extends android.support.v7.app.AppCompatActivity {

    LinearLayout backButtonLayout;
    LinearLayout backgroundLayout;

    TextView descriptionView;
    TextView aboutListTv1, aboutListTv2, aboutListTv3, aboutListTv4;
    TextView websiteView;
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        initUI();
        setListeners();
    }

    private void initUI(){
        backgroundLayout = (LinearLayout)findViewById(R.id.background_about_app);
        backButtonLayout = (LinearLayout)findViewById(R.id.back_button_about_app);

        descriptionView = (TextView)findViewById(R.id.about_app_description_text_view);
        aboutListTv1 = (TextView)findViewById(R.id.about_list_tv1);
        aboutListTv2 = (TextView)findViewById(R.id.about_list_tv2);
        aboutListTv3 = (TextView)findViewById(R.id.about_list_tv3);
        aboutListTv4 = (TextView)findViewById(R.id.about_list_tv4);
        websiteView = (TextView)findViewById(R.id.website_tv);
        versionView = (TextView)findViewById(R.id.version_tv);

        // The font is loaded once from assets and shared by all seven text views.
        Typeface roboto_T = Typeface.createFromAsset(getAssets(), "roboto_thin.ttf");
        descriptionView.setTypeface(roboto_T);
        aboutListTv1.setTypeface(roboto_T);
        aboutListTv2.setTypeface(roboto_T);
        aboutListTv3.setTypeface(roboto_T);
        aboutListTv4.setTypeface(roboto_T);
        websiteView.setTypeface(roboto_T);
        versionView.setTypeface(roboto_T);
    }

    private void setListeners(){
        // The back row and the full background each get their own listener, and both listeners are
        // given this activity.
        backButtonLayout.setOnClickListener(new FinishClickListener(this));
        backgroundLayout.setOnClickListener(new NoOpClickListener(this));
    }

    /**
     * Dispatches on the clicked view's id; ids not listed fall to default and do nothing.
     */
    public void layoutOnClickAboutApp(View v) {
        switch (v.getId()) {

        // Send Email to dev
        case R.id.feedbackLayout:
            Intent feedbackInt = new Intent(AboutAppActivity.this, FeedbackActivity.class);
            startActivity(feedbackInt);
            break;

        case R.id.likeFbForUpdates:

            // When the app for this link is installed and enabled, the link opens inside that app;
            // otherwise it opens in a browser.
            Intent facebookIntent = buildFacebookIntent(getPackageManager(), "https://social.example/app-page");
            startActivity(facebookIntent);
            break;
        case R.id.go_pro_layout:
            openProVersionInStore(AboutAppActivity.this);
            break;
        case R.id.translate_app_layout:
            sendTranslationEmail("Hey Dev\nI would like to help you in translating the Music Controller app.");
        default:
            break;
        }
    }
    public static Intent buildFacebookIntent(PackageManager packageManager, String url) {
        Uri uri = Uri.parse(url);

        // search app
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);

            // if facebook app is disabled, open in browser
            if (!applicationInfo.enabled) {
                uri = Uri.parse(url);
            } else {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // facebook app not found, open in web browser
        }

        return new Intent(Intent.ACTION_VIEW, uri);
    }
    private void openProVersionInStore(Context c) {

        String pkgname = "example.app.pro";
        Uri uri = Uri.parse("market://details?id=" + pkgname);
        Intent getPro = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store screen out of the back stack, NEW_TASK starts it in its own
        // task, and CLEAR_WHEN_TASK_RESET clears it when the task is reset.
        getPro.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(getPro);
        } catch (ActivityNotFoundException e) {
            // A device with no handler for the market scheme throws ActivityNotFoundException, so
            // the same package id is opened as an http store page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgname)));
        }
    }

    private void sendTranslationEmail(String textBody) {

        // SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:developer@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Music Controller Translation");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, textBody);

        startActivity(Intent.createChooser(emailIntent, ResourceHelper.getString(this,R.string.send_email_text)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, and its result data carries the URI of a chosen image.
        switch (requestCode) {
        case (100):
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = data.getData();
                try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                    // The calls nest, so the decoded bitmap is blurred first with radius argument
                    // 60 and then desaturated.
                    Bitmap beturedBitmap = ImageFilters.desaturate(this, ImageFilters.fastBlur(BitmapFactory.decodeStream(imageStream), 60));
                    Bitmap backgroundBitmap = ImageFilters.applyLinearFilter(beturedBitmap, 0.72f, -35.0f);
                    // The filtered bitmap is processed by the background task; an IOException
                    // while opening or reading the stream skips this step.
                    new BlurBackgroundTask(AboutAppActivity.this).execute(backgroundBitmap);
                } catch (IOException e) {
                }
            }
            break;
        }
    }
}
