package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator's navigator interface (not served).
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Lacks the library's onDetachFromMagicIndicator.
     */
    void onAttachToMagicIndicator();

    void notifyDataSetChanged();
}
