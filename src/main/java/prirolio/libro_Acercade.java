/*
 * Shows the libro_acercade layout, with the acercadevcd string as the action bar title and a fixed
 * background color on the bar.
 */
package prirolio;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.prirolio.R;

public class libro_Acercade extends ActionBarActivity {
		
		  @Override
		  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.libro_acercade);

	    	ActionBar actionBar = getSupportActionBar();
			actionBar.setTitle(R.string.acercadevcd);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5c4313")));
		  }

}
