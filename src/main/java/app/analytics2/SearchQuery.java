/*
 * An immutable holder for one search keyword, stored as given without any check.
 */
package app.analytics2;

public class SearchQuery {
    private final String keyword;

    public SearchQuery(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
