package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stores the category information and used to retrieve wrt the input category name.
 * The class is initially constructed by initialize the Root Category. Every added
 * category is checked whether it is already added or not based on Unique name.(Root
 * Category must have Unique name).
 */
public final class CategorySettings
{
    /**
     * Self instance holder which is used by getInstance method to return the instance.
     * @see CategorySettings#getInstance()
     */
    private static CategorySettings settings = null;

    /**
     * Root category which will be initialized by constructor.
     */
    private Category rootCategory = new Category();

    /**
     * Capacity to hold the array list of Category.
     * @see CategorySettings#getParentNodes(String)
     */
    private final static int ARRAY_CAPACITY = 10;

    /**
     * Method used to create the class instance if it has been not created.
     */
    private CategorySettings()
    {
    }

    /**
     * Used to create the instance and return the same. Singleton design pattern
     * is implemented to avoid more than one instance at a time.
     *
     * @return the same instance is again and again.
     */
    public static CategorySettings getInstance()
    {
        // Created on first use. After clear(), the next call starts again with an empty category
        // tree.
        if (null == settings)
        {
            settings = new CategorySettings();
        }
        return settings;
    }

    /**
     * Used to add the category with the given category name and parent category name.
     * @param catName Category name should be unique.
     * @param resCatName Resource category name if exists else just the category name.
     * @param parentCategory parent name.
     * @param parentResCategory Resource name forATTR_PARENT_NAME attribute.
     */
    public void addCategoryInfo(String catName, String resCatName, String parentCategory, String parentResCategory)
    {
        // With no sequence number given, Integer.MAX_VALUE is used. This is the same value
        // findCategorySerialNumber returns for an unknown category.
        addCategoryInfo(catName, resCatName, parentCategory, parentResCategory, Integer.MAX_VALUE);
    }

    /**
     * Used to add the category with the given category name and parent category name.
     * @param catName Category name should be unique.
     * @param resCatName Resource category name if exists else just the category name.
     * @param parentCategory parent name.
     * @param parentResCategory Resource name for ATTR_PARENT_NAME attribute.
     * @param categorySeqNumber Category sequence Number.
     */
    public void addCategoryInfo(String catName, String resCatName, String parentCategory, String parentResCategory, int categorySeqNumber)
    {
        Category newCategory = new Category(catName, resCatName, parentCategory, categorySeqNumber);
        // A category without a parent becomes a top-level child of the root. The root's name is
        // null, so the child's parent name stays null.
        if (null == parentCategory)
        {
            rootCategory.addChild(newCategory);
        }
        else
        {
            // Names are unique across the tree, so a hit here is the same category added earlier.
            // If that category already has a named parent, neither branch below runs and the call
            // changes nothing.
            Category copyCategory = findCategory(rootCategory, catName);
            //Category not found based on category name, search by parent name
            //copy to a new node with this parent name.
            //But make sure, a category must be having unique name. Hence searching those nodes won't be problem.
            if (null == copyCategory)
            {
                Category parent = findCategory(rootCategory, parentCategory);
                if (null != parent)
                {
                    parent.addChild(newCategory);
                }
                else
                {
                    //Parent category may be not in the hierarchy of the other folder items.
                    //Build the hierarchy with the new parent.
                    Category newParent = new Category(parentCategory, parentResCategory, null, categorySeqNumber);
                    newParent.addChild(newCategory);
                    rootCategory.addChild(newParent);
                }
            }
            else if (null == copyCategory.getParentName())
            {
                //Update sequence number and move the category under its parent.
                copyCategory.seqNumber = categorySeqNumber;
                Category parent = findCategory(rootCategory, parentCategory);
                if (null == parent)
                {
                    //create new parent category and add the folder item to that.
                    Category newParent = new Category(parentCategory, parentResCategory, null, categorySeqNumber);
                    newParent.addChild(copyCategory);
                    rootCategory.addChild(newParent);
                }
                else
                {
                    //Move the category under the found parent.
                    parent.addChild(copyCategory);
                }
            }
        }
    }

    /**
     * Used recursively to get the category node wrt given category name.
     *
     * @param startCategory Starting category node.
     * @param searchCategoryName Category name to search.
     * @return category node with the given name or null.
     */
    private Category findCategory(Category startCategory, String searchCategoryName)
    {
        Category category = null;
        // Depth-first, pre-order search. Children are visited in insertion order, and the first
        // name match wins.
        if (0 < startCategory.childrens.size())
        {
            Iterator iterator = startCategory.childrens.iterator();
            while (iterator.hasNext())
            {
                category = (Category)iterator.next();
                if (category.name.equals(searchCategoryName))
                {
                    return category;
                }

                // A null result moves on to the next sibling. If no sibling matches, the last
                // recursion left this as null, so the method returns null.
                category = findCategory(category, searchCategoryName);
                if (null != category)
                {
                    break;
                }
            }
        }
        return category;
    }

    /**
     * Used to get the parent categories for the given category name.
     * @param categoryName category name to get the parents. 
     * @return list of categories from the top level down to the given category.
     */
    public ArrayList<Category> getParentNodes(String categoryName)
    {
        // This is only the starting capacity; a deeper chain makes the list grow.
        ArrayList<Category> parentCategayList = new ArrayList<Category>(ARRAY_CAPACITY);
        if (0 < rootCategory.childrens.size())
        {
            Category currentCategory = findCategory(rootCategory, categoryName);
            if (null != currentCategory)
            {

                // The walk ends at the root, which is the only node with a null name. The list
                // includes the category itself: for A > B > C, "C" gives [A, B, C] after the
                // reverse.
                while (null != currentCategory.name)
                {
                    parentCategayList.add(currentCategory);
                    currentCategory = currentCategory.getParentCategory();
                }
                Collections.reverse(parentCategayList);
            }

        }
        return parentCategayList;
    }

