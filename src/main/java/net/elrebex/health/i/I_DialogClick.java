/*
 * Dialog click callback, with item constants numbered 0 through 4 and ITEM_CHCAL last.
 */
package net.elrebex.health.i;

public interface I_DialogClick {
    int ITEM_ONE = 0;
    int ITEM_TWO = 1;
    int ITEM_TREE = 2;
    int ITEM_FOUR = 3;
    int ITEM_CHCAL = 4;

    void dialogClick(int which, int[] times);

}
