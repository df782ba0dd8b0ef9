/*
 * Plain mutable holder; options stays null until it is assigned.
 */
package model;

import java.util.ArrayList;

/**
 * One row of Home: the category id, its name and icon, and its options.
 */
public class CategoryItem
{
    public int id;
    public String name;
    public int iconRes;
    public ArrayList<OptionItem> options;
}
