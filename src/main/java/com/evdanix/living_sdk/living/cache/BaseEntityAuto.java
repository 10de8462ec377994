package com.evdanix.living_sdk.living.cache;

import com.d.a.c.a.b_2;
import com.d.a.c.a.e_2;

/**
 * Base of the live module's stored rows: an id the database assigns on insert.
 */
public class BaseEntityAuto {

    @b_2(a = "id")
    @e_2
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
