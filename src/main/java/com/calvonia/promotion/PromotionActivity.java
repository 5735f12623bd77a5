/*
 * Shows one promotion image from the intent's extras: onCreate loads the bitmap through
 * PromotionFiles.loadBitmap, and a tap on the image hands the promoted app to
 * PromotionFiles.launchStoreUri and then closes the activity.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.adplugin.R;

// Shows a promotion's image; a tap opens the promoted app's store page.
public class PromotionActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion);
		// app is final so that the click listener can still read it after onCreate has returned.
		final String app = getIntent().getStringExtra(StringDecoder.decode(""));
		ImageView image = findViewById(R.id.promotion_image);
		image.setImageBitmap(PromotionFiles.loadBitmap(getIntent().getStringExtra(StringDecoder.decode(""))));
		image.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				PromotionFiles.launchStoreUri(PromotionActivity.this, app);
				// Finishing after the launch takes the promotion off the back stack, so backing
				// out of the store does not show it again.
				finish();
			}
		});
	}
}
