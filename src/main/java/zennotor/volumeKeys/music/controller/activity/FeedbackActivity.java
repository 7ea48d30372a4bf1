/*
 * Collects free-text feedback and passes it to an email app through a chooser, adding device
 * details to the subject. Taps on the send and back views arrive in feedbackViewOnClick, which
 * calls sendFeedbackEmail only when the text is not empty.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.device.DeviceInfo;
import zennotor.volumeKeys.music.controller.g.ResourceHelper;

public class FeedbackActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    public void feedbackViewOnClick(View v) {
        switch (v.getId()) {
        case R.id.feedback_send_tv:
            EditText feedbackEditText = (EditText) findViewById(R.id.feedback_et);
            String mailbody = feedbackEditText.getText().toString();
            // Empty text sends nothing, but whitespace-only text still counts as content.
            if (mailbody.length() != 0) {
                sendFeedbackEmail(mailbody);
            }
            break;
        case R.id.feedback_back_button:
            finish();

        }
    }

    private void sendFeedbackEmail(String textBody) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:developer@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
        // The subject joins the localized label, manufacturer, product and SDK version with single
        // spaces. For example, label L, manufacturer M, product P and SDK 23 give "L M P 23".
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                ResourceHelper.getString(this,R.string.music_controller_feedback) + " "+ DeviceInfo.getManufacturer() + " " + DeviceInfo.getProduct() + " " + DeviceInfo.getSdkVersion());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, textBody);

        startActivity(Intent.createChooser(emailIntent, ResourceHelper.getString(this,R.string.send_email_text)));
    }
}
