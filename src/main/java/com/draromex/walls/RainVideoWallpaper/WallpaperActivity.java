/*
 * A launcher screen showing a preview image, a banner ad and three buttons: one opens
 * WallpaperPicker to set the live wallpaper, one opens the developer's store page by the escaped
 * developer name, and one opens the store page for this app's own package name.
 */
package com.draromex.walls.RainVideoWallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.draromex.apps.rainlivewallpaper.R;
import com.draromex.walls.RainVideoWallpaper.util.StoreLinks;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WallpaperActivity extends Activity
{

	private ImageView previewImage;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_picker);
		
		previewImage = findViewById(R.id.image_view);
		
		Button full = findViewById(R.id.full_preview);
		full.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				// WallpaperPicker itself asks the system to apply the wallpaper and closes when
				// the system picker returns.
				Intent intent = new Intent(WallpaperActivity.this, WallpaperPicker.class);
				startActivity(intent);
			}
			
		});
		
		Button developer = findViewById(R.id.more_wallpaper);
		developer.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				StoreLinks
						.openDeveloperPage(getBaseContext(),
								getResources().getString(R.string.market_developers_name_escaped));
				
			}
			
		});
		
		Button rate = findViewById(R.id.rate_app);
		rate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The package name comes from the running app, so the rate button always points at
				// whatever package this build is installed as.
				StoreLinks.openAppPage(getBaseContext(), getBaseContext().getApplicationInfo().packageName);
			}
			
		});
		
		//This is the code for adview
		adView = findViewById(R.id.adView);
		// A fresh default request is made each time the activity is created.
		adView.loadAd(new AdRequest.Builder().build());
	}

}
