// Stand-in for MagicIndicator's ViewPagerHelper (not served): feeds a ViewPager's page events to a MagicIndicator.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /** Binds the indicator to the pager; binding again replaces the earlier binding of this indicator. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        Object old = magicIndicator.pagerBinding;
        if (old instanceof Binding) {
            ((Binding) old).pager.removeOnPageChangeListener((Binding) old);
        }
        Binding binding = new Binding(magicIndicator, viewPager);
        magicIndicator.pagerBinding = binding;
        viewPager.addOnPageChangeListener(binding);
    }

    private static class Binding implements ViewPager.OnPageChangeListener {
        final MagicIndicator indicator;
        final ViewPager pager;

        Binding(MagicIndicator indicator, ViewPager pager) {
            this.indicator = indicator;
            this.pager = pager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            indicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
