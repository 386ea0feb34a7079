/*
 * A video's category, only an id; Serializable so a Video can be too.
 */
package base.core.app.model;

import java.io.Serializable;

public class Category implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
