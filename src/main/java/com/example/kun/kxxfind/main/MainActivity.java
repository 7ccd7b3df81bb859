/*
 * Activity that only inflates the main layout on creation; it declares an ActivityFind field that
 * nothing here sets or reads.
 */
package com.example.kun.kxxfind.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.activity.ActivityFind;

//测试
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

	}

	private ActivityFind fragmentFind;
}
