package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: every screen sets its own toolbar as the support action bar.
 */
public class HostActivity extends AppCompatActivity {
}
