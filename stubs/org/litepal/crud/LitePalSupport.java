/* Stand-in for LitePal's model base class (org.litepal, served by no registry here); see LitePal. */
package org.litepal.crud;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Inserts this object as a new row and sets its "id" field to the row's id; false when it was not stored. */
    public boolean save() {
        // This always inserts a new row; LitePal's save updates the row of an object that was
        // already saved.
        long id = LitePal.insert(this);
        if (id == -1) {
            return false;
        }
        try {
            Field field = getClass().getDeclaredField("id");
            field.setAccessible(true);
            field.setLong(this, id);
        } catch (ReflectiveOperationException e) {
            // a model without an id field keeps none
        }
        return true;
    }
}
