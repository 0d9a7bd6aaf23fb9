package app.core;

import androidx.viewpager.widget.ViewPager;

/**
 * Empty onPageScrolled and onPageSelected let subclasses override only the callback they need.
 */
public abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
