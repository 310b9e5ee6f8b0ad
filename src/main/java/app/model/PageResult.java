/*
 * Wraps one page of results together with the current page number and the page count.
 */
package app.model;

import java.util.List;

/**
 * 分页数据
 * @param <T> 分页中的元素
 */

public class PageResult<T>
{
    private Integer curPage;
    private Integer totalPage;
    /**
     * Public, so code can assign it directly and bypass setResources. The Integer page fields may
     * be null.
     */
    public List<T> resources;

    public Integer getCurPage()
    {
        return curPage;
    }

    public Integer getTotalPage()
    {
        return totalPage;
    }

    public void setCurPage(Integer curPage)
    {
        this.curPage = curPage;
    }

    public void setResources(List<T> resources)
    {
        this.resources = resources;
    }

    public void setTotalPage(Integer totalPage)
    {
        this.totalPage = totalPage;
    }


    public List<T> getResources()
    {
        return resources;
    }
}
