/*
 * Runs once after the splash delay and hands off from the splash screen to Home.
 */
package launch;

import android.content.Intent;

import com.telsara.photoeditor.home.HomeActivity;
import com.telsara.photoeditor.splash.SplashScreenActivity;

/**
 * Posted by the splash screen with a delay: it opens Home and closes the splash, so Back on Home
 * does not come back to it. Nothing happens when the user already left the splash.
 */
public final class SplashRunnable implements Runnable
{
    public final SplashScreenActivity activity;

    public SplashRunnable(SplashScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // isFinishing is true once finish has been called, so a run that comes after the user
        // already left stops here.
        if (activity.isFinishing())
        {
            return;
        }

        // Both steps run only together, so Home is never started without the splash being closed.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
