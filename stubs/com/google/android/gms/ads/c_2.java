// Stand-in for the Mobile Ads library's class holding its standard banner size.
package com.google.android.gms.ads;

public final class c_2
{
	public static final AdSize a = new AdSize(320, 50);
}
