package app.common.net.model;

/**
 * One material-note category of material/note/sort/query (Gson target): its id is the sortId of
 * material/note/res/query, its name the tab title.
 */
public class MaterialCategory {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
