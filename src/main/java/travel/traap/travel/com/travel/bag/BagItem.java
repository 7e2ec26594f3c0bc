package travel.traap.travel.com.travel.bag;

/**
 * item of a bag (a row of BAGS_CONTENT_LIST_TABLE with its item's name)
 */
public class BagItem {

    private int id;
    private String name;
    private int take;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTake() {
        return take;
    }

    public void setTake(int take) {
        this.take = take;
    }
}
