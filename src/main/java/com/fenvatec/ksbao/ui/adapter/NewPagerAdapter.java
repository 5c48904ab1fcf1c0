/*
 * Pager adapter that turns each drawable of the given array into a stretched ImageView page,
 * created when the pager asks and removed when it drops the page.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Pages of full-screen images. */
public class NewPagerAdapter extends PagerAdapter {

	private final Context context;
	private final Drawable[] images;

	public NewPagerAdapter(Context context, Drawable[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// The page count is the array's length.
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// FIT_XY stretches the image to the page and ignores its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageDrawable(images[position]);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same ImageView that instantiateItem added and returned.
		container.removeView((View) object);
	}
}
