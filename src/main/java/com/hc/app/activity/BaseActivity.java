/*
 * Activity subclass whose onCreate only calls super, adding no behaviour.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.os.Bundle;


public class BaseActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
	}

}
