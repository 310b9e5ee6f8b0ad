/*
 * Holds a name with two separate int keys, sort and sortId, through plain getters and setters; an
 * unset int reads 0.
 */
package app.model;

public class ChannelSort
{
    private String name;
    private int sort;
    private int sortId;


    public String getName()
    {
        return name;
    }

    public int getSort()
    {
        return sort;
    }

    public int getSortId()
    {
        return sortId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public void setSortId(int sortId)
    {
        this.sortId = sortId;
    }
}
