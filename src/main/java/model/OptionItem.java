/*
 * Plain mutable data with no behaviour; iconRes and textRes hold resource ids, not resolved
 * values.
 */
package model;

/**
 * One tile of a Home row. categoryId is the id of the category it belongs to, index its position there;
 * the trailing "view more" tile has isViewMore set and no icon or text.
 */
public class OptionItem
{
    public int categoryId;
    public boolean isViewMore;
    public int index;
    public int iconRes;
    public int textRes;
}
