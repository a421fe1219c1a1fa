// Stand-in for the support library's ActionBarActivity, which no registry here serves: every
// member that the app calls on it is Activity's, so it adds nothing.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
