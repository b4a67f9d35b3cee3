// Stand-in for the Google Mobile Ads banner, which is not served: an empty grey box of the
// banner's size. No ad server is here, so no ad is ever shown in it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.width * density));
		setMinimumHeight((int) (adSize.height * density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	public void setAdUnitId(String adUnitId) {}

	/**
	 * Empty here; the real AdView's loadAd requests an ad and shows it inside.
	 */
	public void loadAd(AdRequest request) {}

	public void resume() {}

	public void pause() {}

	public void destroy() {}
}
