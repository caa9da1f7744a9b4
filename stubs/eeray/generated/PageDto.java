/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): one page of a search result.
 */
package eeray.generated;

public class PageDto implements java.io.Serializable {
    Object[] records;
    int page;
    int totalPages;

    public Object[] getRecords() {
        return records;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
