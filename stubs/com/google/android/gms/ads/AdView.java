// Stand-in for Google Mobile Ads' AdView, which no registry here serves: no ad is fetched;
// loadAd shows the banner area as a plain grey placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void loadAd(AdRequest adRequest) {
    setBackgroundColor(Color.LTGRAY);
  }
}
