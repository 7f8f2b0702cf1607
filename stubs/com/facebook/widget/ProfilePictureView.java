// Stand-in for the Facebook Android SDK 3.x com.facebook.widget.ProfilePictureView: no picture is fetched;
// a solid placeholder shows instead, blue for a known profile id and grey for none.
package com.facebook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {

	private static final int COLOR_PROFILE = 0xFF3B5998;
	private static final int COLOR_NO_PROFILE = 0xFFBDBDBD;
	private static final int DEFAULT_SIZE_DP = 50;

	private String profileId;

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(profileId == null || profileId.length() == 0 ? COLOR_NO_PROFILE : COLOR_PROFILE);
	}
}