    /**
     * Used to find the catgory sequence number.
     * @param categoryName
     * @return the category sequence number.
     */
    int findCategorySerialNumber(String categoryName)
    {
        Category node = findCategory(rootCategory, categoryName);

        if (null != node)
        {
            return node.getCategorySeqNumber();
        }
        // An unknown category gets the same value as one added without a sequence number.
        return Integer.MAX_VALUE;
    }

    /**
     * This is an in class which is used to store the category information.
     * such as, category name, parent name, parent category node reference
     * and child category nodes.
     * 
     *
     */
    class Category
    {
        /**
         * Category name.
         */
        private String name = null;

        /**
         * Resource category name.
         */
        private String resName = null;

        /**
         * Parent name of the category.
         */
        private String parentName = null;

        /**
         * Parent category node of s category node.
         */
        private Category parentCategory = null;

        /**
         * Child category nodes.
         */
        private LinkedHashSet<Category> childrens = new LinkedHashSet<Category>();

        private int seqNumber = Integer.MAX_VALUE;

        /**
         * Default constructor.
         */
        Category()
        {
        }

        /**
         * Used to initialize the category node.
         * @param categoryName category name.
         * @param resCategoryName Resource category name.
         * @param parentCategoryName Parent category name.
         * @param seqNumber ATTR_SERIALNUM attribute for category.<br>
         *      The smallest serial number of subscription resource in this category.
         */
        Category(String categoryName, String resCategoryName, String parentCategoryName, int seqNumber)
        {
            super();
            this.name = categoryName;
            this.resName = resCategoryName;
            if (null == this.resName)
            {
                // toString returns resName, so the displayed text falls back to the plain name.
                this.resName = this.name;
            }
            this.parentName = parentCategoryName;
            this.seqNumber = seqNumber;
        }

        /**
         * Used to get the category name.
         * @return category name.
         */
        public String getName()
        {
            return name;
        }

        /**
         * Returns the parent name.
         * @return parent name.
         */
        public String getParentName()
        {
            return parentName;
        }

        /**
         * Used to get the parent category instance.
         * @return parent category instance.
         */
        public Category getParentCategory()
        {
            return parentCategory;
        }

        /**
         * Overridden method to compare two instance of category by comparing the
         * name string.
         * @param anotherCategory category to compare.
         * @return true if they were equal other wise false.
         */
        @Override
        public boolean equals(Object anotherCategory)
        {
            // Equality is by name only, in line with hashCode. A node with a null name, such as
            // the root, never equals anything, not even itself.
            if (anotherCategory instanceof Category)
            {
                Category category = (Category)anotherCategory;
                if (null != this.name && this.name.equals(category.name))
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * Returns the Resource Category Name.
         * @return Resource Category Name.
         */
        @Override
        public String toString()
        {
            return resName;
        }

        @Override
        public int hashCode()
        {
            // Throws NullPointerException for a null name. Only named categories may go into a
            // children set.
            return name.hashCode();
        }

        /**
         * Adds the category node into this category node as a child.<br>
         * If this child was already available under the list of childrens then
         * the serial number under the child is updated by referencing the serial number
         * of the category passed as parameter.<br>
         * If this child was not available in the under the list of the childrens, then
         * it is removed from its previous parent and added with this as parent.
         * 
         * @param category node to add.
         */
        public void addChild(Category category)
        {
            // contains matches by name. When a same-named child already exists, only its sequence
            // number is updated; the given instance is not inserted and its parent link is left as
            // it was.
            if (childrens.contains(category))
            {
                Iterator iterator = childrens.iterator();
                while (iterator.hasNext())
                {
                    Category template = (Category)iterator.next();
                    if (template.equals(category))
                    {
                        //update serial number with the one of the given category
                        template.seqNumber = category.seqNumber;
                        break;
                    }
                }
            }
            else
            {
                //Add the category here and remove it from the children of its previous parent.
                childrens.add(category);

                if (null != category.parentCategory)
                {
                    Iterator iterator = category.parentCategory.childrens.iterator();
                    while (iterator.hasNext())
                    {
                        Category template = (Category)iterator.next();
                        if (template.equals(category))
                        {
                            // Stopping right after the removal avoids reusing the iterator of a
                            // set that has just been changed.
                            category.parentCategory.childrens.remove(template);
                            break;
                        }
                    }
                }
                // Set only after leaving the old parent, because the removal above needs the old
                // link.
                category.parentCategory = this;
                category.parentName = this.name;
            }
        }

        /**
         * Used to get category serial number
         * @return category serial number
         */
        public int getCategorySeqNumber()
        {
            return seqNumber;
        }
    }

    /**
     * Used to get the instance of category.
     * @param categoryName category name inside the category.
     * @param resCategoryName Resource category name inside category.
     * @param parentCategoryName Parent Category name inside category.
     * @param seqNumber The smallest serial number of subscription resource in this category.
     * @return category object
     */
    public Category getNewCatergory(String categoryName, String resCategoryName, String parentCategoryName, int seqNumber)
    {
        // Returns a detached node bound to this instance. It is not part of the tree until passed
        // to addChild.
        return new Category(categoryName, resCategoryName, parentCategoryName, seqNumber);
    }

    /**
     * Clears the instance of the category settings.
     */
    static void clear()
    {
        // The next getInstance call builds an empty tree, and categories must be added again.
        CategorySettings.settings = null;
    }
}
