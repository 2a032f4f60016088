// Stand-in for the Mobile Ads library's AdView, which no registry here serves: a plain view that
// keeps the size, unit id and request it is given. It asks no network and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	private AdSize adSize;
	private String adUnitId;
	private AdRequest adRequest;

	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public AdSize getAdSize()
	{
		return adSize;
	}

	public String getAdUnitId()
	{
		return adUnitId;
	}

	/**
	 * Keeps the request; an ad is asked for only once a request is given.
	 */
	public void loadAd(AdRequest adRequest)
	{
		this.adRequest = adRequest;
	}

	public boolean isLoading()
	{
		return adRequest != null;
	}
}
