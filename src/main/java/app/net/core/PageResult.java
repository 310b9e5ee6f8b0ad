/*
 * Paged reply envelope whose data is a Page holding one page's items plus its index, size and
 * total count.
 */
package app.net.core;

import java.util.List;

public class PageResult<T> extends ApiResponse<PageResult.Page<T>> {

    public static class Page<T> {

        private List<T> items;
        private int pageIndex;
        private int pageSize;
        private int totalNumber;

        public List<T> getItems() {
            return items;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        // 总页数不大于当前页码时即为最后一页
        public boolean isLastPage() {
            // Treats pageIndex as counted from 1: totalNumber 45 and pageSize 20 give ceil(2.25)=3
            // pages, so pageIndex 3 or more reports the last page.
            return Math.ceil((float) totalNumber / pageSize) <= pageIndex;
        }
    }
}
