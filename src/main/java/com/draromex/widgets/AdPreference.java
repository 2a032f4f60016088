/*
 * Shows a banner ad in a settings screen as a preference row: the row is inflated as usual and a
 * banner from BannerLoader is appended to it.
 */
package com.draromex.widgets;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ads.banner.BannerLoader;
import com.draromex.apps.rainlivewallpaper.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {

    public AdPreference(Context context) {
        super(context);
    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        View view = super.onCreateView(parent);
        // The context is cast to Activity and the row's root to LinearLayout, so this preference
        // must be hosted by an Activity and use a layout whose root is a LinearLayout.
        AdView adView = BannerLoader.loadBanner((Activity)getContext(), AdSize.BANNER, getContext().getString(R.string.ad_code), 0);
        // If no banner is returned, the row is shown without an ad.
        if (adView != null)
            ((LinearLayout)view).addView(adView);
        return view;
    }
}
