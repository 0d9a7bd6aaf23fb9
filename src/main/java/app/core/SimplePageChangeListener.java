package app.core;

import androidx.viewpager.widget.ViewPager;

/**
 * Empty c and d let subclasses override only the callback they need.
 */
public abstract class SimplePageChangeListener implements ViewPager.j_2{

    @Override
    public void c(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void d(int position) {

    }
}
