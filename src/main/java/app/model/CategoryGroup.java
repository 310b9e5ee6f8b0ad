/*
 * Groups a named list of SubCateListBean items under a sortId and sorts groups by that key,
 * highest first.
 */
package app.model;

import com.elvator.wallpapers.http.response.SubCateListBean;

import java.util.List;

public class CategoryGroup implements Comparable<CategoryGroup>
{
    private String name;
    private int sortId;
    private List<SubCateListBean> subCateList;

    /**
     * Stores the passed list reference itself, so later changes the caller makes to that list show
     * through this group.
     */
    public CategoryGroup(int sortId, String name, List<SubCateListBean> subCateList)
    {
        this.sortId = sortId;
        this.name = name;
        this.subCateList = subCateList;
    }

    public CategoryGroup()
    {
    }

    @Override
    public int compareTo(CategoryGroup second)
    {
        // The arguments are reversed to give descending order: for sortIds 1 and 5, comparing the
        // first to the second gives Integer.compare(5, 1) = 1, so the group with 5 sorts first.
        return Integer.compare(second.sortId, this.sortId);
    }


    public String getName()
    {
        return name;
    }

    public int getSortId()
    {
        return sortId;
    }

    public List<SubCateListBean> getSubCateList()
    {
        return subCateList;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSortId(int sortId)
    {
        this.sortId = sortId;
    }

    public void setSubCateList(List<SubCateListBean> subCateList)
    {
        this.subCateList = subCateList;
    }
}
