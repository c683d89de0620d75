// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.
// IPagerTitleView), which no registry serves: a title of the navigator, told when its page is
// selected or left, and how far a page turn towards or away from it has gone.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Unlike MagicIndicator, onLeave and onEnter here take no leftToRight flag.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** Its page is being turned away from; leavePercent runs from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** Its page is being turned to; enterPercent runs from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
