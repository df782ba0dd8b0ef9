/*
 * Starts a chooser for sending feedback mail from an AboutActivity. The intent has a fixed
 * recipient and a subject of the app name followed by a review text. Its message/rfc822 type means
 * mail apps are the ones offered.
 */
package app.feedback;

import android.content.Intent;
import android.view.View;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.about.AboutActivity;

public final class EmailFeedbackListener implements View.OnClickListener
{
    public final AboutActivity activity;

    public EmailFeedbackListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
        feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@studio-app.example"});
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name) + " " + activity.getResources().getString(R.string.review_text));
        feedbackIntent.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(feedbackIntent, activity.getResources().getString(R.string.email_action)));
    }
}
