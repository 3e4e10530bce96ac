package prirolio;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.prirolio.R;

/**
 * Launcher activity: its layout holds SlidingTabsBasicFragment, which builds every page.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
