package com.ads.banner;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads and displays a {@link AdView} banner.
 */
public class BannerLoader
{
	/**
	 * Holds the most recently created banner. Each call replaces it.
	 */
	private static AdView adView;
	
	/**
	 * Loads a banner, reading the string array resource when its id is not 0.
	 * 
	 * @param baseActivity
	 *            the activity the banner is created for.
	 * @param adSize
	 *            a size of ad to load.
	 * @param adUnitId
	 *            the ad unit id of the banner.
	 * @param banners_ArrayResource_Id
	 *            id of a string array resource, or 0 for none.
	 * @return an {@link AdView} object, or null if loading failed.
	 */
	public static AdView loadBanner(Activity baseActivity, AdSize adSize, final String adUnitId,
			int banners_ArrayResource_Id)
	{
		// A zero id means no array, so getStringArray is never called with 0.
		if (banners_ArrayResource_Id != 0)
		{
			final String[] unitIds = baseActivity.getResources().getStringArray(banners_ArrayResource_Id);
			return loadBanner(baseActivity, adSize, adUnitId, unitIds);
		}
		// The null array takes the same path, because the overload ignores unitIds.
		return loadBanner(baseActivity, adSize, adUnitId, null);
	}
	
	/**
	 * Creates an {@link AdView} and loads an ad into it.
	 * 
	 * @param baseActivity
	 *            current {@link Activity} banners must be loaded from
	 * @param adSize
	 *            Banner Size
	 * @param adUnitId
	 *            ad unit id to be used
	 * @param unitIds
	 *            further ad unit ids; not used
	 * @return the created {@link AdView}, or null if loading failed
	 */
	public static AdView loadBanner(Activity baseActivity, AdSize adSize, final String adUnitId, String[] unitIds)
	{
		// Any Throwable is caught, including failures in the AdView constructor. Callers get null
		// instead of an exception and must check for it.
		try
		{
			adView = new AdView(baseActivity);
			adView.setAdSize(adSize);
			adView.setAdUnitId(adUnitId);

			adView.loadAd(new AdRequest.Builder().build());
			return adView;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logError(e);
			return null;
		}
	}

	/**
	 * Called when loading a banner fails; does nothing.
	 * 
	 * @param throwable
	 *            an error that occurred.
	 */
	protected static void logError(Throwable throwable)
	{
	}
}
